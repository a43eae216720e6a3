/*
 * Loads an AdMob interstitial by trying the configured ad units in order, moving to the next on
 * each load failure, and shows it once loaded, forwarding the close event to the listener given to
 * show.
 */
package com.ralrorio.baseproject.app.monetization.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class InterstitialAdmob extends Interstitial {

	InterstitialAd interstitialAd;
	
	AdListener adListener;
	
	public InterstitialAdmob(Context context) {
		super(context);
	}

	@Override
	public void preload() {
		// A copy is consumed so the configured list survives for the next preload.
		final ArrayList<String> adunitsTemp = (ArrayList<String>)adunits.clone();
		
		// Tries the ad units one after another until one loads
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Once every unit has failed, the chain stops with no ad loaded.
				if ( adunitsTemp.size() == 0 ){
					return;
				}
				interstitialAd = new InterstitialAd(context);
				interstitialAd.setAdUnitId( adunitsTemp.get(0) );
				adunitsTemp.remove(0);
				interstitialAd.setAdListener(adListener);
				interstitialAd.loadAd(buildRequest());
			};
		};
		
		// Assigned before the first message is sent, since each load attempt attaches this field
		// to its new ad.
		adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onAdClosed() {
            	if ( listener != null ){
            		listener.onAdClosed();
            	}
            }
        };
        
		handler.sendEmptyMessage(0);
	}
	
	private AdRequest buildRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		for ( int i = testDevices.size()-1; i>=0; i-- ){
			builder.addTestDevice( testDevices.get(i) );
		}
		return builder.build();
	}
	
	@Override
	public boolean isReady() {
		return interstitialAd != null && interstitialAd.isLoaded();
	}
	
	@Override
	public void show(InterstitialListener listener) {
		super.show(listener);
        // If no ad is loaded nothing is shown and the listener is not called here.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
        	interstitialAd.show();
        }
	}
	
}
