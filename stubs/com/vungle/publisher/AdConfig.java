// Stand-in for the Vungle SDK (not the real SDK): only what AdvertisingVungle calls. See README.
package com.vungle.publisher;

public class AdConfig {
	
	boolean m_incentivized = false;
	
	public void setIncentivized(boolean incentivized) {
		
		m_incentivized = incentivized;
	}
}
