package com.plugin.Advertising.Interfaces;

import com.plugin.Advertising.Tracking;

public interface IAdvertisingTracking extends IAdvertising
{
	/**
	 * Tracking.IsTracking compares this with Build.VERSION.SDK_INT and keys its once-only stored
	 * flag by the tracking code.
	 */
	int getTrackingSdkLevel();                                       // devuelve el Sdk minimo para tracking.
	String getTrackingCode();                                        // devuelve el codigo de tracking.
	
	// Inicializa el Tracking aplicando los niveles pasados
	void InitializateTracking(Tracking tracking);                     // Inicializa el Tracking aplicando los niveles pasados
}
