/*
 * Lazily builds one shared Google Analytics instance and tracker, configured from app resources,
 * and hands them out through getInstance and two getters. The first getInstance call runs the
 * constructor, which reads Advertising.getContext(), so that context must be ready before then.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Analytics
{
	private static Analytics m_instance = null;
	private GoogleAnalytics analytics = null;
	private Tracker tracker = null;
	
	private Analytics() 
	{
		Log.d("Analytics", "Analytics::Configuration()");
		
		analytics = GoogleAnalytics.getInstance(Advertising.getContext());
		analytics.setLocalDispatchPeriod(Advertising.getContext().getResources().getInteger(R.integer.ga_dispatchPeriod));
		
		tracker = analytics.newTracker(Advertising.getContext().getResources().getString(R.string.ga_trackingId));
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}
	
	public static Analytics getInstance() 
	{
		if (m_instance == null) {
			synchronized (Analytics.class) {
				// The second null check, made under the class lock, lets only one of two racing
				// first callers build the tracker.
				if (m_instance == null) m_instance = new Analytics();
			}
		}
		
		return m_instance;
	}

	public GoogleAnalytics getAnalytics() 
	{ 
		return analytics; 
	}
	
	public Tracker getTracker()
	{
		return tracker;
	}
}
