// Stand-in for com.applovin.sdk.AppLovinAdRewardListener of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.sdk;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface AppLovinAdRewardListener {
	void userOverQuota(AppLovinAd ad, Map response);

	void userRewardRejected(AppLovinAd ad, Map response);

	void userRewardVerified(AppLovinAd ad, Map response);

	void userDeclinedToViewAd(AppLovinAd ad);

	void validationRequestFailed(AppLovinAd ad, int errorCode);
}
