package com.plugin.WebService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the back end for the ad priorities. It may be executed again, once per connection.
 */
public class RequestPriority
{
	private IRequestListener listener;
	private int mode;
	
	public RequestPriority(IRequestListener listener, int mode)
	{
		this.listener = listener;
		this.mode = mode;
	}
	
	/**
	 * Runs in the background; the listener is told on the main thread.
	 */
	public void execute()
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mode", String.valueOf(mode));
		WebService.execute("priority", params, listener);
	}
}
