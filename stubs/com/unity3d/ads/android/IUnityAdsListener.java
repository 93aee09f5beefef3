// Stand-in for the Unity Ads SDK (not the real SDK): only what AdvertisingUnityAds calls. See README.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onFetchCompleted();
	void onFetchFailed();
	void onHide();
	void onShow();
	void onVideoCompleted(String itemKey, boolean skipped);
	void onVideoStarted();
}
