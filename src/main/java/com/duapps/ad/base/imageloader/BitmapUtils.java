/*
 * Makes shaped copies of a bitmap, with rounded corners or as a centred circle. Each draws onto a
 * new ARGB_8888 bitmap with an anti-aliased paint whose clamped shader samples the source, so only
 * the shape's pixels are filled and the rest stay transparent.
 */
package com.duapps.ad.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class BitmapUtils {
	/** A copy of the bitmap with its corners rounded by the given radius. */
	public static Bitmap roundCorners(Bitmap source, int radius) {
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius,
				shaderPaint(source));
		return out;
	}

	/** The largest centred circle of the bitmap, on a transparent square. */
	public static Bitmap cropCircle(Bitmap source, int radius) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// Shifts the canvas so the source's centre square starts at the origin; a 200x100 source
		// gives size 100 and a shift of -50 in x and 0 in y, so the circle at (100, 50) lands at
		// (50, 50).
		canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, shaderPaint(source));
		return out;
	}

	private static Paint shaderPaint(Bitmap source) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		return paint;
	}
}
