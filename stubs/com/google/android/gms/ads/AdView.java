// Stand-in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK (not the real SDK): only what AdvertisingAdMobile and BannerDataAdMobile call. See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * A banner view. A load succeeds when the ad unit id is non-empty (onAdLoaded), otherwise it
 * fails with error code 1 (onAdFailedToLoad). The listener is looked up when the callback runs.
 */
public class AdView extends FrameLayout {
	private String adUnitId = null;
	private AdSize adSize = null;
	private AdListener adListener = null;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.d("GoogleMobileAds", "AdView loadAd " + adUnitId);
		final boolean success = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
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

	public void pause() {
		Log.d("GoogleMobileAds", "AdView pause");
	}

	public void resume() {
		Log.d("GoogleMobileAds", "AdView resume");
	}
}
