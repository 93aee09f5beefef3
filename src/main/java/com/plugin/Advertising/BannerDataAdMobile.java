/*
 * Wraps one AdMob banner view, tracking whether an ad is loaded and whether it is shown, and turns
 * AdMob listener callbacks into EventResult events for the optional event receiver. The owner sets
 * adView, m_adMobileBuilder and event; in this class m_availableBanner changes only in
 * bannerListener, so that listener must be on adView for loads to count. FetchBanner starts a
 * load, the listener records the outcome, and ShowBanner and HideBanner then resume or pause the
 * view.
 */
package com.plugin.Advertising;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.plugin.Advertising.Interfaces.IAdvertisingBanner;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IBannerData;

public class BannerDataAdMobile implements IBannerData {
	public AdRequest.Builder m_adMobileBuilder = null;
	public boolean m_availableBanner = false;
	public boolean m_showBanner = false;
	
	public AdView adView = null;
	public IAdvertisingEvent event = null;
	
	/**
	 * Gives the listener a back-reference to this object; its callbacks also reach the outer
	 * fields directly.
	 */
	public BannerDataAdMobile() {
		bannerListener.data = this;
	}
	
	class AdListenerRef extends AdListener { public IBannerData data; }
	public AdListenerRef bannerListener = new AdListenerRef() 
	{	
		public void onAdClosed() { 
			super.onAdClosed (); 
			// After a close a new fetch runs unless the AdMob singleton has automatic fetching
			// off; if m_availableBanner is still true, FetchBanner only reports FetchSuccess
			// instead of loading again.
			if(!AdvertisingAdMobile.getInstance().getDisabledAutomaticFetchBanner()) FetchBanner();
			if (event != null) event.CallbackResult(new EventResult(EventTypes.Closed, AdvertisingAdMobile.getInstance())); 
		}
		public void onAdFailedToLoad(int errorCode) { 
			super.onAdFailedToLoad (errorCode);
			Log.d("AdvertisingAdMobile", "onAdFailedToLoad : " + errorCode);
			// A failed load clears availability, so ShowBanner refuses and isShowBanner reports
			// false even if the view was shown.
			m_availableBanner = false; 
			if (event != null) event.CallbackResult(new EventResult(EventTypes.FetchFailed, AdvertisingAdMobile.getInstance())); 
		}
		public void onAdLeftApplication() { 
			super.onAdLeftApplication ();
			if (event != null) event.CallbackResult(new EventResult(EventTypes.Finished, AdvertisingAdMobile.getInstance())); 
		}
		public void onAdLoaded() { 
			super.onAdLoaded();
			Log.d("AdvertisingAdMobile", "onAdLoaded");
			m_availableBanner = true; 
			if (event != null) event.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAdMobile.getInstance())); 
		}
		public void onAdOpened() { 
			super.onAdOpened();
			if (event != null) event.CallbackResult(new EventResult(EventTypes.Opened, AdvertisingAdMobile.getInstance())); 
		}
	};
	
	public IAdvertisingEvent getAdvertisingEvent() {
		return event;
	}
	public IAdvertisingBanner getAdvertisingBanner() {
		return AdvertisingAdMobile.getInstance();
	}
	
	public Object getData() {
		return adView;
	}
	
	public boolean ShowBanner() {
		boolean ret = true;
		// Returns false when there is no view, no loaded ad, or the banner is already shown.
		// m_showBanner stays set only in the last case.
		if (adView != null && !m_showBanner && isAvailableBanner()) { 
			adView.resume(); 
			// Passing through GONE first makes the view change state even when it was already
			// visible.
			adView.setVisibility(View.GONE); 
			adView.setVisibility(View.VISIBLE); 
			m_showBanner = true; 
		} else {
			m_showBanner = m_showBanner && isAvailableBanner();
			ret = false;
		}
		
		return ret;
	}
	
	public void HideBanner() {
		if (adView != null && m_showBanner && isAvailableBanner()) { 
			adView.pause(); 
			adView.setVisibility(View.GONE); 
			adView.setVisibility(View.INVISIBLE); 
			m_showBanner = false; 
		}
	}
	
	public boolean isShowBanner() {
		return (adView != null && m_showBanner && m_availableBanner);
	}
	
	public void FetchBanner() {
		if (adView != null) {
			// Loads only when no ad is held, otherwise reports FetchSuccess at once, so callers
			// get the same event either way; m_adMobileBuilder must be set before the first load.
			if (!isAvailableBanner()) adView.loadAd(m_adMobileBuilder.build()); 
			else { if (event != null) event.CallbackResult(new EventResult(EventTypes.FetchSuccess, getAdvertisingBanner())); }
		}
	}
	
	public boolean isAvailableBanner() {
		return (adView != null && m_availableBanner);
	}
	
	public int getHeightBanner() {
		// Height comes from the AdSize on the view, or 0 without a view.
		return ((adView != null) ? adView.getAdSize().getHeight() : 0);
	}
}
