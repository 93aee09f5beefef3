// Stand-in for com.applovin.adview.AppLovinIncentivizedInterstitial of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * preload succeeds (adReceived) when the SDK was started by AppLovinSdk.initializeSdk(Context),
 * otherwise it fails (failedToReceiveAd(-1)). A later static initializeSdk drops the preloaded
 * ad. show() uses the ad up and reports adDisplayed, videoPlaybackBegan,
 * videoPlaybackEnded(ad, 0, false), adHidden; with nothing ready it does nothing.
 */
public class AppLovinIncentivizedInterstitial {
	private final Activity activity;
	private final AppLovinSdk sdk;
	private AppLovinAd preloaded = null;

	private AppLovinIncentivizedInterstitial(Activity activity) {
		this.activity = activity;
		this.sdk = AppLovinSdk.getInstance(activity);
	}

	public static AppLovinIncentivizedInterstitial create(Activity activity) {
		return new AppLovinIncentivizedInterstitial(activity);
	}

	public void preload(final AppLovinAdLoadListener listener) {
		Log.d("AppLovin", "IncentivizedInterstitial preload");
		final boolean success = sdk.getAdService().canLoad();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (success) {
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

	public boolean isAdReadyToDisplay() {
		return preloaded != null && sdk == AppLovinSdk.getInstance(activity);
	}

	public void show(Activity activity, AppLovinAdRewardListener rewardListener,
			final AppLovinAdVideoPlaybackListener playbackListener,
			final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
		if (!isAdReadyToDisplay()) {
			Log.d("AppLovin", "IncentivizedInterstitial show: nothing ready");
			return;
		}
		final AppLovinAd ad = preloaded;
		preloaded = null;
		AppLovinInterstitialAd.play(ad, playbackListener, displayListener);
	}

	public void dismiss() {
		Log.d("AppLovin", "IncentivizedInterstitial dismiss");
	}
}
