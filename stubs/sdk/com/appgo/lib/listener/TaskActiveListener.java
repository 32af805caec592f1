package com.appgo.lib.listener;

import android.content.Context;

/** STAND-IN for the appgo SDK's task reward listener. */
public interface TaskActiveListener {
	void onReward(Context context, int type);
}
