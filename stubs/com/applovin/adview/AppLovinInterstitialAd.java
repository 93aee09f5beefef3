// Stand-in for com.applovin.adview.AppLovinInterstitialAd of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	private AppLovinInterstitialAd() {
	}

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
		return new AppLovinInterstitialAdDialog(sdk);
	}
}
