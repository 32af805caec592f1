package com.umeng.onlineconfig;

import android.content.Context;

/**
 * STAND-IN for the Umeng online-config agent. The real one downloads remote parameters and
 * keeps the last values; here they are kept in the SharedPreferences named PREFS, where a try or
 * a test writes what the server would have sent.
 */
public class OnlineConfigAgent {
	public static final String PREFS = "umeng_online_config";
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}
}
