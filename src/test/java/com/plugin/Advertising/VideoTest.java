/*
 * Checks the prioritised video routine. In the first test, two calls to ShowVideoPriority are
 * served by ADCOLONY and then VUNGLE. Each call reports Opened, Skipped and Closed with that
 * network's id, and the current video priority ends at 2. In the second test, with a request
 * frequency of 2, the first request shows nothing, and the second fails because no network has a
 * video.
 */
package com.plugin.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video routine.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest
{
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	@Test
	public void rotatesThroughTheVideoNetworks() throws Exception
	{
		host = new Host("{\"CAV\":1,\"PV\":\"13,7,8\"}");
		Advertising advertising = host.start();
		Host.Recorder first = new Host.Recorder();
		advertising.ShowVideoPriority(first);
		// Waiting for Closed makes the second request start only after the first one has ended.
		first.await(EventTypes.Closed);
		Host.Recorder second = new Host.Recorder();
		advertising.ShowVideoPriority(second);
		second.await(EventTypes.Closed);

		assertEquals(Arrays.asList(EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed), first.events());
		assertEquals(Arrays.asList(Advertising.ADCOLONY, Advertising.ADCOLONY, Advertising.ADCOLONY), first.ids);
		assertEquals(Arrays.asList(EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed), second.events());
		assertEquals(Arrays.asList(Advertising.VUNGLE, Advertising.VUNGLE, Advertising.VUNGLE), second.ids);
		assertEquals(2, Advertising.getCurrentPriorityVideo());
	}

	@Test
	public void showsOnEveryNthRequestAndFailsWhenNoneHasAVideo() throws Exception
	{
		host = new Host("{\"PV\":\"13,8\"}");
		// Emptying the Vungle app id before start leaves that network with no video to offer.
		AdvertisingVungle.getInstance().VungleAppId = "";
		Advertising advertising = host.start();
		advertising.frequencyVideo = 2;
		Host.Recorder events = new Host.Recorder();
		advertising.ShowVideoPriority(events);
		// Idling gives any event time to arrive; none does, because with frequency 2 the first
		// request is skipped.
		Host.idleFor(500);
		assertTrue(events.events().isEmpty());
		advertising.ShowVideoPriority(events);
		events.await(EventTypes.Failed);
		assertEquals(Arrays.asList(EventTypes.Failed), events.events());
	}
}
