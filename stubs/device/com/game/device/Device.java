package com.game.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.appgo.lib.SDKAgent;
import com.badlogic.gdx.Screen;
import com.duapps.ad.stats.AdStats;
import com.game.cookie.StartActivity;
import com.game.data.MyLevelPre;
import com.game.scence.scencepub.Cookie;
import com.google.android.gms.games.Games;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * DEVICE STAND-IN: plays the phone for StartActivity under Robolectric. It answers every audio
 * source, reports StartActivity as the running task, and touches the 480x800 screen (origin top
 * left), presses Back and waits while idling the main looper.
 */
public class Device {
	public final ActivityController<StartActivity> controller;
	public final StartActivity activity;

	private Device() {
		// A new test starts from a clean app: no level data of the previous one, no stand-in records.
		MyLevelPre.instance = null;
		SDKAgent.calls.clear();
		AdStats.reports.clear();
		Games.Leaderboards.scores.clear();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Context app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, StartActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		controller = Robolectric.buildActivity(StartActivity.class).setup();
		activity = controller.get();
	}

	/** Starts the app and waits for the main menu. */
	public static Device start() {
		Device device = new Device();
		device.waitFor("main menu", () -> device.screen() instanceof com.game.scence.scencepub.MainMenuScence);
		return device;
	}

	public Screen screen() {
		Cookie game = Cookie.getGameInstance();
		return game == null ? null : game.getScreen();
	}

	private View view() {
		return activity.findViewById(android.R.id.content);
	}

	private void touch(int action, float x, float y, long down) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view().dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, down);
		idle(60);
		touch(MotionEvent.ACTION_UP, x, y, down);
		idle(100);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x1, y1, down);
		idle(40);
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, down);
			idle(40);
		}
		touch(MotionEvent.ACTION_UP, x2, y2, down);
		idle(100);
	}

	public void back() {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(40);
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	/** Lets the game run for ms of real time, running the main looper's work meanwhile. */
	public void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		} while (System.currentTimeMillis() < end);
	}

	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen is " + screen());
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
