/*
 * Runs interstitial and rewarded video ads through the static Heyzap SDK classes InterstitialAd
 * and IncentivizedAd, and reports their life cycle as EventResult notifications. The constructor
 * reads its settings from Android resources. Initializate copies the two auto-fetch switches into
 * static fields, starts the SDK, attaches three listeners and may fetch each ad type. Fetch and
 * show calls keep the latest non-null callback for each ad type, and the listeners report to those
 * callbacks. When an ad is hidden, the listener fetches the next one unless auto-fetch was
 * disabled, reports Skipped if no click or completion was seen, then reports Closed.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;
import com.plugin.Advertising.Interfaces.IAdvertisingVideo;

import java.util.Date;

public class AdvertisingHeyzap implements IAdvertising, IAdvertisingInterstitial, IAdvertisingVideo {
	
	/* Attributes */
	private static AdvertisingHeyzap m_instance = null;
	/**
	 * Snapshots taken by Initializate and read by the hide listeners, so calling the setters after
	 * initialization does not change refetching on hide.
	 */
	private static boolean s_disabledAutomaticFetchInterstitial = false;
	private static boolean s_disabledAutomaticFetchVideo = false;
	/**
	 * Set by a click or a completed reward and cleared on every hide; they decide whether hide
	 * also reports Skipped.
	 */
	private static boolean m_finishedInterstitial = false;
	private static boolean m_finishedVideo = false;
	private boolean m_initializer = false;
	/**
	 * Callback from Initializate; it is told only when an interstitial becomes available, never
	 * about video.
	 */
	private IAdvertisingEvent m_eventAdvertising = null;
	/**
	 * Latest non-null callback from ShowInterstitial or FetchInterstitial; it stays until another
	 * non-null one replaces it.
	 */
	private IAdvertisingEvent m_eventInterstitial = null;
	private IAdvertisingEvent m_eventVideo = null;
	/**
	 * Time of the last interstitial display; null until the first one, which lets the first show
	 * through the time gate.
	 */
	private Date m_time = null;
	
	/* Activity Caracteristics */
	protected boolean actived = false;
	protected String  HeyZapId = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
	protected boolean disabledAutomaticFetchInterstitial = false;
	protected boolean disabledAutomaticFetchVideo = false;
	protected boolean enabledInterstitial = false;
	protected boolean enabledVideo = false;
	
	/* Listeners */
	private HeyzapAds.OnStatusListener listenerInterstitial = new HeyzapAds.OnStatusListener() {
        public void onAvailable(String p0) {
            
        	if(m_eventAdvertising != null)
        		m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
        	
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
        }
        
        public void onFailedToFetch(String p0) {
            
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchFailed, getInstance()));
        }
        
        public void onShow(String p0) {
        	
        	// Taken when the SDK reports the ad shown, not when display is requested, so the
        	// waiting gap counts from the actual showing.
        	m_time = new Date();
        	
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Opened, getInstance()));
        }
        
        public void onFailedToShow(String p0) {
            
        	if(m_eventInterstitial != null)
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, getInstance()));	
        }
        
        public void onClick(String p0) {
        	
        	if(m_eventInterstitial != null){
        		
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, getInstance()));
        		m_finishedInterstitial = true;
        	}
        }
        
        public void onHide(String p0) {
            
        	// The refetch is requested before Closed is reported, so the next ad is already
        	// loading while the callback handles the close.
        	if(!s_disabledAutomaticFetchInterstitial)
				FetchInterstitial(null);
        	
			if(m_eventInterstitial != null) {
				
				// Example: an interstitial shown and hidden without a click reports Opened,
				// Skipped, Closed.
				if(!m_finishedInterstitial)
					m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, getInstance()));
				
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Closed, getInstance()));
			}
			
			m_finishedInterstitial = false;
        }
        
        public void onAudioStarted() { }
        
        public void onAudioFinished() { }
    };

	private HeyzapAds.OnStatusListener listenerIncentivized = new HeyzapAds.OnStatusListener() {
		
		public void onAvailable(String arg0) {
			
			if(m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchSuccess, getInstance()));
		}

		public void onClick(String arg0) {
			
			if(m_eventVideo != null){
				
				m_finishedVideo = true;
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Finished, getInstance()));
			}
		}

		public void onFailedToFetch(String arg0) {
			
			if(m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchFailed, getInstance()));
		}

		public void onFailedToShow(String arg0) {
			
			if(m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, getInstance()));
		}

		public void onHide(String arg0) {
			
        	// Uses the static snapshot, like the interstitial listener, so the next video starts
        	// loading before the close is reported.
        	if(!s_disabledAutomaticFetchVideo)
				FetchVideo(null);
        	
			if(m_eventVideo != null) {
				
				// A click or a completed reward counts as finished; a video hidden before either
				// reports Skipped, then Closed.
				if(!m_finishedVideo)
					m_eventVideo.CallbackResult(new EventResult(EventTypes.Skipped, getInstance()));
				
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Closed, getInstance()));
			}
			
			m_finishedVideo = false;
		}

		public void onShow(String arg0) {
			
			if(m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Opened, getInstance()));
		}

        public void onAudioStarted() { }
        
        public void onAudioFinished() { }
        
    };
    
    private HeyzapAds.OnIncentiveResultListener listenerIncentivizedResult = new HeyzapAds.OnIncentiveResultListener() {

		public void onComplete(String arg0) {
			
			if(m_eventVideo != null){
				
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Finished, getInstance()));
				m_finishedVideo = true;
			}
		}

		// Does not mark the video finished, so a following hide still adds Skipped and Closed
		// after this Failed.
		public void onIncomplete(String arg0) {
			
			if(m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, getInstance()));
		}
	};

	/* Constructor */
	private AdvertisingHeyzap() {
				
		// Every setting comes from resources, so a usable context is needed when getInstance first
		// runs.
		actived = Advertising.getContext().getResources().getBoolean(R.bool.Heyzap_Actived);
		HeyZapId = Advertising.getContext().getResources().getString(R.string.Heyzap_Id);
		disabledAutomaticFetchInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.Heyzap_DisabledAutomaticFetchInterstitial);
		disabledAutomaticFetchVideo = Advertising.getContext().getResources().getBoolean(R.bool.Heyzap_DisabledAutomaticFetchVideo);
		enabledInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.Heyzap_EnabledInterstitial);
		enabledVideo = Advertising.getContext().getResources().getBoolean(R.bool.Heyzap_EnabledVideo);
	}
	
	/* Methods */
	public static AdvertisingHeyzap getInstance(){
		
		// Double-checked locking, so at most one instance is built even when two threads race past
		// the outer test.
		if(m_instance == null){
			
			synchronized(AdvertisingHeyzap.class){
				
			    if(m_instance == null){
			    	
			    	m_instance = new AdvertisingHeyzap();
			    }
			}
		}
			
		return m_instance;
	}
	
	@Override
	public int getId() {
		
		return Advertising.HEYZAP;
	}
	
	@Override
	public boolean getActived() {
		
		return this.actived;
	}
	
	@Override
	public void setActived(boolean value) {
		
		this.actived =  value;
	}

	@Override
	public void Initializate(IAdvertisingEvent e) {
		
		// Stored before the early return, so a repeated call only replaces the general callback.
		m_eventAdvertising = e;
		
		if(isInitializer())
			return;
		
		// Copied on every call until initialization succeeds, including while actived is false.
		s_disabledAutomaticFetchInterstitial = disabledAutomaticFetchInterstitial;
		s_disabledAutomaticFetchVideo = disabledAutomaticFetchVideo;
		
		if(actived) {
			
			Log.d("Advertising", "AdvertisingHeyzap::Initializate()");
			
			// Start flags passed to the Heyzap SDK
			HeyzapAds.start(HeyZapId, Advertising.getAcivity(), 25);
		    InterstitialAd.setOnStatusListener(listenerInterstitial);
		    IncentivizedAd.setOnStatusListener(listenerIncentivized);
		    IncentivizedAd.setOnIncentiveResultListener(listenerIncentivizedResult);   
			
		    // Set before the automatic fetches, so the availability checks inside them reflect the
		    // SDK's real state.
		    this.m_initializer = true;
		    
			// Each ad type is fetched only when it is enabled and its auto-fetch is not disabled.
			if(!s_disabledAutomaticFetchInterstitial && enabledInterstitial)
				FetchInterstitial(null);
			
			if(!s_disabledAutomaticFetchVideo && enabledVideo)
				FetchVideo(null);
			
		}
		
	}
	
	@Override
	public boolean isInitializer() {
		
		return m_initializer;
	}

	@Override
	public boolean getEnabledInterstitial() {
		
		return enabledInterstitial;
	}

	@Override
	public void setEnabledInterstitial(boolean enabledInterstitial) {
		
		this.enabledInterstitial = enabledInterstitial;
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
	
			// At most one interstitial every three minutes
			if(m_time == null || System.currentTimeMillis() - m_time.getTime() > 180000){
				
				InterstitialAd.display(Advertising.getAcivity());
				// True means display was requested, not that the SDK showed the ad; onFailedToShow
				// can still report Failed later.
				result = true;				
			}else{
				
				if(m_eventInterstitial != null)
					m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, this));
			}	
		} else {
			
			if(m_eventInterstitial != null)
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, this));
		}
		
		return result;
	}

	@Override
	public void FetchInterstitial(IAdvertisingEvent e) {
		
		if(e != null)
			m_eventInterstitial = e;
		
		// The fetch runs whenever nothing is available; an ad that is already available triggers
		// no event here, and FetchSuccess comes later from onAvailable.
		if(!isAvailableInterstitial()){
			
			InterstitialAd.fetch();
		}
	}

	@Override
	public boolean isAvailableInterstitial() {
		
		// Before initialization this is false whatever the SDK reports.
		return m_initializer && InterstitialAd.isAvailable();
	}

	@Override
	public boolean getEnabledVideo() {
		
		return enabledVideo;
	}

	@Override
	public void setEnabledVideo(boolean enabledVideo) {
		
		this.enabledVideo = enabledVideo;
	}
	
	@Override
	public boolean getDisabledAutomaticFetchVideo() {
		
		return disabledAutomaticFetchVideo;
	}

	@Override
	public void setDisabledAutomaticFetchVideo(boolean disabledAutomaticFetchVideo) {
		
		this.disabledAutomaticFetchVideo = disabledAutomaticFetchVideo;
	}

	@Override
	public boolean ShowVideo(IAdvertisingEvent e) {
		
		boolean result = false;
		
		if(e!= null){
			m_eventVideo = e;
		}
		
		if(isAvailableVideo()) {
						
			IncentivizedAd.display(Advertising.getAcivity());
			// As with interstitials, true means display was requested; a later onFailedToShow or
			// onIncomplete can still report Failed.
			result = true;
			
		}else{
		
			if(m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, this));
		}
		
		return result;
	}

	@Override
	public void FetchVideo(IAdvertisingEvent e) {
		
		if(e != null)
			m_eventVideo = e;
				
		// A video that is already available is reported as FetchSuccess at once instead of
		// fetching again; otherwise FetchSuccess comes from onAvailable.
		if(!isAvailableVideo()){
			
			IncentivizedAd.fetch();
		}else {
			
			if(m_initializer && m_eventVideo != null)
				m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchSuccess, this));	
		}
	}

	@Override
	public boolean isAvailableVideo() {
		
		// Requires initialization, so before Initializate succeeds ShowVideo always reports
		// Failed.
		return m_initializer && IncentivizedAd.isAvailable();
	}
	
}
