/*
 * Base banner ad with format codes and no-op setup and load methods that network-specific
 * subclasses override.
 */
package com.ralrorio.baseproject.app.monetization.ads;

public class Banner {

	public static final byte REGULAR = 1, SMART = 2, LARGE = 3, RECTANGLE = 4,
			LEADERBOARD = 5;

	byte format;

	public BannerLayout bannerLayout;

	public Banner(BannerLayout bannerLayout) {
		this.bannerLayout = bannerLayout;
	}

	public void setFormat(int format) {
	}

	public void addAdUnit(String unitId) {
	}

	public void addTestDevice(String deviceId) {
	}

	public void load() {
	}

}
