/*
 * An ImageView subclass that only passes its context and attributes to the superclass.
 */
package com.duapps.ad.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ad's icon view.
 */
public class RoundImageView extends ImageView {
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
