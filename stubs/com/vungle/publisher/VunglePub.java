// Stand-in for the Vungle SDK (not the real SDK): only what AdvertisingVungle calls. See README.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
	
	private static final int VIDEO_DURATION_MILLIS = 15000;
	private static final VunglePub s_instance = new VunglePub();
	
	private EventListener[] m_listeners = new EventListener[0];
	private boolean m_playable = false;
	/** Bumped by init, so a cache result posted under an earlier init is dropped. */
	private int m_generation = 0;
	
	private VunglePub() {
	}
	
	public static VunglePub getInstance() {
		
		return s_instance;
	}
	
	/** Starts afresh and caches an ad: onAdPlayableChanged(true) when the app id is non-empty, else (false). */
	public void init(Context context, final String appId) {
		
		Log.d("Vungle", "init(" + appId + ")");
		m_listeners = new EventListener[0];
		m_playable = false;
		final int generation = ++m_generation;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(generation != m_generation)
					return;
				
				m_playable = appId != null && !appId.isEmpty();
				// Listeners are looked up now: the adapter registers them after init.
				for(EventListener listener : m_listeners)
					if(listener != null)
						listener.onAdPlayableChanged(m_playable);
			}
		});
	}
	
	public void setEventListeners(EventListener... listeners) {
		
		m_listeners = listeners != null ? listeners : new EventListener[0];
	}
	
	/** Playable: onAdStart, onVideoView(not completed), onAdEnd(no click); used up. Else onAdUnavailable. */
	public void playAd(AdConfig config) {
		
		Log.d("Vungle", "playAd(incentivized=" + (config != null && config.m_incentivized) + ")");
		final boolean playable = m_playable;
		m_playable = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				for(EventListener listener : m_listeners) {
					
					if(listener == null)
						continue;
					
					if(playable) {
						
						listener.onAdStart();
						listener.onVideoView(false, 0, VIDEO_DURATION_MILLIS);
						listener.onAdEnd(false);
					} else {
						
						listener.onAdUnavailable("No ad cached");
					}
				}
			}
		});
	}
	
	public boolean isAdPlayable() {
		
		return m_playable;
	}
}
