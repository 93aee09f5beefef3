/*
 * Keeps one lazily created Google Analytics instance and tracker, set up the same way as
 * Analytics: dispatch period and tracking id come from resources, and exception reporting,
 * advertising-id collection and automatic activity tracking are switched on.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsGoogle
{
	private static AnalyticsGoogle m_instance = null;
	private GoogleAnalytics analytics = null;
	private Tracker tracker = null;
	
	private AnalyticsGoogle() 
	{
		Log.d("AnalyticsGoogle", "AnalyticsGoogle::Configuration()");
		
		analytics = GoogleAnalytics.getInstance(Advertising.getContext());
		analytics.setLocalDispatchPeriod(Advertising.getContext().getResources().getInteger(R.integer.ga_dispatchPeriod));
		
		tracker = analytics.newTracker(Advertising.getContext().getResources().getString(R.string.ga_trackingId));
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}
	
	public static AnalyticsGoogle getInstance() 
	{
		if (m_instance == null) {
			synchronized (AnalyticsGoogle.class) {
				// If the constructor throws, for instance on a missing resource, m_instance stays
				// null and the next getInstance call tries again.
				if (m_instance == null) m_instance = new AnalyticsGoogle();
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
