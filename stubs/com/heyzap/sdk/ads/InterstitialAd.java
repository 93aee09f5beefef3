// Stand-in for the Heyzap SDK (not the real SDK): only what AdvertisingHeyzap calls. See README.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
	
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		
		HeyzapAds.s_interstitial.listener = listener;
	}
	
	public static void fetch() {
		
		HeyzapAds.s_interstitial.fetch();
	}
	
	public static boolean isAvailable() {
		
		return HeyzapAds.s_interstitial.available;
	}
	
	public static void display(Activity activity) {
		
		HeyzapAds.s_interstitial.display();
	}
}
