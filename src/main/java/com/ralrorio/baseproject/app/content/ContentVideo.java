/*
 * Shows content in a VideoView. AS_STREAM plays the cached download through its file Uri,
 * AS_OBJECT plays contentObject as a Uri, and AS_TEXT reads a URL from the cache file and starts
 * downloading it. This class never sets status to READY.
 */
package com.ralrorio.baseproject.app.content;

import android.net.Uri;
import android.widget.VideoView;

public class ContentVideo extends Content {

    public ContentVideo(String key, String source, VideoView videoView) {
        super(key, source, videoView);
    }

    public ContentVideo(String key, String source, boolean cache, VideoView videoView) {
        super(key, source, cache, videoView);
    }

    @Override
    public boolean putContentInView(int as) {
        // A cancelled load must not replace the playing video; paused content returns true and
        // leaves the view as it is.
        if (this.status == EXPIRED) {
            return false;
        }else if (this.status == PAUSED) {
            return true;
        }

        try {
            switch (as) {
                case AS_TEXT:
                    /* Try to read from cache */
                    this.loadFromURL(CacheManager.getAsString(this.getFileName(null)));
                    break;
                case AS_STREAM:
                    ((VideoView) this.view).setVideoURI(CacheManager.getAsUri(this.getFileName(null)));
                    break;
                case AS_OBJECT:
                    // Non-Uri objects are parsed from their string form, so a URL or path string
                    // is accepted.
                    if (contentObject instanceof Uri) {
                        ((VideoView) this.view).setVideoURI((Uri) contentObject);
                    }else {
                        ((VideoView) this.view).setVideoURI(Uri.parse(this.contentObject.toString()));
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public String getFileName(String extension) {
        // Returns the cache name for a null extension or one ending in "mp4", and null otherwise.
        if (extension == null) return this.cachedFileName;

        if (extension.endsWith("mp4")) return this.cachedFileName;

        return null;
    }
}
