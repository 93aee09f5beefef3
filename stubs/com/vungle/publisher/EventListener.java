// Stand-in for the Vungle SDK (not the real SDK): only what AdvertisingVungle calls. See README.
package com.vungle.publisher;

public interface EventListener {
	void onAdStart();
	void onAdPlayableChanged(boolean playable);
	void onAdEnd(boolean wasCallToActionClicked);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
	void onAdUnavailable(String reason);
}
