/*
 * Per-banner handle from ConfigurateBanner exposing the ad view as an Object, show, hide and fetch
 * state, and height.
 */
package com.plugin.Advertising.Interfaces;

public interface IBannerData
{
	IAdvertisingEvent getAdvertisingEvent();
	IAdvertising getAdvertisingBanner();
	
	Object getData();
	
	boolean ShowBanner();
	void HideBanner();
	boolean isShowBanner();
	
	void FetchBanner();
	boolean isAvailableBanner();
	
	int getHeightBanner();		
}
