/*
 * Callback pair for notifications that a connection was gained or lost.
 */
package com.plugin.Advertising.Interfaces;

public interface IConnectionEvent {
		void onConnected();
		void onDiconnected();
}
