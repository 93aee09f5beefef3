/*
 * Wraps the StartApp SDK as a single shared interstitial provider. A lazily built singleton reads
 * its switches and ids from Android resources, and Initializate starts the SDK once and, unless
 * automatic fetching is disabled, loads a first ad. Loading goes through listenerLoad, which sets
 * m_available and reports FetchSuccess or FetchFailed. Showing goes through listenerDisplay, which
 * clears availability on display and reports Opened, Finished, Skipped and Closed. Two listener
 * slots exist: m_eventAdvertising, set by Initializate, and m_eventInterstitial, replaced by any
 * non-null listener passed to show or fetch; nothing loads or shows until Initializate has run.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class AdvertisingStartApp implements IAdvertising, IAdvertisingInterstitial
{   
	/**
	 * Built on first getInstance call; the SDK listeners also pass getInstance() as the source of
	 * every EventResult they send.
	 */
	private static AdvertisingStartApp m_instance = null;
	
	protected boolean actived = false;
	
	
	protected boolean disabledAutomaticFetchInterstitial = false; 

	protected String StarteAppDeveloperId =  "nnnnnnnnn"; 

	protected String StarteAppApplicationId = "nnnnnnnnn";

	/**
	 * The outer null test skips the lock once the instance exists, and the inner test stops two
	 * threads that both saw null from each constructing one.
	 */
	public static AdvertisingStartApp getInstance()
	{
		if(m_instance == null)
		{
			synchronized (AdvertisingStartApp.class) 
			{
				if(m_instance == null)
					m_instance = new AdvertisingStartApp();
			}
		}
		return m_instance;
	}
	/**
	 * Every setting comes from resources through Advertising.getContext(), so that context must be
	 * available before the first getInstance call.
	 */
	private AdvertisingStartApp()
	{
		this.actived = Advertising.getContext().getResources().getBoolean(R.bool.StartApp_Actived);
		
		this.disabledAutomaticFetchInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.StartApp_DisabledAutomaticFetchInterstitial);
		
		this.StarteAppDeveloperId = Advertising.getContext().getResources().getString(R.string.StarteApp_DeveloperId);
		
		this.StarteAppApplicationId = Advertising.getContext().getResources().getString(R.string.StarteApp_ApplicationId);
	}
	
	/**
	 * Becomes true only after the SDK is initialized; FetchInterstitial and
	 * isAvailableInterstitial do nothing useful while it is false.
	 */
	private boolean m_initializer = false;
	

	/**
	 * True from a successful load until the ad is displayed or a later load fails.
	 */
	private boolean m_available = false;
	
	//finished on click of interstitial
	private boolean m_finished = false;

	private StartAppAd startAppAd;

	// Get ID
	@Override
	public int getId()
	{
		return Advertising.STARTAPP;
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
	 * Receives fetch and show results; a null argument to ShowInterstitial or FetchInterstitial
	 * keeps the previous listener rather than clearing it.
	 */
	private IAdvertisingEvent m_eventInterstitial = null;

	@Override
	public void Initializate(IAdvertisingEvent e) 
	{
		// Stored before the initialized check, so a repeated call still replaces the listener that
		// hears later load successes.
		this.m_eventAdvertising = e;
		// When actived is false nothing is set up and m_initializer stays false, so later fetches
		// load nothing and shows report Failed.
		if(this.isInitializer() == false)
		{
			if(this.actived == true)
			{
				Log.d("Advertising","AdvertisingStartApp::Initializate()");
				
				// StartApp Development Parameters
				StartAppSDK.init(Advertising.getAcivity(), this.StarteAppDeveloperId, this.StarteAppApplicationId, true);
				
				this.startAppAd = new StartAppAd(Advertising.getContext());
			    
			    // Must be set before the automatic fetch below, because FetchInterstitial loads
			    // only once this flag is true.
			    this.m_initializer = true;
				
				// With a null argument the fetch keeps the current interstitial listener, which on
				// a first call may still be null, so only m_eventAdvertising hears the result.
				if(this.disabledAutomaticFetchInterstitial == false)                  	
					this.FetchInterstitial(null);
			}
		}
	}

	@Override
	public boolean isInitializer() 
	{
		return this.m_initializer;
	}
	

	// Interstitial	
	
	@Override 
	public boolean getEnabledInterstitial() 
	{ 
		return this.actived;
	}
	
	@Override
	public void setEnabledInterstitial(boolean enabledInterstitial)
	{ 
	}
  
	@Override
	public boolean getDisabledAutomaticFetchInterstitial() 
	{
		return disabledAutomaticFetchInterstitial;
	}
	
	@Override
	public void setDisabledAutomaticFetchInterstitial(boolean disabledAutomaticFetchInterstitial) 
	{
		this.disabledAutomaticFetchInterstitial = disabledAutomaticFetchInterstitial;
	}
    
	/**
	 * A successful load notifies both the Initializate listener and the interstitial listener; a
	 * failed load notifies only the interstitial listener.
	 */
	AdEventListener listenerLoad = new AdEventListener(){
        @Override
        public void onReceiveAd(Ad ad) {
        	m_available = true;
        	
        	if(m_eventAdvertising != null)
    			m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
        	if(m_eventInterstitial != null)
    			m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
        }
        @Override
        public void onFailedToReceiveAd(Ad ad) {
        	m_available = false;
        	
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchFailed, getInstance()));

        }
    };
    
    AdDisplayListener listenerDisplay = new AdDisplayListener() { 
        @Override
        public void adNotDisplayed(Ad ad) 
        { 
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, getInstance()));
        }
        @Override
        public void adHidden(Ad ad) 
        {
            // The next ad starts loading before Closed is reported, so the caller handles the
            // close while a replacement is already on its way.
            if(disabledAutomaticFetchInterstitial == false)                  	
                FetchInterstitial(null);
            	
        	if(m_eventInterstitial != null)
            {
        		// A display with a click reports Finished (from adClicked) then Closed; a display
        		// without one reports Skipped then Closed.
        		if(m_finished == false)
        			m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, getInstance()));
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Closed, getInstance()));
            }
        	// Reset on every hide so the next display starts out unclicked.
        	m_finished = false;            	
		}
        @Override
        public void adDisplayed(Ad ad) 
        {
        	// The shown ad is consumed, so isAvailableInterstitial stays false until the next
        	// successful load.
        	m_available = false;
        	
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Opened, getInstance()));
        }

        @Override 
        public void adClicked(Ad ad) 
        {
        	if(m_eventInterstitial != null)
        	{
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, getInstance()));
        		// Set only when a listener exists; without one, m_finished stays false and no
        		// Skipped is needed anyway.
        		m_finished = true;
        	}
        }
    }; 
    

	@Override
	public boolean ShowInterstitial(IAdvertisingEvent event)
	{
		if(event != null)
			this.m_eventInterstitial = event;
		
		boolean ret = false;
		
		// A true return means showAd was called, not that the ad appeared; the display outcome
		// arrives later through listenerDisplay.
		if(this.isAvailableInterstitial() == true)
		{
			startAppAd.showAd(listenerDisplay);
			
			ret = true;					
		}
		else
		{
			// Failed is reported synchronously here, before returning false.
			if(this.m_eventInterstitial != null)
	        	this.m_eventInterstitial.CallbackResult(new EventResult( EventTypes.Failed, this));
		}
		
		return ret;
	}

	@Override
	public void FetchInterstitial(IAdvertisingEvent event) 
	{
		if(event != null)
			this.m_eventInterstitial = event;
		
		// When an ad is already loaded, FetchSuccess is reported at once and nothing new is
		// loaded. Before Initializate there is no startAppAd, and nothing is loaded.
		if(this.m_initializer == true && this.isAvailableInterstitial() == false)
		{
			startAppAd.loadAd(listenerLoad);
		}
		else
		{
			if(this.m_initializer == true && this.m_eventInterstitial != null)
        		this.m_eventInterstitial.CallbackResult(new EventResult( EventTypes.FetchSuccess, this));        		
		}
	}

	@Override
	public boolean isAvailableInterstitial() 
	{
		boolean ret = false;
		
		// Guards against reading a stale m_available before the SDK object exists.
		if(this.m_initializer == true && this.startAppAd != null)
			ret = this.m_available;
		
		return ret;
	}
}
