// Stand-in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (not the real SDK): only what AdvertisingAdMobile and BannerDataAdMobile call. See README.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
