/*
 * Live wallpaper that fills the screen with one drawable, pre-rendered into a bitmap sized to the
 * surface. Each engine redraws that bitmap every 45 ms while visible, driven by a Handler shared
 * across the service. Visibility and surface callbacks start and stop this loop.
 */
package com.game.cookie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.appgame7.cookiestory.R;

public class Wallpaper extends WallpaperService {


	private final Handler mHandler = new Handler();
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	class WallpaperEngine extends Engine
	{
		private boolean mVisible;
		private int mScreenSizeX;
		private int mScreenSizeY;

		private final Runnable mDrawFrame = new Runnable() {
			public void run() {
				drawFrame();
			}
		};

		private final Paint mPaint = new Paint();
		/**
		 * Holds the drawable pre-rendered at the current surface size, so each frame only copies
		 * pixels.
		 */
		private Bitmap mBitmapBackground = null;

		WallpaperEngine() { }

		void drawBackground(Canvas c) {
			c.save();
			if (mBitmapBackground != null) {
				c.drawBitmap(mBitmapBackground, 0, 0, mPaint);
			}
			c.restore();
		}

		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					drawBackground(c);
					c.save();
				}

				// Removing first keeps at most one pending frame for this engine, however often
				// drawFrame is called.
				mHandler.removeCallbacks(mDrawFrame);
				if (mVisible) {
					mHandler.postDelayed(mDrawFrame, 45);
				}
			} finally {
				// Unlocking in finally posts the surface even if drawing throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}


		/**
		 * The bitmap is built again whenever the surface size changes.
		 */
		public void loadBackgroundImage() {
			// Rebuilt only when missing or when its size differs; for example, a rotation from
			// 1080x1920 to 1920x1080 rebuilds it.
			if (mBitmapBackground == null || mBitmapBackground.getWidth() != mScreenSizeX
					|| mBitmapBackground.getHeight() != mScreenSizeY) {
				Drawable dr = getResources().getDrawable(R.drawable.wp);
				mBitmapBackground = Bitmap.createBitmap(mScreenSizeX, mScreenSizeY, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmapBackground);

				dr.setBounds(0, 0,mScreenSizeX,mScreenSizeY);
				dr.draw(canvas);
			}

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawFrame);
		}


		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			super.onSurfaceChanged(holder, format, width, height);
			// The sizes must be stored before loadBackgroundImage reads them. Because mVisible
			// starts false, this draw schedules no further frames until onVisibilityChanged(true).
			mScreenSizeX = width;
			mScreenSizeY = height;

			loadBackgroundImage();
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared so that a frame already running does not queue another after the surface is
			// gone.
			mVisible = false;
			mHandler.removeCallbacks(mDrawFrame);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (!visible) {
				mHandler.removeCallbacks(mDrawFrame);
			} else {
				drawFrame();
			}
		}
	}

}
