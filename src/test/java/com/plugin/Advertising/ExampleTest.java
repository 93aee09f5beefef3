package com.plugin.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.plugin.Advertising.Interfaces.IConnectionEvent;
import com.plugin.WebService.WebService;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: a game's activity hosting the library, with the back-end stand-in on this machine.
 * Run it with: mvn test -Dtest=ExampleTest -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest
{
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	@Test
	public void startsAndTellsTheGameWhenConnected() throws Exception
	{
		// The back end's priority settings; Host also clears what an earlier test left.
		host = new Host("{\"OC\":1,\"PRIORIDAD\":\"2,3,4\"}");

		// The host's part.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Advertising.setContext(activity);
		Advertising.setActivity(activity);
		final Advertising advertising = Advertising.getInstance();
		final boolean[] answered = { false };
		final int[] connected = { 0 };
		advertising.addConnectionEvent(new IConnectionEvent()
		{
			public void onConnected()
			{
				Log.d("Example", "connected, user " + WebService.getUserId());
				answered[0] = advertising.frequencyInterstitial == 1;
				connected[0]++;
			}
			public void onDiconnected()
			{
				Log.d("Example", "disconnected");
			}
		});

		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return connected[0] > 0; } });
		assertTrue(answered[0]);
		assertEquals(1, WebService.getUserId());
	}
}
