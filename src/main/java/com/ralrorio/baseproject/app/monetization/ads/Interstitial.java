/*
 * Base full-screen ad that collects ad unit IDs and test device IDs; subclasses override preload,
 * isReady and show, and the base only stores the listener passed to show.
 */
package com.ralrorio.baseproject.app.monetization.ads;

import android.content.Context;

import java.util.ArrayList;

public class Interstitial {

	public Context context;
	public ArrayList<String> adunits, testDevices;
	public InterstitialListener listener;

	public Interstitial(Context context) {
		this.context = context;
		adunits = new ArrayList<String>();
		testDevices = new ArrayList<String>();
	}
	
	public void addAdUnit(String adUnitID) {
		adunits.add(adUnitID);
	}

	public void addTestDevice(String deviceID) {
		testDevices.add(deviceID);
	}
	
	public void preload() {}
	
	public boolean isReady() {
		return false;
	}

	public void show(InterstitialListener listener) {
		this.listener = listener;
	}

}
