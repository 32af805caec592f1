package com.duapps.ad;

/**
 * Events of an interstitial ad.
 */
public interface InterstitialListener {
	void onAdFail(int errorCode);

	void onAdReceive();

	void onAdClicked();

	void onAdPresent();

	void onAdDismissed();
}
