// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK (not the real SDK): only what AdvertisingAdMobile and BannerDataAdMobile call. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A load succeeds when the ad unit id is non-empty (onAdLoaded), otherwise it fails with error
 * code 1 (onAdFailedToLoad). show() of a loaded ad uses it up and reports onAdOpened, then
 * onAdClosed; with nothing loaded it does nothing.
 */
public class InterstitialAd {
	private String adUnitId = null;
	private AdListener adListener = null;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.d("GoogleMobileAds", "InterstitialAd loadAd " + adUnitId);
		final boolean success = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = success;
				if (adListener == null) {
					return;
				}
				if (success) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(1);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			Log.d("GoogleMobileAds", "InterstitialAd show: not loaded");
			return;
		}
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdOpened();
					adListener.onAdClosed();
				}
			}
		});
	}
}
