package com.duapps.ad;

/**
 * Events of a native ad's load and clicks.
 */
public interface DuAdListener {
	void onError(DuNativeAd ad, AdError error);

	void onAdLoaded(DuNativeAd ad);

	void onClick(DuNativeAd ad);
}
