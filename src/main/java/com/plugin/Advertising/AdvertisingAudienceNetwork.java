/*
 * Wraps a single, lazily created interstitial ad from the com.facebook.ads SDK behind the plugin's
 * IAdvertising and IAdvertisingInterstitial interfaces. The constructor reads its on switch,
 * placement id, auto-fetch switch and test device list from Android resources through
 * Advertising.getContext(). Initializate stores the general callback, registers any test devices,
 * builds the InterstitialAd with the shared listener and, unless automatic fetching is disabled,
 * starts a load. The anonymous listener turns SDK callbacks into EventResult notifications.
 * FetchSuccess goes to both stored callbacks, and every other event goes only to the interstitial
 * callback set by ShowInterstitial or FetchInterstitial.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;

public class AdvertisingAudienceNetwork implements IAdvertising, IAdvertisingInterstitial{

	/* Attributes */
	private static AdvertisingAudienceNetwork m_instance = null;
	/**
	 * Created only in Initializate, so it stays null until then; isAvailableInterstitial checks
	 * for that.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * True only after the ad object is built and the listener attached; any exception during setup
	 * sets it back to false, and fetches and shows then do nothing or fail.
	 */
	private boolean m_initializer = false;
	/**
	 * Set by a click and cleared on every dismissal; it decides whether dismissal also reports
	 * Skipped.
	 */
	private boolean m_finishedInterstinal = false;
	/**
	 * Callback given to Initializate; the only event it receives is FetchSuccess, from onAdLoaded.
	 */
	private IAdvertisingEvent m_eventAdvertising = null;
	/**
	 * Latest non-null callback passed to ShowInterstitial or FetchInterstitial; it is kept across
	 * calls until another non-null one replaces it.
	 */
	private IAdvertisingEvent m_eventInterstitial = null;
	
	/* Activity Caracteristics */
	protected boolean actived = false;
	protected String AudienceNetworkPlacementId = "xxxxxxxxxxxxxxx_xxxxxxxxxxxxxxx";
	/**
	 * Read only by Initializate; when true, loading waits for an explicit FetchInterstitial call.
	 */
	protected boolean disabledAutomaticFetchInterstitial = false;
	protected boolean enabledTestDevice = false;
	/**
	 * Used only when enabledTestDevice is true; each entry is registered with AdSettings before
	 * the ad object is created.
	 */
	protected String[] testDevices;
	

	/* Listeners */
	InterstitialAdListener listener = new InterstitialAdListener()
	{
	    @Override
	    public void onError(Ad ad, AdError adError)
	    {
	        // Load and show errors reach only the interstitial callback, as Failed; the general
	        // callback is not told.
	        Log.d("Advertising", "AdvertisingAudienceNetwork::Interstitial::OnError() > event received");
	        Log.d("Advertising"," code: " + adError.getErrorCode());
	        Log.d("Advertising"," message: " + adError.getErrorMessage());
	        
	        if(m_eventInterstitial != null)
	        	m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, getInstance()));
	    }

	    @Override
	    public void onAdLoaded(Ad ad) {
	        	        
	        if(m_eventAdvertising != null)
	        	m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
	        
	        if(m_eventInterstitial != null)
	        	m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
	    }

	    @Override
	    public void onAdClicked(Ad ad) {
	    	
	    	if(m_eventInterstitial != null){
	    		
	    		// Marking the ad finished here makes the following dismissal skip the Skipped
	    		// event.
	    		m_finishedInterstinal = true;
	    		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, getInstance()));
	    	}
	    }

		@Override
		public void onInterstitialDismissed(Ad arg0) {
			
			if(m_eventInterstitial != null) {
				
				// Example: displayed and dismissed without a click gives Opened, Skipped, Closed;
				// with a click it gives Opened, Finished, Closed.
				if(!m_finishedInterstinal)
					m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, getInstance()));
				
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Closed, getInstance()));
			}
			
			// Cleared even when no callback is registered, so a click on one ad does not carry
			// over to the next.
			m_finishedInterstinal = false;
		}

		@Override
		public void onInterstitialDisplayed(Ad arg0) {
			
			if(m_eventInterstitial != null)
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Opened, getInstance()));
		}
		
	};
	
	/* Constructor */
	private AdvertisingAudienceNetwork() {
		
		// Every setting comes from resources, so Advertising.getContext() must return a usable
		// context when getInstance first runs.
		actived = Advertising.getContext().getResources().getBoolean(R.bool.AudienceNetwork_Actived);
		AudienceNetworkPlacementId = Advertising.getContext().getResources().getString(R.string.AudienceNetwork_PlacementId);
		disabledAutomaticFetchInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.AudienceNetwork_DisabledAutomaticFetchInterstitial);
		enabledTestDevice = Advertising.getContext().getResources().getBoolean(R.bool.AudienceNetwork_EnabledTestDevice);
		testDevices = Advertising.getContext().getResources().getStringArray(R.array.AudienceNetwork_TestDevices);
	}
	
	/* Methods */
	public static AdvertisingAudienceNetwork getInstance(){
		
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both passed the outer test from each building one.
		if(m_instance == null){
			
			synchronized(AdvertisingAudienceNetwork.class){
				
			    if(m_instance == null){
			    	
			    	m_instance = new AdvertisingAudienceNetwork();
			    }
			}
		}
			
		return m_instance;
	}

	@Override
	public int getId() {
		
		return Advertising.FACEBOOK;
	}
	
	@Override
	public boolean getActived() {
		return this.actived;
	}

	@Override
	public void setActived(boolean value) {
		
		this.actived = value;
	}

	@Override
	public void Initializate(IAdvertisingEvent e) {

		// Stored before the early return, so a repeated call still replaces the general callback
		// even though setup runs only once.
		m_eventAdvertising = e;
		
		// An inactive instance stays uninitialized; FetchInterstitial then does nothing and
		// ShowInterstitial reports Failed.
		if(isInitializer() || !actived)
			return;
		
		Log.d("Advertising", "AdvertisingAudienceNetwork::Initializate()");
		
		try {	
		
			if(enabledTestDevice){
				
				for (String testDevice : testDevices)
				    AdSettings.addTestDevice(testDevice);
			}
			
			interstitialAd = new InterstitialAd(Advertising.getContext(), AudienceNetworkPlacementId);
			interstitialAd.setAdListener(listener);
					
			// Set before the automatic fetch because FetchInterstitial loads only when
			// m_initializer is true.
			this.m_initializer = true;
			
			if(!disabledAutomaticFetchInterstitial)
				FetchInterstitial(null);
			
		} catch (Exception ex) {
			
			// Leaves the instance uninitialized, so a later Initializate call runs setup again.
			this.m_initializer = false;
		}	
	}
	
	@Override
	public boolean isInitializer() {
		return m_initializer;
	}

	@Override
	public boolean getEnabledInterstitial() {
		
		return actived;
	}

	@Override
	public void setEnabledInterstitial(boolean enabledInterstitial) {
		
		// Nothing, only by "actived" attribute
	}

	@Override
	public boolean getDisabledAutomaticFetchInterstitial() {
		
		return disabledAutomaticFetchInterstitial;
	}

	@Override
	public void setDisabledAutomaticFetchInterstitial(boolean disabledAutomaticFetchInterstitial) {
		
		this.disabledAutomaticFetchInterstitial = disabledAutomaticFetchInterstitial;
	}
	
	@Override
	public boolean ShowInterstitial(IAdvertisingEvent e) {
		
		boolean result = false;
		
		if(e!= null){
			m_eventInterstitial = e;
		}
			
		if(isAvailableInterstitial()) {
						
			// The result is whatever show() returns; a false return here sends no Failed event.
			result = interstitialAd.show();
		}else {
			
			// Not initialized or not yet loaded: Failed is reported at once and false is returned.
			if(m_eventInterstitial != null)
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, this));
		}
		
		return result;
	}

	@Override
	public void FetchInterstitial(IAdvertisingEvent e) {
		
		if(e != null)
			m_eventInterstitial = e;
		
		// Loads only after a successful Initializate, because interstitialAd is created there.
		if(m_initializer && !isAvailableInterstitial()) {
			
			interstitialAd.loadAd();
			
		} else {
			
			// An ad that is already loaded is reported as FetchSuccess at once instead of loading
			// again; before initialization nothing is reported.
			if(m_initializer && m_eventInterstitial != null)
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, this));
		}
	}

	@Override
	public boolean isAvailableInterstitial() {
		
		// The null check covers calls made before Initializate created the ad object.
		return (m_initializer && interstitialAd !=null && interstitialAd.isAdLoaded());
	}
}
