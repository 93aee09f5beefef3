// Stand-in for the AdColony SDK (not the real SDK): only what AdvertisingAdColony calls. See README.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
