// Stand-in for com.google.android.gms.analytics.Tracker of Google Analytics (not the real SDK): only what Analytics and AnalyticsGoogle call. See README.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
	Tracker() {
	}

	public void enableExceptionReporting(boolean enable) {
		Log.d("GoogleAnalytics", "enableExceptionReporting " + enable);
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		Log.d("GoogleAnalytics", "enableAdvertisingIdCollection " + enable);
	}

	public void enableAutoActivityTracking(boolean enable) {
		Log.d("GoogleAnalytics", "enableAutoActivityTracking " + enable);
	}
}
