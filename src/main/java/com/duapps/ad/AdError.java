package com.duapps.ad;

/**
 * Why an ad could not be loaded.
 */
public class AdError {
	private final int errorCode;

	public AdError(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
