package com.game.actor;

/**
 * The own-ads settings read from the remote "ad_config" parameter.
 */
public class ConfigInfo {
	public int bannerPercent;
	boolean isShowAds;
	int adsPercent;

	public boolean getIsShowAds() {
		return isShowAds;
	}

	public int getAdsPercent() {
		return adsPercent;
	}
}
