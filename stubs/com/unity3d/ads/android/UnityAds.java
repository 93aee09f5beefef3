// Stand-in for the Unity Ads SDK (not the real SDK): only what AdvertisingUnityAds calls. See README.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
	
	private static final String ITEM_KEY = "defaultVideo";
	private static IUnityAdsListener s_listener = null;
	private static boolean s_available = false;
	/** Bumped by init, so a fetch posted under an earlier init is dropped. */
	private static int s_generation = 0;
	
	public static boolean isSupported() {
		
		return true;
	}
	
	/** Starts afresh and fetches: onFetchCompleted when the game id is non-empty, else onFetchFailed. */
	public static void init(Activity activity, final String gameId, IUnityAdsListener listener) {
		
		Log.d("UnityAds", "init(" + gameId + ")");
		s_listener = listener;
		s_available = false;
		final int generation = ++s_generation;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(generation != s_generation)
					return;
				
				boolean success = gameId != null && !gameId.isEmpty();
				if(success)
					s_available = true;
				
				if(s_listener != null) {
					
					if(success)
						s_listener.onFetchCompleted();
					else
						s_listener.onFetchFailed();
				}
			}
		});
	}
	
	public static void setDebugMode(boolean debugMode) {
		
		Log.d("UnityAds", "setDebugMode(" + debugMode + ")");
	}
	
	public static void setTestMode(boolean testMode) {
		
		Log.d("UnityAds", "setTestMode(" + testMode + ")");
	}
	
	/** Ready ad: onShow, onVideoStarted, onVideoCompleted(key, skipped=true), onHide; used up. Else returns false. */
	public static boolean show() {
		
		Log.d("UnityAds", "show()");
		if(!s_available)
			return false;
		
		s_available = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(s_listener == null)
					return;
				
				s_listener.onShow();
				s_listener.onVideoStarted();
				s_listener.onVideoCompleted(ITEM_KEY, true);
				s_listener.onHide();
			}
		});
		return true;
	}
	
	public static boolean canShow() {
		
		return s_available;
	}
}
