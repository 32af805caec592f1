/*
 * An Image sized to its region that can carry row, column and side indices and fly along an arc.
 * The first act2 call fits a parabola through its current point, a random peak and a random
 * landing point at the same height. Each call after that steps x by speedX and sets y from the
 * curve.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MyImage extends Image {
	float startX;
	float midX;
	float endX;
	float startY;
	float midY;
	float endY;
	// 抛物线 y = curveA * x * x + curveB * x + curveC 的系数
	float curveA = 0;
	float curveB = 0;
	float curveC = 0;
	boolean direct = false;
	public int rowIndex;
	public int columnIndex;
	public int side;
	float speedX = 5.5f;

	public MyImage(TextureRegion region) {
		super(region);
		this.setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public MyImage(Texture tr) {
		this(new TextureRegion(tr));
	}

	public MyImage(TextureRegion region, int r, int c, int s) {
		super(region);
		this.setSize(region.getRegionWidth(), region.getRegionHeight());
		rowIndex = r;
		columnIndex = c;
		side = s;
	}

	@Override
	public float getRotation() {
		float rotation = super.getRotation();
		// Only whole values of 360 or more are reset, and they go to 0 rather than wrapping, so
		// 370 becomes 0.
		if ((int) rotation >= 360) {
			super.setRotation(0);
		}
		return super.getRotation();
	}

	public void setCenterPosition(float x, float y) {
		this.setPosition(x - this.getWidth() / 2, y - this.getHeight() / 2);
	}

	public void act2(long dtime) {
		float x, y;
		// curveA stays 0 until the curve is fitted, so this setup runs on the first call. An even
		// row+column+side sum sends the arc left.
		if (curveA == 0) {
			if ((rowIndex + columnIndex + side) % 2 == 0) {
				direct = true;
			}

			this.startX = this.getX();
			this.startY = getY();
			midX = this.startX
					+ (direct ? -1 : 1) * MathUtils.random(2, 12);
			midY = this.startY + MathUtils.random(2, 20);
			endX = startX + (direct ? -1 : 1)
					* MathUtils.random(40, 120);
			endY = startY;
			speedX = direct ? -speedX : speedX;

			// 由三点求抛物线系数
			this.curveB = ((startY - endY)
					* (startX * startX - midX * midX) - (startY - midY)
					* (startX * startX - endX * endX))
					/ ((startX - endX) * (startX * startX - midX * midX) - (startX - midX)
							* (startX * startX - endX * endX));
			// With start (100, 50), mid (110, 60) and end (200, 50), curveB is about 3.33, which
			// gives curveA ≈ -0.0111 and curveC ≈ -172.2: an arc peaking near y 77.8 at x 150.
			curveA = (startY - midY - curveB * (startX - midX))
					/ (startX * startX - midX * midX);
			curveC = startY - curveA * startX * startX - curveB * startX;
		}
		x = this.getX() + speedX;
		y = curveA * x * x + curveB * x + curveC;

		this.setPosition(x, y);

	}

	public void dispose() {
		this.clear();
	}

}
