// Stand-in for com.facebook.ads.AdSettings of the Audience Network SDK (not the real SDK): only what AdvertisingAudienceNetwork calls. See README.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
	private AdSettings() {
	}

	public static void addTestDevice(String deviceIdHash) {
		Log.d("AudienceNetwork", "addTestDevice " + deviceIdHash);
	}
}
