// Stand-in for the Heyzap SDK (not the real SDK): only what AdvertisingHeyzap calls. See README.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IncentivizedAd {
	
	private static final String TAG = "default";
	private static HeyzapAds.OnStatusListener s_listener = null;
	private static HeyzapAds.OnIncentiveResultListener s_resultListener = null;
	static boolean s_available = false;
	
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		
		s_listener = listener;
	}
	
	public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener listener) {
		
		s_resultListener = listener;
	}
	
	/** Succeeds (onAvailable) when start was given a non-empty publisher id, else onFailedToFetch. */
	public static void fetch() {
		
		Log.d("Heyzap", "IncentivizedAd.fetch()");
		final int generation = HeyzapAds.s_generation;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(generation != HeyzapAds.s_generation)
					return;
				
				boolean success = HeyzapAds.canFetch();
				if(success)
					s_available = true;
				
				if(s_listener != null) {
					
					if(success)
						s_listener.onAvailable(TAG);
					else
						s_listener.onFailedToFetch(TAG);
				}
			}
		});
	}
	
	public static boolean isAvailable() {
		
		return s_available;
	}
	
	/** Available ad: onShow, onIncomplete, onHide (closed at once); the ad is used up. Else onFailedToShow. */
	public static void display(Activity activity) {
		
		Log.d("Heyzap", "IncentivizedAd.display()");
		final boolean shown = s_available;
		s_available = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(shown) {
					
					if(s_listener != null)
						s_listener.onShow(TAG);
					if(s_resultListener != null)
						s_resultListener.onIncomplete(TAG);
					if(s_listener != null)
						s_listener.onHide(TAG);
				} else {
					
					if(s_listener != null)
						s_listener.onFailedToShow(TAG);
				}
			}
		});
	}
}
