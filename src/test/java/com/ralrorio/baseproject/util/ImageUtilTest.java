/*
 * Checks the image helpers against real decoded bitmaps: rewriting a file at a smaller width, both
 * directly and through a scale event, saving a view as a picture, making and copying temporary
 * files, and sizing text labels. Files go under the application's local path, in the temp folder
 * the started activity sets up. width() is the shared check, and it requires each rewritten file
 * to end where its own image ends.
 */
package com.ralrorio.baseproject.util;

import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.run;
import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import com.ralrorio.baseproject.app.data.PropertyManager;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.CustomApplication;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/* Native graphics decode and encode real images, as a phone does */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    static int width(File file) throws Exception {
        /* The file holds the JPEG alone, with nothing of the larger original after its end */
        byte[] bytes = Util.readFile(new FileInputStream(file));
        assertEquals(0xD9, bytes[bytes.length - 1] & 0xFF);
        return BitmapFactory.decodeFile(file.getPath()).getWidth();
    }

    @Test
    public void scaleAndResizeRewriteImages() throws Exception {
        MainActivity activity = start();
        File file = new File(CustomApplication.instance.localPath + "/temp/scale.png");
        Bitmap noise = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        // The loop covers all 200 by 20 pixels, i % 200 for x and i / 200 for y, each from a
        // Random seeded with i so that runs repeat. Noise compresses poorly, so the PNG is larger
        // than what is later written over it, and an untruncated tail would fail the check in
        // width().
        for (int i = 0; i < 4000; i++) noise.setPixel(i % 200, i / 200, new Random(i).nextInt());
        ImageUtil.save(noise, Bitmap.CompressFormat.PNG, 100, file);
        PropertyManager.set("@property.photo", Uri.fromFile(file).toString());

        // The 200-wide image comes back 100 wide in the same file, so the call rewrites it in
        // place; the scale event then halves it to 50 through the uri held in the property.
        ImageUtil.resize(activity.getContentResolver(), "other.app", "", Uri.fromFile(file).toString(), 100, 0, 80);
        assertEquals(100, width(file));
        run(activity, "[{'action':'scale','what':'@property.photo','max_width':50}]");
        assertEquals(50, width(file));
    }

    @Test
    public void saveViewShotAndTemporaryFiles() throws Exception {
        MainActivity activity = start();
        View view = new View(activity);
        view.layout(0, 0, 30, 20);
        File shot = new File(CustomApplication.instance.localPath + "/temp/shot.png");
        ImageUtil.saveViewShotToFile(view, Bitmap.CompressFormat.PNG, 100, shot);
        assertEquals(30, BitmapFactory.decodeFile(shot.getPath()).getWidth());

        String path = CustomApplication.instance.localPath;
        assertEquals(new File(path, "temp"), ImageUtil.createTemporaryCameraFile(path).getParentFile());
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(shot, ParcelFileDescriptor.MODE_READ_ONLY);
        // The copy matches the shot byte for byte even though its name ends in .jpg, so the
        // content is copied as it is, not re-encoded.
        File copy = ImageUtil.copyFromExternalToTemp(path, pfd.getFileDescriptor());
        assertTrue(copy.getName().endsWith(".jpg"));
        assertArrayEquals(Util.readFile(new FileInputStream(shot)), Util.readFile(new FileInputStream(copy)));
    }

    @Test
    public void labelAndStampBitmapSizes() {
        // A padding of 5 makes the label 10 wider than no padding, twice the padding.
        assertEquals(ImageUtil.createBitmapLabel("Om", 20, 0).getWidth() + 10, ImageUtil.createBitmapLabel("Om", 20, 5).getWidth());
        assertEquals(40, ImageUtil.stampTextOnBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "Om", 10, 0.5f, 0.5f).getWidth());
    }
}
