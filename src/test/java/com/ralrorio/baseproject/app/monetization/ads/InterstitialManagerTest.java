/*
 * Checks that an event paused by the interstitial action resumes: the set after it writes "shown"
 * for the placement "intersticial" and for an unknown one.
 */
package com.ralrorio.baseproject.app.monetization.ads;

import static org.junit.Assert.assertEquals;

import com.ralrorio.baseproject.app.data.PropertyManager;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {

    /**
     * Builds a two-function event, the ad and then a set, and returns what the set wrote, or null
     * if the chain never resumed.
     */
    static String runAfterInterstitial(String placement, String property) throws Exception {
        MainActivityTest.run(MainActivityTest.start(), "[{\"action\":\"interstitial\",\"what\":\"" + placement + "\"},"
                + "{\"action\":\"set\",\"what\":\"@property." + property + "\",\"value\":\"shown\"}]");
        return (String) PropertyManager.get("@property." + property);
    }

    @Test
    public void eventGoesOnWhenTheAdCloses() throws Exception {
        // Here the ad for the known placement closes and the chain goes on.
        assertEquals("shown", runAfterInterstitial("intersticial", "afterAd"));
    }

    @Test
    public void eventGoesOnAtOnceForUnknownPlacement() throws Exception {
        assertEquals("shown", runAfterInterstitial("unknown", "afterNoAd"));
    }
}
