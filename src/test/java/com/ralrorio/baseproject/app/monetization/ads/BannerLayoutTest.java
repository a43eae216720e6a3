/*
 * Checks that a BannerLayout set to "rectangle" creates its ad view, as its first child, with the
 * medium rectangle size.
 */
package com.ralrorio.baseproject.app.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.MainActivityTest;
import com.tibetan.bowls.music.sonidos.cuencos.tibetanos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BannerLayoutTest {

    @Test
    public void bannerLoadsInItsFormat() {
        BannerLayout banner = MainActivityTest.start().findViewById(R.id.banner);

        banner.setFormat("rectangle");
        banner.load("banner");
        // Runs any work posted to the main looper before the child is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The size is read by reflection from the child's adSize field.
        assertEquals(AdSize.MEDIUM_RECTANGLE, ReflectionHelpers.getField(banner.getChildAt(0), "adSize"));
    }
}
