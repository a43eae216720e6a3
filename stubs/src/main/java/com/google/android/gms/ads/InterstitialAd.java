/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
 * It shows no ads: a load answers as the ad network would, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    String adUnitId;
    AdListener adListener;
    boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(this.adUnitId, this.adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Opens the ad, and closes it at once as a user would; it is then used up.
     */
    public void show() {
        if (!this.loaded) return;
        this.loaded = false;
        this.adListener.onAdOpened();
        this.adListener.onAdClosed();
    }
}
