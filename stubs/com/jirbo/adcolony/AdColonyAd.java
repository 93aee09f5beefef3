// Stand-in for the AdColony SDK (not the real SDK): only what AdvertisingAdColony calls. See README.
package com.jirbo.adcolony;

/** Outcome of one show attempt, filled in by AdColonyVideoAd.show. */
public class AdColonyAd {
	
	boolean m_noFill = false;
	boolean m_notShown = false;
	boolean m_shown = false;
	boolean m_skipped = false;
	boolean m_canceled = false;
	
	public boolean noFill() {
		
		return m_noFill;
	}
	
	public boolean notShown() {
		
		return m_notShown;
	}
	
	public boolean shown() {
		
		return m_shown;
	}
	
	public boolean skipped() {
		
		return m_skipped;
	}
	
	public boolean canceled() {
		
		return m_canceled;
	}
}
