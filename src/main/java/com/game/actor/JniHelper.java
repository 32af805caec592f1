/*
 * All methods are static and read the activity stored by init, so init must run before any of
 * them. getConfigInfo parses the remote parameter anew on each call. The two show methods can be
 * called from any thread: each posts its work to the UI thread, builds a new ad there and acts
 * when it loads.
 */
package com.game.actor;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;
import com.duapps.ad.base.Logger;
import com.game.cookie.AlarmReceiver;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Map;

/**
 * Bridge from the game to the own ads: their remote settings, the own interstitial and the own
 * banner. Ad views are made on the UI thread.
 */
public class JniHelper {
	private static final String TAG = "JniHelper";
	public static final int INTERSTITIAL_PLACEMENT_ID = 10001;
	public static final int BANNER_PLACEMENT_ID = 10002;
	/**
	 * Set by init; each method below dereferences it.
	 */
	private static Activity activity;
	/** The own banner on screen; a new one replaces it. */
	private static View banner;

	public static void init(Activity act) {
		activity = act;
	}

	/**
	 * Reads "ad_config" on every call: {open=on} turns the own ads on, {percent=N} and {banner=N}
	 * give their chances. A missing or unreadable value means no own ads.
	 */
	public static ConfigInfo getConfigInfo() {
		// A new object each call, so fields not set below keep Java's defaults of false and 0.
		ConfigInfo info = new ConfigInfo();
		Map<String, String> params = AlarmReceiver.parseParams(
				OnlineConfigAgent.getInstance().getConfigParams(activity, "ad_config"));
		String open = params.get("open");
		// Accepts "on" in any letter case or exactly "1"; "ON" turns ads on, "yes" or a missing
		// key leaves them off.
		info.isShowAds = open != null && (open.equalsIgnoreCase("on") || open.equals("1"));
		info.adsPercent = toInt(params.get("percent"));
		info.bannerPercent = toInt(params.get("banner"));
		return info;
	}

	/**
	 * Null or unparsable text gives 0; "30" gives 30, while "abc" or " 30" (parseInt does not
	 * trim) give 0.
	 */
	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void showInterstitialAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new ad per call; nothing here keeps it once its callbacks are done.
				final InterstitialAd ad = new InterstitialAd(activity, INTERSTITIAL_PLACEMENT_ID);
				ad.setInterstitialListener(new InterstitialListener() {
					@Override
					public void onAdReceive() {
						// Shown as soon as it is received, with no separate show call from the
						// game.
						ad.show();
					}

					@Override
					public void onAdFail(int errorCode) {
						Logger.log(TAG, "interstitial failed: " + errorCode);
					}

					@Override
					public void onAdClicked() {
					}

					@Override
					public void onAdPresent() {
					}

					@Override
					public void onAdDismissed() {
					}
				});
				ad.load();
			}
		});
	}

	public static void showBannerAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each call builds and loads a fresh native ad; only the strip of the latest load
				// stays on screen.
				DuNativeAd ad = new DuNativeAd(activity, BANNER_PLACEMENT_ID, 1, "banner");
				ad.setMobulaAdListener(new DuAdListener() {
					@Override
					public void onAdLoaded(DuNativeAd loaded) {
						LinearLayout strip = new LinearLayout(activity);
						strip.setBackgroundColor(Color.WHITE);
						strip.setGravity(Gravity.CENTER_VERTICAL);
						TextView title = new TextView(activity);
						title.setText(loaded.getTitle());
						title.setTextColor(Color.BLACK);
						// Zero width with weight 1 gives the title all space the action button
						// does not take.
						strip.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
						TextView action = new TextView(activity);
						action.setText(loaded.getCallToAction());
						action.setTextColor(Color.WHITE);
						action.setBackgroundColor(Color.rgb(46, 125, 50));
						strip.addView(action);
						// Removes the strip from an earlier load first, so repeated calls never
						// stack banners.
						if (banner != null && banner.getParent() != null) {
							((ViewGroup) banner.getParent()).removeView(banner);
						}
						banner = strip;
						// Laid over the activity's content, pinned to the bottom and as tall as
						// its text.
						activity.addContentView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
						loaded.registerViewForInteraction(strip);
					}

					@Override
					public void onError(DuNativeAd failed, AdError error) {
						Logger.log(TAG, "banner failed: " + error.getErrorCode());
					}

					@Override
					public void onClick(DuNativeAd clicked) {
					}
				});
				ad.load();
			}
		});
	}
}
