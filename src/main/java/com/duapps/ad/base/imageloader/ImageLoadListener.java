/*
 * Callbacks for one image load: started, then either failed with an error code or complete with
 * its bitmap.
 */
package com.duapps.ad.base.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {
	void onLoadingStarted(String url, View view);

	void onLoadingFailed(String url, View view, int errCode);

	void onLoadingComplete(String url, View view, Bitmap bitmap);
}
