/*
 * Layout view that hosts a banner ad: it turns a format name into a format code and, on load,
 * builds a network-specific banner that fills this layout.
 */
package com.ralrorio.baseproject.app.monetization.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ralrorio.baseproject.app.monetization.ads.admob.BannerAdmob;

public class BannerLayout extends RelativeLayout {

	public static final byte REGULAR = 1, SMART = 2, LARGE = 3, RECTANGLE = 4,
			LEADERBOARD = 5;

	/**
	 * Stays 0 until setFormat runs; 0 matches no format code, so BannerAdmob falls back to a smart
	 * banner.
	 */
	byte format;

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * null maps to REGULAR; an unknown name such as "tiny" leaves the current format unchanged.
	 */
	public void setFormat(String format) {
		if (format == null) {
			this.format = REGULAR;
		} else if (format.equals("regular")) {
			this.format = REGULAR;
		} else if (format.equals("smart")) {
			this.format = SMART;
		} else if (format.equals("large")) {
			this.format = LARGE;
		} else if (format.equals("rectangle")) {
			this.format = RECTANGLE;
		} else if (format.equals("leaderboard")) {
			this.format = LEADERBOARD;
		}
	}

	public void load(String targetNetwork) {
		Banner banner = null;
		// Only "banner" selects a network; any other value loads nothing, and targetNetwork must
		// not be null.
		switch (targetNetwork) {
		case "banner":
			banner = new BannerAdmob(this);
			banner.addAdUnit("ca-app-pub-0000000000000000/0000000000");
			break;

		default:
			break;
		}
		if (banner != null) {
			banner.setFormat(format);
			banner.load();
		}
	}

}
