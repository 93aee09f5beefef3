/*
 * Video side of an ad system: fetch and show report through the passed event receiver, with flags
 * for enabling, automatic refetching and readiness.
 */
package com.plugin.Advertising.Interfaces;

public interface IAdvertisingVideo extends IAdvertising
{
	void FetchVideo(IAdvertisingEvent advertisingEvent);
	boolean ShowVideo(IAdvertisingEvent advertisingEvent);
	
	boolean getEnabledVideo();
	void setEnabledVideo(boolean value);
	
	boolean getDisabledAutomaticFetchVideo();
	void setDisabledAutomaticFetchVideo(boolean value);
	
	boolean isAvailableVideo();
}
