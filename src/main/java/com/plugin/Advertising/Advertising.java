package com.plugin.Advertising;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingBanner;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingInterstitial;
import com.plugin.Advertising.Interfaces.IAdvertisingTracking;
import com.plugin.Advertising.Interfaces.IAdvertisingVideo;
import com.plugin.Advertising.Interfaces.IBannerData;
import com.plugin.Advertising.Interfaces.IConnectionEvent;
import com.plugin.Utility.Connectivity;
import com.plugin.WebService.IRequestListener;
import com.plugin.WebService.RequestInsertUser;
import com.plugin.WebService.RequestPriority;
import com.plugin.WebService.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that keeps the ad networks in maps keyed by getId(), checks connectivity on a timer,
 * and shows interstitials and videos by walking priority lists on background routines.
 * setContext() and setActivity() must be called before the first getInstance().
 */
public class Advertising{
	// ------------------------------------------------------------------------------------------------------------
	// --
	// -- Constants & Variables
	// --
	// ------------------------------------------------------------------------------------------------------------

	
	// Singleton.
	private static Advertising 	m_instance		= null;
	private static Context		m_context		= null;
	private static Activity		m_activity		= null;
	private ExecutorService 	m_excecutorServiceInterstitial;
	private ExecutorService 	m_excecutorServiceVideo;
	
	// Advertising type.
	public static final int 	OFFERWALL		= 0;
	public static final int 	FACEBOOK		= 1;
	public static final int 	HEYZAP			= 2;
	public static final int 	ADMOBILE		= 3;
	public static final int 	APPLOVIN		= 4;
	public static final int 	UNITYADS		= 5;
	public static final int 	STARTAPP		= 6;
	public static final int 	ADCOLONY		= 7;
	public static final int 	VUNGLE			= 8;
	public static final int		CHARTBOOST		= 9;
	public static final int		SUPERSONIC		= 10;
	public static final int		APPNEXT			= 11;
	public static final int		APPSFLYER		= 12;
	public static final int		POLLFISH		= 13;

	// Advertising
	private IAdvertising[] 		advertisings = {
			AdvertisingStartApp.getInstance(),
			AdvertisingUnityAds.getInstance(),			
			AdvertisingAudienceNetwork.getInstance(),
			AdvertisingAppLovin.getInstance(),
			AdvertisingAdMobile.getInstance(),
			AdvertisingHeyzap.getInstance(),
			AdvertisingChartboost.getInstance(),
			AdvertisingSupersonic.getInstance(),
			AdvertisingAdColony.getInstance(),
			AdvertisingVungle.getInstance(),
			AdvertisingAppNext.getInstance(),
			AdvertisingAppsFlyer.getInstance()
	};

	// WebService
	public boolean 				useWebService = true;
	/**
	 * Seconds between connectivity checks.
	 */
	public float 				updateStateNetwork = 2;

	// Advertising addons
	public boolean 				enableOfferwall = true;
	public boolean 				enableBannerGameplay = true;
	public boolean 				enableInterstitalRotation = true;
	public boolean 				enableVideoRotation = false;

	/**
	 * Shows only on every N-th request. See ShowInterstitialPriority().
	 */
	public int 					frequencyInterstitial = 3;
	public int 					frequencyVideo = 0;
	private int 				m_frequencyInterstitial = 0;
	private int					m_frequencyVideo = 0;
	
	// Advertising priority
	public int[] 				priorityInterstital =  { FACEBOOK, HEYZAP, ADMOBILE, APPLOVIN, UNITYADS, STARTAPP, ADCOLONY, VUNGLE };
	public int[] 				priorityInterstitalInOut = { FACEBOOK, HEYZAP, APPLOVIN, UNITYADS, STARTAPP, ADCOLONY, VUNGLE };
	public int[] 				priorityVideo =  {  UNITYADS, HEYZAP, POLLFISH, APPLOVIN, ADCOLONY, VUNGLE };
	
	// Advertising addons
	public int[]				bannerVisibility = { 0,0 };
	
	// Connection
	private int 				m_connectionType = 0;
	private boolean 			m_connection = false;
	private boolean 			m_initializate = false;
	private boolean				m_request = false;
	
	private RequestPriority 			m_requestPriority = null;
	private Map<Integer, IAdvertising> 	m_advertisings = null;
	private Map<Integer, IAdvertisingVideo> 		m_advertisingsVideo = null;
	private Map<Integer, IAdvertisingInterstitial>  m_advertisingsInterstitial = null;
	private Map<Integer, IAdvertisingBanner>		m_advertisingsBanner =  null;
	private Map<Integer, IAdvertisingTracking>		m_advertisingsTracking =  null;
	private Map<String, IBannerData>				m_banners = null;
	
	private IAdvertisingEvent m_eventShowInterstitial = null;
	private IAdvertisingEvent m_eventShowVideo = null;
	
	private RoutineShowIntertitial 	m_routineShowIntertitial = null;
	private RoutineShowVideo		m_routineShowVideo = null;
	
	private Timer				timer = new Timer();
	private boolean 			m_connectionUpdate = false;
	// connection event
	protected List<IConnectionEvent> connectionEvent = new CopyOnWriteArrayList<IConnectionEvent>();

	// Shared references file.
	public static final String 	ADVERTISING_SETTINGS = "Advertising_setting";
	public static final String 	ADVERTISING_CURRENT_PRIORITY_INTERSTITIAL = "Advertising_current_priority_interstitial";
	public static final String 	ADVERTISING_CURRENT_PRIORITY_VIDEO = "Advertising_current_priority_video";
	
	
	
	// ------------------------------------------------------------------------------------------------------------
	// --
	// -- Constructor
	// --
	// ------------------------------------------------------------------------------------------------------------
	private Advertising() {

		// Load configuration.
		useWebService = getContext().getResources().getBoolean(R.bool.Advertising_UseWebService);

		// Every setting is read through getContext(), so the context must be set before the first
		// getInstance(). Several of these values are later overwritten by the web-service
		// response.
		enableOfferwall = getContext().getResources().getBoolean(R.bool.Advertising_EnableOfferwall);
		enableBannerGameplay = getContext().getResources().getBoolean(R.bool.Advertising_EnableBannerGamePlay);
		enableInterstitalRotation = getContext().getResources().getBoolean(R.bool.Advertising_EnableInterstitialRotation);
		enableVideoRotation = getContext().getResources().getBoolean(R.bool.Advertising_EnableVideoRotation);
		
		updateStateNetwork = getContext().getResources().getInteger(R.integer.Advertising_UpdateStateNetworke);
		frequencyInterstitial = getContext().getResources().getInteger(R.integer.Advertising_FrequencyInterstitial);
		frequencyVideo = getContext().getResources().getInteger(R.integer.Advertising_FrequencyVideo);

		priorityInterstital = getContext().getResources().getIntArray(R.array.Advertising_PriorityInterstital);
		priorityInterstitalInOut = getContext().getResources().getIntArray(R.array.Advertising_PriorityInterstitalInOut);
		priorityVideo = getContext().getResources().getIntArray(R.array.Advertising_PriorityVideo);

		// Set Timer			
		timer = new Timer(true);
		// The first check runs at once, then every updateStateNetwork seconds: 2 gives 2000 ms.
		// The daemon timer thread does not keep the process alive.
		timer.schedule(new UpdateConnectedNetwork(),0L, (long)(updateStateNetwork * 1000));
	}
	
	/**
	 * Get Advertising instance.
	 * 
	 * @return Advertising instance.
	 */
	public static Advertising getInstance() {

		// Singleton.
		if (m_instance == null) {
			// The second null test inside the lock stops a thread that waited on the lock from
			// building a second instance.
			synchronized (Advertising.class) {
				if (m_instance == null) {
					m_instance = new Advertising();
				}
			}
		}

		return m_instance;
	}
	
	/**
	 * Set current context.
	 * 
	 * Call this before everything.
	 * 
	 * @param Context Current context.
	 */
	public static void setContext(Context Context) {
		m_context = Context;
	}
	
	
	/**
	 * Get current context.
	 * 
	 * @return Context Current context or null.
	 */
	public static Context getContext() {
		return m_context;
	}

	
	/**
	 * Set current activity.
	 * 
	 * Call this before everything after context.
	 * 
	 * @param activity Current activity.
	 */
	public static void setActivity(Activity activity) {
		m_activity = activity;
	}
	
    /**
     * Get current activity.
     * 
     * @return Activity Current Activity or null.
     */
    public static Activity getAcivity()  {
            return m_activity;
    }
    
    
	// ------------------------------------------------------------------------------------------------------------
	// --
	// -- Connection.
	// --
	// ------------------------------------------------------------------------------------------------------------
    
    /**
     * add event connection network
     * 
     * @param event 
     */
    public void addConnectionEvent( IConnectionEvent event )
    {
    	// A listener added after the first connection pass has run (m_connectionUpdate) is told
    	// the current state at once. One added earlier hears only of the next transition the timer
    	// sees.
    	connectionEvent.add(event);
    	if( m_connectionUpdate )
    	{
    		if( isConnectedNetwork() )
    		{
    			Log.d("Advertising","Advertising::addConnectionEvent() > Notify Connected/Change Network");
    			event.onConnected();
    		}
    		else
    		{
    			Log.d("Advertising","Advertising::addConnectionEvent() > Notify Disconnect Network");
    			event.onDiconnected();
    		}
    	}
    }
    
    public void removeConnectionEvent( IConnectionEvent event )
    {
    	connectionEvent.remove(event);
    }
    

	// ------------------------------------------------------------------------------------------------------------
	// --
	// -- Advertising Sharing Settings
	// --
	// ------------------------------------------------------------------------------------------------------------
    
    /**
	 * Get current interstitial priority.
	 * 
	 * @return int Current interstitial priority.
	 */
	public static int getCurrentPriorityInterstitial() {
		// Local variables.
		SharedPreferences	settings = null;
 
		// Get settings.
		settings = m_activity.getSharedPreferences(ADVERTISING_SETTINGS, Context.MODE_PRIVATE);		
		// Needs setActivity() first. 0 is the start index when nothing has been stored yet.
		return settings.getInt(ADVERTISING_CURRENT_PRIORITY_INTERSTITIAL, 0);
	}

	/**
	 * Set current interstitial priority.
	 * 
	 * @param value Current interstitial priority.
	 */
	public static void setCurrentPriorityInterstitital(int value) {
		// Local variables.
		SharedPreferences		settings = null;
		// commit() writes synchronously before returning.
		SharedPreferences.Editor	editor = null;

		// Save.
		settings = m_activity.getSharedPreferences(ADVERTISING_SETTINGS, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(ADVERTISING_CURRENT_PRIORITY_INTERSTITIAL, value);
		editor.commit();
	}
	
	/**
	 * Get current video priority.
	 * 
	 * @return int Current video priority.
	 */
	public static int getCurrentPriorityVideo() {
		// Local variables.
		SharedPreferences	settings = null;
 
		// Get settings.
		settings = m_activity.getSharedPreferences(ADVERTISING_SETTINGS, Context.MODE_PRIVATE);		
		return settings.getInt(ADVERTISING_CURRENT_PRIORITY_VIDEO, 0);
	}

	/**
	 * Set current video priority.
	 * 
	 * @param value Current video priority.
	 */
	public static void setCurrentPriorityVideo(int value) {
		// Local variables.
		SharedPreferences		settings = null;
		SharedPreferences.Editor	editor = null;

		// Save.
		settings = m_activity.getSharedPreferences(ADVERTISING_SETTINGS, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(ADVERTISING_CURRENT_PRIORITY_VIDEO, value);
		editor.commit();
	}


	// ------------------------------------------------------------------------------------------------------------
	// --
	// -- Methods.
	// --
	// ------------------------------------------------------------------------------------------------------------
	
	/**
	 * Initializate Advertising.
	 */
	public void Initializate()
	{
		if( !m_initializate )
		{
			Log.d("Advertising","Advertising::Initializate()");
			
			// map list advertising
			m_advertisings = new HashMap<Integer, IAdvertising>();
			for( IAdvertising network : advertisings )
			{
				 // Only networks that are active and not yet set up are initialized here. A
				 // network enters m_advertisings only if it reports isInitializer() right after
				 // Initializate().
				 if( network.getActived() && !network.isInitializer() )
				 {
					 network.Initializate( EventInterstitialPriority );
					 if( network.getActived() && network.isInitializer() )
					 {
						 m_advertisings.put(network.getId(), network);
					 }
				 }
			}
			
			// map list advertising interstitial
			m_advertisingsInterstitial = new HashMap<Integer, IAdvertisingInterstitial>();
			for( IAdvertising network : advertisings )
			{
				 if( network instanceof IAdvertisingInterstitial )
				 {
					 IAdvertisingInterstitial advertising = (IAdvertisingInterstitial) network;
					 // The interstitial and video maps take only initialized networks. The banner
					 // map below does not check isInitializer().
					 if( advertising.getActived() && advertising.getEnabledInterstitial() && advertising.isInitializer() )
					 {
						 m_advertisingsInterstitial.put(advertising.getId(), advertising);
					 }
				 }
			}
			
			// map list advertising video
			m_advertisingsVideo = new HashMap<Integer, IAdvertisingVideo>();
			for( IAdvertising network : advertisings )
			{
				 if( network instanceof IAdvertisingVideo )
				 {
					 IAdvertisingVideo advertising = (IAdvertisingVideo) network;
					 if( advertising.getActived() && advertising.getEnabledVideo() && advertising.isInitializer() )
					 {
						 m_advertisingsVideo.put(advertising.getId(), advertising);
					 }
				 }
			}
			
			// map list advertising banner
			m_advertisingsBanner = new HashMap<Integer, IAdvertisingBanner>();
			for( IAdvertising network : advertisings )
			{
				 if( network instanceof IAdvertisingBanner )
				 {
					 IAdvertisingBanner advertising = (IAdvertisingBanner) network;
					 if( advertising.getActived() && advertising.getEnabledBanner() )
					 {
						 m_advertisingsBanner.put(advertising.getId(), advertising);
					 }
				 }
			}
			
			// map list advertising tracking
			m_advertisingsTracking = new HashMap<Integer, IAdvertisingTracking>();
			for( IAdvertising network : advertisings )
			{
				 // Every tracking-capable network is mapped regardless of its active flag, because
				 // the web-service response activates it later through setActived(true).
				 if( network instanceof IAdvertisingTracking )
				 {
					 IAdvertisingTracking advertising = (IAdvertisingTracking) network;
					 m_advertisingsTracking.put(advertising.getId(), advertising);
				 }
			}
			
			// map list banners
			m_banners = new HashMap<String,IBannerData>();
			
			// web service priority request
			if( useWebService && m_requestPriority == null )
			{
				m_requestPriority = new RequestPriority(requestPriorityListener, 2 );
			}
			
			// Set last, so a repeat call does nothing and the maps are never rebuilt.
			m_initializate = true;  
		}
	}
	
	
	/**
	 * Automatic All Fetch Interstitial and Video
	 */
	protected void AutomaticAllFetch()
	{
		// interstitial
		for( Map.Entry<Integer, IAdvertisingInterstitial> item_i : m_advertisingsInterstitial.entrySet() )
		{
			// Requires Initializate() to have built the maps. Fetches start with no listener, and
			// only for networks without a ready ad.
			IAdvertisingInterstitial advertising = item_i.getValue();
			if( !advertising.isAvailableInterstitial() )
			{
				advertising.FetchInterstitial(null);
			}
		}
		
		// video
		for( Map.Entry<Integer, IAdvertisingVideo> item_v : m_advertisingsVideo.entrySet() )
		{
			IAdvertisingVideo advertising = item_v.getValue();
			if( !advertising.isAvailableVideo() )
			{
				advertising.FetchVideo(null);
			}
		}
	}
	
	
	/**
	 * Parser String[] to INT[]
	 */	
	private int[] StringArrayToIntArray( String array )
	{
		// Input "3,1,5" gives {3, 1, 5}. Spaces or an empty string make parseInt throw
		// NumberFormatException. In onSuccess that lands in the catch and leaves m_request false.
		String[] items = array.split(",");
		int[] arr = new int[items.length];
		for( int i = 0; i < items.length; i++ )
		{
			arr[i] = Integer.parseInt( items[i] );
		}
		
		return arr;
	}
	
	/**
	 * Parser String[] to FLOAT[]
	 */	
	private float[] StringArrayToFloatArray( String array )
	{
		// Same splitting: "0.5,2" gives {0.5f, 2.0f}.
		String[] items = array.split(",");
		float[] arr = new float[items.length];
		for( int i = 0; i < items.length; i++ )
		{
			arr[i] = Float.parseFloat( items[i] );
		}
		
		return arr;
	}
	
	
	
	// ------------------------------------------------------------------------------------------------------------
	// --
	// -- Advertising Fullscreen Events
	// --
	// ------------------------------------------------------------------------------------------------------------
	
	/**
	 * Show interstitial Automatic
	 * 
	 * @param events				Evento interstial.
	 */
	public void ShowInterstitialIn( IAdvertisingEvent events )
	{
		Log.d("Advertising","Advertising::ShowInterstitialIn()");
		
		m_eventShowInterstitial = events;
		m_routineShowIntertitial = new RoutineShowIntertitial();
		// 1 makes the routine walk priorityInterstitalInOut. Any other value walks
		// priorityInterstital.
		m_routineShowIntertitial.setList( 1 );
		m_routineShowIntertitial.setListener( EventInterstitialPriority );
				
		// A routine still running on the old executor is interrupted and a new single-thread
		// executor is created, so the new routine does not queue behind the old one.
		if( m_excecutorServiceInterstitial != null && !m_excecutorServiceInterstitial.isShutdown() )
		{
			m_excecutorServiceInterstitial.shutdownNow();
		}
		if( m_excecutorServiceInterstitial == null || m_excecutorServiceInterstitial.isShutdown() )
		{
			m_excecutorServiceInterstitial = Executors.newSingleThreadExecutor();
		}
		// check if Routine is already running before we execute it again
		if (m_routineShowIntertitial.getStatus() != AsyncTask.Status.RUNNING) {
			m_routineShowIntertitial.executeOnExecutor(m_excecutorServiceInterstitial);
		}
	}
	
	
	/**
	 * Show interstitial Automatic
	 * 
	 * @param events				Evento interstial.
	 */
	public void ShowInterstitialOut( IAdvertisingEvent events )
	{
		Log.d("Advertising","Advertising::ShowInterstitialOut()");
	
		m_eventShowInterstitial = events;
		m_routineShowIntertitial = new RoutineShowIntertitial();
		m_routineShowIntertitial.setList( 1 );
		m_routineShowIntertitial.setListener( EventInterstitialPriority );
				
		if( m_excecutorServiceInterstitial != null && !m_excecutorServiceInterstitial.isShutdown() )
		{
			m_excecutorServiceInterstitial.shutdownNow();
		}
		if( m_excecutorServiceInterstitial == null || m_excecutorServiceInterstitial.isShutdown() )
		{
			m_excecutorServiceInterstitial = Executors.newSingleThreadExecutor();
		}
		// check if Routine is already running before we execute it again
		if (m_routineShowIntertitial.getStatus() != AsyncTask.Status.RUNNING) {
			m_routineShowIntertitial.executeOnExecutor(m_excecutorServiceInterstitial);
		}
	}
	
	
	/**
	 * Show interstitial Automatic
	 * 
	 * @param events				Evento interstial.
	 */
	public void ShowInterstitialOutAndQuit( IAdvertisingEvent events )
	{
		Log.d("Advertising","Advertising::ShowInterstitialOutAndQuit()");
		
		m_eventShowInterstitial = events;
		// Without a network no ad is tried: the activity finishes and the process is killed at
		// once.
		if( isConnectedNetwork() )
		{
			m_routineShowIntertitial = new RoutineShowIntertitial();
			m_routineShowIntertitial.setList( 1 );
			m_routineShowIntertitial.setListener( EventInterstitialOutAndQuit );
					
			if( m_excecutorServiceInterstitial != null && !m_excecutorServiceInterstitial.isShutdown() )
			{
				m_excecutorServiceInterstitial.shutdownNow();
			}
			if( m_excecutorServiceInterstitial == null || m_excecutorServiceInterstitial.isShutdown() )
			{
				m_excecutorServiceInterstitial = Executors.newSingleThreadExecutor();
			}
			// check if Routine is already running before we execute it again
			if (m_routineShowIntertitial.getStatus() != AsyncTask.Status.RUNNING) {
				m_routineShowIntertitial.executeOnExecutor(m_excecutorServiceInterstitial);
			}
		}
		else  // no network quit
		{
			getAcivity().finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	
	/**
	 * Show interstitial Priority.
	 * 
	 * @param events				Evento interstial.
	 */
	public void ShowInterstitialPriority( IAdvertisingEvent events )
	{		
		Log.d("Advertising","Advertising::ShowInterstitialPriority()");
		
		m_eventShowInterstitial = events;
		
		// Check frequency.
		m_frequencyInterstitial++;
		
		// Only every frequencyInterstitial-th call runs the routine. Example: with 3, the first
		// two calls only log, and the third shows and resets the counter to 0. A value of 0 or 1
		// shows on every call.
		if(m_frequencyInterstitial >= frequencyInterstitial) 
		{
			m_routineShowIntertitial = new RoutineShowIntertitial();
			m_routineShowIntertitial.setList( 2 );
			m_routineShowIntertitial.setListener( EventInterstitialPriority );
					
			if( m_excecutorServiceInterstitial != null && !m_excecutorServiceInterstitial.isShutdown() )
			{
				m_excecutorServiceInterstitial.shutdownNow();
			}
			if( m_excecutorServiceInterstitial == null || m_excecutorServiceInterstitial.isShutdown() )
			{
				m_excecutorServiceInterstitial = Executors.newSingleThreadExecutor();
			}
			// check if Routine is already running before we execute it again
			if (m_routineShowIntertitial.getStatus() != AsyncTask.Status.RUNNING) {
				m_routineShowIntertitial.executeOnExecutor(m_excecutorServiceInterstitial);
			}
			
			// Reset frequency.
			m_frequencyInterstitial = 0;
		}
		else
		{
			Log.d("Advertising","Advertising::Show() > '" + m_frequencyInterstitial + "'");
		}
	}
	
	/**
	 * Cancel ShowInterstitialPriority
	 * 
	 */
	public void CancelInterstitial()
	{
		// Acts only while a routine is blocked in WaitFetchInterstitial(). The cancel flag is set
		// before the wait is released because the routine checks it right after the wait returns.
		if( m_isWaitFechInterstitial )
		{
			m_cancelInterstitial = true;
			FethInterstitial();
		}
	}


	/**
	 * 
	 * ----- Fullscreen Events & routines.
	 * 
	 */
	private volatile boolean m_cancelInterstitial = false;
	private volatile boolean m_fethInterstitial = false;
	private volatile boolean m_nextInterstitial = false;
	private volatile boolean m_finishInterstitial = false;
	private volatile boolean m_isWaitFechInterstitial = false;
	
	/**
	 * Interstitial priority events.
	 */
	IAdvertisingEvent EventInterstitialPriority = new IAdvertisingEvent()
	{
		@Override
		public void CallbackResult( EventResult result )
		{
			switch( result.getEventType() )
			{
				// Stop routine.
				// Advertising ready to shown.
				case FetchSuccess:
					Log.d("Advertising","Advertising::EventInterstitialPriority()::FetchSuccess");
					// Only releases WaitFetchInterstitial() in a waiting routine. The ad itself is
					// shown by the routine, not here.
					Advertising.getInstance().FethInterstitial();  // stop fetch routine.
					break;
				
				// Next interstitial.
				// Capture all advertising failed.
				case Failed:
					Log.d("Advertising","Advertising::EventInterstitialPriority()::Failed");
					Advertising.getInstance().NextInterstital();
					break;
				
				// Interstitial event propagation
				case Opened:
					// Setting the finish flag releases WaitNextInterstital() and stops the routine
					// from trying further networks.
					m_finishInterstitial = true;
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult( new EventResult(EventTypes.Opened, result.getAdvertising() ) );
					}
					break;
					
				case Skipped:
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult( new EventResult(EventTypes.Skipped, result.getAdvertising() ) );
					}
					break;
					
				case Finished:
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult( new EventResult(EventTypes.Finished, result.getAdvertising() ) );
					}
					break;
					
				case Closed:
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult( new EventResult(EventTypes.Closed, result.getAdvertising() ) );
					}
					break;
			}
		}		
	};
	
	/**
	 * Interstitial events that quit the application when the interstitial ends.
	 */
	IAdvertisingEvent EventInterstitialOutAndQuit = new IAdvertisingEvent()
	{
		@Override
		public void CallbackResult( EventResult result )
		{
			switch( result.getEventType() )
			{
				// Advertising ready to shown.
				case FetchSuccess:
					Log.d("Advertising","Advertising::EventInterstitialOutAndQuit() > FetchSuccess");
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.FetchSuccess, result.getAdvertising() ) );
					}
					break;
				
				// Next interstitial.
				// Capture all advertising failed.
				case Failed:
					Log.d("Advertising","Advertising::EventInterstitialOutAndQuit() > Failed");
					// Back
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.Failed, result.getAdvertising() ) );
					}
					// Failed is forwarded to the caller and also moves the routine to the next
					// network, so the caller can see several Failed results for one call.
					Advertising.getInstance().NextInterstital();
					break;
					
				// Interstitial event propagation
				case Opened:
					// Finish interstitital
					m_finishInterstitial = true;
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.Opened, result.getAdvertising() ) );
					}
					break;
					
				case Skipped:
					Log.d("Advertising","Advertising::EventInterstitialOutAndQuit() > Skipped");
					// Back
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.Skipped, result.getAdvertising() ) );
					}
					// The caller is notified before the activity finishes and the process is
					// killed. Skipped, Finished and Closed all end the app this way.
					getAcivity().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
					
				case Finished:
					Log.d("Advertising","Advertising::EventInterstitialOutAndQuit() > Finished");
					// Back
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.Finished, result.getAdvertising() ) );
					}	
					getAcivity().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
					
				case Closed:
					Log.d("Advertising","Advertising::EventInterstitialOutAndQuit() > Closed");
					// Back
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.Closed, result.getAdvertising() ) );
					}
					getAcivity().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
					
				case FetchFailed:
					Log.d("Advertising","Advertising::EventInterstitialOutAndQuit() > FetchFailed");
					// Back
					if( Advertising.getInstance().m_eventShowInterstitial != null)
					{
						Advertising.getInstance().m_eventShowInterstitial.CallbackResult(new EventResult(EventTypes.FetchFailed, result.getAdvertising() ) );
					}
					break;
			}
		}		
	};
	
	/**
	 * WebService finish flag
	 */
	private volatile boolean m_webservice = false;
	
	/**
	 * Interstitial routine
	 */
	protected abstract class RoutineShow extends AsyncTask<Void,Void,Void>
	{
		/**
		 * listF is chosen by the routine when it runs. list and listener must be set before the
		 * task is executed.
		 */
		protected int[] listF;
		protected IAdvertisingEvent listener = null;
		public void setListener( IAdvertisingEvent event )
		{
			listener = event;
		}
		protected int list;
		public void setList( int param )
		{
			list = param;
		}
	}
	protected class RoutineShowIntertitial extends RoutineShow
	{
		@Override
		protected Void doInBackground(Void... params)
		{
			// reset flags
			m_finishInterstitial = false;
			
			// With the web service on, blocks until the priority request has answered through
			// onSuccess or onFailure. The priority lists and rotation flags read below then already
			// hold the web-service values.
			Advertising.getInstance().WaitWebService();  // is not available, wait
			// Blocks, polling every 300 ms, until FethInterstitial() sets m_fethInterstitial,
			// either from a FetchSuccess callback or from CancelInterstitial(). Nothing in this
			// class clears that flag again, so once it is set, later routines pass straight
			// through. The out-and-quit routine does not wait for a fetch: it walks the list at once.
			if( listener != EventInterstitialOutAndQuit )
			{
				Advertising.getInstance().WaitFetchInterstitial();
			}
			// A routine replaced by a newer one (its executor shut down) ends here.
			if( Thread.currentThread().isInterrupted() )
			{
				return null;
			}
			
			// A cancel that arrived during the wait is consumed here and the list is not walked,
			// so no Failed result reaches the caller.
			if( m_cancelInterstitial )
			{
				m_cancelInterstitial = false;
			}
			else
			{
				listF = list == 1 ? priorityInterstitalInOut : priorityInterstital;
				for( int i = 0; i < listF.length; i++)
				{
					// With rotation on, the walk starts at the stored index and wraps around.
					// Example: stored 2 with a list of length 5 gives indices 2, 3, 4, 0, 1. With
					// rotation off it is always 0 to 4. The stored value is read again on each
					// pass.
					final int currentIndex = enableInterstitalRotation ? (getCurrentPriorityInterstitial() + i) % listF.length : i;
					if( isSupportInterstitial( listF[currentIndex] ) )
					{
						// The ad calls run on the UI thread while this background thread blocks in
						// WaitNextInterstital(). The unavailable and unknown branches call
						// NextInterstital() directly. The show branch relies on the listener's
						// Failed or Opened callback to release the wait.
						getAcivity().runOnUiThread( new Runnable(){
							@Override
							public void run() {
								IAdvertising advertising = Advertising.getInstance().getAdvertising( listF[currentIndex] );
								if( advertising != null && !m_cancelInterstitial )
								{
									if( advertising.isInitializer()  && isAvailableInterstitial( listF[currentIndex]))
									{
										if(enableInterstitalRotation)
										{
											// The stored start moves one step past its old value,
											// not past the index that was shown. Example: stored
											// 2, list length 5, ad shown at index 4 gives a new
											// stored value of 3. A stored 4 wraps to 0.
											int current = (getCurrentPriorityInterstitial() + 1) % listF.length;
											setCurrentPriorityInterstitital(current);
										}
										Advertising.getInstance().ShowInterstitial(listener, listF[currentIndex]);										
									}
									else
									{
										if(advertising.isInitializer())
										{
											Advertising.getInstance().FetchInterstitial(null, listF[currentIndex]);
										}
										Advertising.getInstance().NextInterstital();									
									}
								}
								else
								{
									Advertising.getInstance().NextInterstital();
								}
							}
						});
						// Returns once NextInterstital() has been called or an Opened callback has
						// set m_finishInterstitial. It clears m_nextInterstitial, so the next
						// entry waits again.
						Advertising.getInstance().WaitNextInterstital();				
						if( Thread.currentThread().isInterrupted() )
						{
							return null;
						}
						// An opened ad or a cancel ends the routine. The Failed result below is
						// sent only after every entry in the list was tried without one.
						if( m_finishInterstitial || m_cancelInterstitial)
						{
							m_cancelInterstitial = false;
							return null;
						}
					}
				}			
				// Send no available.
				if( m_eventShowInterstitial != null) {
					m_eventShowInterstitial.CallbackResult( new EventResult(EventTypes.Failed, null ) );
				}
				// With no ad to show, the out-and-quit routine quits as it does without network.
				if( listener == EventInterstitialOutAndQuit )
				{
					getAcivity().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
			
			return null;
		}		
	}
	
	public void ShowInterstitial( IAdvertisingEvent events, int advertisingId )
	{	
		Log.d("Advertising","Advertising::ShowInterstitial() > '" + advertisingId + "'");
		
		if( isConnectedNetwork() )
		{	
			if( isSupportInterstitial( advertisingId ) )
			{		
				// Only a network found in m_advertisingsInterstitial reaches this get, so
				// advertising is non-null here.
				IAdvertisingInterstitial advertising = m_advertisingsInterstitial.get(advertisingId);
				if( advertising.isInitializer() )
				{
					advertising.ShowInterstitial( events );
				}
				else 
				{
					Log.d("Advertising","Advertising::ShowInterstitial() > Not available advertising '" + advertisingId +"'");
					if( advertising.isInitializer() && !advertising.getDisabledAutomaticFetchInterstitial() )
					{ 
						advertising.FetchInterstitial( events );
					}
				}
			}
			else
			{
				Log.d("Advertising","Advertising::ShowInterstitial() > Not support interstitial '" + advertisingId +"'");
			}
		}
		else  // Disconnect Network
		{
			Log.d("Advertising","Advertising::ShowInterstitial() > Disconnect Network.");
		} 
	}
	
	public void FetchInterstitial( IAdvertisingEvent events, int advertisingId )
	{
		Log.d("Advertising","Advertising::FetchInterstitial() > '" + advertisingId + "'");
		
		if( isConnectedNetwork() )
		{	
			if( isSupportInterstitial( advertisingId ) )
			{
				IAdvertisingInterstitial advertising = m_advertisingsInterstitial.get(advertisingId);
				if( advertising.isInitializer() )
				{
					advertising.FetchInterstitial(events);
				}
			}
			else
			{
				Log.d("Advertising","Advertising::FetchInterstitial() > Not support interstitial '" + advertisingId +"'");
			}
		}
		else  // Disconnect Network
		{
			Log.d("Advertising","Advertising::FetchInterstitial() > Disconnect Network.");
		}
	}
	
	
	
	/**
	 * Wait and signal helpers for the interstitial routine.
	 */
	protected void WaitWebService()
	{
		// Polls every 300 ms. Without the web service no request is made, so nothing is waited
		// for. An interrupt (a newer routine replaced this one) ends the wait, still set.
		while( useWebService && !m_webservice )
		{
			try {
				Thread.sleep( 300 );
			} catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
	}
	protected void WaitNextInterstital()
	{
		while( !m_nextInterstitial && !m_finishInterstitial )
		{
			try {
				Thread.sleep( 300 );
			} catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
		m_nextInterstitial = false;
	}
	protected void WaitFetchInterstitial()
	{
		m_isWaitFechInterstitial = true;
		// m_isWaitFechInterstitial is true only while this loop runs, and CancelInterstitial()
		// checks it. A replaced routine returns at once and leaves it to the routine after it.
		while( !m_fethInterstitial )
		{
			try {
				Thread.sleep( 300 );
			} catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
		m_isWaitFechInterstitial = false;
	}
	protected void NextInterstital()
	{
		m_nextInterstitial = true;
	}
	protected void FethInterstitial()
	{
		m_fethInterstitial = true;
	}



	
	
	/**
	 * Show video Priority
	 */
	protected class RoutineShowVideo extends RoutineShow
	{
		/**
		 * Walks priorityVideo the same way as interstitials. It does not wait for the web service
		 * or a fetch first.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			//  reset flags
			m_finishVideo  = false;
			Log.d("Advertising","RoutineShowVideo::doInBackground()");
		
			for( int i = 0; i < priorityVideo.length; i++ )
			{
				Log.d("Advertising","RoutineShowVideo::doInBackground() > " + i);
				
				// Same wrap-around as interstitials, over priorityVideo. Example: stored 1 with 6
				// entries walks 1, 2, 3, 4, 5, 0.
				final int currentIndex = enableVideoRotation ? (getCurrentPriorityVideo() + i) % priorityVideo.length : i;
				if( isSupportVideo( priorityVideo[currentIndex] ) )
				{
					getAcivity().runOnUiThread( new Runnable() {
						@Override
						public void run() {
							IAdvertising advertising = Advertising.getInstance().getAdvertising( priorityVideo[ currentIndex ] );
							if( advertising != null ) 
							{						
								if( advertising.isInitializer() && isAvailableVideo( priorityVideo[currentIndex] ) )
								{
									if(enableVideoRotation)
									{
										int current = (getCurrentPriorityVideo() + 1) % priorityVideo.length;
										setCurrentPriorityVideo(current);
									}
									Advertising.getInstance().ShowVideo(listener, priorityVideo[currentIndex]);
								}
								else
								{
									if(advertising.isInitializer())
									{
										Advertising.getInstance().FetchVideo(null, priorityVideo[currentIndex]);									
									}
									Advertising.getInstance().NextVideo();
								}
							}
							else
							{
								Advertising.getInstance().NextVideo();
							}
						}						
					});
					Advertising.getInstance().WaitNextVideo();	
					if( Thread.currentThread().isInterrupted() )
					{
						return null;
					}
					
					// Set by the Opened callback of EventVideoPriority. It ends the walk so no
					// further video network is tried.
					if( m_finishVideo ) 
					{
						Log.d("Advertising","Return null");
						return null;
					}
				}
			}
			
			// Send no available.
			if( m_eventShowVideo != null) {
				m_eventShowVideo.CallbackResult( new EventResult(EventTypes.Failed, null ) );
			}
			Log.d("Advertising","Return null2");
			return null;
		}		
	}
	
	// Generation Event video priority
	private volatile boolean m_finishVideo = false;
	private volatile boolean m_nextVideo = false;
	protected void WaitNextVideo()
	{
		while( !m_nextVideo && !m_finishVideo )
		{
			try {
				Thread.sleep( 300 );
			} catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
		m_nextVideo = false;
	}
	protected void NextVideo()
	{
		m_nextVideo = true;
	}
	
	IAdvertisingEvent EventVideoPriority = new IAdvertisingEvent()
	{
		@Override
		public void CallbackResult( EventResult result )
		{
			switch( result.getEventType() )
			{
				// Advertising ready to shown.
				case FetchSuccess:
					Log.d("Advertising","Advertising::EventVideoPriority()::FetchSuccess");
					// Unlike the interstitial listener, a fetch success releases no wait, because
					// the video routine never waits for a fetch.
					break;
				
				// Next video.
				// Capture all advertising failed.
				case Failed:
					Log.d("Advertising","Advertising::EventVideoPriority()::Failed");
					Advertising.getInstance().NextVideo();
					break;
				
				// Video event propagation
				case Opened:
					m_finishVideo = true;
					if( Advertising.getInstance().m_eventShowVideo != null)
					{
						Advertising.getInstance().m_eventShowVideo.CallbackResult( new EventResult(EventTypes.Opened, result.getAdvertising() ) );
					}
					break;
					
				case Skipped:
					if( Advertising.getInstance().m_eventShowVideo != null)
					{
						Advertising.getInstance().m_eventShowVideo.CallbackResult( new EventResult(EventTypes.Skipped, result.getAdvertising() ) );
					}
					break;
					
				case Finished:
					if( Advertising.getInstance().m_eventShowVideo != null)
					{
						Advertising.getInstance().m_eventShowVideo.CallbackResult( new EventResult(EventTypes.Finished, result.getAdvertising() ) );
					}
					break;
					
				case Closed:
		
					if( Advertising.getInstance().m_eventShowVideo != null)
					{
						Advertising.getInstance().m_eventShowVideo.CallbackResult( new EventResult(EventTypes.Closed, result.getAdvertising() ) );
					}
					break;
			}
		}		
	};

	public void ShowVideoPriority( IAdvertisingEvent events )
	{		
		m_eventShowVideo = events;
		
		// Check frequency.
		m_frequencyVideo++;
		// Same counting as interstitials. With frequencyVideo at 0, every call runs the routine.
		if(m_frequencyVideo >= frequencyVideo) 
		{
			m_routineShowVideo = new RoutineShowVideo();
			m_routineShowVideo.setList( 3 );
			m_routineShowVideo.setListener( EventVideoPriority );
			if( m_excecutorServiceVideo != null && !m_excecutorServiceVideo.isShutdown() )
			{
				m_excecutorServiceVideo.shutdownNow();
			}
			if( m_excecutorServiceVideo == null || m_excecutorServiceVideo.isShutdown() )
			{
				m_excecutorServiceVideo = Executors.newSingleThreadExecutor();
			}
			// check if Routine is already running before we execute it again
			if (m_routineShowVideo.getStatus() != AsyncTask.Status.RUNNING) {
				m_routineShowVideo.executeOnExecutor(m_excecutorServiceVideo);
			}
			
			// Reset frequency.
			m_frequencyVideo = 0;
		}
		else
		{
			Log.d("Advertising","Advertising::ShowVideoPriority() > '" + m_frequencyVideo + "'");
		}
	}
	
	public void ShowVideo( IAdvertisingEvent events, int advertisingId )
	{
		Log.d("Advertising","Advertising::ShowVideo() > '" + advertisingId + "'");
		if( isConnectedNetwork() )
		{
			
			if( isSupportVideo( advertisingId ) )
			{
				IAdvertisingVideo advertising = m_advertisingsVideo.get(advertisingId);
				if( advertising.isInitializer() )
				{
					advertising.ShowVideo( events );
				}
				else 
				{
					Log.d("Advertising","Advertising::ShowVideo() > Not available advertising '" + advertisingId +"'");
					if( advertising.isInitializer() && !advertising.getDisabledAutomaticFetchVideo() )
					{ 
						advertising.FetchVideo( events );
					}
				}
			}
			else
			{
				Log.d("Advertising","Advertising::ShowVideo() > Not support video '" + advertisingId +"'");
			}
		}
		else  // Disconnect Network
		{
			Log.d("Advertising","Advertising::ShowVideo() > Disconnect Network.");
		} 
	}
	
	public void FetchVideo( IAdvertisingEvent events, int advertisingId )
	{
		Log.d("Advertising","Advertising::FetchVideo() > '" + advertisingId + "'");
		if( isConnectedNetwork() )
		{
			if( isSupportVideo( advertisingId ) )
			{
				IAdvertisingVideo advertising = m_advertisingsVideo.get(advertisingId);
				// Unlike FetchInterstitial, a network that already has a video ready is not
				// fetched again.
				if( advertising.isInitializer() && !advertising.isAvailableVideo() )
				{
					advertising.FetchVideo(events);
				}
			}
			else
			{
				Log.d("Advertising","Advertising::FetchVideo() > Not support video '" + advertisingId +"'");
			}
		}
		else  // Disconnect Network
		{
			Log.d("Advertising","Advertising::FetchVideo() > Disconnect Network.");
		}
	}
	
	
	
	/**
	 * Config Banner
	 */
	public boolean ConfigurateBanner( ViewGroup view,  FrameLayout.LayoutParams param, int advertisingId, IAdvertisingEvent events, String tag )
	{
		boolean result = false;
		if( isSupportBanner( advertisingId ) )
		{
			IAdvertisingBanner advertising = m_advertisingsBanner.get(advertisingId);
			IBannerData data = advertising.ConfigurateBanner(view, param, events);
			if( data != null )
			{
				// A second banner with the same tag replaces the earlier data.
				m_banners.put(tag, data);
				result = true;
			}
			else
			{
				Log.d("Advertising","Advertising::ConfigurateBanner() > Error create Banner data '" + advertisingId + "'");
			}
		}
		else
		{
			Log.d("Advertising","Advertising::ConfigurateBanner() > Not support banner '" + advertisingId + "'");
		}
		
		return result;
	}
	
	public void FetchBanner( String tag )
	{
		Log.d("Advertising","Advertising::FetchBanner() > tag:'" + tag + "'");
		// A tag never passed to ConfigurateBanner is ignored without a log.
		if( m_banners.containsKey(tag) && m_banners.get(tag) != null )
		{
			if( isConnectedNetwork() )
			{
				IBannerData bannerData = m_banners.get(tag);
				if( !bannerData.isAvailableBanner() )
				{
					bannerData.FetchBanner();
				}
			}
			else
			{
				Log.d("Advertising","Advertising::FetchBanner() > Disconnect Network.");
			}
		}
	}
	
	public void ShowBanner( String tag )
	{
		Log.d("Advertising","Advertising::ShowBanner() > tag:'" + tag + "'");
		if( m_banners.containsKey(tag) && m_banners.get(tag) != null )
		{
			IBannerData bannerData = m_banners.get(tag);
			if( !bannerData.ShowBanner() )
			{
				Log.d("Advertising","Advertising::ShowBanner() > Error tag:'" + tag + "'");
			}	
		}
	}
	
	public void HideBanner( String tag )
	{
		if( m_banners.containsKey(tag) && m_banners.get(tag) != null )
		{
			IBannerData bannerData = m_banners.get(tag);
			bannerData.HideBanner();
		}
	}
	
	
	
	/**
	 * Management
	 */
	public boolean isSupportInterstitial( int advertisingId )
	{
		// Parsed as (map != null && id >= 0) ? containsKey : false. Negative ids and calls before
		// Initializate() report unsupported rather than failing.
		return m_advertisingsInterstitial != null && advertisingId >= 0 ? m_advertisingsInterstitial.containsKey( advertisingId ) : false;
	}
	public boolean isSupportVideo( int advertisingId )
	{
		return m_advertisingsVideo != null && advertisingId >= 0 ? m_advertisingsVideo.containsKey( advertisingId ) : false;
	}
	public boolean isSupportBanner( int advertisingId )
	{
		return m_advertisingsBanner != null && advertisingId >= 0 ? m_advertisingsBanner.containsKey( advertisingId ) : false;
	}
	
	public boolean isAvailableInterstitial( int advertisingId )
	{
		return isSupportInterstitial( advertisingId ) ? m_advertisingsInterstitial.get(advertisingId).isAvailableInterstitial() : false;
	}
	public boolean isAvailableVideo( int advertisingId )
	{
		return isSupportVideo( advertisingId ) ? m_advertisingsVideo.get(advertisingId).isAvailableVideo() : false;
	}
	public boolean isAvailableBanner( String tag )
	{
		return m_banners.containsKey(tag) && m_banners.get(tag) != null ? m_banners.get(tag).isAvailableBanner() : false;
	}
	public boolean isShowBanner( String tag )
	{
		return m_banners.containsKey(tag) && m_banners.get(tag) != null ? m_banners.get(tag).isShowBanner() : false;
	}
	
	/**
	 * Requires Initializate(). Returns null for a network that was not initialized there or that
	 * failed to initialize.
	 */
	public IAdvertising getAdvertising( int advertisingId )
	{
		return m_advertisings.containsKey( advertisingId ) ? m_advertisings.get(advertisingId) : null;
	}
	
	
	
	/**
	 * Utility Function
	 */
    public boolean isLocationServiceEnabled(){     
        LocationManager locationManager = (LocationManager) 
        		getContext().getSystemService(Context.LOCATION_SERVICE); 
        boolean gps_enabled = false;
		boolean network_enabled = false;
		
		// A provider that throws counts as disabled.
		try { gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch(Exception e){}
		try { network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch(Exception e){}
	
        return gps_enabled || network_enabled;
    }
    private boolean isConnectedNetworkAndType( int[] responseConnectionType )
    {
		NetworkInfo info = Connectivity.getActiveNetworkInfo( m_context );
		// The type is returned through a one-element array, and is 0 when there is no active
		// network info.
		responseConnectionType[0] = (info != null ? info.getType() : 0);
		return  Connectivity.isNetworkConnected( m_context );
    }
    private boolean isConnectedNetwork()
    {
		return  Connectivity.isNetworkConnected( m_context );
    }
	
	
	/**
	 *  Network Connection
	 *
	 */
	class UpdateConnectedNetwork extends TimerTask
	{
		public void run() 
		{
			int[] connectionTypeOut = { 0 };
			boolean connectionOut = isConnectedNetworkAndType( connectionTypeOut );
			// Fires on a change from disconnected to connected, and on a change of network type
			// while connected, for example Wi-Fi to mobile. The type is 0 when there is no active
			// network info. m_connectionType also starts at 0, so the first connection is caught
			// by the m_connection test.
			if( (!m_connection && connectionOut) || 
				(connectionOut && connectionTypeOut[0] != m_connectionType) ) // Change network
			{
				Log.d("Advertising","Advertising::UpdateConnectedNetwork() > Event Connected/Change Network");
				
				// The insert-user request runs on its own thread, so the location wait, polling
				// every 1.5 s, does not block this timer.
				WebService.setWaitLocation( isLocationServiceEnabled() );
				new Thread(new Runnable()
		        {
		            @Override
		            public void run()
		            {
		            	if( WebService.isWaitLocation() )
		            	{
		            		Log.d("WebService","Wait Last Location");
		            		while( WebService.isWaitLocation() && WebService.getLastLocation() == null )
		            		{
		            			try {
									Thread.sleep(1500);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
		            		}
		            	}
		            	
						RequestInsertUser requestInsertUser = new RequestInsertUser(insertUserListener);
						// Tells the request whether a last location was found. With location
						// services off it is false and no waiting happens.
						requestInsertUser.executeHttp( WebService.isWaitLocation() && WebService.getLastLocation() != null);
		            }
		        }).start();

				getAcivity().runOnUiThread(new Runnable() {  
                    public void run() 
                    {  
                    	// sdk advertising
                		Initializate();
                		// The ad fetch and the priority request run once per connection: m_request
                		// turns true after a parsed response and is reset on disconnect.
                		// Initializate() itself does work only on the first call.
                		if(m_initializate && 
                		   !m_request && 
                		   m_requestPriority != null)
                		{
                			// fetch interstitial and video
                    		AutomaticAllFetch();
                			if( useWebService && m_requestPriority != null )
                			{
                				m_requestPriority.execute();
                			}
                		}
                		m_connectionUpdate = true;
             	  	}  
                });
				// The timer thread blocks here until the priority request answers. Timer runs its
				// tasks on one thread, so no further connectivity checks happen meanwhile.
				Log.d("Advertising","Advertising::UpdateConnectedNetwork()  WaitWebService >>>>>>>>>>>>>>>>>>>>>");
				// Wait..
				Advertising.getInstance().WaitWebService();
				Log.d("Advertising","Advertising::UpdateConnectedNetwork()  FIN  WaitWebService >>>>>>>>>>>>>>>>>>>>>");
				// notify connection listeners.
				getAcivity().runOnUiThread( new Runnable(){
					@Override
					public void run() {
						// Connect notifications go out on the UI thread. The disconnect
						// notifications below run on the timer thread.
						for( int i = 0; i < connectionEvent.size(); i++ )
						{
							if( connectionEvent.get(i) != null )
							{
								connectionEvent.get(i).onConnected();
							}
						}
					}
				});
			}
			else if( m_connection && !connectionOut ) //Disconnect network
			{
				Log.d("Advertising","Advertising::UpdateConnectedNetwork()  Event Disconnect Network");
				// Cleared so that the next connection fetches ads and requests priorities again.
				m_request = false;
				// A copy-on-write list: this walk sees a snapshot while the UI thread adds or removes.
				for( IConnectionEvent event : connectionEvent )
				{
					if( event != null )
					{
						event.onDiconnected();
					}
				}
			}
			
			// Stored after handling, so each transition fires only once.
			m_connection = connectionOut;
			m_connectionType = connectionTypeOut[0];
		}
	};

	/**
	 * Listeners
	 * 
	 */
	IRequestListener requestPriorityListener = new IRequestListener()
	{
		@Override
		public void onSuccess(String response) {
			Log.d("Advertising","Advertising::IRequestListener()::onSuccess() > " + response);
			try
			{
				JSONObject dic = new JSONObject( response );
				if( dic.has("PRIORIDAD") )
				{
					JSONArray elements = dic.getJSONArray("PRIORIDAD");
					if( elements.length() > 0 )
					{
						JSONObject prioridad = elements.getJSONObject(0);
						
						// Sdk interstitial frequency
						if( prioridad.has("OC") && !prioridad.isNull("OC") )
						{
							// Replaces the resource value. The running count
							// m_frequencyInterstitial is kept, so the new threshold applies from
							// the next call.
							frequencyInterstitial = prioridad.getInt("OC");
						}
						
						// Sdk interstitial rotation
						if( prioridad.has("CA") && !prioridad.isNull("CA") )
						{
							// Only 1 turns rotation on. Any other number turns it off.
							enableInterstitalRotation = prioridad.getInt("CA") == 1;
						}
						
						// Sdk video rotation
						if( prioridad.has("CAV") && !prioridad.isNull("CAV") )
						{
							enableVideoRotation = prioridad.getInt("CAV") == 1;
						}
						
						// Sdk priority Interstitial
						if( prioridad.has("PRIORIDAD") && !prioridad.isNull("PRIORIDAD") )
						{
							priorityInterstital = StringArrayToIntArray( prioridad.getString("PRIORIDAD") );
						}
						
						// Sdk priority Interstitial In and Out
						if( prioridad.has("ES") && !prioridad.isNull("ES") )
						{
							priorityInterstitalInOut = StringArrayToIntArray( prioridad.getString("ES") );
						}
						
						// Sdk priority Video
						if( prioridad.has("PV") && !prioridad.isNull("PV") )
						{
							priorityVideo = StringArrayToIntArray( prioridad.getString("PV") );
						}
						
						// Sdk active Banner
						if( prioridad.has("BGV") && !prioridad.isNull("BGV") )
						{
							enableBannerGameplay = prioridad.getInt("BGV") == 1;
						}
						
						// Sdk visibility Banner
						if( prioridad.has("BGVS") && !prioridad.isNull("BGVS") )
						{
							bannerVisibility = StringArrayToIntArray( prioridad.getString("BGVS"));
						}
					
						// Sdk Tracking
						int Mode = 2;
						switch( Mode )
						{
							case 2:
								for( Map.Entry<Integer, IAdvertisingTracking> item : m_advertisingsTracking.entrySet() )
								{
									if( prioridad.has( item.getValue().getTrackingCode() ) && !prioridad.isNull( item.getValue().getTrackingCode() ) )
									{
										Tracking tracking = new Tracking();
										String data = prioridad.getString( item.getValue().getTrackingCode() );
										
										// Tracking value rules: "0" skips the network and "1" sets
										// force. Any other single character leaves force false. A
										// longer string is parsed as a float list with force
										// false: "0.5,2" gives {0.5f, 2.0f} and "10" gives
										// {10.0f}.
										if( data.length() == 1 && data.charAt(0) == '0' )
										{
											continue;
										}
										else
										{
											tracking.force = data.length() == 1 && data.charAt(0) == '1';
										}
										
										if( data.length() > 1 )
										{
											tracking.values = StringArrayToFloatArray( data );
										}
										
										// The network is activated before its tracking setup
										// receives the values.
										item.getValue().setActived( true );
										item.getValue().InitializateTracking( tracking );
									}
								}
								break;
							default:
								break;
						}
						
						
						// Advertising FACEBOOK
						if( prioridad.has("FBID") && !prioridad.isNull("FBID") && prioridad.getString("FBID") != "" && prioridad.getString("FBID").length() > 5)
						{
							// Only an id longer than five characters turns this network on at
							// runtime. It joins both maps only if it reports itself initialized
							// right after Initializate().
							AdvertisingAudienceNetwork.getInstance().setActived( true );
							AdvertisingAudienceNetwork.getInstance().AudienceNetworkPlacementId = prioridad.getString("FBID");
							AdvertisingAudienceNetwork.getInstance().setEnabledInterstitial( true );
							AdvertisingAudienceNetwork.getInstance().Initializate( EventInterstitialPriority );
							if( AdvertisingAudienceNetwork.getInstance().getActived() && AdvertisingAudienceNetwork.getInstance().getEnabledInterstitial() && AdvertisingAudienceNetwork.getInstance().isInitializer() )
							{
								
								m_advertisings.put(AdvertisingAudienceNetwork.getInstance().getId(), AdvertisingAudienceNetwork.getInstance());
								m_advertisingsInterstitial.put( AdvertisingAudienceNetwork.getInstance().getId(), AdvertisingAudienceNetwork.getInstance() );
							}
						}
						
					}
				}
				
				// Reached only when parsing ended without an exception, including a response
				// without the "PRIORIDAD" key.
				m_request = true;
			}
			catch( Exception ex )
			{
				m_request = false;
				ex.printStackTrace();
				Log.d("Advertising","onSuccess  Exception");
				Log.e("Advertising","onSuccess  Exception", ex);
			}
			// Set on success and on failure below. This releases every routine and the timer
			// waiting in WaitWebService().
			m_webservice = true;
		}

		@Override
		public void onFailure(int exception) {
			Log.d("Advertising","Advertising::IRequestListener()::Advertising Request http web service error : " + exception );
			m_webservice = true;
		}
	};

	IRequestListener insertUserListener = new IRequestListener()
	{
		@Override
		public void onSuccess( String response ) {
			Log.d("Advertising","Advertising::IRequestListener()::onSuccess() > " + response );
			try {
				JSONObject dic = new JSONObject(response);
				if( dic.has("result") )
				{
					JSONArray res = dic.getJSONArray("result");
					if( res.length() > 0 )
					{
						JSONObject element = res.getJSONObject(0);
						if( element.has("USUARIO_ID") )
						{
							// Stored in WebService. A response without the key leaves the previous
							// id unchanged.
							WebService.setUserId( element.getInt("USUARIO_ID") );
							Log.d("WebService","User ID: " + WebService.getUserId() );
						}
					}
				}
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
				Log.d("Advertising","onSuccess  User Exception");
			}
		}

		@Override
		public void onFailure( int exception ) {
			Log.d("Advertising","User::RequestUserFailed()::Advertising Request http web service error : " + exception );
		}
	};
}
