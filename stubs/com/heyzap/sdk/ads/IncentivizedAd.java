// Stand-in for the Heyzap SDK (not the real SDK): only what AdvertisingHeyzap calls. See README.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class IncentivizedAd {
	
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		
		HeyzapAds.s_incentivized.listener = listener;
	}
	
	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		
		HeyzapAds.s_incentivized.resultListener = listener;
	}
	
	public static void fetch() {
		
		HeyzapAds.s_incentivized.fetch();
	}
	
	public static boolean isAvailable() {
		
		return HeyzapAds.s_incentivized.available;
	}
	
	public static void display(Activity activity) {
		
		HeyzapAds.s_incentivized.display();
	}
}
