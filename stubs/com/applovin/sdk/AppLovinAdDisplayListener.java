// Stand-in for com.applovin.sdk.AppLovinAdDisplayListener of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
	void adDisplayed(AppLovinAd ad);

	void adHidden(AppLovinAd ad);
}
