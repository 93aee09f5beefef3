// Stand-in for the StartApp SDK (not the real SDK): only what AdvertisingStartApp calls. See README.
package com.startapp.android.publish;

public interface AdEventListener {
	void onReceiveAd(Ad ad);
	void onFailedToReceiveAd(Ad ad);
}
