/*
 * Drives the main menu with taps at fixed screen coordinates and back presses, and checks what
 * follows: the SDK calls logged in SDKAgent.calls, the activities started, dialogs, scheduled
 * alarms and the scores stored for the leaderboard. Idle pauses before taps let the menu buttons
 * finish sliding in, because taps during the animation may not land where expected. Each test
 * begins from the menu that startGame in the base class brings up.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.appgo.lib.SDKAgent;
import com.game.audioManager.AudioMng;
import com.game.scence.ListSeletorScreen;
import com.game.scence.scencepub.Cookie;
import com.game.scence.scencepub.MainMenuScence;
import com.google.android.gms.games.Games;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends GameTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Lets pending work run for 300 ms, then takes the next activity that the game activity
	 * started, or null if there is none.
	 */
	private Intent nextActivity() {
		device.idle(300);
		return shadowOf(device.activity).getNextStartedActivity();
	}

	@Test
	public void startSetsUpTheSdkShowsTheMenuAndPushesTheScore() {
		assertTrue(device.screen() instanceof MainMenuScence);
		// The SDK has to be created before the home interstitial is requested, so onCreate must
		// appear earlier in the call log.
		assertTrue(SDKAgent.calls.indexOf("onCreate") < SDKAgent.calls.indexOf("showInterstitial:home"));
		// Starting the game leaves no notification posted.
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().isEmpty());
		// Levels 1-3 are open on a new install.
		assertEquals(Long.valueOf(3), Games.Leaderboards.scores.get("leaderboard_level_top"));
	}

	@Test
	public void menuButtons() {
		// Waits for the menu buttons to finish sliding in before the first tap.
		device.idle(1200);
		device.tap(246, 542); // sound off
		// The same button turns music off and then back on, so the second tap must restore the
		// flag.
		device.waitFor("sound off", () -> !AudioMng.getInstance().getbMusic());
		device.tap(246, 542);
		device.waitFor("sound on", () -> AudioMng.getInstance().getbMusic());

		device.tap(414, 542); // rate
		device.idle(1200);
		Intent rate = nextActivity();
		assertEquals("market://details?id=com.appgame7.cookiestory", rate.getDataString());

		// The second tap comes while the buttons slide out. The frequency check below shows it did
		// not open the more page a second time.
		device.tap(340, 455); // more, tapped again while the buttons slide out
		device.tap(340, 455);
		device.waitFor("more", () -> SDKAgent.calls.contains("showMore"));
		device.idle(1000);
		assertEquals(1, Collections.frequency(SDKAgent.calls, "showMore"));

		device.idle(1200);
		device.tap(340, 320); // play
		device.waitFor("level list", () -> device.screen() instanceof ListSeletorScreen);
		device.idle(800);
		device.back();
		device.waitFor("menu again", () -> device.screen() instanceof MainMenuScence);

		// Back on the menu opens an exit dialog. Its negative button closes the dialog and leaves
		// the game on the menu.
		device.back();
		device.waitFor("exit dialog", () -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		device.idle(300);
		assertTrue(device.screen() instanceof MainMenuScence);

		// Turns the reminder config on before exiting. Confirming exit then ends the game
		// instance, leaves an alarm scheduled and finishes the activity.
		app.getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE).edit()
				.putString("alarm_timer", "{open=on}{timer=2}").commit();
		device.back();
		// The dismissed dialog is still returned by getLatestDialog, so the wait is for a
		// different one.
		device.waitFor("second dialog", () -> ShadowDialog.getLatestDialog() != dialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.waitFor("game ended", () -> Cookie.getGameInstance() == null);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		device.waitFor("activity finishing", () -> device.activity.isFinishing());
	}

	@Test
	public void leaderboardSignsInSubmitsAndOpensTheBoard() {
		device.idle(1200);
		// Clears the stored scores, so the assertion below shows this tap submitted the score
		// again.
		Games.Leaderboards.scores.clear();
		device.tap(330, 540);
		Intent board = null;
		// Sign-in and score submission come before the board opens, so this polls up to 30 times,
		// at 300 ms of idle each, for the started activity.
		for (int i = 0; i < 30 && board == null; i++) {
			board = nextActivity();
		}
		assertNotNull(board);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.getAction());
		assertEquals("leaderboard_level_top", board.getStringExtra("leaderboard"));
		assertEquals(Long.valueOf(3), Games.Leaderboards.scores.get("leaderboard_level_top"));
		// Opening the board leaves the game activity running and shows no dialog.
		assertFalse(device.activity.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
