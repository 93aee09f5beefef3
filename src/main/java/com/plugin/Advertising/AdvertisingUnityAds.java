/*
 * Wraps the Unity Ads SDK as one provider behind both the video and the interstitial interfaces;
 * each interstitial method forwards to a video counterpart, so both share one listener slot and
 * one availability check. Settings are read from Android resources in the singleton constructor.
 * Initializate starts the SDK once, on supported devices, with insterstitialListener as its
 * callback. Availability is asked live from UnityAds.canShow instead of being kept in a field, and
 * FetchVideo asks the SDK for nothing: it only reports FetchSuccess when an ad can already be
 * shown, while onFetchCompleted reports readiness that comes later.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;
import com.plugin.Advertising.Interfaces.IAdvertisingVideo;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class AdvertisingUnityAds implements IAdvertising, IAdvertisingVideo, IAdvertisingInterstitial
{   
	private static AdvertisingUnityAds m_instance = null;
	
	protected boolean actived = false;
	
	
	protected boolean disabledAutomaticFetchInterstitial = false; 
	protected boolean disabledAutomaticFetchVideo = false; 

	protected boolean enabledInterstitial = false;
	protected boolean enabledVideo = false; 
	
	protected String UnityAdsGameId = "xxxxxxxx";

	protected String UnityAdsDefaultZone = "NameZone";
	protected String UnityAdsVideoZone = "NameZone";
	protected String UnityAdsRewardedVideoZone = "NameZone";

	protected boolean enabledTestMode = false;
	
	/**
	 * The outer null test avoids the lock once built; the inner test keeps racing threads from
	 * creating two instances.
	 */
	public static AdvertisingUnityAds getInstance()
	{
		if(m_instance == null)
		{
			synchronized (AdvertisingUnityAds.class) 
			{
				if(m_instance == null)
					m_instance = new AdvertisingUnityAds();
			}
		}
		return m_instance;
	}
	/**
	 * All settings come from resources through Advertising.getContext(), which must be available
	 * before the first getInstance call.
	 */
	private AdvertisingUnityAds()
	{
		this.actived = Advertising.getContext().getResources().getBoolean(R.bool.UnityAds_Actived);
		
		this.disabledAutomaticFetchInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.UnityAds_DisabledAutomaticFetchInterstitial);
		this.disabledAutomaticFetchVideo = Advertising.getContext().getResources().getBoolean(R.bool.UnityAds_DisabledAutomaticFetchVideo);

		this.enabledInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.UnityAds_EnabledInterstitial);
		this.enabledVideo = Advertising.getContext().getResources().getBoolean(R.bool.UnityAds_EnabledVideo);
		
		// One resource flag drives both SDK debug mode and test mode in Initializate.
		this.enabledTestMode = Advertising.getContext().getResources().getBoolean(R.bool.UnityAds_EnabledTestMode);
		
		this.UnityAdsGameId = Advertising.getContext().getResources().getString(R.string.UnityAds_Id);
		this.UnityAdsDefaultZone = Advertising.getContext().getResources().getString(R.string.UnityAds_Zone);
		this.UnityAdsVideoZone = Advertising.getContext().getResources().getString(R.string.UnityAds_VideoZone);
		this.UnityAdsRewardedVideoZone = Advertising.getContext().getResources().getString(R.string.UnityAds_RewardedVideoZone);
	}
	
	private boolean m_initializer = false;
	

	// Get ID
	@Override
	public int getId()
	{
		return Advertising.UNITYADS;
	}
	//Activated
	@Override
	public boolean getActived()
	{
		return this.actived;
	}
	@Override
	public void setActived(boolean value)
	{
		this.actived = value;
	}
	
	// Initialize Publicity
	private IAdvertisingEvent m_eventAdvertising = null;
	
	/**
	 * Shared by the video and interstitial paths, because the interstitial methods forward to the
	 * video ones.
	 */
	private IAdvertisingEvent m_eventInterstitial = null;


	@Override
	public void Initializate(IAdvertisingEvent e)
	{
		// Stored before the initialized check, so a repeated call still replaces the listener that
		// hears later fetch successes.
		this.m_eventAdvertising = e;
		if(this.isInitializer() == false)
		{

			if(this.actived == true)
			{
				// Any exception from the SDK is logged and swallowed; if it is thrown before
				// m_initializer is set, the provider stays uninitialized and can be tried again.
				try 
				{
		            // On an unsupported device nothing happens and m_initializer stays false, so
		            // shows report Failed and fetches report nothing.
		            if (UnityAds.isSupported()) 
		            {
						Log.d("Advertising","AdvertisingUnityAds::Initializate()");
						
						UnityAds.init(Advertising.getAcivity(), this.UnityAdsGameId, this.insterstitialListener);
				        
						UnityAds.setDebugMode(this.enabledTestMode);
						UnityAds.setTestMode(this.enabledTestMode);
						
						// Set only after init and the mode setup succeed, and before the fetch
						// below, which checks this flag.
						this.m_initializer = true;
						
						// Reports FetchSuccess now only if an ad is already showable and a
						// listener is set; otherwise success arrives later through
						// onFetchCompleted.
						if(this.disabledAutomaticFetchVideo == false)                  	
							this.FetchVideo(null);
						
		            }
		        } 
				catch (Exception ex) 
				{
		            ex.printStackTrace();
					Log.e("Exception","AdvertisingUnityAds::Initializate()" , ex);
		        }
			}
		}
		
	}

	@Override
	public boolean isInitializer() 
	{
		return this.m_initializer;
	}

	
	// Video	
	@Override 
	public boolean getEnabledVideo() 
	{ 
		return this.actived;
	}
	
	@Override
	public void setEnabledVideo(boolean enabledVideo)
	{ 
	}
  
	@Override
	public boolean getDisabledAutomaticFetchVideo() 
	{
		return disabledAutomaticFetchVideo;
	}
	
	@Override
	public void setDisabledAutomaticFetchVideo(boolean disabledAutomaticFetchVideo) 
	{
		this.disabledAutomaticFetchVideo = disabledAutomaticFetchVideo;
	}
    

	/**
	 * Single callback object handed to UnityAds.init; all SDK events reach the listeners through
	 * it.
	 */
	IUnityAdsListener insterstitialListener = new IUnityAdsListener() {

		@Override
		public void onFetchCompleted() 
		{
			// Success goes to both the Initializate listener and the interstitial listener; a
			// failure goes only to the interstitial listener.
			if(m_eventAdvertising != null)
				m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
			if(m_eventInterstitial != null)
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
		}

		@Override
		public void onFetchFailed() 
		{
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchFailed, getInstance()));
		}

		@Override
		public void onHide() 
		{
			// Refetching before reporting Closed means a FetchSuccess can reach the listener ahead
			// of Closed if another ad is already showable.
			if(disabledAutomaticFetchVideo == false)                  	
				FetchVideo(null);
			
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Closed, getInstance()));
		}

		@Override
		public void onShow() 
		{
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Opened, getInstance()));
		}

		@Override
		public void onVideoCompleted(String itemKey, boolean skipped) 
		{
			Log.d("Advertising","onVideoCompleted");
			
			// The SDK's skipped flag picks the result: for example skipped=true gives Skipped,
			// skipped=false gives Finished.
			if(m_eventInterstitial != null)
	        	if(skipped == true)
	        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, getInstance()));
	        	else
	        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, getInstance()));
		}

		@Override
		public void onVideoStarted() 
		{
		}
		
	};

	
	@Override
	public boolean ShowVideo(IAdvertisingEvent event)
	{
		if(event != null)
			this.m_eventInterstitial = event;
		
		boolean ret = false;
		
		if(this.isAvailableVideo() == true)
		{
			// The SDK's own result is returned, so this can be false without any Failed callback
			// being sent.
			ret = UnityAds.show();
		}
		else
		{
			// Failed is reported synchronously when nothing is ready to show.
			if(this.m_eventInterstitial != null)
	        	this.m_eventInterstitial.CallbackResult(new EventResult( EventTypes.Failed, this));
		}
		
		return ret;
	}
	
	@Override
	public void FetchVideo(IAdvertisingEvent event) 
	{
		if(event != null)
			this.m_eventInterstitial = event;
		
		// Without initialization or a listener nothing is reported; when no ad is ready the call
		// is silent.
		if(this.m_initializer == true && this.m_eventInterstitial != null)
			if(this.isAvailableVideo())
				this.m_eventInterstitial.CallbackResult(new EventResult( EventTypes.FetchSuccess, this));
	}
	
	@Override
	public boolean isAvailableVideo() 
	{
		// Short-circuit: canShow is queried only after initialization, so before Initializate this
		// is false without touching the SDK.
		return this.m_initializer == true && UnityAds.canShow();
	}
	
	@Override
	public boolean getEnabledInterstitial() {
		return this.enabledVideo;
	}

	@Override
	public void setEnabledInterstitial(boolean enabledInterstitial) {
		this.enabledVideo = enabledInterstitial;
	}

	@Override
	public boolean getDisabledAutomaticFetchInterstitial() {
		return this.disabledAutomaticFetchVideo;
	}

	@Override
	public void setDisabledAutomaticFetchInterstitial(
			boolean disabledAutomaticFetchInterstitial) {
		this.disabledAutomaticFetchVideo = disabledAutomaticFetchInterstitial;
	}

	/**
	 * Interstitial calls reuse the video path, so their results reach the same m_eventInterstitial
	 * listener.
	 */
	@Override
	public boolean ShowInterstitial(IAdvertisingEvent e) {
		return this.ShowVideo(e);
	}

	@Override
	public void FetchInterstitial(IAdvertisingEvent e) 
	{
		this.FetchVideo(e);
	}

	@Override
	public boolean isAvailableInterstitial() 
	{
		return this.isAvailableVideo();
	}

}
