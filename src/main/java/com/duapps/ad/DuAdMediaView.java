/*
 * Shows a native ad's large image: setNativeAd starts a background load of the ad's image URL into
 * this view through the shared image loader, with no listener.
 */
package com.duapps.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.duapps.ad.base.imageloader.ImageLoader;

/**
 * Shows the media of a native ad: its large image.
 */
public class DuAdMediaView extends ImageView {
	private boolean autoPlay;

	public DuAdMediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setNativeAd(DuNativeAd ad) {
		// The bitmap is set later on the main thread, and a failed load leaves the view's current
		// image in place.
		ImageLoader.getInstance().display(ad.getImageUrl(), this, null);
	}
}
