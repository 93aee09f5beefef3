// Stand-in for the StartApp SDK (not the real SDK): only what AdvertisingStartApp calls. See README.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {
	
	/** Generation of StartAppSDK.init the loaded ad belongs to; -1 when nothing is loaded. */
	private int m_loadedGeneration = -1;
	
	public StartAppAd(Context context) {
	}
	
	/** Succeeds (onReceiveAd) when init was given non-empty developer and application ids, else onFailedToReceiveAd. */
	public void loadAd(final AdEventListener listener) {
		
		Log.d("StartApp", "loadAd()");
		final int generation = StartAppSDK.s_generation;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(generation != StartAppSDK.s_generation)
					return;
				
				boolean success = StartAppSDK.canLoad();
				if(success)
					m_loadedGeneration = generation;
				
				if(listener != null) {
					
					if(success)
						listener.onReceiveAd(StartAppAd.this);
					else
						listener.onFailedToReceiveAd(StartAppAd.this);
				}
			}
		});
	}
	
	/** Loaded ad: adDisplayed then adHidden (closed at once, no click); the ad is used up. Else adNotDisplayed. */
	public void showAd(final AdDisplayListener listener) {
		
		Log.d("StartApp", "showAd()");
		final boolean shown = m_loadedGeneration == StartAppSDK.s_generation;
		m_loadedGeneration = -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(listener == null)
					return;
				
				if(shown) {
					
					listener.adDisplayed(StartAppAd.this);
					listener.adHidden(StartAppAd.this);
				} else {
					
					listener.adNotDisplayed(StartAppAd.this);
				}
			}
		});
	}
}
