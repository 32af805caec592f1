/*
 * Robolectric tests of the interstitial ad flow for one placement. PullAdController.serve sets the
 * ad a load of that placement gets, AdStats.reports collects reports as strings, and the listener
 * adds each callback to events in order. setUp clears both, empties the controller cache and
 * builds a fresh activity. Each test then checks the popup the ad leaves behind, the views filled
 * from the served ad, the callback order and the reports.
 */
package com.duapps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duapps.ad.stats.AdStats;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
	/**
	 * Placement id every test serves and loads.
	 */
	private static final int PID = 777;
	/**
	 * Callbacks in arrival order, such as "receive" or "fail:1001".
	 */
	private final List<String> events = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		AdStats.reports.clear();
		PullRequestController.getInstance(RuntimeEnvironment.getApplication()).clearCache();
		// Serving null means no fill, so a test gets an ad only if it serves one.
		PullAdController.serve(PID, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static PullAdController.Ad ad(int channel) {
		// A file URL to a real drawable, so the image loader's URL stream reads it without a
		// network.
		String png = "file:" + new File("src/main/res/drawable/wp.png").getAbsolutePath();
		PullAdController.Ad ad = new PullAdController.Ad();
		ad.title = "Cookie Land";
		ad.shortDesc = "Sweet puzzles";
		ad.callToAction = "Install";
		ad.imageUrl = png;
		ad.iconUrl = png;
		// 3.5 is what the star check expects as three full stars, one half and one empty.
		ad.ratings = 3.5f;
		// Channel 1 gives the plain image layout and channel 2 the media view, per the tests
		// below.
		ad.channelType = channel;
		ad.orgAdData = new NativeAd();
		return ad;
	}

	private InterstitialAd interstitial(InterstitialAd.Type type) {
		InterstitialAd ad = new InterstitialAd(activity, PID, type);
		ad.setInterstitialListener(new InterstitialListener() {
			public void onAdFail(int code) { events.add("fail:" + code); }
			public void onAdReceive() { events.add("receive"); }
			public void onAdClicked() { events.add("clicked"); }
			public void onAdPresent() { events.add("present"); }
			public void onAdDismissed() { events.add("dismissed"); }
		});
		return ad;
	}

	/**
	 * Drains the main looper 30 times with 10 ms sleeps, about 300 ms at most, giving the image
	 * loader's thread time to post its bitmap.
	 */
	private static void idle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		}
	}

	private static PopupWindow popup() {
		// The latest popup the shadow application saw, or null if none was shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void normalAdLoadsShowsClosesAndIsShownOnlyOnce() {
		PullAdController.serve(PID, ad(1));
		InterstitialAd ad = interstitial(InterstitialAd.Type.NORMAL);
		ad.load();
		// show comes straight after load, before any idling; the popup's image only appears after
		// idle runs the posted work.
		ad.show();
		idle();
		View root = popup().getContentView();
		assertTrue(popup().isShowing());
		assertEquals("Cookie Land", text(root, R.id.title));
		assertEquals("Sweet puzzles", text(root, R.id.desc));
		assertEquals("Install", text(root, R.id.button));
		assertEquals(View.VISIBLE, root.findViewById(R.id.image).getVisibility());
		assertTrue(((ImageView) root.findViewById(R.id.image)).getDrawable() != null);
		root.findViewById(R.id.close).performClick();
		idle();
		// Closing gives "dismissed" and no "clicked" callback.
		assertEquals(List.of("receive", "present", "dismissed"), events);
		// The flow leaves exactly one report, a click entry for this placement.
		assertEquals(List.of("click:" + PID), AdStats.reports);
		ad.show();
		// A second show of the same ad fails with code 1001 instead of showing again.
		assertEquals("fail:1001", events.get(3));
	}

	@Test
	public void screenAdShowsRatingStarsInPortraitAndBothLayoutsShowInLandscape() {
		PullAdController.serve(PID, ad(1));
		InterstitialAd screen = interstitial(InterstitialAd.Type.SCREEN);
		screen.load();
		screen.show();
		idle();
		// In portrait the SCREEN type shows its star row.
		assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.star_layout).getVisibility());
		int[] stars = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};
		// The drawables the 3.5 rating should pick, star by star.
		int[] rating = {R.drawable.star_full, R.drawable.star_full, R.drawable.star_full, R.drawable.star_half,
				R.drawable.star_empty};
		for (int i = 0; i < stars.length; i++) {
			ImageView star = popup().getContentView().findViewById(stars[i]);
			assertEquals(rating[i], shadowOf(star.getDrawable()).getCreatedFromResId());
		}
		assertEquals("Cookie Land", text(popup().getContentView(), R.id.title));

		// Landscape qualifiers plus a rebuilt activity make later popups inflate landscape
		// resources.
		RuntimeEnvironment.setQualifiers("+land");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The served ad stays in place, so each type loads it again here.
		for (InterstitialAd.Type type : InterstitialAd.Type.values()) {
			InterstitialAd ad = interstitial(type);
			ad.load();
			ad.show();
			idle();
			assertTrue(popup().isShowing());
			assertEquals("Install", text(popup().getContentView(), R.id.button));
			if (type == InterstitialAd.Type.NORMAL) {
				// The card fits the screen's height less its margins; its width follows the 96x160 image.
				ViewGroup.LayoutParams card = popup().getContentView().findViewById(R.id.container).getLayoutParams();
				// With heightPixels 480 the card is 448 high and (int)(0.6 * 448) = 268 wide.
				assertEquals(activity.getResources().getDisplayMetrics().heightPixels - 32, card.height);
				assertEquals((int) (96f / 160 * card.height), card.width);
			}
		}
		// One receive and present pair for the portrait ad and one for each of the two types in
		// landscape.
		assertEquals(List.of("receive", "present", "receive", "present", "receive", "present"), events);
	}

	@Test
	public void channelTwoAdUsesTheMediaViewWithAdChoices() {
		// A channel-2 ad shows the media view, hides the image and puts the AdChoices view last in
		// the media layout.
		PullAdController.serve(PID, ad(2));
		InterstitialAd ad = interstitial(InterstitialAd.Type.NORMAL);
		ad.load();
		ad.show();
		idle();
		View root = popup().getContentView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.media_view).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.image).getVisibility());
		ViewGroup media = root.findViewById(R.id.media_layout);
		assertTrue(media.getChildAt(media.getChildCount() - 1) instanceof AdChoicesView);
	}

	@Test
	public void noFillNoNetworkAndDestroyedAdsShowNothing() {
		InterstitialAd empty = interstitial(InterstitialAd.Type.NORMAL);
		empty.load();
		// Asserted without idling, so a no-fill failure is reported during load.
		assertEquals(List.of("fail:" + PullAdController.NO_FILL), events);

		PullAdController.serve(PID, ad(1));
		InterstitialAd offline = interstitial(InterstitialAd.Type.NORMAL);
		offline.load();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The ad was received online; the network is cut only before show.
		shadowOf(cm).setActiveNetworkInfo(null);
		offline.show();
		// show without a network records a report and adds no present callback.
		assertEquals(List.of("noNetwork:" + PID), AdStats.reports);
		assertEquals(List.of("fail:" + PullAdController.NO_FILL, "receive"), events);

		// After destory, show adds no callback and no popup ever appears in this test.
		offline.destory();
		offline.show();
		assertEquals(2, events.size());
		assertEquals(null, popup());
	}

	@Test
	public void pullRequestControllerKeepsOneControllerPerPlacement() {
		// Controllers are cached by placement id alone: the same id returns the same object
		// whatever the other arguments, until remove or clearCache drops it.
		PullRequestController controllers = PullRequestController.getInstance(activity);
		IDuAdController first = controllers.getPullController(1, 1);
		assertSame(first, controllers.getPullController(1, 2, "other"));
		assertNotSame(first, controllers.getPullController(2, 1));
		controllers.remove(1);
		IDuAdController second = controllers.getPullController(1, 1);
		assertNotSame(first, second);
		controllers.clearCache();
		assertNotSame(second, controllers.getPullController(1, 1));
	}
}
