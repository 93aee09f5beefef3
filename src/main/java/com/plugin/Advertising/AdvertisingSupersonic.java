/*
 * Registers Supersonic as a tracking-only provider: it offers no ads, Initializate does nothing
 * and isInitializer always answers false. InitializateTracking, when the given Tracking accepts
 * this provider, reports the app start to the advertiser SDK and fires a
 * RequestInitializateTracking web request whose outcome is only logged. actived is not read from
 * resources here; it starts false and changes only through setActived.
 */
package com.plugin.Advertising;

import android.os.Build;
import android.util.Log;

import com.plugin.Advertising.Interfaces.IAdvertising;
import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.Advertising.Interfaces.IAdvertisingTracking;
import com.plugin.WebService.IRequestListener;
import com.plugin.WebService.RequestInitializateTracking;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;

public class AdvertisingSupersonic implements IAdvertising, IAdvertisingTracking
{
	private static AdvertisingSupersonic m_instance = null;
	
	protected boolean actived = false;
	
	/**
	 * The outer null test skips the lock once built; the inner test keeps two racing threads from
	 * creating two instances.
	 */
	public static AdvertisingSupersonic getInstance()
	{
		if(m_instance == null)
		{
			synchronized (AdvertisingSupersonic.class) 
			{
				if(m_instance == null)
					m_instance = new AdvertisingSupersonic();
			}
		}
		return m_instance;
	}
	private AdvertisingSupersonic()
	{}
	
	@Override
	public boolean isInitializer() 
	{
		return false;
	}
	
	
	// Get ID
	@Override
	public int getId()
	{
		return Advertising.SUPERSONIC;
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
	@Override
	public void Initializate(IAdvertisingEvent e)
	{
		
	}
	

	/**
	 * Fixed tracking code exposed to tracking callers.
	 */
	@Override
	public String getTrackingCode()
	{
		return "SS2";
	}


	@Override
	public int getTrackingSdkLevel()
	{
		// API level 17, returned as a fixed value.
		return Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
	private SSAAdvertiser advertiser;
	
	/**
	 * Both outcomes of the tracking request are only logged; neither changes any state in this
	 * class.
	 */
	IRequestListener listener = new IRequestListener()
	{
		@Override
		public void onSuccess(String content) 
		{
			Log.d("Advertising","AdvertisingSupersonic::RequestTracking()::onSuccess() > " + content);
		}

		@Override
		public void onFailure(int error) 
		{
			Log.d("Advertising","AdvertisingSupersonic::RequestTracking() > " + "http web service error : " + error);
		}
	};	
	
	@Override
	public void InitializateTracking(Tracking tracking)
	{
		// Nothing below runs when Tracking declines this provider, so the advertiser stays unset.
		if(tracking.IsTracking(this))
		{
			Log.d("Advertising","AdvertisingSupersonic::InitializateTracking()");
			
			// The SDK advertiser is fetched on each accepted call and reports the start before the
			// web request is sent.
			this.advertiser = SSAFactory.getAdvertiserInstance();
	    	
	    	this.advertiser.reportAppStarted(Advertising.getContext());
	    	
	    	RequestInitializateTracking request = new RequestInitializateTracking(this.listener);
			
	    	request.execute();
		}
	}	
}
