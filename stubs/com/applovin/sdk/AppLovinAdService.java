// Stand-in for com.applovin.sdk ad service (the class AppLovinSdk.getAdService returns) of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Holds the preloaded interstitial. loadNextAd succeeds (adReceived) when the owning SDK was
 * started by AppLovinSdk.initializeSdk(Context), otherwise it fails (failedToReceiveAd(-1)).
 */
public class AppLovinAdService {
	private final boolean started;
	private AppLovinAd preloaded = null;

	AppLovinAdService(boolean started) {
		this.started = started;
	}

	public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
		Log.d("AppLovin", "loadNextAd");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (started && size == AppLovinAdSize.INTERSTITIAL) {
					preloaded = new AppLovinAd() {
					};
					if (listener != null) {
						listener.adReceived(preloaded);
					}
				} else if (listener != null) {
					listener.failedToReceiveAd(-1);
				}
			}
		});
	}

	public boolean hasPreloadedAd(AppLovinAdSize size) {
		return size == AppLovinAdSize.INTERSTITIAL && preloaded != null;
	}

	// Stand-in internal (not called by the adapter): AppLovinInterstitialAdDialog.show() uses the
	// preloaded ad up through this. Returns null when nothing is preloaded.
	public AppLovinAd takePreloadedAd(AppLovinAdSize size) {
		AppLovinAd ad = hasPreloadedAd(size) ? preloaded : null;
		if (ad != null) {
			preloaded = null;
		}
		return ad;
	}

	// Stand-in internal (not called by the adapter): AppLovinIncentivizedInterstitial.preload()
	// asks whether a load through this SDK succeeds.
	public boolean canLoad() {
		return started;
	}
}
