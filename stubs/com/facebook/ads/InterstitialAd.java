// Stand-in for com.facebook.ads.InterstitialAd of the Audience Network SDK (not the real SDK): only what AdvertisingAudienceNetwork calls. See README.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A load succeeds when the placement id is non-empty (onAdLoaded), otherwise it fails through
 * onError (code 1). show() of a loaded ad uses it up and reports onInterstitialDisplayed, then
 * onInterstitialDismissed, and returns true; with nothing loaded it reports onError (code 2) and
 * returns false. This object is the Ad passed to every callback.
 */
public class InterstitialAd implements Ad {
	private final String placementId;
	private InterstitialAdListener listener = null;
	private boolean loaded = false;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		Log.d("AudienceNetwork", "loadAd " + placementId);
		final boolean success = placementId != null && !placementId.isEmpty();
		final InterstitialAd ad = this;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = success;
				if (listener == null) {
					return;
				}
				if (success) {
					listener.onAdLoaded(ad);
				} else {
					listener.onError(ad, new AdError(1, "empty placement id"));
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public boolean show() {
		final InterstitialAd ad = this;
		final boolean shown = loaded;
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (shown) {
					listener.onInterstitialDisplayed(ad);
					listener.onInterstitialDismissed(ad);
				} else {
					listener.onError(ad, new AdError(2, "no ad loaded"));
				}
			}
		});
		return shown;
	}
}
