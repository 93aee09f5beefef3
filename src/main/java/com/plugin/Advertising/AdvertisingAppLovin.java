/*
 * Wraps the AppLovin SDK in a lazily created singleton that serves interstitial and rewarded video
 * ads and turns SDK callbacks into EventResult notifications. Its settings are read from boolean
 * resources when the instance is built. Initializate must succeed before any fetch, show or
 * availability check does anything, since each is gated on m_initializer. Three listeners are
 * kept: one from Initializate and one for each ad kind, and each is replaced only when a non-null
 * one is passed. The m_finished flags link the playback, click and hide callbacks, so a close
 * reports Skipped only when no full watch or click came first.
 */
package com.plugin.Advertising;

import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;
import com.plugin.Advertising.Interfaces.IAdvertisingVideo;

import java.util.Map;

public class AdvertisingAppLovin implements IAdvertising,IAdvertisingInterstitial, IAdvertisingVideo {
	//-------------------------------------------------------------
	private final static String TAG = "Advertising";
	//-------------------------------------------------------------
	private static AdvertisingAppLovin m_instance = null;	
	/**
	 * Builds the instance on first call only. The constructor reads resources through
	 * Advertising.getContext(), so that context must be set before the first call.
	 */
	public static AdvertisingAppLovin getInstance() {
		if(m_instance == null) {
            synchronized (AdvertisingAppLovin.class) {
                if(m_instance == null) {
                	m_instance = new AdvertisingAppLovin();
                }
            }
        }
		return m_instance;
	}
	/**
	 * Loads the five switches from R.bool resources. The setters can change them later, and
	 * Initializate reads the fetch flags only once, when it runs.
	 */
	private AdvertisingAppLovin() {	
		this.actived = Advertising.getContext().getResources().getBoolean(R.bool.AppLovin_Actived);
		this.disabledAutomaticFetchInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.AppLovin_DisabledAutomaticFetchInterstitial);
		this.disabledAutomaticFetchVideo = Advertising.getContext().getResources().getBoolean(R.bool.AppLovin_DisabledAutomaticFetchVideo);
		this.enabledInterstitial = Advertising.getContext().getResources().getBoolean(R.bool.AppLovin_EnabledInterstitial);
		this.enabledVideo = Advertising.getContext().getResources().getBoolean(R.bool.AppLovin_EnabledVideo);
	}
	//-------------------------------------------------------------
	protected boolean actived = false;
	/**
	 * When true, the interstitial is not fetched at startup and not refetched after it is hidden.
	 */
	protected boolean disabledAutomaticFetchInterstitial = false;	
	protected boolean disabledAutomaticFetchVideo = false;	
	protected boolean enabledInterstitial = false;
	protected boolean enabledVideo = false;
	
	@Override
	public int getId() { return Advertising.APPLOVIN;}	
	@Override
	public boolean getActived() { return this.actived; }	
	@Override
	public void setActived(boolean value) { this.actived = value; }
	//-------------------------------------------------------------
	private boolean m_initializer = false;
	/**
	 * Set by a click or a full watch and cleared on hide, so adHidden knows whether to add Skipped
	 * before Closed.
	 */
	private boolean m_finishedInterstinal = false;
	/**
	 * Set when a show starts, so that the fetch success right after it is not reported.
	 */
	private boolean m_showInterstinal = false;	
	/**
	 * Set by a click or a full watch and cleared on hide, as for the interstitial.
	 */
	private boolean m_finishedVideo = false;
	private boolean m_showVideo = false;
	/**
	 * Listener from Initializate. It gets FetchSuccess from both ad kinds, but no failures or
	 * display events.
	 */
	private IAdvertisingEvent m_eventAdvertising = null;
	/**
	 * Replaced only by a non-null argument to ShowInterstitial or FetchInterstitial, so passing
	 * null keeps the previous listener.
	 */
	private IAdvertisingEvent m_eventInterstitial = null;
	private IAdvertisingEvent m_eventVideo = null;	
	
	/**
	 * Null until Initializate succeeds. The m_initializer checks keep these from being used before
	 * then.
	 */
	AppLovinInterstitialAdDialog adDialog;
	AppLovinIncentivizedInterstitial adVideo;
	AppLovinSdk sdk;
	//-------------------------------------------------------------
	/* AppLovin SDK initializer
	 */	
	@Override
	public void Initializate(IAdvertisingEvent e) {
		// Stored on every call, even when setup is skipped because the instance is inactive or
		// already initialized.
		m_eventAdvertising = e;	
		// Runs setup once. After success, later calls only replace the listener. After a failure,
		// a later call can retry.
		if( !isInitializer() && actived ) {
			Log.d(TAG, "AdvertisingAppLovin::Initializate()");
			try {
				AppLovinSdk.initializeSdk(Advertising.getAcivity());
				
				this.sdk = AppLovinSdk.getInstance( Advertising.getAcivity() );
				this.sdk.initializeSdk();
				// The four interstitial listeners are attached once, here. Video listeners are
				// passed on each show instead.
				this.adDialog = AppLovinInterstitialAd.create(this.sdk, Advertising.getAcivity());
				this.adDialog.setAdDisplayListener(interstitalDisplayListener);
				this.adDialog.setAdLoadListener(interstitalLoadListener);
				this.adDialog.setAdClickListener(interstitalClickListener);
				this.adDialog.setAdVideoPlaybackListener(interstitalPlaybackListener);			    
				this.adVideo = AppLovinIncentivizedInterstitial.create(Advertising.getAcivity());
				// Set before the automatic fetches, because FetchInterstitial and FetchVideo do
				// nothing while it is false.
				this.m_initializer = true;
				
				// Both conditions must hold. For example, enabled and not disabled fetches now,
				// while enabled but disabled waits for an explicit FetchInterstitial.
				if( !this.disabledAutomaticFetchInterstitial && this.enabledInterstitial )
					FetchInterstitial(null);
				if( !this.disabledAutomaticFetchVideo && this.enabledVideo )
					FetchVideo(null);
			}
			catch(Exception ex) {
				ex.printStackTrace();
				// Leaves the instance uninitialized, so every ad call stays a no-op and
				// Initializate may be called again.
				this.m_initializer = false;
			}
		}			

	}
	@Override
	public boolean isInitializer() { return this.m_initializer; }	
	//-------------------------------------------------------------
	@Override
	public boolean getEnabledInterstitial() { return enabledInterstitial; }
	@Override
	public void setEnabledInterstitial(boolean enabledInterstitial) { this.enabledInterstitial = enabledInterstitial; }	
	@Override
	public boolean getDisabledAutomaticFetchInterstitial() { return disabledAutomaticFetchInterstitial; }
	@Override
	public void setDisabledAutomaticFetchInterstitial(boolean disabledAutomaticFetchInterstitial) { this.disabledAutomaticFetchInterstitial = disabledAutomaticFetchInterstitial; }	
    //-------------------------------------------------------------
	AppLovinAdDisplayListener interstitalUpdateListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(AppLovinAd ad) { }
		@Override
		public void adHidden(AppLovinAd ad) { } 	 
	};
	/**
	 * Reports opening to the interstitial listener. On hide it queues the next load and reports
	 * the close.
	 */
	AppLovinAdDisplayListener interstitalDisplayListener = new AppLovinAdDisplayListener() {
		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {
			if( m_eventInterstitial != null )
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Opened, AdvertisingAppLovin.getInstance()));
		}		
		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			// Checks only the auto-fetch switch, not enabledInterstitial, so a shown ad is always
			// followed by a new load unless auto-fetch is off.
			if( !disabledAutomaticFetchInterstitial )
				FetchInterstitial(null);	
			if( m_eventInterstitial != null ) {
				// Example: a close with no click and no full watch sends Skipped then Closed,
				// while a close after a click sends only Closed.
				if( m_finishedInterstinal == false )
					m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, AdvertisingAppLovin.getInstance()));
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Closed, AdvertisingAppLovin.getInstance()));
			}						
        	// Reset even when no listener is set, so one show's outcome cannot carry into the
        	// next.
        	m_finishedInterstinal = false;        	
		}
    };
    AppLovinAdClickListener interstitalClickListener = new AppLovinAdClickListener() {	
    	@Override    	
    	public void adClicked(AppLovinAd ad) {
    		if( m_eventInterstitial != null ) {
        		// A click counts as finishing the ad, which keeps adHidden from adding Skipped.
        		// Both happen only when a listener is set.
        		m_finishedInterstinal = true;    			
        		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, AdvertisingAppLovin.getInstance()));
        	}        	
    	}
    };
    AppLovinAdVideoPlaybackListener interstitalPlaybackListener = new AppLovinAdVideoPlaybackListener() {		
		@Override
		public void videoPlaybackBegan(AppLovinAd ad) { }		
		@Override
		public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
			// Playback end reports Finished or Skipped separately from the click and close path.
			// A full watch counts as finished, as a click does, so the close adds no Skipped.
			if( m_eventInterstitial != null ) {
		    	if( fullyWatched ) {
		    		m_finishedInterstinal = true;
		    		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Finished, AdvertisingAppLovin.getInstance()));
		    	}
		    	else
		    		m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, AdvertisingAppLovin.getInstance()));
		    }
		}
	};
    AppLovinAdLoadListener interstitalLoadListener = new AppLovinAdLoadListener() {
		@Override
		public void adReceived(AppLovinAd ad) {			
			// Because m_showInterstinal was set by the show, the reload queued when that ad is
			// hidden reports nothing. The flag is then cleared, so later loads report again.
			if( m_eventAdvertising != null && m_showInterstinal == false )
				m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAppLovin.getInstance()));		
			if( m_eventInterstitial != null && m_showInterstinal == false )
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAppLovin.getInstance()));			
			m_showInterstinal = false;
		}
		@Override
		public void failedToReceiveAd(int errorCode) {
			// The error code is dropped. Only the interstitial listener hears of the failure.
			if( m_eventInterstitial != null )
				m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchFailed, AdvertisingAppLovin.getInstance()));
		}    	
    };	
	
	@Override
	public boolean ShowInterstitial(IAdvertisingEvent e) {
		boolean result = true;
    	// A null argument keeps the listener from an earlier call.
    	if( e != null ) 
    		m_eventInterstitial = e;	    	
    	if( isAvailableInterstitial() ) {
    		// Marks the show so the reload that follows it stays silent in adReceived.
    		m_showInterstinal = true;    		
    		adDialog.show();
  	    }
    	else {
    		// No ad preloaded, or not initialized, reports Failed right away and returns false. A
    		// true return means only that the show was requested.
    		if( m_eventInterstitial != null )
    			m_eventInterstitial.CallbackResult(new EventResult(EventTypes.Failed, this));
    		result=false;
    	}    	    	
		return result; 
	}	
	@Override
	public void FetchInterstitial(IAdvertisingEvent e) {
		if( e != null ) 
    		m_eventInterstitial = e;    	
    	// Uses sdk, so nothing is loaded before Initializate has succeeded. Loads only when
    	// nothing is preloaded; otherwise FetchSuccess is reported right away.
    	if( m_initializer && !isAvailableInterstitial() )
        	 sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,interstitalLoadListener);	  
    	else {
    		if( m_initializer && m_eventInterstitial != null )
    			m_eventInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, this));
    	}
	}
	/**
	 * m_initializer is tested first, so sdk, which is null before setup, is never touched.
	 */
	@Override
	public boolean isAvailableInterstitial() { return ( m_initializer && sdk.getAdService().hasPreloadedAd(AppLovinAdSize.INTERSTITIAL) ); }	
	//-------------------------------------------------------------
	@Override
    public boolean getEnabledVideo() { return enabledVideo; }	
	@Override
	public void setEnabledVideo(boolean enabledVideo) { this.enabledVideo = enabledVideo; }
	@Override
	public boolean getDisabledAutomaticFetchVideo() { return disabledAutomaticFetchVideo; }	
	@Override
	public void setDisabledAutomaticFetchVideo(boolean disabledAutomaticFetchVideo) {	this.disabledAutomaticFetchVideo = disabledAutomaticFetchVideo;	}	
	//-------------------------------------------------------------
	AppLovinAdDisplayListener videoDisplayListener = new AppLovinAdDisplayListener() {		
		@Override
		public void adDisplayed(AppLovinAd appLovinAd) {			
  			if( m_eventVideo != null )
  				m_eventVideo.CallbackResult(new EventResult(EventTypes.Opened, AdvertisingAppLovin.getInstance()));
  		}			
		// Mirrors the interstitial hide: reload unless auto-fetch is off, then Skipped if nothing
		// finished the ad, then Closed, then reset the flag.
		@Override
		public void adHidden(AppLovinAd appLovinAd) {
			if( !disabledAutomaticFetchVideo )
				FetchVideo(null);			
			if( m_eventVideo != null ) {
				if( m_finishedVideo == false )
					m_eventVideo.CallbackResult(new EventResult(EventTypes.Skipped, AdvertisingAppLovin.getInstance()));
				m_eventVideo.CallbackResult(new EventResult(EventTypes.Closed, AdvertisingAppLovin.getInstance()));
			}
			m_finishedVideo = false;
		}
    };	
    /**
     * Reports FetchSuccess to the Initializate listener and the video listener while m_showVideo
     * is false, then clears that flag.
     */
    AppLovinAdLoadListener videoLoadListener = new AppLovinAdLoadListener() {
		@Override
		public void adReceived(AppLovinAd ad) {
			Log.d(TAG, "AdvertisingAppLovin::adReceived()");			
			if( m_eventAdvertising != null && m_showVideo == false )
				m_eventAdvertising.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAppLovin.getInstance()));
			if( m_eventVideo != null && m_showVideo == false )
				m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchSuccess, AdvertisingAppLovin.getInstance()));			
			m_showVideo = false;			
		}
		@Override
		public void failedToReceiveAd(int errorCode) {
			// Only the video listener is told of load failures. The error code is not passed on.
			if( m_eventVideo != null )
				m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchFailed, AdvertisingAppLovin.getInstance()));			
		}    	
    };
    /**
     * A full watch marks the video finished, so the later hide sends only Closed. A partial watch
     * sends Skipped here.
     */
    AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {		
		@Override
		public void videoPlaybackBegan(AppLovinAd ad) { }	
		@Override
		public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
			if( m_eventVideo != null ) {
		    	if( fullyWatched ) {
		    		m_finishedVideo = true;
		    		m_eventVideo.CallbackResult(new EventResult(EventTypes.Finished, AdvertisingAppLovin.getInstance()));
		    	}
		    	else
		    		m_eventVideo.CallbackResult(new EventResult(EventTypes.Skipped, AdvertisingAppLovin.getInstance()));
		    }
		}
	};    
	/**
	 * A click counts as finishing the video. The ad is then dismissed even when no listener is
	 * set.
	 */
	AppLovinAdClickListener videoClickListener = new AppLovinAdClickListener() {
    	@Override    	
    	public void adClicked(AppLovinAd ad) {
    		if( m_eventVideo != null ) {
        		m_finishedVideo = true;    			
        		m_eventVideo.CallbackResult(new EventResult(EventTypes.Finished, AdvertisingAppLovin.getInstance()));
        	}
    		adVideo.dismiss();
    	}
    };
    /**
     * Of the reward callbacks, only over-quota and a failed validation request report Failed.
     * Rejection, verification and a declined view send nothing.
     */
    AppLovinAdRewardListener videoRewardListener = new AppLovinAdRewardListener() {    	
    	@SuppressWarnings("rawtypes")
		@Override
    	public void userOverQuota(AppLovinAd ad, Map response) {
    		if( m_eventVideo != null )
    			m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, AdvertisingAppLovin.getInstance()));
    		
    	}    	
    	@SuppressWarnings("rawtypes")
		@Override
    	public void userRewardRejected(AppLovinAd ad, Map response) { }    	
    	@SuppressWarnings("rawtypes")
		@Override
    	public void userRewardVerified(AppLovinAd ad, Map response) { }    	
    	@Override
    	public void userDeclinedToViewAd(AppLovinAd ad) { }    	
    	@Override
    	public void validationRequestFailed(AppLovinAd ad, int erroCode) {
    		if( m_eventVideo != null )
    			m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, AdvertisingAppLovin.getInstance()));
    	}    
    };
	
	/**
	 * Passes the reward, playback, display and click listeners on each show, since none are
	 * attached at setup.
	 */
	@Override
	public boolean ShowVideo(IAdvertisingEvent e) {
		if( e != null ) 
    		m_eventVideo = e;    	    	
    	boolean result = true;
    	// isAvailableVideo is false before setup, so adVideo is not used while it is null.
    	if( isAvailableVideo() )
    		adVideo.show(Advertising.getAcivity(), videoRewardListener, videoPlaybackListener, videoDisplayListener, videoClickListener);
    	else {
    		// An unavailable video reports Failed and returns false. This is the same contract as
    		// ShowInterstitial.
    		if( m_eventVideo != null )
    			m_eventVideo.CallbackResult(new EventResult(EventTypes.Failed, this));
    		result=false;
    	}
    	return result; 
	}
	@Override
	public void FetchVideo(IAdvertisingEvent e) {
		if( e != null ) 
    		m_eventVideo = e;	
    	// Uses adVideo, so nothing is preloaded before Initializate has succeeded. Preloads only
    	// when no ad is ready.
    	if( m_initializer && !isAvailableVideo() )
    		adVideo.preload(videoLoadListener);	  
    	else {
    		if( m_initializer && m_eventVideo != null )
    			m_eventVideo.CallbackResult(new EventResult(EventTypes.FetchSuccess, this));
    	}
	}
	/**
	 * The short-circuit on m_initializer keeps adVideo, which is null before setup, from being
	 * dereferenced.
	 */
	@Override
	public boolean isAvailableVideo() {		
		return (m_initializer && adVideo.isAdReadyToDisplay()); 
	}
}
