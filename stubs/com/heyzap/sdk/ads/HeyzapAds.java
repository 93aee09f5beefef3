// Stand-in for the Heyzap SDK (not the real SDK): only what AdvertisingHeyzap calls. See README.
package com.heyzap.sdk.ads;

import android.app.Activity;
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
	
	static String s_publisherId = null;
	/** Bumped by start, so fetches posted under an earlier start are dropped. */
	static int s_generation = 0;
	
	/** Starts afresh: ads loaded under an earlier start are gone. */
	public static void start(String publisherId, Activity activity, int flags) {
		
		Log.d("Heyzap", "start(" + publisherId + ", " + flags + ")");
		s_publisherId = publisherId;
		s_generation++;
		InterstitialAd.s_available = false;
		IncentivizedAd.s_available = false;
	}
	
	static boolean canFetch() {
		
		return s_publisherId != null && !s_publisherId.isEmpty();
	}
}
