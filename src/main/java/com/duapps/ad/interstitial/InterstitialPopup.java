/*
 * A popup window the size of the parent window, filled with a layout inflated without a parent
 * view. show centres it over the activity's decor view, so the activity must be attached to its
 * window first.
 */
package com.duapps.ad.interstitial;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup over the activity showing the given layout.
 */
public class InterstitialPopup extends PopupWindow {
	private final Activity activity;

	public InterstitialPopup(Activity activity, int layoutId) {
		super(LayoutInflater.from(activity).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.activity = activity;
		// Colour 0 is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
