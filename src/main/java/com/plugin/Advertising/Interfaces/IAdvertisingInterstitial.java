/*
 * Interstitial side of an ad system: fetch and show report through the passed event receiver, with
 * flags for enabling, automatic refetching and whether an ad is ready.
 */
package com.plugin.Advertising.Interfaces;

public interface IAdvertisingInterstitial extends IAdvertising
{
	void FetchInterstitial(IAdvertisingEvent advertisingEvent);
	boolean ShowInterstitial(IAdvertisingEvent advertisingEvent);
	
	boolean getEnabledInterstitial();
	void setEnabledInterstitial(boolean value);
	
	boolean getDisabledAutomaticFetchInterstitial(); 
	void setDisabledAutomaticFetchInterstitial(boolean value);
	
	boolean isAvailableInterstitial();	
}
