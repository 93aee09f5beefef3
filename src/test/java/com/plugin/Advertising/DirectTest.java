package com.plugin.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Direct calls by network id, and banners by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectTest
{
	private Host host;

	@After
	public void tearDown()
	{
		host.stop();
	}

	@Test
	public void showsAndFetchesByNetworkId() throws Exception
	{
		host = new Host("{}");
		Advertising advertising = host.start();
		assertTrue(advertising.isSupportInterstitial(Advertising.ADMOBILE));
		assertFalse(advertising.isSupportInterstitial(Advertising.FACEBOOK));
		assertTrue(advertising.isSupportVideo(Advertising.VUNGLE));
		assertFalse(advertising.isSupportVideo(Advertising.ADMOBILE));
		assertTrue(advertising.isSupportBanner(Advertising.ADMOBILE));
		assertSame(AdvertisingAdMobile.getInstance(), advertising.getAdvertising(Advertising.ADMOBILE));
		assertNull(advertising.getAdvertising(Advertising.CHARTBOOST));
		assertTrue(advertising.isAvailableInterstitial(Advertising.ADMOBILE));
		assertTrue(advertising.isAvailableVideo(Advertising.VUNGLE));

		final Host.Recorder events = new Host.Recorder();
		advertising.ShowInterstitial(events, Advertising.ADMOBILE);
		advertising.ShowVideo(events, Advertising.VUNGLE);
		advertising.ShowInterstitial(events, Advertising.POLLFISH);
		// AdMob fetches again when its interstitial closes.
		Host.waitFor(new Callable<Boolean>() { public Boolean call() { return events.events().size() == 7; } });
		assertEquals(Arrays.asList(EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed, EventTypes.Opened, EventTypes.Skipped, EventTypes.Closed, EventTypes.FetchSuccess), events.events());
		assertFalse(advertising.isAvailableVideo(Advertising.VUNGLE));

		final Host.Recorder fetched = new Host.Recorder();
		advertising.FetchInterstitial(fetched, Advertising.ADMOBILE);
		advertising.FetchVideo(fetched, Advertising.APPLOVIN);
		Host.idleFor(300);
		assertEquals(Arrays.asList(EventTypes.FetchSuccess), fetched.events());

		// Nothing happens while disconnected.
		shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final Host.Recorder offline = new Host.Recorder();
		advertising.ShowInterstitial(offline, Advertising.ADMOBILE);
		advertising.ShowVideo(offline, Advertising.UNITYADS);
		Host.idleFor(300);
		assertTrue(offline.events().isEmpty());
		assertTrue(advertising.isAvailableInterstitial(Advertising.ADMOBILE));
	}

	@Test
	public void configuresShowsAndHidesBannersByTag() throws Exception
	{
		host = new Host("{}");
		Advertising advertising = host.start();
		FrameLayout container = new FrameLayout(host.activity);
		host.activity.setContentView(container);
		final Host.Recorder events = new Host.Recorder();

		assertFalse(advertising.ConfigurateBanner(null, new FrameLayout.LayoutParams(-1, -2), Advertising.ADMOBILE, events, "none"));
		assertFalse(advertising.ConfigurateBanner(container, new FrameLayout.LayoutParams(-1, -2), Advertising.VUNGLE, events, "none"));
		assertTrue(advertising.ConfigurateBanner(container, new FrameLayout.LayoutParams(-1, -2), Advertising.ADMOBILE, events, "top"));
		AdView view = (AdView) container.getChildAt(0);
		events.await(EventTypes.FetchSuccess);
		assertTrue(advertising.isAvailableBanner("top"));
		assertFalse(advertising.isShowBanner("top"));

		advertising.ShowBanner("top");
		// Asked again while shown, it stays shown.
		advertising.ShowBanner("top");
		assertTrue(advertising.isShowBanner("top"));
		assertEquals(View.VISIBLE, view.getVisibility());
		advertising.HideBanner("top");
		assertFalse(advertising.isShowBanner("top"));
		assertEquals(View.INVISIBLE, view.getVisibility());
		advertising.FetchBanner("top");
		assertFalse(advertising.isAvailableBanner("none"));

		// The network's own banner data asks for an ad and reports it once loaded.
		AdvertisingAdMobile.BannerDataAdMobile inner = AdvertisingAdMobile.getInstance().new BannerDataAdMobile();
		Host.Recorder innerEvents = new Host.Recorder();
		inner.event = innerEvents;
		inner.m_adMobileBuilder = new AdRequest.Builder();
		inner.adView = new AdView(host.activity);
		inner.adView.setAdUnitId(AdvertisingAdMobile.getInstance().AdMobileBannerId);
		inner.adView.setAdListener(inner.bannerListener);
		inner.FetchBanner();
		assertTrue(innerEvents.events().isEmpty());
		innerEvents.await(EventTypes.FetchSuccess);
	}
}
