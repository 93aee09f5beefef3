// Stand-in for the Appnext SDK (not the real SDK): only what AdvertisingAppNext calls. See README.
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

public class AppnextTrack {
	
	public static void track(Context context) {
		
		Log.d("Appnext", "track(" + context + ")");
	}
}
