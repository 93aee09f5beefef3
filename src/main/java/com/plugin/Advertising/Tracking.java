/*
 * Decides, once per tracking code, whether a tracking SDK may start, saving the result in private
 * SharedPreferences named by KEY_SETTING. IsTracking passes when force is set, or when the device
 * API level reaches the SDK minimum, three separate random draws each fall at or below the
 * matching entry of values, and no earlier start was saved.
 */
package com.plugin.Advertising;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.plugin.Advertising.Interfaces.IAdvertisingTracking;

public class Tracking
{
	private static String KEY_SETTING = "tracking";
	private static String KEY_PEFFIX = "tracking_";
	
	public boolean force = false;
	public float[] values= { 0.0f, 0.0f, 0.0f };

	public Tracking()																			
	{ 
	}
	
	public Tracking(Boolean force)																
	{ 
		this.force = force;
	}
	
	/**
	 * The array is kept as passed and must hold at least three entries, since IsTracking reads
	 * indexes 0 to 2.
	 */
	public Tracking(float[] values)													
	{ 
		this.values = values; 
	}
	
	public boolean IsTracking(IAdvertisingTracking advertising) 								
	{
		boolean ret=false;
		
		if(force || 
			(Build.VERSION.SDK_INT >= advertising.getTrackingSdkLevel() &&
			Math.random() <= values[0] && Math.random() <= values[1] && Math.random() <= values[2] &&
			!getPersistInitializate(advertising))) {
				// Even a forced pass is saved, so later unforced calls for the same code return
				// false.
				setTrackingInitializate(advertising);
				ret = true;
	    }
		
		return ret;
	}
	
	public boolean getPersistInitializate(IAdvertisingTracking advertising) 					
	{
		SharedPreferences settings = Advertising.getAcivity().getSharedPreferences(KEY_SETTING, Context.MODE_PRIVATE);
	    return settings.getBoolean(KEY_PEFFIX + advertising.getTrackingCode(), false);
	}
	
	public void setTrackingInitializate(IAdvertisingTracking advertising) 						
	{
		SharedPreferences settings = Advertising.getAcivity().getSharedPreferences(KEY_SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(KEY_PEFFIX + advertising.getTrackingCode(), true);
		editor.commit();
	}
}
