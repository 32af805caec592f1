/*
 * Starts the ad and analytics SDK and runs the libGDX Cookie game, which uses a Handler to send
 * messages back to Android. It also bridges Google Play Games sign-in and the leaderboard and
 * achievement screens. Level progress from MyLevelPre drives both getTopLevel and the submitted
 * leaderboard score. Each time a page is shown, showPopAds chooses between JniHelper interstitials
 * and SDKAgent popups using percentages from ConfigInfo, and static flags carry that choice from
 * one call to the next.
 */
package com.game.cookie;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.appgame7.cookiestory.R;
import com.appgo.lib.AdListener;
import com.appgo.lib.SDKAgent;
import com.appgo.lib.data.AdBase;
import com.appgo.lib.listener.TaskActiveListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.actor.ConfigInfo;
import com.game.actor.JniHelper;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MsgType;
import com.game.data.MyLevelPre;
import com.game.scence.scencepub.Cookie;
import com.google.android.gms.games.Games;

import java.util.Random;

public class StartActivity extends BaseGameActivity {
	private static final String TAG = "JewelsStarActivity";
	public static StartActivity instance = null;

	public static final int PAGE_PAUSE = 1;
	public static final int PAGE_WIN = 22;
	public static final int PAGE_LOSE = 99;
	public static final int PAGE_GIFT = 4;
	public static boolean showFullScreen = false;
	public static boolean showBanner = false;
	/**
	 * Set in onCreate when the display is 240 wide or 320 high; bFilterModel reports the inverse.
	 */
	private static boolean bSmartScreen = false;
	public static boolean isSDKShowPopADS = false;
	public static boolean isShowBanner = false;
	public static boolean isHasDis = false;
	public static boolean isShowMyVedio = false;

	/**
	 * Counts non-pause interstitial chances in showPopAds, so that only every other one shows.
	 */
	public static int ads_times = 0;


	/**
	 * The Android View
	 */
	public View surfaceview;
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	/**
	 * Leaderboards and Achievements remember which screen the user asked for while sign-in was
	 * still pending.
	 */
	private boolean Leaderboards = false;
	private boolean Achievements = false;
	/**
	 * The game instance run by the libgdx backend
	 */
	private Cookie jewelsStar;

	public static StartActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first because showbanner and the static helpers read instance.
		instance = this;
		showFullScreen = false;
		JniHelper.init(this);

		SDKAgent.setUmengAnalyticsType(1);
		SDKAgent.setFacebookAnalytics(true);
		SDKAgent.setTaskActivedListener(new TaskActiveListener() {
			@Override
			public void onReward(Context context, int type) {

			}
		});

		SDKAgent.setAdListener(new AdListener() {
			@Override
			public void onAdNoFound(AdBase ads) { }

			@Override
			public void onAdLoadSucceeded(AdBase ads) { }

			@Override
			public void onRewarded(AdBase ads) {
				super.onRewarded(ads);
			}

			@Override
			public void onAdError(AdBase ads, String info, Exception e) { }

		});
		SDKAgent.onCreate(this);
		showbanner();

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		jewelsStar = new Cookie(handler, this);
		// The handler passed to the game is how it posts MsgType messages back to this activity.
		initialize(jewelsStar, cfg);

		// Also clears any posted reminder notification and gives AlarmReceiver the context it
		// needs later.
		AlarmReceiver.cancelAlarmManager(this);

		pushAccomplishments();

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		if ((width == 240) || (height == 320)) {
			bSmartScreen = true;
		}


		showBanner = false;
		showFullScreen = false;

		// The home interstitial shows once, guarded by showFullScreen, which was reset just above.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(!showFullScreen) {
					SDKAgent.showInterstitial("home");
					showFullScreen = true;
				}
			}
		});	

	}

	public static boolean bFilterModel() {
		return !bSmartScreen;
	}

	/**
	 * Counts levels from the first up to the first locked one; for example, levels 0 to 2 open and
	 * level 3 locked give 3.
	 */
	public int getTopLevel() {
		int res = 0;
		MyLevelPre pre = MyLevelPre.getIntanse();
		for (int i = 0; i < Constants.listSize; i++) {
			LevelItem item = pre.getLevelItem(i);
			if (item.lock) {
				break;
			}
			res++;
		}
		return res;
	}

	public View getView() {
		return surfaceview;
	}

	@Override
	public void exit() {
		super.exit();
	}

	@Override
	protected void onDestroy() {
		SDKAgent.onDestroy(this);

		super.onDestroy();
		if(Cookie.getGameInstance() != null)
			Cookie.getGameInstance().dispose();

	}

	@Override
	protected void onPause() {
		SDKAgent.onPause(this);

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		// A screen requested before sign-in opens now. Its flag is cleared even when isSignedIn is
		// false, so each request opens the screen at most once.
		pushAccomplishments();
		if (Leaderboards) {
			if(isSignedIn() ) {
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
						getString(R.string.leaderboard_level_top_)), RC_UNUSED);
			}
			Leaderboards = false;
		} else if (Achievements) {
			if(isSignedIn() ) {
				startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),
						RC_UNUSED);
			}
			Achievements = false;
		}
	}

	public void onSignInButtonClicked() {
		beginUserInitiatedSignIn();
	}

	public void onShowLeaderboardsRequested() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isSignedIn()) {
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
							getString(R.string.leaderboard_level_top_)), RC_UNUSED);
				} else {
					Leaderboards = true;
					onSignInButtonClicked();
				}
			}
		});
	}

	public void pushAccomplishments() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The score is the same unlocked-level count that getTopLevel returns, and submit
				// failures are ignored.
				if (isSignedIn()) {
					int topLevel = 0;
					int starNum = 0;
					MyLevelPre pre = MyLevelPre.getIntanse();
					for (int i = 0; i < Constants.listSize; i ++) {
						LevelItem item = pre.getLevelItem(i);
						if (item.lock) {
							break;
						}
						topLevel++;
						starNum += item.starNum;
					}

					try {
						Games.Leaderboards.submitScore(getApiClient(),
								getString(R.string.leaderboard_level_top_), topLevel);
					} catch (Exception e) {

					}
				}
			}
		});
	}


	/**
	 * Handles messages sent from the game
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only MENU_CLASS is handled.
			switch (msg.what) {
				// The handler is created on the main thread, so messages are handled there; any
				// other message type is dropped.
				case MsgType.MENU_CLASS:
					Log.i(TAG, "handleMessage");
					jewelsStar.handMENU_CLASS();
					break;

				default:
					break;
			}
		}
	};

	private static void showSDKPop(int addScore, int m_pageType) {
		Log.d("TXM", "showSDKPop" + addScore);
		// Maps the page type to an SDK placement name; any other type shows no popup.
		switch (m_pageType)  {
			case PAGE_LOSE:
				SDKAgent.showInterstitial(true, addScore, "fail");
				break;

			case PAGE_PAUSE:
				SDKAgent.showInterstitial(true, addScore, "pause");
				break;

			case PAGE_WIN:
				SDKAgent.showInterstitial(true, addScore, "success");
				break;

			case PAGE_GIFT:
				SDKAgent.showInterstitialGift("gift");
				break;
		}
		// Once showPopAds has switched to the JNI banner, each popup hides the SDK banner again
		// before showing it.
		if (isShowBanner) {
			SDKAgent.hideBanner(StartActivity.instance);
			JniHelper.showBannerAd();
		}
	}

	private void showbanner()
	{
		SDKAgent.showBanner(instance);
	}

	private void hideBanner()
	{
		SDKAgent.hideBanner(StartActivity.instance);
	}
		
	public void showPopAds(int addScore, int m_pageType) {
		// A caller's 0 becomes 1 here, which selects the first-showing branch below; any other
		// value takes the follow-up branch.
		addScore++;

		ConfigInfo info = JniHelper.getConfigInfo();
		// The banner swap happens at most once per process. nextInt(100) gives 0 to 99, so a
		// bannerPercent of 30 swaps on 30 of 100 draws.
		if (info.bannerPercent > 0 && (!isShowBanner) && (!isHasDis)) {
			if (info.getIsShowAds()) {
				isHasDis = true;
				Random seed = new Random();
		        int randomNum = seed.nextInt(100);
		        if (randomNum < info.bannerPercent) { 
			        hideBanner();
			 		JniHelper.showBannerAd();
			        isShowBanner = true;
		        }
			}
		}

		// With ads off or a zero percent, the SDK popup always shows.
		if (!info.getIsShowAds() || info.getAdsPercent() <= 0) {
			showSDKPop(addScore, m_pageType);
			return;
		}
		
		Random seed = new Random();
        int randomNum = seed.nextInt(100);
        if (addScore == 1) {
        	// The test uses <=, so an adsPercent of 50 picks the JNI interstitial on 51 of 100
        	// draws. Pause pages always show it; other pages show it only when ads_times is 0, 2,
        	// 4 and so on.
        	if (randomNum <= info.getAdsPercent()) {
        		if (m_pageType == PAGE_PAUSE) {
        			JniHelper.showInterstitialAd();
        		} else {
					if (ads_times++ % 2 == 0) {
						JniHelper.showInterstitialAd();
					}
        		}
        	} else {
        		// Losing the draw shows the SDK popup and sets isSDKShowPopADS, so the next
        		// follow-up call shows one more.
        		isSDKShowPopADS = true;
        		showSDKPop(addScore, m_pageType);
        	}
        } else {
        	if (isSDKShowPopADS) {
        		isSDKShowPopADS = false;
        		showSDKPop(addScore, m_pageType);
        	}
        }
	}

	
}
