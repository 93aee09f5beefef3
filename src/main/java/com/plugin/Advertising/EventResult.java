package com.plugin.Advertising;

import com.plugin.Advertising.Interfaces.IAdvertising;

/**
 * One event of an advertising system: its type and the system that sent it, or null.
 */
public class EventResult
{
	private EventTypes eventType;
	private IAdvertising advertising;
	
	public EventResult(EventTypes eventType, IAdvertising advertising)
	{
		this.eventType = eventType;
		this.advertising = advertising;
	}
	
	public EventTypes getEventType()
	{
		return eventType;
	}
	
	public IAdvertising getAdvertising()
	{
		return advertising;
	}
}
