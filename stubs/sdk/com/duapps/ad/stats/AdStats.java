package com.duapps.ad.stats;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** STAND-IN for the DU ad network's statistics reports: logs and keeps them. */
public class AdStats {
	public static final List<String> reports = new ArrayList<String>();

	private static void report(String what, int placementId) {
		reports.add(what + ":" + placementId);
		Log.i("AdStats", what + " " + placementId);
	}

	public static void reportNoNetwork(Context context, int placementId) {
		report("noNetwork", placementId);
	}

	public static void reportClick(Context context, int placementId) {
		report("click", placementId);
	}
}
