/*
 * Tests the reminder receiver: parsing braced key=value config strings, scheduling an alarm from
 * the alarm_timer config, showing the notification when the alarm fires, and cancelling both. The
 * config helper saves the preference and cancels any earlier alarm, so each test starts with
 * nothing scheduled.
 */
package com.game.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private final NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void config(String value) {
		app.getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE).edit().putString("alarm_timer", value)
				.commit();
		// Cancels whatever an earlier call scheduled, so alarms do not carry over between tests.
		AlarmReceiver.cancelAlarmManager(app);
	}

	/**
	 * Builds the expected map from alternating key and value arguments.
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		return m;
	}

	@Test
	public void parseParamsReadsBracedPairs() {
		// Text outside braces is ignored, and keys and values are trimmed.
		assertEquals(map("open", "on", "timer", "3"), AlarmReceiver.parseParams(" x{open=on}y{ timer = 3 }z "));
		// A pair with no '=' or an empty key is dropped. In the next case the later k wins, and
		// only the first '=' splits, so v keeps "a=b".
		assertEquals(map("b", "2"), AlarmReceiver.parseParams("{a}{=1}{b=2}"));
		assertEquals(map("k", "2", "v", "a=b"), AlarmReceiver.parseParams("{k=1}{k=2}{v=a=b}"));
		// Blank or null input gives an empty map, and a brace left unclosed is dropped.
		assertTrue(AlarmReceiver.parseParams("   ").isEmpty());
		assertTrue(AlarmReceiver.parseParams(null).isEmpty());
		assertEquals(map("a", "1"), AlarmReceiver.parseParams("{a=1}{b=2"));
	}

	@Test
	public void reminderAlarmShowsANotificationThatOpensTheGame() {
		config("{open=on}{timer=3}{title=Cookies}{content=Come back}");
		long before = System.currentTimeMillis();
		AlarmReceiver.scheduleNotif();
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// timer=3 is read as hours: 3 * 3600 * 1000 ms after the start time, give or take 5 s.
		assertEquals(before + 3 * 3600 * 1000L, alarm.getTriggerAtMs(), 5000);

		// Delivers the intent the alarm holds, as if it had fired.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		new AlarmReceiver().onReceive(app, fired);
		// The reminder is posted under notification id 12345, and tapping it opens StartActivity.
		Notification note = shadowOf(notes).getNotification(12345);
		assertEquals("Cookies", shadowOf(note).getContentTitle());
		assertEquals("Come back", shadowOf(note).getContentText());
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());

		AlarmReceiver.cancelAlarmManager(app);
		// cancelAlarmManager removes the posted notification as well as the pending alarm.
		assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void remoteSwitchOffSuppressesScheduleAndPendingReminder() {
		config("{open=off}");
		AlarmReceiver.scheduleNotif();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		// With open=off nothing is scheduled, and a delivered intent posts no notification either.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).setData(Uri.parse("Start")));
		assertTrue(shadowOf(notes).getAllNotifications().isEmpty());
	}
}
