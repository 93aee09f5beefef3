package com.plugin.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each adapter's mapping of its SDK's callbacks, through Advertising's calls by id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest
{
	private static final EventTypes O = EventTypes.Opened, S = EventTypes.Skipped, C = EventTypes.Closed, F = EventTypes.Failed;
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	/**
	 * The events up to the first of the given type, once it came.
	 */
	private static List<EventTypes> wait(final Host.Recorder events, final EventTypes last) throws Exception
	{
		events.await(last);
		List<EventTypes> seen = events.events();
		return seen.subList(0, seen.indexOf(last) + 1);
	}

	@Test
	public void mapsEachSdksShowCallbacks() throws Exception
	{
		host = new Host("{\"FBID\":\"123456789\"}");
		Advertising advertising = host.start();
		Host.Recorder audience = new Host.Recorder(), appLovin = new Host.Recorder(), appLovinVideo = new Host.Recorder();
		Host.Recorder heyzap = new Host.Recorder(), heyzapVideo = new Host.Recorder(), unity = new Host.Recorder();
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return Advertising.getInstance().isAvailableInterstitial(Advertising.FACEBOOK); } });

		advertising.ShowInterstitial(audience, Advertising.FACEBOOK);
		assertEquals(Arrays.asList(O, S, C), wait(audience, C));
		// AppLovin reports the unfinished playback and then the close without a click.
		advertising.ShowInterstitial(appLovin, Advertising.APPLOVIN);
		assertEquals(Arrays.asList(O, S, S, C), wait(appLovin, C));
		advertising.ShowVideo(appLovinVideo, Advertising.APPLOVIN);
		assertEquals(Arrays.asList(O, S, S, C), wait(appLovinVideo, C));
		// An AppLovin ad watched to its end is Finished, and not Skipped as well.
		AdvertisingAppLovin sdk = AdvertisingAppLovin.getInstance();
		Host.Recorder watched = new Host.Recorder(), watchedVideo = new Host.Recorder();
		sdk.FetchInterstitial(watched);
		sdk.interstitalDisplayListener.adDisplayed(null);
		sdk.interstitalPlaybackListener.videoPlaybackEnded(null, 100, true);
		sdk.interstitalDisplayListener.adHidden(null);
		sdk.FetchVideo(watchedVideo);
		sdk.videoDisplayListener.adDisplayed(null);
		sdk.videoPlaybackListener.videoPlaybackEnded(null, 100, true);
		sdk.videoDisplayListener.adHidden(null);
		for( Host.Recorder recorder : new Host.Recorder[] { watched, watchedVideo } )
		{
			List<EventTypes> seen = wait(recorder, C);
			assertEquals(Arrays.asList(O, EventTypes.Finished), seen.subList(seen.indexOf(O), seen.indexOf(O) + 2));
			assertFalse(seen.contains(S));
		}
		// An incomplete Heyzap video fails before it closes.
		advertising.ShowVideo(heyzapVideo, Advertising.HEYZAP);
		assertEquals(Arrays.asList(O, F, S, C), wait(heyzapVideo, C));
		advertising.ShowVideo(unity, Advertising.UNITYADS);
		assertEquals(Arrays.asList(O, S, C), wait(unity, C));

		// Heyzap shows one interstitial every three minutes at most.
		advertising.ShowInterstitial(heyzap, Advertising.HEYZAP);
		assertEquals(Arrays.asList(O, S, C), wait(heyzap, C));
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return Advertising.getInstance().isAvailableInterstitial(Advertising.HEYZAP); } });
		Host.Recorder again = new Host.Recorder();
		advertising.ShowInterstitial(again, Advertising.HEYZAP);
		assertEquals(Arrays.asList(F), again.events());
	}

	@Test
	public void fetchesBeforeTheStartOrWithInterstitialsOffDoNothing() throws Exception
	{
		host = new Host("{}");
		Host.Recorder events = new Host.Recorder();
		AdvertisingAppLovin.getInstance().FetchInterstitial(events);
		AdvertisingAppLovin.getInstance().FetchVideo(events);
		AdvertisingAudienceNetwork.getInstance().FetchInterstitial(events);
		AdvertisingStartApp.getInstance().FetchInterstitial(events);
		AdvertisingAdMobile adMobile = AdvertisingAdMobile.getInstance();
		adMobile.FetchInterstitial(events);
		adMobile.setEnabledInterstitial(false);
		adMobile.Initializate(null);
		adMobile.FetchInterstitial(events);
		assertFalse(adMobile.ShowInterstitial(events));
		Host.idleFor(300);
		assertEquals(Arrays.asList(F), events.events());
	}

	@Test
	public void aNetworkGivenAnEmptyIdFailsItsFetch() throws Exception
	{
		host = new Host("{}");
		AdvertisingAdMobile.getInstance().AdMobileInterstitialId = "";
		AdvertisingHeyzap.getInstance().HeyZapId = "";
		AdvertisingStartApp.getInstance().StarteAppDeveloperId = "";
		AdvertisingUnityAds.getInstance().UnityAdsGameId = "";
		AdvertisingAdColony.getInstance().AdColonyZoneId = "";
		AdvertisingVungle.getInstance().VungleAppId = "";
		Advertising advertising = host.start();

		for( int id : new int[] { Advertising.ADMOBILE, Advertising.HEYZAP, Advertising.STARTAPP } )
		{
			Host.Recorder events = new Host.Recorder();
			advertising.FetchInterstitial(events, id);
			assertEquals(Arrays.asList(EventTypes.FetchFailed), wait(events, EventTypes.FetchFailed));
		}
		Host.Recorder heyzapVideo = new Host.Recorder();
		advertising.FetchVideo(heyzapVideo, Advertising.HEYZAP);
		assertEquals(Arrays.asList(EventTypes.FetchFailed), wait(heyzapVideo, EventTypes.FetchFailed));

		// These fetch by themselves when started: nothing is there to show.
		for( int id : new int[] { Advertising.UNITYADS, Advertising.ADCOLONY, Advertising.VUNGLE } )
		{
			assertFalse(advertising.isAvailableVideo(id));
			Host.Recorder events = new Host.Recorder();
			advertising.ShowVideo(events, id);
			assertEquals(Arrays.asList(F), events.events());
		}
	}
}
