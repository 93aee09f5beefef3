// Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (not the real SDK): only what AdvertisingAdMobile and BannerDataAdMobile call. See README.
package com.google.android.gms.ads;

import android.util.Log;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	private AdRequest() {
	}

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			Log.d("GoogleMobileAds", "addTestDevice " + deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
