/*
 * Tests page navigation, history and setup of the main activity, and supplies the start() and
 * run() that the util tests share. start() builds the activity through its full launch and drains
 * the main looper; run() executes an event's JSON steps against it; shownPage() reads the tag of
 * the fragment in the content frame. History is checked by walking back() until the activity
 * finishes.
 */
package com.tibetan.bowls.music.sonidos.cuencos.tibetanos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ralrorio.baseproject.app.Event;

import java.io.File;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work posted during setup runs only once the looper is idled, and the tests read the page
        // and banner right after.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /* Runs an event as a page's event would, with the started activity as its caller */
    public static void run(MainActivity activity, String functions) throws Exception {
        new Event(new JSONArray(functions), activity, activity).execute(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shownPage(MainActivity activity) {
        // Fragment changes commit on the main looper, so idling first avoids reading a page that
        // is about to be replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content).getTag();
    }

    @Test
    public void startShowsMainPageAndBanner() {
        MainActivity activity = start();

        assertEquals("main", shownPage(activity));
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.localPath, "cache").isDirectory());
        assertTrue(new File(app.localPath, "temp").isDirectory());
    }

    @Test
    public void gotoRunsOnloadAndBackReturnsThroughHistory() {
        MainActivity activity = start();

        // Page first moves straight on to second on load, yet the backs show that first stays in
        // history.
        activity.goTo("first");
        assertEquals("second", shownPage(activity));
        activity.back();
        assertEquals("first", shownPage(activity));
        activity.back();
        assertEquals("main", shownPage(activity));
        activity.back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedActivityKeepsPageHistoryAndBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().goTo("first");
        // Recreation rebuilds the activity, and the page, its history and a banner must all come
        // back.
        MainActivity activity = controller.recreate().get();

        assertEquals("second", shownPage(activity));
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
        activity.back();
        assertEquals("first", shownPage(activity));
    }

    @Test
    public void pageWithoutHistoryIsNotKept() {
        MainActivity activity = start();

        // back skips the page opened without history and lands on main.
        activity.goTo("nohistory");
        activity.goTo("second");
        activity.back();
        assertEquals("main", shownPage(activity));
    }

    @Test
    public void gotoUnknownPageKeepsCurrentAndFinishEnds() throws Exception {
        MainActivity activity = start();

        run(activity, "[{\"action\":\"goto\",\"what\":\"missing\"}]");
        assertEquals("main", shownPage(activity));
        assertFalse(activity.isFinishing());
        // The second argument is null here, and finish still ends the activity passed third.
        new Event(new JSONArray("[{\"action\":\"finish\"}]"), null, activity).execute(null);
        assertTrue(activity.isFinishing());
    }
}
