/*
 * Starts the Chartboost SDK for install tracking only; it shows no ads of its own. The constructor
 * reads the on switch, app id and secret from Android resources through Advertising.getContext().
 * Initializate does nothing, and isInitializer always returns false, so this provider never counts
 * as initialized. InitializateTracking is the only active path. When the given Tracking approves
 * this provider, it starts the SDK with the stored credentials, forwards onCreate and onStart for
 * the current activity, and sends a RequestInitializateTracking whose outcome the listener only
 * logs.
 */
package com.plugin.Advertising;

import android.os.Build;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingTracking;
import com.plugin.WebService.IRequestListener;
import com.plugin.WebService.RequestInitializateTracking;

public class AdvertisingChartboost implements IAdvertising, IAdvertisingTracking {

	/* Attributes */
	private static AdvertisingChartboost m_instance = null;
		
	/* Activity Caracteristics */
	protected boolean actived = false;
	public String ChartboostAppId = "xxxxxxxxxxxxxxxxxxxxxxxx";
	public String ChartboostAppSecret = "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";
	
	/* Listeners */
	IRequestListener listener = new IRequestListener() {
		
		@Override
        public void onSuccess(String response) {
			
			Log.d("Advertising", "AdvertisingChartboost::RequestTracking()::onSuccess() > " + response);
        }
		 
        @Override
        public void onFailure(int StatusCode) {
        	
			Log.d("Advertising", "AdvertisingChartboost::RequestTracking() > http web service error : " + StatusCode);
        }
		
	};
	
	/* Constructor */
	private AdvertisingChartboost(){
		
		// Every setting comes from resources, so a usable context is needed when getInstance first
		// runs.
		actived = Advertising.getContext().getResources().getBoolean(R.bool.Chartboost_Actived);
		ChartboostAppId = Advertising.getContext().getResources().getString(R.string.Chartboost_AppId);
		ChartboostAppSecret = Advertising.getContext().getResources().getString(R.string.Chartboost_AppSecret);
	}
	
	/* Methods */
	public static AdvertisingChartboost getInstance(){
		
		// Double-checked locking, so at most one instance is built even when two threads race past
		// the outer test.
		if(m_instance == null){
			
			synchronized(AdvertisingChartboost.class){
				
			    if(m_instance == null){
			    	
			    	m_instance = new AdvertisingChartboost();
			    }
			}
		}
			
		return m_instance;
	}
	
	@Override
	public int getId() {
		return Advertising.CHARTBOOST;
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
		
		//Nothing
	}
	
	@Override
	public boolean isInitializer() {
		
		return false;
	}

	@Override
	public String getTrackingCode() {
		
		// Fixed code by which the tracking layer identifies this provider.
		return "CB2"; // Chartboost  Id
	}

	@Override
	public int getTrackingSdkLevel() {
		
		// Given as an Android API level constant from Build.VERSION_CODES; its use lies with the
		// Tracking caller.
		return Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	@Override
	public void InitializateTracking(Tracking tracking) {
		
		// Tracking decides for each provider; when it declines, the SDK is not started and no
		// request is sent.
		if(tracking.IsTracking(this)){
	
			Log.d("Advertising", "AdvertisingChartboost::InitializateTracking()");

			// The SDK is started with credentials before it receives the onCreate and onStart
			// lifecycle calls for the same activity.
			Chartboost.startWithAppId(Advertising.getAcivity(), ChartboostAppId, ChartboostAppSecret);
	        Chartboost.onCreate(Advertising.getAcivity());
	        Chartboost.onStart(Advertising.getAcivity());
	        
	        RequestInitializateTracking request = new RequestInitializateTracking(listener);
	        // Its result arrives later through listener, so this method returns before the request
	        // completes.
	        request.execute();
		}
	}
}
