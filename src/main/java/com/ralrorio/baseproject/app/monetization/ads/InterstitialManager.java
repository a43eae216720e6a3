/*
 * Holds interstitial placements by name in a singleton; init must run before show, which either
 * shows a ready ad or advances the given event.
 */
package com.ralrorio.baseproject.app.monetization.ads;

import android.content.Context;

import com.ralrorio.baseproject.app.Event;

import java.util.HashMap;

public class InterstitialManager {

	private static InterstitialManager instance;
	
	private HashMap<String, Interstitial> placements;
	
	public static void init( Context context ){
		instance = new InterstitialManager();
		instance.placements = new HashMap<String, Interstitial>();
		
		Interstitial interstitial = new InterstitialAdmob( context );
		interstitial.addAdUnit("ca-app-pub-0000000000000000/0000000000");
		interstitial.preload();
		// The only placement, so show with any other name skips straight to the event.
		instance.placements.put("intersticial", interstitial );
	
	}
	
	public static void show(String placement, final Event event){
		final Interstitial interstitial = instance.placements.get(placement);
		if ( interstitial != null && interstitial.isReady() ){
			interstitial.show(new InterstitialListener() {
				@Override
				public void onAdClosed() {
					// Starts loading the next ad before moving the event on.
					interstitial.preload();
					if ( event != null ){
						event.prepareNextFunction();
					}
				}
			});
		}else{
			// Without a ready ad, the event advances immediately rather than after a close.
			if ( event != null ){
				event.prepareNextFunction();
			}
		}
	}

}
