package com.plugin.WebService;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.plugin.Advertising.Advertising;
import com.plugin.Advertising.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * State shared by the back-end requests, and the HTTP call they all make.
 */
public class WebService
{
	private static int		m_userId		= 0;
	private static boolean	m_waitLocation	= false;
	
	public static void setUserId(int userId) { m_userId = userId; }
	public static int getUserId() { return m_userId; }
	
	public static void setWaitLocation(boolean waitLocation) { m_waitLocation = waitLocation; }
	public static boolean isWaitLocation() { return m_waitLocation; }
	
	/**
	 * The last known fix, GPS first, then network, or null when there is none.
	 */
	public static Location getLastLocation()
	{
		LocationManager manager = (LocationManager) Advertising.getContext().getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// A provider that is missing or not allowed gives no fix.
		try { location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER); } catch(Exception e) {}
		if( location == null )
		{
			try { location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); } catch(Exception e) {}
		}
		return location;
	}
	
	/**
	 * Base address of the back end, from the WebService_Url resource.
	 */
	public static String getUrl()
	{
		return Advertising.getContext().getResources().getString(R.string.WebService_Url);
	}
	
	/**
	 * Posts the parameters, form encoded, to the back end's path and tells the listener on the
	 * caller's thread.
	 */
	static void executeHttp(String path, Map<String, String> params, IRequestListener listener)
	{
		int status = -1;
		String response = null;
		try
		{
			StringBuilder body = new StringBuilder();
			for( Map.Entry<String, String> param : params.entrySet() )
			{
				if( body.length() > 0 ) body.append('&');
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			
			HttpURLConnection connection = (HttpURLConnection) new URL(getUrl() + path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			
			status = connection.getResponseCode();
			if( status == HttpURLConnection.HTTP_OK )
			{
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for( int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
				in.close();
				response = bytes.toString("UTF-8");
			}
			connection.disconnect();
		}
		catch( Exception e )
		{
			Log.d("WebService", "WebService::executeHttp() > " + path + " : " + e);
			status = -1;
		}
		
		if( response != null ) listener.onSuccess(response);
		else listener.onFailure(status);
	}
	
	/**
	 * Runs the request on a worker thread and tells the listener on the main thread.
	 */
	static void execute(final String path, final Map<String, String> params, final IRequestListener listener)
	{
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				executeHttp(path, params, new IRequestListener()
				{
					@Override
					public void onSuccess(final String response)
					{
						main.post(new Runnable() { public void run() { listener.onSuccess(response); } });
					}
					
					@Override
					public void onFailure(final int statusCode)
					{
						main.post(new Runnable() { public void run() { listener.onFailure(statusCode); } });
					}
				});
			}
		}).start();
	}
}
