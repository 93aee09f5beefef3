// Stand-in for the Heyzap SDK (not the real SDK): only what AdvertisingHeyzap calls. See README.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HeyzapAds {
	
	public interface OnStatusListener {
		void onAvailable(String tag);
		void onFailedToFetch(String tag);
		void onShow(String tag);
		void onFailedToShow(String tag);
		void onClick(String tag);
		void onHide(String tag);
		void onAudioStarted();
		void onAudioFinished();
	}
	
	public interface OnIncentiveResultListener {
		void onComplete(String tag);
		void onIncomplete(String tag);
	}
	
	private static final String TAG = "default";
	static String s_publisherId = null;
	/** Bumped by start, so fetches posted under an earlier start are dropped. */
	static int s_generation = 0;
	static final Format s_interstitial = new Format("InterstitialAd");
	static final Format s_incentivized = new Format("IncentivizedAd");
	
	/** Starts afresh: ads loaded under an earlier start are gone. */
	public static void start(String publisherId, Activity activity, int flags) {
		
		Log.d("Heyzap", "start(" + publisherId + ", " + flags + ")");
		s_publisherId = publisherId;
		s_generation++;
		s_interstitial.available = false;
		s_incentivized.available = false;
	}
	
	/** One ad format's listeners and loaded ad. */
	static class Format {
		
		private final String name;
		OnStatusListener listener = null;
		OnIncentiveResultListener resultListener = null;
		boolean available = false;
		
		Format(String name) {
			
			this.name = name;
		}
		
		/** Succeeds (onAvailable) when start was given a non-empty publisher id, else onFailedToFetch. */
		void fetch() {
			
			Log.d("Heyzap", name + ".fetch()");
			final int generation = s_generation;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					
					if(generation != s_generation)
						return;
					
					boolean success = s_publisherId != null && !s_publisherId.isEmpty();
					if(success)
						available = true;
					
					if(listener != null) {
						
						if(success)
							listener.onAvailable(TAG);
						else
							listener.onFailedToFetch(TAG);
					}
				}
			});
		}
		
		/** Available ad: onShow, onIncomplete (incentivized), onHide, as closed at once; the ad is used up. Else onFailedToShow. */
		void display() {
			
			Log.d("Heyzap", name + ".display()");
			final boolean shown = available;
			available = false;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					
					if(listener == null)
						return;
					
					if(shown) {
						
						listener.onShow(TAG);
						if(resultListener != null)
							resultListener.onIncomplete(TAG);
						listener.onHide(TAG);
					} else {
						
						listener.onFailedToShow(TAG);
					}
				}
			});
		}
	}
}
