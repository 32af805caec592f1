/*
 * Schedules and shows a single reminder notification. Its on/off switch, delay, title and text
 * come from a remote "alarm_timer" config string. scheduleNotif sets a wake-up alarm that
 * broadcasts back to this receiver with data "Start"; onReceive then rereads the config and posts
 * the notification, which opens StartActivity. All state is static, including the context, so
 * cancelAlarmManager or onReceive must have stored a context before scheduleNotif or a config read
 * runs.
 */
package com.game.cookie;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.appgame7.cookiestory.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver
{
	private static final String TAG = "AlarmReceiver";

	private static PendingIntent pending1;
	private static Context context;
	private static boolean bOpen = false;
	/**
	 * Delay in hours added to the current time. The defaults here stay in effect for any key the
	 * config omits.
	 */
	private static int hour = 24;
	private static String title = "Good News";
	private static String content = "I am coming back";

	private static final void dismiss(Context context) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(12345);
		}
	}

	private static final void notify(Context context, Notification notification) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(12345, notification);
		}
	}

	/**
	 * Collects key=value pairs wrapped in braces, trims both sides of each, and ignores any text
	 * outside braces. For example, " {open=on} x {timer=12}" gives open→on and timer→12. A pair
	 * whose '=' is missing or comes first is skipped. Only the first '=' splits, so values may
	 * contain '='. A later duplicate key overwrites an earlier one, and an unclosed '{' ends
	 * parsing. Null or blank input yields an empty map.
	 */
	public static Map<String, String> parseParams(String param) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (param == null || "".equals(param.trim())) {
			return paramsMap;
		}
		param = param.trim();

		int headindex = -1;
		while ((headindex = param.indexOf('{')) >= 0) {
			int tailindex = param.indexOf('}', headindex);
			if (tailindex > 0) {
				String paramPairStr = param.substring(headindex + 1, tailindex);
				if (paramPairStr != null && paramPairStr.indexOf("=") > 0) {
					int tmpindex = paramPairStr.indexOf("=");
					paramsMap.put(paramPairStr.substring(0, tmpindex).trim(), paramPairStr.substring(tmpindex + 1).trim());
				}
				param = param.substring(tailindex + 1);
			} else {
				break;
			}
		}

		return paramsMap;
	}

	private static void initAlarmData() {
		try {
			String myvalue = OnlineConfigAgent.getInstance().getConfigParams(context, "alarm_timer");
			Map<String, String> map = parseParams(myvalue);

			// Each key updates its field only when present. A non-numeric timer throws, and the
			// catch below then leaves title and content unchanged for this call.
			if (map != null && map.size() > 0) {
				String value = map.get("open");
				if (value != null) {
					if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("1")) {
						bOpen = true;
					} else {
						bOpen = false;
					}
				}

				String value1 = map.get("timer");
				if (value1 != null) {
					hour = Integer.parseInt(value1);
				}

				String value2 = map.get("title");
				if (value2 != null) {
					title = new String(value2);
				}

				String value3 = map.get("content");
				if (value3 != null) {
					content = new String(value3);
				}
			}

		} catch (Exception e)	{
			e.printStackTrace();
		}
	}

	public static final void scheduleNotif()
	{
		initAlarmData();
		if (!bOpen) {
			return;
		}
 
		Calendar alarmTime = Calendar.getInstance();
        alarmTime.setTimeInMillis(System.currentTimeMillis());

        // For example, with timer=24 the alarm fires one day after now.
        alarmTime.add(Calendar.HOUR, hour);

        Intent intent1 = new Intent(context, AlarmReceiver.class);
        intent1.setData(Uri.parse("Start"));
        // The same intent with FLAG_UPDATE_CURRENT yields the same PendingIntent, so a new
        // schedule replaces the previous alarm instead of adding one.
        pending1 = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pending1);
	}

	public static void cancelAlarmManager(Context cont) {
		context = cont;
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();

		// pending1 is only set by scheduleNotif in this process, so an alarm set before the
		// process restarted is not cancelled here.
		if (pending1 != null) {
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pending1);
		}
	}

    @Override
    public void onReceive(Context cont, Intent intent)
    {
        if(intent == null) {
            return;
        }

		context = cont;

        Uri uri = intent.getData();
		if (uri != null) {
			String url = uri.toString();
			if ("Start".equals(url)) {
				showNotification();
			}
		}
    }

	private void showNotification()
	{
		// The config is read again when the alarm fires, so switching "open" off remotely
		// suppresses an alarm that is already set.
		initAlarmData();
		if (!bOpen) {
			return;
		}

		Intent intent = new Intent(context, StartActivity.class);
		intent.setData(Uri.parse("Start"));

		PendingIntent contentItent = PendingIntent.getActivity(context, 0, intent,0);

		Log.i(TAG, title + ", " + content);
		Notification notification = new Notification.Builder(context)
				.setAutoCancel(true)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(contentItent)
				.setSmallIcon(R.drawable.ic_launcher)
				.setWhen(System.currentTimeMillis())
				.build();

		notify(context, notification);
	}
}
