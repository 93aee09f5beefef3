/*
 * Provides the AppNext entry as a lazily created singleton that does no ad setup and only does
 * install tracking. InitializateTracking asks the Tracking object whether this provider should be
 * tracked. If so, it calls the AppNext tracker and sends a RequestInitializateTracking web request
 * whose outcome is only logged.
 */
package com.plugin.Advertising;

import android.os.Build;
import android.util.Log;

import com.appnext.appnextsdk.AppnextTrack;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingTracking;
import com.plugin.WebService.IRequestListener;
import com.plugin.WebService.RequestInitializateTracking;

public class AdvertisingAppNext implements IAdvertising, IAdvertisingTracking {
	//-------------------------------------------------------------
	private final static String TAG = "Advertising";
	//-------------------------------------------------------------
	private static AdvertisingAppNext m_instance = null;	
	public static AdvertisingAppNext getInstance() {
		if(m_instance == null) {
            synchronized (AdvertisingAppNext.class) {
                if(m_instance == null) {
                	m_instance = new AdvertisingAppNext();
                }
            }
        }
		return m_instance;
	}
	/**
	 * Only the active switch comes from resources, so Advertising.getContext() must be ready
	 * before the first getInstance.
	 */
	private AdvertisingAppNext() {		
		this.actived = Advertising.getContext().getResources().getBoolean(R.bool.AppNext_Actived);
	}
	//-------------------------------------------------------------
	protected boolean actived = false;	
	@Override
	public int getId() { return Advertising.APPNEXT;}
	@Override
	public String getTrackingCode() { return "AN";}
	@Override
	public int getTrackingSdkLevel() { return Build.VERSION_CODES.JELLY_BEAN_MR1; }	
	@Override
	public boolean getActived() { return this.actived; }	
	@Override
	public void setActived(boolean value) { this.actived = value; }
	/**
	 * Always false, because Initializate does nothing for this provider.
	 */
	@Override
	public boolean isInitializer() { return false; }	
	//-------------------------------------------------------------
	@Override
	public void Initializate(IAdvertisingEvent e) { }	
	@Override
	public void InitializateTracking(Tracking tracking) {
		// Tracking decides with this instance, which offers its code and its SDK level through
		// getTrackingCode and getTrackingSdkLevel.
		if( tracking.IsTracking(this) ) {
			AppnextTrack.track(Advertising.getContext());
			Log.d(TAG, "AdvertisingAppNext::InitializateTracking()");
			// A new request is built for each tracked call and shares the one listener below.
			RequestInitializateTracking request = new RequestInitializateTracking(listener);
	    	request.execute();
		}	
	}	
	/**
	 * Success and failure are only logged. Nothing is retried, and no result reaches the caller.
	 */
	IRequestListener listener = new IRequestListener() {
		@Override
		public void onSuccess(String data) {					
			Log.d(TAG, "AdvertisingAppNext::RequestTracking()::onSuccess() > "+data);
		}
		@Override
		public void onFailure(int error) {
			Log.d(TAG, "AdvertisingAppNext::RequestTracking() > http web service error : "+error);				
		}
	};
}
