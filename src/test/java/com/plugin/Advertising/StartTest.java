package com.plugin.Advertising;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.plugin.WebService.WebService;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start-up, connection listeners, the back end's priority answer, the stored rotation indexes and
 * the location check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	private Map<String, String> sentUser() throws Exception
	{
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return WebService.getUserId() > 0; } });
		return host.backEnd.getUsers().get("player@example.com");
	}

	@Test
	public void sendsTheUserWithTheLastLocationWhenLocationIsOn() throws Exception
	{
		host = new Host("{}");
		shadowOf(AccountManager.get(host.activity)).addAccount(new Account("player@example.com", "com.google"));
		shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		host.setLocation(true);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(40.5);
		location.setLongitude(-3.25);
		shadowOf((LocationManager) host.activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

		host.start();
		Map<String, String> user = sentUser();
		assertEquals("1", user.get("USUARIO_ID"));
		assertEquals("40.5", user.get("latitude"));
		assertEquals("-3.25", user.get("longitude"));
		assertEquals(host.activity.getPackageName(), user.get("package"));
	}

	@Test
	public void sendsTheUserWithoutLocationWhenLocationIsOff() throws Exception
	{
		host = new Host("{}");
		shadowOf(AccountManager.get(host.activity)).addAccount(new Account("player@example.com", "com.google"));
		host.start();
		Map<String, String> user = sentUser();
		assertEquals("1", user.get("USUARIO_ID"));
		assertNull(user.get("latitude"));
	}

	@Test
	public void tellsListenersOfDisconnectAndAsksTheBackEndAgainOnReconnect() throws Exception
	{
		host = new Host("{\"OC\":4}");
		final Advertising advertising = host.start();
		assertEquals(4, advertising.frequencyInterstitial);

		// A listener added after the first pass hears the current state at once.
		final Host.Recorder listener = new Host.Recorder();
		advertising.addConnectionEvent(listener);
		assertEquals(1, listener.connected);
		final Host.Recorder removed = new Host.Recorder();
		advertising.addConnectionEvent(removed);
		advertising.removeConnectionEvent(removed);

		ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return listener.disconnected == 1; } });

		host.setSettings("{\"OC\":5}");
		shadowOf(connectivity).setActiveNetworkInfo(network);
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return listener.connected == 2 && advertising.frequencyInterstitial == 5; } });
		assertEquals(1, removed.connected);
		assertEquals(0, removed.disconnected);
	}

	@Test
	public void appliesThePriorityAnswer() throws Exception
	{
		host = new Host("{\"OC\":2,\"CA\":0,\"CAV\":1,\"PRIORIDAD\":\"3,2\",\"ES\":\"6\",\"PV\":\"8,7\",\"BGV\":0,\"BGVS\":\"1,0\",\"FBID\":\"123456789\"}");
		Advertising advertising = host.start();
		assertEquals(2, advertising.frequencyInterstitial);
		assertFalse(advertising.enableInterstitalRotation);
		assertTrue(advertising.enableVideoRotation);
		assertArrayEquals(new int[] { 3, 2 }, advertising.priorityInterstital);
		assertArrayEquals(new int[] { 6 }, advertising.priorityInterstitalInOut);
		assertArrayEquals(new int[] { 8, 7 }, advertising.priorityVideo);
		assertFalse(advertising.enableBannerGameplay);
		assertArrayEquals(new int[] { 1, 0 }, advertising.bannerVisibility);
		// FBID turns Audience Network interstitials on.
		assertTrue(advertising.isSupportInterstitial(Advertising.FACEBOOK));
		assertEquals("123456789", AdvertisingAudienceNetwork.getInstance().AudienceNetworkPlacementId);
	}

	@Test
	public void aMalformedListLeavesTheRestOfTheAnswerUnparsed() throws Exception
	{
		host = new Host("{\"OC\":2,\"PRIORIDAD\":\"3, 2\",\"ES\":\"6\"}");
		Advertising advertising = host.start();
		assertEquals(2, advertising.frequencyInterstitial);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8 }, advertising.priorityInterstital);
		assertArrayEquals(new int[] { 1, 2, 4, 5, 6, 7, 8 }, advertising.priorityInterstitalInOut);
	}

	@Test
	public void aBackEndThatDoesNotAnswerStillReleasesTheWaitingRoutines() throws Exception
	{
		host = new Host("{\"OC\":2}");
		host.stop();
		Advertising advertising = host.start();
		assertEquals(3, advertising.frequencyInterstitial);
		assertEquals(0, WebService.getUserId());

		// A routine that waits for the back end goes on too: here it walks a list with no ad.
		advertising.priorityInterstital = new int[] { Advertising.POLLFISH };
		Host.Recorder events = new Host.Recorder();
		for( int i = 0; i < 3; i++ ) advertising.ShowInterstitialPriority(events);
		events.await(EventTypes.Failed);
	}

	@Test
	public void startsAndShowsWithTheBackEndTurnedOff() throws Exception
	{
		host = new Host("{\"OC\":1}");
		Advertising advertising = Advertising.getInstance();
		advertising.useWebService = false;
		host.start();
		assertEquals(3, advertising.frequencyInterstitial);
		Host.Recorder events = new Host.Recorder();
		for( int i = 0; i < 3; i++ ) advertising.ShowInterstitialPriority(events);
		events.await(EventTypes.Closed);
	}

	@Test
	public void keepsTheRotationIndexesAcrossInstances() throws Exception
	{
		host = new Host("{}");
		Advertising.setCurrentPriorityInterstitital(3);
		Advertising.setCurrentPriorityVideo(2);
		host.stop();
		host = new Host("{}");
		// The same application's preferences, through another activity and instance.
		host.start();
		assertEquals(3, Advertising.getCurrentPriorityInterstitial());
		assertEquals(2, Advertising.getCurrentPriorityVideo());
	}

	@Test
	public void reportsWhetherLocationServicesAreOn() throws Exception
	{
		host = new Host("{}");
		Advertising advertising = host.start();
		assertFalse(advertising.isLocationServiceEnabled());
		host.setLocation(true);
		assertTrue(advertising.isLocationServiceEnabled());
	}
}
