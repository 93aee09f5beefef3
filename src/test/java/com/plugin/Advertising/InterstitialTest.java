package com.plugin.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * The interstitial routines: priority, in and out, out and quit, and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest
{
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	/**
	 * No interstitial network starts, so no fetch ever succeeds.
	 */
	private static void turnOffInterstitialNetworks()
	{
		AdvertisingAdMobile.getInstance().setActived(false);
		AdvertisingAppLovin.getInstance().setActived(false);
		AdvertisingHeyzap.getInstance().setActived(false);
		AdvertisingStartApp.getInstance().setActived(false);
		AdvertisingUnityAds.getInstance().setActived(false);
	}

	@Test
	public void showsEveryThirdRequestFromTheStoredIndexOnceTheBackEndAnswered() throws Exception
	{
		host = new Host("{\"CA\":1,\"PRIORIDAD\":\"3,2\"}");
		Advertising.setCurrentPriorityInterstitital(1);
		Advertising advertising = Advertising.getInstance();
		Host.Recorder events = new Host.Recorder();

		// Asked before the back end answered: the routine waits for it and walks its list.
		advertising.ShowInterstitialPriority(events);
		advertising.ShowInterstitialPriority(events);
		Host.idleFor(500);
		assertTrue(events.events().isEmpty());
		advertising.ShowInterstitialPriority(events);
		events.await(EventTypes.Closed);

		// Index 1 of "3,2" is Heyzap, and the stored index moves on.
		assertEquals(Arrays.asList(EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed), events.events());
		assertEquals(Arrays.asList(Advertising.HEYZAP, Advertising.HEYZAP, Advertising.HEYZAP), events.ids);
		assertEquals(0, Advertising.getCurrentPriorityInterstitial());
	}

	@Test
	public void sendsFailedWhenNoNetworkHasAnAd() throws Exception
	{
		host = new Host("{\"OC\":1,\"PRIORIDAD\":\"1,3\"}");
		AdvertisingAdMobile.getInstance().AdMobileInterstitialId = "";
		Advertising advertising = host.start();
		final Host.Recorder events = new Host.Recorder();
		advertising.ShowInterstitialPriority(events);
		events.await(EventTypes.Failed);
		Host.idleFor(500);
		assertEquals(Arrays.asList(EventTypes.Failed), events.events());
	}

	@Test
	public void showsInAndOutOverTheirOwnList() throws Exception
	{
		host = new Host("{\"CA\":1,\"ES\":\"2,6\"}");
		Advertising advertising = host.start();
		Host.Recorder in = new Host.Recorder();
		advertising.ShowInterstitialIn(in);
		in.await(EventTypes.Closed);
		Host.Recorder out = new Host.Recorder();
		advertising.ShowInterstitialOut(out);
		out.await(EventTypes.Closed);
		assertEquals(Advertising.HEYZAP, (int) in.ids.get(0));
		assertEquals(Advertising.STARTAPP, (int) out.ids.get(0));
		assertEquals(Arrays.asList(EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed), out.events());
	}

	@Test
	public void quitsAfterTheAdAndAtOnceWithoutNetwork() throws Exception
	{
		host = new Host("{\"ES\":\"6\"}");
		Advertising advertising = host.start();
		ShadowProcess.clearKilledProcesses();
		Host.Recorder events = new Host.Recorder();
		advertising.ShowInterstitialOutAndQuit(events);
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return host.activity.isFinishing(); } });
		assertEquals(Arrays.asList(EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed), events.events().subList(0, 3));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// Connected, but no network ever has an ad: it fails and quits all the same.
		host.stop();
		host = new Host("{}");
		turnOffInterstitialNetworks();
		advertising = host.start();
		ShadowProcess.clearKilledProcesses();
		events = new Host.Recorder();
		advertising.ShowInterstitialOutAndQuit(events);
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return host.activity.isFinishing(); } });
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals(Arrays.asList(EventTypes.Failed), events.events());

		host.stop();
		host = new Host("{}");
		advertising = host.start();
		ShadowProcess.clearKilledProcesses();
		shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		events = new Host.Recorder();
		advertising.ShowInterstitialOutAndQuit(events);
		assertTrue(host.activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(events.events().isEmpty());
	}

	@Test
	public void aCancelledRoutineEndsWithoutWalkingTheList() throws Exception
	{
		host = new Host("{\"OC\":1}");
		// No fetch ever releases the routine.
		turnOffInterstitialNetworks();
		Advertising advertising = host.start();
		Host.Recorder events = new Host.Recorder();
		advertising.ShowInterstitialPriority(events);
		Host.idleFor(700);
		// A second request replaces the waiting routine, which ends.
		advertising.ShowInterstitialPriority(events);
		Host.idleFor(700);
		advertising.CancelInterstitial();
		Host.idleFor(700);

		// A fetch now would make a routine still waiting walk the empty list and fail.
		advertising.EventInterstitialPriority.CallbackResult(new EventResult(EventTypes.FetchSuccess, null));
		Host.idleFor(700);
		assertTrue(events.events().isEmpty());
		assertFalse(host.activity.isFinishing());
	}
}
