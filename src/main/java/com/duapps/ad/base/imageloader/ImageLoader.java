/*
 * A lazily created single instance owns one handler on the main looper. Each display call starts
 * its own thread, which opens the URL, decodes it and posts the outcome through that handler, so
 * the view and the failure and completion callbacks run only on the main thread.
 */
package com.duapps.ad.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads an image URL off the UI thread, then sets it on the view and tells the listener on the
 * UI thread.
 */
public class ImageLoader {
	public static final int ERROR_LOAD = 1;
	private static ImageLoader instance;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void display(final String url, final ImageView view, final ImageLoadListener listener) {
		if (listener != null) {
			// Runs on the caller's thread before the download thread starts.
			listener.onLoadingStarted(url, view);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						// On failure the view is left untouched and only the listener hears of it.
						if (result == null) {
							if (listener != null) {
								listener.onLoadingFailed(url, view, ERROR_LOAD);
							}
							return;
						}
						view.setImageBitmap(result);
						if (listener != null) {
							listener.onLoadingComplete(url, view, result);
						}
					}
				});
			}
		}, "ImageLoader").start();
	}
}
