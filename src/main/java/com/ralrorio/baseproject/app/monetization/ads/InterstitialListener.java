/*
 * Callback run when a shown interstitial ad is closed.
 */
package com.ralrorio.baseproject.app.monetization.ads;

public interface InterstitialListener {
	
	public void onAdClosed();
	
}
