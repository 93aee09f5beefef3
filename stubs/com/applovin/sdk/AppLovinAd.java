// Stand-in for com.applovin.sdk.AppLovinAd of the AppLovin SDK (not the real SDK): only what AdvertisingAppLovin calls. See README.
package com.applovin.sdk;

public interface AppLovinAd {
}
