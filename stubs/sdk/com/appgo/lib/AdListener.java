package com.appgo.lib;

import com.appgo.lib.data.AdBase;

/** STAND-IN for the appgo SDK's ad event listener. */
public abstract class AdListener {
	public void onAdNoFound(AdBase ads) {
	}

	public void onAdLoadSucceeded(AdBase ads) {
	}

	public void onRewarded(AdBase ads) {
	}

	public void onAdError(AdBase ads, String info, Exception e) {
	}
}
