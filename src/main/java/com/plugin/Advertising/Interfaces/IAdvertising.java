package com.plugin.Advertising.Interfaces;

public interface IAdvertising 
{
	int getId(); 							// Identificador del sistema de publicidad

	boolean getActived();					// Indica si el sistema esta activo
	void setActived(boolean value);			// Cambia el estado del sistema
	
	boolean isInitializer();				// Indica si el sistema fue inicializado.
	
	/**
	 * Sets up the system. Its events go to advertisingEvent.
	 */
	void Initializate(IAdvertisingEvent advertisingEvent);
}
