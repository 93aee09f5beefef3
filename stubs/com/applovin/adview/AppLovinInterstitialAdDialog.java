// Stand-in for com.applovin.adview.AppLovinInterstitialAdDialog of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * show() uses up the interstitial preloaded in the SDK's ad service and reports adDisplayed,
 * videoPlaybackBegan, videoPlaybackEnded(ad, 0, false), adHidden. With nothing preloaded it
 * does nothing. The load and click listeners are kept but never called by this stand-in.
 */
public class AppLovinInterstitialAdDialog {
	private final AppLovinSdk sdk;
	private AppLovinAdDisplayListener displayListener = null;
	private AppLovinAdLoadListener loadListener = null;
	private AppLovinAdClickListener clickListener = null;
	private AppLovinAdVideoPlaybackListener playbackListener = null;

	AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
		displayListener = listener;
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		loadListener = listener;
	}

	public void setAdClickListener(AppLovinAdClickListener listener) {
		clickListener = listener;
	}

	public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
		playbackListener = listener;
	}

	public void show() {
		final AppLovinAd ad = sdk.getAdService().takePreloadedAd(AppLovinAdSize.INTERSTITIAL);
		if (ad == null) {
			Log.d("AppLovin", "InterstitialAdDialog show: nothing preloaded");
			return;
		}
		AppLovinInterstitialAd.play(ad, playbackListener, displayListener);
	}
}
