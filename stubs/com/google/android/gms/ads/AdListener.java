// Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (not the real SDK): only what AdvertisingAdMobile and BannerDataAdMobile call. See README.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
