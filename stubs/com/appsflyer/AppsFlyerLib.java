// Stand-in for the AppsFlyer SDK (not the real SDK): only what AdvertisingAppsFlyer calls. See README.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	
	private static String s_key = null;
	
	public static void setAppsFlyerKey(String key) {
		
		Log.d("AppsFlyer", "setAppsFlyerKey(" + key + ")");
		s_key = key;
	}
	
	public static void sendTracking(Context context) {
		
		Log.d("AppsFlyer", "sendTracking(" + context + ") with key " + s_key);
	}
}
