package com.plugin.WebService;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.plugin.Advertising.Advertising;
import com.plugin.Utility.Account;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the user (account, device, app and, when asked, the last location) to the back end.
 */
public class RequestInsertUser
{
	private IRequestListener listener;
	
	public RequestInsertUser(IRequestListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Runs on the caller's thread, which must not be the main one.
	 */
	public void executeHttp(boolean withLocation)
	{
		Context context = Advertising.getContext();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("account", Account.getGoogleAccount(context));
		params.put("device", Build.MODEL);
		params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		params.put("package", context.getPackageName());
		
		Location location = withLocation ? WebService.getLastLocation() : null;
		if( location != null )
		{
			params.put("latitude", String.valueOf(location.getLatitude()));
			params.put("longitude", String.valueOf(location.getLongitude()));
		}
		
		WebService.executeHttp("insertUser", params, listener);
	}
}
