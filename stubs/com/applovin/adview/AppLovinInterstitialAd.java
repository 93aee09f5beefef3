// Stand-in for com.applovin.adview.AppLovinInterstitialAd of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	private AppLovinInterstitialAd() {
	}

	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
		return new AppLovinInterstitialAdDialog(sdk);
	}

	/**
	 * Shows an ad as if the user closed it at once: adDisplayed, videoPlaybackBegan,
	 * videoPlaybackEnded(ad, 0, false), adHidden, on the main looper.
	 */
	static void play(final AppLovinAd ad, final AppLovinAdVideoPlaybackListener playbackListener,
			final AppLovinAdDisplayListener displayListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (displayListener != null) {
					displayListener.adDisplayed(ad);
				}
				if (playbackListener != null) {
					playbackListener.videoPlaybackBegan(ad);
					playbackListener.videoPlaybackEnded(ad, 0, false);
				}
				if (displayListener != null) {
					displayListener.adHidden(ad);
				}
			}
		});
	}
}
