package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** STAND-IN for the Facebook AdChoices badge: a plain label. */
public class AdChoicesView extends TextView {
	public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
		super(context);
		setText("AdChoices");
	}
}
