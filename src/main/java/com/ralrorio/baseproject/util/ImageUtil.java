/*
 * Saves, shrinks and annotates images. save compresses a Bitmap to a file and is reused by
 * saveViewShotToFile. scale and resize open a content Uri read-write and read only the image
 * bounds first. They then decode a subsampled copy and write JPEG output, either back to the same
 * descriptor or, for resize, to an internal file. The temp-file helpers build timestamped names
 * under internalPath/temp and copy a descriptor's bytes there, and the two text helpers draw onto
 * new ARGB bitmaps. save, scale, resize and copyFromExternalToTemp catch their own exceptions, so
 * callers get no error.
 */
package com.ralrorio.baseproject.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextPaint;
import android.view.View;
import android.widget.ScrollView;

import com.ralrorio.baseproject.app.data.PropertyManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ImageUtil {

    /**
     * Every exception is swallowed, including FileNotFoundException for a missing folder, so
     * callers cannot tell whether the file was written.
     */
    public static void save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        try {
            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(format, quality, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
        }
    }

    public static void saveViewShotToFile(View v, Bitmap.CompressFormat format, int quality, File file) {
        // A ScrollView's first child holds its full content, so drawing that child captures the
        // area beyond the visible window. The bitmap takes the child's size.
        if (v instanceof ScrollView) v = ((ScrollView) v).getChildAt(0);
        Bitmap viewBMP = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBMP);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(canvas);

        save(viewBMP, format, quality, file);
    }

    /**
     * Reads a content Uri from the property named by "what" and rewrites that image as a JPEG at
     * quality 50. When "max_width" is given, the image is decoded at a reduced size.
     */
    public static void scale(ContentResolver resolver, Context context, JSONObject attributes) {
        try {
            String key = attributes.optString("what", null);

            if (key == null)
                return;


            Uri uri = Uri.parse(PropertyManager.get(key).toString());

            ParcelFileDescriptor parcelFD = resolver.openFileDescriptor(uri, "rw");
            FileDescriptor fileDescriptor = parcelFD.getFileDescriptor();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth without allocating any pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);

            int imageWidth = opts.outWidth;
            int sampleSize;

            opts.inJustDecodeBounds = false;
            if (attributes.has("max_width")) {
                // Integer division: a 4000-pixel-wide image with max_width 1000 gives 4. The
                // decoder only uses powers of two, so 3 acts as 2, and 0 or 1 mean full size. A
                // max_width of 0 throws ArithmeticException, which the catch prints.
                sampleSize = imageWidth / attributes.getInt("max_width");

                opts.inSampleSize = sampleSize;
            }


            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);

            FileOutputStream out = new FileOutputStream(fileDescriptor);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

            out.flush();
            /* Drop what is left of the larger original after the new image */
            out.getChannel().truncate(out.getChannel().position());
            out.close();
            parcelFD.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Writes a JPEG whose width is reqWidth, keeping the aspect ratio. width is an exact target
     * and maxWidth an upper bound, and a 0 in either one means it is ignored.
     */
    public static void resize(ContentResolver resolver, String appPackage, String internalPath, String imagePath, int width, int maxWidth, int quality) {
        if (width == 0 && maxWidth == 0) {
            return; //both cant be 0
        }

        try {
            Uri uri = Uri.parse(imagePath);
            ParcelFileDescriptor parcelFD = resolver.openFileDescriptor(uri, "rw");
            FileDescriptor fileDescriptor = parcelFD.getFileDescriptor();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);

            int imageWidth = opts.outWidth;
            int reqWidth;

            // With width 0 and maxWidth 800, a 600-wide image is left untouched and a 3000-wide
            // one gets reqWidth 800. With width 1200 and maxWidth 800, reqWidth is also 800.
            if (width == 0) {
                if (imageWidth < maxWidth) {
                    parcelFD.close();
                    return; //original file already smaller than max width
                } else {
                    reqWidth = maxWidth;
                }

            } else {
                if (maxWidth > 0 && width > maxWidth) {
                    reqWidth = maxWidth;
                } else {
                    reqWidth = width;
                }
            }


            // Subsampling cuts memory before the exact scale. 3000 / 800 gives 3, which the
            // decoder treats as 2, so it decodes a 1500-wide bitmap that createScaledBitmap then
            // brings to 800.
            int sampleSize = imageWidth / reqWidth;

            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;


            FileOutputStream out;

            // Images inside the app's files folder are written to the same relative path under internalPath
            String pathWithoutInternal = appPackage + "/files";
            int index = imagePath.indexOf(pathWithoutInternal);

            // The index must be above 0, so a path that begins with appPackage + "/files" takes
            // the descriptor branch. A path such as ".../appPackage/files/img/a.jpg" becomes
            // internalPath + "/img/a.jpg", and any file already there is deleted first.
            if (index > 0) {
                String path = internalPath + imagePath.substring(index + pathWithoutInternal.length());


                File fileToDelete = new File(path);
                if (fileToDelete.exists())
                    fileToDelete.delete();

                File imageFile = new File(path);
                out = new FileOutputStream(imageFile);
            } else {
                out = new FileOutputStream(fileDescriptor);
            }

            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opts);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // The height keeps the ratio: a 1500x2000 bitmap scaled to width 800 gets 2000 * 800 /
            // 1500 = 1066 in integer math.
            int newHeight = bitmapHeight * reqWidth / bitmapWidth;

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, newHeight, false);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);

            out.flush();
            /* Drop what is left of the larger original after the new image */
            out.getChannel().truncate(out.getChannel().position());
            out.close();
            parcelFD.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Only builds the File object; nothing is created on disk. The name carries the time to the
     * second.
     */
    public static File createTemporaryCameraFile(String internalPath) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        return new File(internalPath + "/temp/" + imageFileName);
    }

    /**
     * Copies the descriptor's bytes into a new temp file 2048 at a time, until read returns -1. It
     * returns null if any step throws.
     */
    public static File copyFromExternalToTemp(String internalPath, FileDescriptor fileDescriptor) {
        File copy;
        try {
            FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
            copy = createTemporaryCameraFile(internalPath);
            FileOutputStream output = new FileOutputStream(copy);
            int read;
            byte[] data = new byte[2048];
            while ((read = fileInputStream.read(data)) > 0) {
                output.write(data, 0, read);
            }
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
            copy = null;
        }

        return copy;
    }

    public static Bitmap createBitmapLabel(String text, int textSize, int padding) {
        TextPaint tp = new TextPaint();
        Paint rectPaint = new Paint();
        Rect rect = new Rect();

        tp.setTextSize(textSize);
        tp.getTextBounds(text, 0, text.length(), rect);
        tp.setColor(Color.WHITE);
        // A negative inset grows the text bounds by padding on every side, so 100x20 text with
        // padding 10 gives 120x40. offsetTo then moves the rectangle to the origin so it matches
        // the new bitmap.
        rect.inset(-padding, -padding);
        rect.offsetTo(0, 0);

        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        tp.setTextAlign(Paint.Align.CENTER);
        tp.setTextSize(textSize);
        tp.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        rectPaint.setARGB(0x82,0x00,0x00,0x00);
        // Draws a translucent black backdrop with rounded corners, then white text centered
        // horizontally with its baseline padding pixels above the bottom.
        canvas.drawRoundRect(new RectF(rect), 10, 10, rectPaint);
        canvas.drawText(text, rect.left + rect.width() / 2, (rect.bottom - padding), tp);

        return bitmap;
    }

    /**
     * Copies original into a new bitmap and draws white text centered on the point given. X is a
     * fraction of the width, and Y a fraction of the height measured up from the bottom. For
     * example, Y 0.1 on a 1000-pixel-tall image puts the baseline at 900.
     */
    public static Bitmap stampTextOnBitmap(Bitmap original, String text, int textSize, float X, float Y) {
        int width = original.getWidth();
        int height = original.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        TextPaint tp = new TextPaint();

        tp.setTextSize(textSize);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(original, 0, 0, null);

        tp.setTextAlign(Paint.Align.CENTER);
        tp.setTextSize(textSize);
        tp.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        int x = (int) (width * X);
        int y = (int) (height - (height * Y));
        canvas.drawText(text, x, y, tp);

        return bitmap;
    }
}
