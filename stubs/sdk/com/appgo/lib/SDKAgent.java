package com.appgo.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.appgo.lib.ads.listener.ExitListener;
import com.appgo.lib.data.AdBase;
import com.appgo.lib.listener.TaskActiveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the appgo ad and analytics SDK (not served by any registry). It records and logs
 * each call; no ad network is behind it, so every interstitial request answers "no ad found".
 * showExit shows a real two-button dialog.
 */
public class SDKAgent {
	private static final String TAG = "SDKAgent";
	/** Every call made, as "name" or "name:argument", in order. */
	public static final List<String> calls = new ArrayList<String>();
	private static AdListener adListener;

	private static void record(String call) {
		synchronized (calls) {
			calls.add(call);
		}
		Log.i(TAG, call);
	}

	public static void setUmengAnalyticsType(int type) {
		record("setUmengAnalyticsType:" + type);
	}

	public static void setFacebookAnalytics(boolean on) {
		record("setFacebookAnalytics:" + on);
	}

	public static void setTaskActivedListener(TaskActiveListener listener) {
		record("setTaskActivedListener");
	}

	public static void setAdListener(AdListener listener) {
		adListener = listener;
		record("setAdListener");
	}

	public static void onCreate(Activity activity) {
		record("onCreate");
	}

	public static void onResume(Activity activity) {
		record("onResume");
	}

	public static void onPause(Activity activity) {
		record("onPause");
	}

	public static void onDestroy(Activity activity) {
		record("onDestroy");
	}

	public static void showBanner(Activity activity) {
		record("showBanner");
	}

	public static void hideBanner(Activity activity) {
		record("hideBanner");
	}

	public static void showMore(Activity activity) {
		record("showMore");
	}

	public static void showInterstitial(String page) {
		record("showInterstitial:" + page);
		noAd(page);
	}

	public static void showInterstitial(boolean force, int score, String page) {
		record("showInterstitial:" + page);
		noAd(page);
	}

	public static void showInterstitialGift(String page) {
		record("showInterstitialGift:" + page);
		noAd(page);
	}

	private static void noAd(String page) {
		if (adListener != null) {
			adListener.onAdNoFound(new AdBase(page));
		}
	}

	public static void showExit(Activity activity, final ExitListener listener) {
		record("showExit");
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNo();
					}
				}).show();
	}
}
