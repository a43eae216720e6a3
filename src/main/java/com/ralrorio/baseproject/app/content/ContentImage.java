package com.ralrorio.baseproject.app.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.CustomApplication;

import java.io.InputStream;

public class ContentImage extends Content {

    public ContentImage(String key, String source, ImageView imageView) {
        super(key, source, imageView);
    }

    public ContentImage(String key, String source, boolean cache, ImageView imageView) {
        super(key, source, cache, imageView);
    }

    @Override
    public boolean putContentInView(int as) {
        // A cancelled load must not overwrite the view, for example after ContentLoader replaces
        // this key.
        if (this.status == EXPIRED) {
            return false;
        }else if (this.status == PAUSED) {
            return true;
        }

        try {
            Bitmap image;
            ParcelFileDescriptor pfd;
            switch (as) {
                case AS_TEXT:
                    /* Try to read from cache */
                    this.loadFromURL(CacheManager.getAsString(this.getFileName(null)));
                    break;
                case AS_STREAM:
                    image = BitmapFactory.decodeStream(CacheManager.getStream(this.getFileName(null)));
                    ((ImageView) this.view).setImageBitmap(image);
                    // Only the stream route marks the content READY; the object route leaves
                    // status unchanged.
                    this.status = READY;
                    break;
                case AS_OBJECT:
                    if (this.contentObject instanceof Uri) {
                        pfd = CustomApplication.instance.getContentResolver().openFileDescriptor((Uri) this.contentObject,"r");
                        image = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                        pfd.close();
                    }else if (this.contentObject.toString().startsWith("content") || this.contentObject.toString().startsWith("file://")) {
                        pfd = CustomApplication.instance.getContentResolver().openFileDescriptor(Uri.parse(this.contentObject.toString()),"r");
                        image = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                        pfd.close();
                    }else {
                        InputStream stream = CustomApplication.instance.getAssets().open(this.contentObject.toString());
                        image = BitmapFactory.decodeStream(stream);
                        stream.close();
                    }

                    // A bitmap that fails to decode leaves the view's current image in place.
                    if (image != null) ((ImageView) this.view).setImageBitmap(image);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the cache name for a null extension or one ending in "jpeg", "png" or "bmp", and
     * null otherwise: "photo.jpg" gives null.
     */
    @Override
    public String getFileName(String extension) {
        if (extension == null) return this.cachedFileName;

        if (extension.endsWith("jpeg")) return this.cachedFileName;
        if (extension.endsWith("png")) return this.cachedFileName;
        if (extension.endsWith("bmp")) return this.cachedFileName;

        return null;
    }
}
