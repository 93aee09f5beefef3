/*
 * Checks under Robolectric that the back end's settings switch tracking networks on or off, that a
 * Tracking object lets each network through once unless forced, that analytics trackers are built
 * from the settings, and that the account lookup returns the first account of a type. Each test
 * builds a Host from a JSON settings string, and tearDown stops it. The messages logged under each
 * network's tag show which SDK calls ran.
 */
package com.plugin.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;

import com.plugin.Utility.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Tracking networks started by the back end, analytics, and the account lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest
{
	/**
	 * Assigned at the start of every test so that tearDown can stop it.
	 */
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	/**
	 * Collects the text of each message logged under the tag, in the order it was logged, so tests
	 * can count calls or match them.
	 */
	private static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag) ) messages.add(item.msg);
		return messages;
	}

	@Test
	public void theBackEndsCodesStartTheTrackingNetworks() throws Exception
	{
		host = new Host("{\"CB2\":\"1\",\"SS2\":\"0\",\"AN\":\"1,1,1\",\"AF\":\"0,0,0\"}");
		host.start();
		// Blocks until the back end has recorded two tracked users, so the start-up tracking round
		// has finished before anything is checked.
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return host.backEnd.getTrackedUsers().size() == 2; } });

		assertTrue(AdvertisingChartboost.getInstance().getActived());
		// The Chartboost SDK logs one line each for startWithAppId, onCreate and onStart.
		assertEquals(3, logs("Chartboost").size());
		assertFalse(AdvertisingSupersonic.getInstance().getActived());
		assertTrue(logs("Supersonic").isEmpty());
		assertTrue(AdvertisingAppNext.getInstance().getActived());
		assertEquals(1, logs("Appnext").size());
		// Turned on, but its chances drew nothing.
		assertTrue(AdvertisingAppsFlyer.getInstance().getActived());
		assertTrue(logs("AppsFlyer").isEmpty());
		// Idling 300 ms and finding the count still 2 shows that no further users are reported
		// later.
		Host.idleFor(300);
		assertEquals(2, host.backEnd.getTrackedUsers().size());
	}

	@Test
	public void trackingPassesOnceUnlessForced() throws Exception
	{
		host = new Host("{}");
		// With every chance at 1, each network passes on its first query only: the second AppNext
		// query fails, while AppsFlyer still passes.
		Tracking chances = new Tracking(new float[] { 1, 1, 1 });
		assertTrue(chances.IsTracking(AdvertisingAppNext.getInstance()));
		assertFalse(chances.IsTracking(AdvertisingAppNext.getInstance()));
		assertTrue(chances.IsTracking(AdvertisingAppsFlyer.getInstance()));
		// A zero chance keeps Chartboost from passing even on its first query.
		assertFalse(new Tracking(new float[] { 1, 1, 0 }).IsTracking(AdvertisingChartboost.getInstance()));
		// A forced Tracking passes without any chances.
		assertTrue(new Tracking(true).IsTracking(AdvertisingAppNext.getInstance()));
	}

	@Test
	public void analyticsBuildTheirTrackerFromTheSettings() throws Exception
	{
		host = new Host("{}");
		assertNotNull(Analytics.getInstance().getTracker());
		assertSame(Analytics.getInstance(), Analytics.getInstance());
		assertNotNull(AnalyticsGoogle.getInstance().getTracker());
		List<String> calls = logs("GoogleAnalytics");
		// Analytics and AnalyticsGoogle each set up a tracker the same way, so every setup call
		// appears twice.
		assertEquals(2, calls.stream().filter(c -> c.equals("setLocalDispatchPeriod 1800")).count());
		assertEquals(2, calls.stream().filter(c -> c.equals("newTracker UA-00000000-0")).count());
	}

	@Test
	public void findsTheFirstAccountOfAType() throws Exception
	{
		host = new Host("{}");
		// With no accounts registered, the lookup gives an empty string.
		assertEquals("", Account.getGoogleAccount(host.activity));
		AccountManager manager = AccountManager.get(host.activity);
		shadowOf(manager).addAccount(new android.accounts.Account("work@example.com", "com.example"));
		shadowOf(manager).addAccount(new android.accounts.Account("player@example.com", "com.google"));
		shadowOf(manager).addAccount(new android.accounts.Account("second@example.com", "com.google"));
		// Accounts are searched in the order they were added, so the first com.google account wins
		// over the second.
		assertEquals("player@example.com", Account.getGoogleAccount(host.activity));
		assertEquals("work@example.com", Account.getAccountByType(host.activity, "com.example"));
	}
}
