/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
 * It shows no ads: a load answers as the ad network would, on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Answers a load on the main looper: loaded when an ad unit id is set, else failed.
     */
    static void answer(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    return;
                }
                onLoaded.run();
                listener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        /* No ads are shown, so test devices change nothing */
        public Builder addTestDevice(String deviceId) {
            // Ignores the id; the library serves that device test ads.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
