// Stand-in for com.facebook.ads.AdError of the Audience Network SDK (not the real SDK): only what AdvertisingAudienceNetwork calls. See README.
package com.facebook.ads;

public class AdError {
	private final int errorCode;
	private final String errorMessage;

	AdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
