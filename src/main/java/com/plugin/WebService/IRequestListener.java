package com.plugin.WebService;

/**
 * Answer of a back-end request.
 */
public interface IRequestListener
{
	void onSuccess(String response);
	
	/**
	 * @param statusCode HTTP status of the answer, or -1 when nothing answered.
	 */
	void onFailure(int statusCode);
}
