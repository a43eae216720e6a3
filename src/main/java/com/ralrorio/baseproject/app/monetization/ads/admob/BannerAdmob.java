/*
 * AdMob banner that takes ad unit IDs from calls or from a JSON banner_id entry, maps format codes
 * to ad sizes, and on load tries each unit in order until one loads. The loaded view then replaces
 * whatever the host layout holds. Test device IDs are attached to every request.
 */
package com.ralrorio.baseproject.app.monetization.ads.admob;

import android.os.Handler;
import android.os.Message;

import com.ralrorio.baseproject.app.monetization.ads.Banner;
import com.ralrorio.baseproject.app.monetization.ads.BannerLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdmob extends Banner {
	
	AdView adView;
	AdSize size = null;

	ArrayList<String> adunits = new ArrayList<String>();
	ArrayList<String> testDevices = new ArrayList<String>();

	AdListener adListener;

	public BannerAdmob(BannerLayout bannerLayout) {
		super(bannerLayout);
	}

	/**
	 * Returns true once banner_id, a string or an array, has been added as ad units; false when
	 * the key is missing, has another type, or reading throws, in which case units added before
	 * the throw remain.
	 */
	public boolean setConfig( JSONObject object ){
		try {
			if ( object.has("banner_id") ){
				if (object.get("banner_id") instanceof String){
					addAdUnit( object.getString("banner_id") );
				}else if (object.get("banner_id") instanceof JSONArray){
					JSONArray units = object.getJSONArray("banner_id");
					int size = units.length();
					for ( int i = 0; i<size; i++ ){
						addAdUnit( units.getString(i) );
					}
				}else{
					return false;
				}
				return true;
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void addAdUnit(String unitId) {
		adunits.add(unitId);
	}

	@Override
	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	@Override
	public void setFormat(int format) {
		// Unknown codes, including 0, keep the current size.
		switch (format) {
		case REGULAR:
			setAdSize(AdSize.FULL_BANNER);
			break;
		case SMART:
			setAdSize(AdSize.SMART_BANNER);
			break;
		case LARGE:
			setAdSize(AdSize.LARGE_BANNER);
			break;
		case RECTANGLE:
			setAdSize(AdSize.MEDIUM_RECTANGLE);
			break;
		case LEADERBOARD:
			setAdSize(AdSize.LEADERBOARD);
			break;
		default:
			break;
		}
	}

	@Override
	public void load() {
		// Clears any previous banner before the new attempt chain starts.
		bannerLayout.removeAllViews();
		// A copy is consumed so the configured units remain for a later load.
		final ArrayList<String> adunitsTemp = (ArrayList<String>)adunits.clone();
		
		// Tries the ad units one after another until one loads
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if ( adunitsTemp.size() == 0 ){
					return;
				}
				// Each attempt builds a new AdView, overwriting the field that onAdLoaded adds to
				// the layout.
				adView = new AdView( bannerLayout.getContext() );
				adView.setAdUnitId( adunitsTemp.get(0) );
				adunitsTemp.remove(0);
				if( size != null ){
					adView.setAdSize(size);
				} else {
					// Without a size from setFormat or setAdSize, a smart banner is used.
					adView.setAdSize(AdSize.SMART_BANNER);
				}
				adView.setAdListener(adListener);
				adView.loadAd(buildRequest());
			};
		};
		
		adListener = new AdListener() {
			
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // On failure the next unit is tried; when none remain, the layout stays empty.
                handler.sendEmptyMessage(0);
            }
            
            @Override
            public void onAdLoaded() {
            	super.onAdLoaded();
            	bannerLayout.removeAllViews();
    			bannerLayout.addView(adView);
            }
            
            @Override
            public void onAdOpened() {
            	super.onAdOpened();
            }
            
        };
        
		// Sent after adListener is set, since each attempt attaches it to its AdView.
		handler.sendEmptyMessage(0);
	}

	private AdRequest buildRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		for ( int i = testDevices.size()-1; i>=0; i-- ){
			builder.addTestDevice( testDevices.get(i) );
		}
		return builder.build();
	}

}
