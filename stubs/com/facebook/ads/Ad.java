// Stand-in for com.facebook.ads.Ad of the Audience Network SDK (not the real SDK): only what AdvertisingAudienceNetwork calls. See README.
package com.facebook.ads;

public interface Ad {
}
