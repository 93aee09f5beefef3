// Stand-in for the Supersonic SDK (not the real SDK): only what AdvertisingSupersonic calls. See README.
package com.supersonicads.sdk;

import android.content.Context;
import android.util.Log;

public class SSAAdvertiser {
	
	SSAAdvertiser() {
	}
	
	public void reportAppStarted(Context context) {
		
		Log.d("Supersonic", "reportAppStarted(" + context + ")");
	}
}
