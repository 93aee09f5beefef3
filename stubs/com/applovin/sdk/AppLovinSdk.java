// Stand-in for com.applovin.sdk.AppLovinSdk of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * The real SDK reads its key from the app. Here the static initializeSdk(Context) with a non-null
 * context starts a fresh SDK instance (with a fresh, empty ad service); loads through it succeed.
 * Before that, getInstance returns an unstarted instance whose loads fail.
 */
public class AppLovinSdk {
	private static AppLovinSdk instance = null;

	private final boolean started;
	private final AppLovinAdService adService;

	private AppLovinSdk(boolean started) {
		this.started = started;
		this.adService = new AppLovinAdService(started);
	}

	public static void initializeSdk(Context context) {
		Log.d("AppLovin", "initializeSdk " + context);
		instance = new AppLovinSdk(context != null);
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AppLovinSdk(false);
		}
		return instance;
	}

	public void initializeSdk() {
		Log.d("AppLovin", "initializeSdk (instance, started " + started + ")");
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
