// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of Google Analytics (not the real SDK): only what Analytics and AnalyticsGoogle call. See README.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance = null;

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		Log.d("GoogleAnalytics", "setLocalDispatchPeriod " + dispatchPeriodInSeconds);
	}

	public Tracker newTracker(String trackingId) {
		Log.d("GoogleAnalytics", "newTracker " + trackingId);
		return new Tracker();
	}
}
