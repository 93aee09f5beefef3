package com.plugin.Advertising;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.plugin.Advertising.Interfaces.IAdvertisingEvent;
import com.plugin.BackEnd.BackEndServer;
import com.plugin.WebService.WebService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Test helpers: the back-end stand-in, a host activity, a fresh library for each test, waits that
 * run the main looper, and a listener that records events.
 */
class Host
{
	static final Class<?>[] SINGLETONS = {
		AdvertisingStartApp.class, AdvertisingUnityAds.class, AdvertisingAudienceNetwork.class,
		AdvertisingAppLovin.class, AdvertisingAdMobile.class, AdvertisingHeyzap.class,
		AdvertisingChartboost.class, AdvertisingSupersonic.class, AdvertisingAdColony.class,
		AdvertisingVungle.class, AdvertisingAppNext.class, AdvertisingAppsFlyer.class,
		Analytics.class, AnalyticsGoogle.class };

	File settings;
	BackEndServer backEnd;
	Activity activity;

	/**
	 * Drops the singletons of an earlier test, starts the back end with the given priority
	 * settings and builds a host activity with location services off.
	 */
	Host(String prioritySettings) throws Exception
	{
		Field instance = Advertising.class.getDeclaredField("m_instance");
		instance.setAccessible(true);
		Advertising old = (Advertising) instance.get(null);
		if( old != null )
		{
			Field timer = Advertising.class.getDeclaredField("timer");
			timer.setAccessible(true);
			((Timer) timer.get(old)).cancel();
			instance.set(null, null);
		}
		for( Class<?> singleton : SINGLETONS )
		{
			Field field = singleton.getDeclaredField("m_instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		WebService.setUserId(0);

		settings = File.createTempFile("priority", ".json");
		settings.deleteOnExit();
		setSettings(prioritySettings);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Advertising.setContext(activity);
		Advertising.setActivity(activity);
		backEnd = new BackEndServer(WebService.getUrl(), settings);
		setLocation(false);
	}

	void setSettings(String json) throws Exception
	{
		Files.write(settings.toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	void setLocation(boolean enabled)
	{
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
	}

	/**
	 * Starts the library as the host does and waits for the first connection pass to end.
	 */
	Advertising start() throws Exception
	{
		final Advertising advertising = Advertising.getInstance();
		final Recorder connection = new Recorder();
		advertising.addConnectionEvent(connection);
		waitFor(new Callable<Boolean>() { public Boolean call() { return connection.connected > 0; } });
		advertising.removeConnectionEvent(connection);
		return advertising;
	}

	void stop()
	{
		backEnd.stop();
	}

	/**
	 * Runs the main looper until the condition holds, for 20 seconds at most.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while( true )
		{
			shadowOf(Looper.getMainLooper()).idle();
			if( condition.call() ) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Runs the main looper for the given time, for what must not happen.
	 */
	static void idleFor(long millis) throws Exception
	{
		final long end = System.currentTimeMillis() + millis;
		waitFor(new Callable<Boolean>() { public Boolean call() { return System.currentTimeMillis() >= end; } });
	}

	/**
	 * Records the events and the connection notices it is given.
	 */
	static class Recorder implements IAdvertisingEvent, com.plugin.Advertising.Interfaces.IConnectionEvent
	{
		final List<EventTypes> events = new ArrayList<EventTypes>();
		final List<Integer> ids = new ArrayList<Integer>();
		volatile int connected = 0;
		volatile int disconnected = 0;

		public synchronized void CallbackResult(EventResult result)
		{
			events.add(result.getEventType());
			ids.add(result.getAdvertising() != null ? result.getAdvertising().getId() : -1);
		}

		synchronized List<EventTypes> events()
		{
			return new ArrayList<EventTypes>(events);
		}

		/**
		 * Runs the main looper until an event of the type came.
		 */
		void await(final EventTypes type) throws Exception
		{
			waitFor(new Callable<Boolean>() { public Boolean call() { synchronized( Recorder.this ) { return events.contains(type); } } });
		}

		public void onConnected() { connected++; }
		public void onDiconnected() { disconnected++; }
	}
}
