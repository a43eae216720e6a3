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
		
		Interstitial instertitial = new InterstitialAdmob( context );
		instertitial.addAdUnit("ca-app-pub-0000000000000000/0000000000");
		instertitial.preload();
		instance.placements.put("intersticial", instertitial );
	
	}
	
	public static void show(String placement, final Event event){
		final Interstitial instertitial = instance.placements.get(placement);
		if ( instertitial != null && instertitial.isReady() ){
			instertitial.show(new InterstitialListener() {
				@Override
				public void onAdClosed() {
					instertitial.preload();
					if ( event != null ){
						event.prepareNextFunction();
					}
				}
			});
		}else{
			if ( event != null ){
				event.prepareNextFunction();
			}
		}
	}

}
