/*
 * Wraps the Vungle SDK as a rewarded-video provider. The singleton constructor reads its switch
 * and app id from Android resources, and Initializate starts VunglePub once, attaches
 * vungleListener and, unless automatic fetching is off, calls FetchVideo. SDK callbacks are
 * translated into EventResult types for m_eventVideo, the listener most recently passed non-null
 * to ShowVideo or FetchVideo. m_eventAdvertising from Initializate is stored, but none of this
 * class's callbacks notify it. Availability is asked live from VunglePub.isAdPlayable once
 * initialized.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingVideo;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class AdvertisingVungle implements IAdvertising, IAdvertisingVideo
{
	private static AdvertisingVungle m_instance = null;
	
	protected boolean actived = false;
	
	protected String VungleAppId = "xxxxxxxxxxxxxxxxxxxxxxxx";

	protected boolean disabledAutomaticFetchVideo = false; 

	/**
	 * The outer null test avoids the lock once built; the inner test keeps racing threads from
	 * creating two instances.
	 */
	public static AdvertisingVungle getInstance()
	{
		if(m_instance == null)
		{
			synchronized (AdvertisingVungle.class) 
			{
				if(m_instance == null)
					m_instance = new AdvertisingVungle();
			}
		}
		return m_instance;
	}
	/**
	 * Reads settings through Advertising.getContext(), which must exist before the first
	 * getInstance call.
	 */
	private AdvertisingVungle()
	{
		this.actived = Advertising.getContext().getResources().getBoolean(R.bool.Vungle_Actived);
		
		this.disabledAutomaticFetchVideo = Advertising.getContext().getResources().getBoolean(R.bool.Vungle_DisabledAutomaticFetchVideo);
		
		this.VungleAppId = Advertising.getContext().getResources().getString(R.string.Vungle_id);
	}
	
	private boolean m_initializer = false;
	

	// Get ID
	@Override
	public int getId()
	{
		return Advertising.VUNGLE;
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
	
	// Initializate Publicity
	private IAdvertisingEvent m_eventAdvertising = null;
	
	/**
	 * Receives every SDK callback; a null argument to ShowVideo or FetchVideo keeps the previous
	 * listener.
	 */
	private IAdvertisingEvent m_eventVideo = null;

	@Override
	public void Initializate(IAdvertisingEvent e)
	{
		// Stored even when already initialized or inactive, but no code in this class calls it
		// back.
		this.m_eventAdvertising = e;
		if(this.isInitializer() == false)
		{

			if(this.actived == true)
			{
				Log.d("Advertising","AdvertisingVungle::Initializate()");
					
				// Same SDK instance that ShowVideo and isAvailableVideo later fetch through
				// VunglePub.getInstance().
				final VunglePub vunglePub = VunglePub.getInstance();
		        vunglePub.init(Advertising.getContext(), VungleAppId);
		        
		        // set cached ad view listener
		        vunglePub.setEventListeners(vungleListener);
		        
		        // Set after the SDK and listener are ready, and before FetchVideo, which reports
		        // only once this flag is true.
		        this.m_initializer = true;
				
				// With a null argument a result is reported only if an earlier ShowVideo or
				// FetchVideo already set m_eventVideo and an ad is playable.
				if(this.disabledAutomaticFetchVideo == false)                  	
					this.FetchVideo(null);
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
		return true;
	}
	
	@Override
	public void setDisabledAutomaticFetchVideo(boolean disabledAutomaticFetchVideo) 
	{
	}
    
   
	/**
	 * Maps SDK events to results: playable changes give FetchSuccess or FetchFailed, start gives
	 * Opened, the view report gives Finished or Skipped, end gives Closed and an unavailable ad
	 * gives Failed.
	 */
	private final EventListener vungleListener = new EventListener() 
	{		
        /**  Called before playing an ad. */
        @Override
        public void onAdStart() 
        {
        	if(m_eventVideo != null)
        		m_eventVideo.CallbackResult(new EventResult( EventTypes.Opened, getInstance()));
        }
        
        /**  Called when a cached ad becomes playable or not playable. */
        @Override
        public void onAdPlayableChanged(boolean playable) 
        {
        	// The SDK's cache state drives fetch results, so these can arrive at any time after
        	// init, without a FetchVideo call.
        	if(playable == true)
        	{
            	if(m_eventVideo != null)
            		m_eventVideo.CallbackResult(new EventResult( EventTypes.FetchSuccess, getInstance()));
        	}
        	else
        	{        	
            	if(m_eventVideo != null)
            		m_eventVideo.CallbackResult(new EventResult( EventTypes.FetchFailed, getInstance()));
        	}
        }

        /**  Called after playing an ad. */
        @Override
        public void onAdEnd(boolean wasCallToActionClicked) 
        {
        	if(m_eventVideo != null)
        		m_eventVideo.CallbackResult(new EventResult( EventTypes.Closed, getInstance()));
        }

        /**   Called throughout an ad while it is playing */
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) 
        {
        	// Any view that did not complete, whatever watchedMillis was, is reported as Skipped.
        	if(isCompletedView == true)
        	{
            	if(m_eventVideo != null)
            		m_eventVideo.CallbackResult(new EventResult( EventTypes.Finished, getInstance()));        		
        	}
        	else
        	{
            	if(m_eventVideo != null)
            		m_eventVideo.CallbackResult(new EventResult( EventTypes.Skipped, getInstance()));
        	}
        }

        @Override
        public void onAdUnavailable(String reason)
        {
           	if(m_eventVideo != null)
           		m_eventVideo.CallbackResult(new EventResult( EventTypes.Failed, getInstance()));
        }
    };
       	
	@Override
	public boolean ShowVideo(IAdvertisingEvent e)
	{
		if(e != null)
			this.m_eventVideo = e;
		
		boolean ret = false;
		
		if(this.isAvailableVideo() == true)
		{
			// Each show builds a fresh config marked incentivized, so every play is requested as a
			// rewarded video.
			final AdConfig overrideConfig = new AdConfig();
			overrideConfig.setIncentivized(true);
			final VunglePub vunglePub = VunglePub.getInstance();
            
	        vunglePub.playAd(overrideConfig);
	        
	        // True means playAd was requested; how the play went is reported later through
	        // vungleListener.
	        ret = true;
		}
		else
		{
			// Failed is reported synchronously when no ad is playable or the SDK is not
			// initialized.
			if(this.m_eventVideo != null)
				this.m_eventVideo.CallbackResult(new EventResult( EventTypes.Failed, this));
		}
		
		return ret;
	}
	
	@Override
	public void FetchVideo(IAdvertisingEvent e) 
	{
		if(e != null)
			this.m_eventVideo = e;
		
		// Asks the SDK for nothing: when no ad is playable yet, the later onAdPlayableChanged
		// callback reports FetchSuccess.
		if(this.m_initializer == true && this.m_eventVideo != null)
			if(this.isAvailableVideo())
				this.m_eventVideo.CallbackResult(new EventResult( EventTypes.FetchSuccess, this));
	}
	
	@Override
	public boolean isAvailableVideo() 
	{
		// Short-circuit: before Initializate this is false without querying VunglePub.
		return this.m_initializer == true && VunglePub.getInstance().isAdPlayable();
	}
}
