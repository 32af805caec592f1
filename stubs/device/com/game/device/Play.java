package com.game.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import com.badlogic.gdx.Screen;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * THE START (device stand-in launcher): runs StartActivity on the stand-in device, prints the game's
 * log, waits for the main menu, then plays the script named by -Dplay=FILE, one command a line:
 * tap X Y | drag X1 Y1 X2 Y2 | back | press BUTTON (of the open dialog) | wait MS | pause | resume | screen |
 * config KEY VALUE (a remote setting, as the server would send it). After each command it prints the current
 * screen, and the reminder alarm once one is set.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Device device = Device.start();
		show(device, "start");
		String script = System.getProperty("play");
		if (script == null || script.isEmpty()) {
			device.idle(1000);
			return;
		}
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] w = line.trim().split("\\s+");
			switch (w[0]) {
				case "tap": device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "drag": device.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
						Float.parseFloat(w[4])); break;
				case "back": device.back(); break;
				case "press": press((AlertDialog) ShadowDialog.getLatestDialog(), w[1]); break;
				case "config": device.activity.getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE).edit()
						.putString(w[1], line.trim().substring(line.trim().indexOf(w[1]) + w[1].length()).trim()).commit(); break;
				case "wait": device.idle(Long.parseLong(w[1])); break;
				case "pause": device.controller.pause(); break;
				case "resume": device.controller.resume(); break;
				case "screen": case "": break;
				default: throw new IllegalArgumentException("unknown command: " + line);
			}
			device.idle(100);
			if (!w[0].isEmpty()) {
				show(device, line.trim());
			}
		}
	}

	private static void press(AlertDialog dialog, String text) {
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			Button button = dialog.getButton(which);
			if (button != null && button.getText().toString().equalsIgnoreCase(text)) {
				button.performClick();
				return;
			}
		}
		throw new IllegalArgumentException("no button " + text);
	}

	private static void show(Device device, String after) {
		Screen screen = device.screen();
		ScheduledAlarm alarm = shadowOf((AlarmManager) device.activity.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		System.out.println(">>> " + after + " -> screen: " + (screen == null ? "none" : screen.getClass().getSimpleName())
				+ (alarm == null ? "" : ", reminder alarm in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000 + " min"));
	}
}
