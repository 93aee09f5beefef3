/*
 * Provides the AppsFlyer entry as a lazily created singleton that only does install tracking with
 * a developer key read from string resources. When the Tracking object accepts this provider,
 * InitializateTracking sets the key, sends the AppsFlyer tracking call and then sends a
 * RequestInitializateTracking web request. The outcome of that request is only logged.
 * Initializate does nothing, and isInitializer always reports false.
 */
package com.plugin.Advertising;

import android.os.Build;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingTracking;
import com.plugin.WebService.IRequestListener;
import com.plugin.WebService.RequestInitializateTracking;

public class AdvertisingAppsFlyer implements IAdvertising, IAdvertisingTracking {
	//-------------------------------------------------------------
	private final static String TAG = "Advertising";
	//-------------------------------------------------------------
	private static AdvertisingAppsFlyer m_instance = null;	
	public static AdvertisingAppsFlyer getInstance() {
		if(m_instance == null) {
            synchronized (AdvertisingAppsFlyer.class) {
                if(m_instance == null) {
                	m_instance = new AdvertisingAppsFlyer();
                }
            }
        }
		return m_instance;
	}
	/**
	 * Reads the active switch and the developer key from resources, so Advertising.getContext()
	 * must be set before the first getInstance.
	 */
	private AdvertisingAppsFlyer() {		
		this.actived = Advertising.getContext().getResources().getBoolean(R.bool.AppsFlyer_Actived);
		this.AppsFlyer_devKey = Advertising.getContext().getResources().getString(R.string.AppsFlyer_DevKey);
		
	}
	//-------------------------------------------------------------
	protected boolean actived = false;
	/**
	 * Set once from resources. It is not reread if the resource changes later.
	 */
	protected String AppsFlyer_devKey = "";	
	@Override
	public int getId() { return Advertising.APPSFLYER;}	
	@Override
	public String getTrackingCode() { return "AF";}
	@Override
	public int getTrackingSdkLevel() { return Build.VERSION_CODES.JELLY_BEAN_MR1; }	
	@Override
	public boolean getActived() { return this.actived; }	
	@Override
	public void setActived(boolean value) { this.actived = value; }
	@Override
	public boolean isInitializer() { return false; }	
	//-------------------------------------------------------------
	
	@Override
	public void Initializate(IAdvertisingEvent e) { }
	@Override
	public void InitializateTracking(Tracking tracking) {
		// The key is set before sendTracking, so the tracking call goes out with it.
		if( tracking.IsTracking(this) ) {
			AppsFlyerLib.setAppsFlyerKey(this.AppsFlyer_devKey);
			AppsFlyerLib.sendTracking(Advertising.getContext());

			Log.d(TAG, "AdvertisingAppsFlyer::InitializateTracking()");
			// The web request is sent only on the tracked path. Its result goes to the logging
			// listener below and nowhere else.
			RequestInitializateTracking request = new RequestInitializateTracking(listener);
	    	request.execute();
		}	
	}	
	/**
	 * Logs the response body or the HTTP error code. Neither case changes any state.
	 */
	IRequestListener listener = new IRequestListener() {
		@Override
		public void onSuccess(String data) {					
			Log.d(TAG, "AdvertisingAppsFlyer::RequestTracking()::onSuccess() > "+data);
		}
		@Override
		public void onFailure(int error) {
			Log.d(TAG, "AdvertisingAppsFlyer::RequestTracking() > http web service error : "+error);				
		}
	};	
}
