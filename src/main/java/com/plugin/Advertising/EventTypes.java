package com.plugin.Advertising;

/**
 * Kinds of event that an advertising system reports through IAdvertisingEvent.
 */
public enum EventTypes
{
	FetchSuccess,
	FetchFailed,
	Failed,
	Opened,
	Skipped,
	Finished,
	Closed
}
