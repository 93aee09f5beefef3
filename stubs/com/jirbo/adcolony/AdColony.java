// Stand-in for the AdColony SDK (not the real SDK): only what AdvertisingAdColony calls. See README.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
	
	/** Zones that have had an ad since configure, mapped to whether they hold one now. */
	static final Map<String, Boolean> s_zones = new HashMap<String, Boolean>();
	private static final List<AdColonyAdAvailabilityListener> s_listeners = new ArrayList<AdColonyAdAvailabilityListener>();
	/** Bumped by configure, so availability posted under an earlier configure is dropped. */
	private static int s_generation = 0;
	
	/**
	 * Starts afresh. Each zone gets an ad, reported as onAdColonyAdAvailabilityChange(true, zone),
	 * when app id and zone are non-empty; otherwise (false, zone) is reported.
	 */
	public static void configure(Activity activity, String clientOptions, final String appId, String... zoneIds) {
		
		Log.d("AdColony", "configure(" + clientOptions + ", " + appId + ", " + java.util.Arrays.toString(zoneIds) + ")");
		s_zones.clear();
		s_listeners.clear();
		final int generation = ++s_generation;
		
		for(final String zoneId : zoneIds) {
			
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					
					if(generation != s_generation)
						return;
					
					boolean available = appId != null && !appId.isEmpty() && zoneId != null && !zoneId.isEmpty();
					if(available)
						s_zones.put(zoneId, true);
					
					// Listeners are looked up now: the adapter adds its own after configure.
					for(AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(s_listeners))
						listener.onAdColonyAdAvailabilityChange(available, zoneId);
				}
			});
		}
	}
	
	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		
		s_listeners.add(listener);
	}
}
