/*
 * Checks runtime permission handling from an activity and from a fragment, using Robolectric's
 * permission shadows. opened() takes the next activity started for a result, so each call sees a
 * new launch, and null means nothing was opened since the last look. Refusals are set up by having
 * the shadow package manager report that a rationale should be shown for each of the three
 * permissions.
 */
package com.ralrorio.baseproject.util;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrorio.baseproject.app.data.PropertyManager;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivity;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    static String opened(MainActivity activity) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) return null;
        /* In a task of its own, settings would answer the request as cancelled at once */
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        return started.intent.getAction();
    }

    @Test
    public void grantedAnswersTrueDeniedIsRequested() {
        MainActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(INTERNET);

        assertTrue(Permissions.checkPermission(activity, INTERNET, 1));
        // CAMERA was never granted, so the check answers false and passes its request code on to
        // the permission request.
        assertFalse(Permissions.checkPermission(activity, CAMERA, 7));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void refusalRunsEventOnceThenOpensSettings() {
        MainActivity activity = start();
        for (String permission : new String[]{CAMERA, ACCESS_FINE_LOCATION, CALL_PHONE}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }

        // The first refused camera check runs the event for that kind, seen as cameraRefused set
        // to told, and opens nothing; only the repeat opens the app's details settings.
        assertFalse(Permissions.checkPermission(activity, CAMERA, 3));
        assertEquals("told", PropertyManager.get("@property.cameraRefused"));
        assertNull(opened(activity));
        Permissions.checkPermission(activity, CAMERA, 3);
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, opened(activity));
        /* No event for this kind: the settings at once */
        Permissions.checkPermission(activity, ACCESS_FINE_LOCATION, 2);
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, opened(activity));

        /* The same from a fragment */
        androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        Permissions.checkPermission(fragment, CALL_PHONE, 4);
        assertEquals("told", PropertyManager.get("@property.phoneRefused"));
        assertNull(opened(activity));
        Permissions.checkPermission(fragment, CALL_PHONE, 4);
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, opened(activity));
    }
}
