// Stand-in for the Heyzap SDK (not the real SDK): only what AdvertisingHeyzap calls. See README.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	
	private static final String TAG = "default";
	private static HeyzapAds.OnStatusListener s_listener = null;
	static boolean s_available = false;
	
	public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
		
		s_listener = listener;
	}
	
	/** Succeeds (onAvailable) when start was given a non-empty publisher id, else onFailedToFetch. */
	public static void fetch() {
		
		Log.d("Heyzap", "InterstitialAd.fetch()");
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
	
	/** Available ad: onShow then onHide (closed at once, no click); the ad is used up. Else onFailedToShow. */
	public static void display(Activity activity) {
		
		Log.d("Heyzap", "InterstitialAd.display()");
		final boolean shown = s_available;
		s_available = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(s_listener == null)
					return;
				
				if(shown) {
					
					s_listener.onShow(TAG);
					s_listener.onHide(TAG);
				} else {
					
					s_listener.onFailedToShow(TAG);
				}
			}
		});
	}
}
