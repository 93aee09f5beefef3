// Stand-in for the AdColony SDK (not the real SDK): only what AdvertisingAdColony calls. See README.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdColonyVideoAd extends AdColonyAd {
	
	private final String m_zoneId;
	private AdColonyAdListener m_listener = null;
	
	public AdColonyVideoAd(String zoneId) {
		
		m_zoneId = zoneId;
	}
	
	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		
		m_listener = listener;
		return this;
	}
	
	public boolean isReady() {
		
		return Boolean.TRUE.equals(AdColony.s_zones.get(m_zoneId));
	}
	
	/**
	 * Ready: onAdColonyAdStarted, then onAdColonyAdAttemptFinished with shown and skipped (closed
	 * at once); the zone's ad is used up. Not ready: onAdColonyAdAttemptFinished with notShown
	 * (and noFill when the zone never had an ad).
	 */
	public void show() {
		
		Log.d("AdColony", "show(" + m_zoneId + ")");
		final boolean ready = isReady();
		if(ready) {
			
			AdColony.s_zones.put(m_zoneId, false);
			m_shown = true;
			m_skipped = true;
		} else {
			
			m_notShown = true;
			m_noFill = !AdColony.s_zones.containsKey(m_zoneId);
		}
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				
				if(m_listener == null)
					return;
				
				if(ready)
					m_listener.onAdColonyAdStarted(AdColonyVideoAd.this);
				m_listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
			}
		});
	}
}
