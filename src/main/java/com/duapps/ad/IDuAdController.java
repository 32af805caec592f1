package com.duapps.ad;

/**
 * Pulls the ads of one placement.
 */
public interface IDuAdController {
	/** Loads an ad into the given native ad and reports the result to its listener. */
	void load(DuNativeAd ad);

	void fill();

	void clearCache();

	void destroy();
}
