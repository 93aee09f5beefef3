// Stand-in for the StartApp SDK (not the real SDK): only what AdvertisingStartApp calls. See README.
package com.startapp.android.publish;

public interface AdDisplayListener {
	void adHidden(Ad ad);
	void adDisplayed(Ad ad);
	void adClicked(Ad ad);
	void adNotDisplayed(Ad ad);
}
