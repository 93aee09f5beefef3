package com.plugin.Advertising.Interfaces;

import com.plugin.Advertising.EventResult;

/**
 * One callback receives every event type from any advertising system.
 */
public interface IAdvertisingEvent 
{
	// Método llamado cuando el sistema de publicidad genera un evento.
	public void CallbackResult(EventResult result);
}
