// Stand-in for the Supersonic SDK (not the real SDK): only what AdvertisingSupersonic calls. See README.
package com.supersonicads.sdk;

import android.util.Log;

public class SSAFactory {
	
	private static final SSAAdvertiser s_advertiser = new SSAAdvertiser();
	
	public static SSAAdvertiser getAdvertiserInstance() {
		
		Log.d("Supersonic", "getAdvertiserInstance()");
		return s_advertiser;
	}
}
