package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** STAND-IN for the Umeng analytics agent: logs the events instead of sending them. */
public class MobclickAgent {
	public static void onEvent(Context context, String eventId, String label) {
		Log.i("MobclickAgent", "event " + eventId + " " + label);
	}

	public static void onKillProcess(Context context) {
		Log.i("MobclickAgent", "kill process");
	}
}
