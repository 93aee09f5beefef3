// Stand-in for the StartApp SDK (not the real SDK): only what AdvertisingStartApp calls. See README.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {
	
	static String s_developerId = null;
	static String s_applicationId = null;
	/** Bumped by init: ads loaded under an earlier init no longer count. */
	static int s_generation = 0;
	
	public static void init(Activity activity, String developerId, String applicationId, boolean returnAds) {
		
		Log.d("StartApp", "init(" + developerId + ", " + applicationId + ", " + returnAds + ")");
		s_developerId = developerId;
		s_applicationId = applicationId;
		s_generation++;
	}
	
	static boolean canLoad() {
		
		return s_developerId != null && !s_developerId.isEmpty()
			&& s_applicationId != null && !s_applicationId.isEmpty();
	}
}
