package com.plugin.WebService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the back end that a tracking network started for the current user.
 */
public class RequestInitializateTracking
{
	private IRequestListener listener;
	
	public RequestInitializateTracking(IRequestListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Runs in the background; the listener is told on the main thread.
	 */
	public void execute()
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("user", String.valueOf(WebService.getUserId()));
		WebService.execute("tracking", params, listener);
	}
}
