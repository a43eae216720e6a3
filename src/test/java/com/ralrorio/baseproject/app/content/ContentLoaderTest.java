/*
 * Tests ContentLoader against a local HTTP server started before each test. The cases are text and
 * images from URLs, the file cache, assets, video URIs, text that follows a property until
 * cancelled, and failed downloads. The server answers paths ending in .png with an asset image,
 * paths starting with /missing with 404, and anything else with "served text". Loading is
 * asynchronous, so waitFor polls and drains the main looper.
 */
package com.ralrorio.baseproject.app.content;

import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralrorio.baseproject.app.data.PropertyManager;
import com.ralrorio.baseproject.util.Util;
import com.sun.net.httpserver.HttpServer;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.CustomApplication;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {
    HttpServer server;
    String url;
    MainActivity activity;

    @Before
    public void serve() throws Exception {
        activity = start();
        byte[] image = Util.readFile(activity.getAssets().open("images/bowl.png"));
        // Port 0 lets the system pick a free port, read back when the url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? image : "served text".getBytes();
            // The status depends only on the path prefix; the body is sent even with a 404.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // At most 200 turns of 25 ms, about five seconds, and it returns without failing, leaving
        // the caller's assert to report a timeout. Each turn idles the main looper so results
        // posted to it reach the view.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for any text at all, which works because the view starts empty.
     */
    TextView loadText(String key, String source, boolean cache) throws Exception {
        TextView view = new TextView(activity);
        ContentLoader.add(key, source, cache, view);
        waitFor(() -> view.getText().length() > 0);
        return view;
    }

    @Test
    public void textFromUrlThenFromCacheWhenServerIsGone() throws Exception {
        assertEquals("served text", loadText("text", url + "a.txt", true).getText().toString());
        server.stop(0);
        // With the server stopped, this second load can only come from the cache written by the
        // first load.
        assertEquals("served text", loadText("text", url + "a.txt", true).getText().toString());
    }

    @Test
    public void imageFromUrlAndFromAsset() throws Exception {
        ImageView fromUrl = new ImageView(activity);
        ContentLoader.add("image", url + "bowl.png", fromUrl);
        waitFor(() -> fromUrl.getDrawable() != null);
        assertNotNull(fromUrl.getDrawable());

        ImageView fromAsset = new ImageView(activity);
        ContentLoader.add("asset", "images/bowl.png", fromAsset);
        // No wait is needed here: an asset image is set on the view within add.
        assertNotNull(fromAsset.getDrawable());
    }

    @Test
    public void videoGetsCachedFileUri() throws Exception {
        VideoView view = new VideoView(activity);
        ContentLoader.add("video", url + "clip.mp4", view);
        // The expected cache file is the MD5 of the full URL plus ".fil" in the cache folder made
        // by CustomApplication.
        File file = new File(CustomApplication.instance.localPath + "/cache/" + Util.md5(url + "clip.mp4") + ".fil");
        waitFor(() -> shadowOf(view).getVideoURIString() != null);
        assertEquals(Uri.fromFile(file).toString(), shadowOf(view).getVideoURIString());
    }

    @Test
    public void textFollowsPropertyUntilCancelled() throws Exception {
        PropertyManager.set("@property.title", "first");
        // The source is a property key with caching off, so the view follows the property.
        TextView view = loadText("title", "@property.title", false);
        assertEquals("first", view.getText().toString());

        PropertyManager.set("@property.title", "second");
        // The update arrives through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", view.getText().toString());

        ContentLoader.cancel("title");
        PropertyManager.set("@property.title", "third");
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel the view keeps "second", and the later set no longer reaches it.
        assertEquals("second", view.getText().toString());
    }

    @Test
    public void failedDownloadLeavesViewAsItWas() throws Exception {
        TextView failed = new TextView(activity);
        failed.setText("before");
        ContentLoader.add("failed", url + "missing.txt", failed);
        /* Downloads run in order: once the next one is shown, the failed one is done */
        loadText("next", url + "b.txt", false);
        // The 404 left the preset text untouched.
        assertEquals("before", failed.getText().toString());
    }
}
