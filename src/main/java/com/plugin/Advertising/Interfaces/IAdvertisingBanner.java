/*
 * Banner side of an ad system: ConfigurateBanner takes an anchor view, layout params and an event
 * receiver and returns the banner's IBannerData; flags toggle banners and automatic refetching.
 */
package com.plugin.Advertising.Interfaces;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IAdvertisingBanner extends IAdvertising 
{	
	IBannerData ConfigurateBanner (
			ViewGroup anchor,
			FrameLayout.LayoutParams layoutParams,
			IAdvertisingEvent advertisingEvent);
	
	boolean getEnabledBanner();
	void setEnabledBanner(boolean val);
	
	boolean getDisabledAutomaticFetchBanner(); 
	void setDisabledAutomaticFetchBanner(boolean value);
}
