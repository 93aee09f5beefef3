// Stand-in for the Chartboost SDK (not the real SDK): only what AdvertisingChartboost calls. See README.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
	
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		
		Log.d("Chartboost", "startWithAppId(" + activity + ", " + appId + ", " + appSignature + ")");
	}
	
	public static void onCreate(Activity activity) {
		
		Log.d("Chartboost", "onCreate(" + activity + ")");
	}
	
	public static void onStart(Activity activity) {
		
		Log.d("Chartboost", "onStart(" + activity + ")");
	}
}
