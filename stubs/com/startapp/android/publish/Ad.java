// Stand-in for the StartApp SDK (not the real SDK): only what AdvertisingStartApp calls. See README.
package com.startapp.android.publish;

/** The ad handed to the listeners; StartAppAd is one. */
public abstract class Ad {
}
