// Stand-in for com.facebook.ads.InterstitialAdListener of the Audience Network SDK (not the real SDK): only what AdvertisingAudienceNetwork calls. See README.
package com.facebook.ads;

public interface InterstitialAdListener {
	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onInterstitialDisplayed(Ad ad);
}
