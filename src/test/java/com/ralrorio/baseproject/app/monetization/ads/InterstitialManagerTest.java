package com.ralrorio.baseproject.app.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralrorio.baseproject.app.Event;
import com.ralrorio.baseproject.app.data.PropertyManager;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    static String runAfterInterstitial(String placement, String property) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        new Event(new JSONArray("[{\"action\":\"interstitial\",\"what\":\"" + placement + "\"},"
                + "{\"action\":\"set\",\"what\":\"@property." + property + "\",\"value\":\"shown\"}]"), activity, activity).execute(null);
        return (String) PropertyManager.get("@property." + property);
    }

    @Test
    public void eventGoesOnWhenTheAdCloses() throws Exception {
        assertEquals("shown", runAfterInterstitial("intersticial", "afterAd"));
    }

    @Test
    public void eventGoesOnAtOnceForUnknownPlacement() throws Exception {
        assertEquals("shown", runAfterInterstitial("unknown", "afterNoAd"));
    }
}
