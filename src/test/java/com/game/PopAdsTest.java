/*
 * Checks how showPopAds chooses between the SDK interstitial and the app's own pulled ads. Before
 * each call, pops writes an ad_config string to the online config preferences; afterwards it reads
 * back the SDK calls made and the latest popup window. Statics on StartActivity carry state from
 * one call to the next, so each step depends on the ones before it and the order of calls matters.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.appgo.lib.SDKAgent;
import com.duapps.ad.PullAdController;
import com.game.actor.JniHelper;
import com.game.cookie.StartActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PopAdsTest extends GameTestBase {

	/**
	 * Writes the config, clears the SDK call log, calls showPopAds, idles 200 ms, then returns a
	 * copy of the calls made.
	 */
	private List<String> pops(String adConfig, int addScore, int page) {
		RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE).edit()
				.putString("ad_config", adConfig).commit();
		SDKAgent.calls.clear();
		device.activity.showPopAds(addScore, page);
		device.idle(200);
		return new ArrayList<String>(SDKAgent.calls);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void popAdsFollowTheAdConfig() {
		// Resets StartActivity statics, which would otherwise keep values set elsewhere.
		StartActivity.isHasDis = false;
		StartActivity.isShowBanner = false;
		StartActivity.isSDKShowPopADS = false;
		StartActivity.ads_times = 0;
		PullAdController.Ad ad = new PullAdController.Ad();
		ad.title = "Own ad";
		ad.callToAction = "Open";
		// A local image file, so the pulled ad has an image to load without a network.
		ad.imageUrl = "file:" + new File("src/main/res/drawable/wp.png").getAbsolutePath();
		// The same ad is served for both the interstitial and the banner placements.
		PullAdController.serve(JniHelper.INTERSTITIAL_PLACEMENT_ID, ad);
		PullAdController.serve(JniHelper.BANNER_PLACEMENT_ID, ad);

		// No own ads: every page shows the SDK's pop.
		assertEquals(List.of("showInterstitial:success"), pops("", 0, StartActivity.PAGE_WIN));

		// Own ads always win the roll: the own interstitial on every other non-pause call.
		assertEquals(List.of(), pops("{open=on}{percent=100}", 0, StartActivity.PAGE_LOSE));
		// The first own-ad call shows a popup. A second LOSE call shows none, so the latest popup
		// stays the same, and a PAUSE call then shows a new one.
		PopupWindow first = popup();
		assertTrue(first.isShowing());
		pops("{open=on}{percent=100}", 0, StartActivity.PAGE_LOSE);
		assertSame(first, popup());
		pops("{open=on}{percent=100}", 0, StartActivity.PAGE_PAUSE);
		assertNotSame(first, popup());

		// A lost roll shows the SDK pop and arms one more for the next later call.
		List<String> lost = List.of();
		// With percent=1 the own ad rarely wins, so this calls up to 20 times until one falls
		// through to the SDK pop.
		for (int i = 0; i < 20 && lost.isEmpty(); i++) {
			lost = pops("{open=on}{percent=1}", 0, StartActivity.PAGE_WIN);
		}
		assertEquals(List.of("showInterstitial:success"), lost);
		// After a lost roll, the next call with addScore 1 makes one failing SDK call. The call
		// after that makes no SDK call.
		assertEquals(List.of("showInterstitial:fail"), pops("{open=on}{percent=1}", 1, StartActivity.PAGE_LOSE));
		assertEquals(List.of(), pops("{open=on}{percent=1}", 1, StartActivity.PAGE_LOSE));

		// The banner swap happens once: the SDK banner is hidden for the own one.
		assertEquals(List.of("hideBanner", "showInterstitial:pause", "hideBanner"),
				pops("{open=on}{banner=100}", 0, StartActivity.PAGE_PAUSE));
		// The banner flag is now set, and the own banner's text appears exactly once in the view
		// tree. A repeat call skips the leading hideBanner.
		assertTrue(StartActivity.isShowBanner);
		ArrayList<View> banner = new ArrayList<View>();
		device.activity.getWindow().getDecorView().findViewsWithText(banner, "Own ad", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, banner.size());
		assertEquals(List.of("showInterstitial:pause", "hideBanner"), pops("{open=on}{banner=100}", 0, StartActivity.PAGE_PAUSE));
	}
}
