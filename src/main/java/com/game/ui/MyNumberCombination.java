/*
 * Keeps target, the value asked for, and shown, a float that moves toward it; layoutDigits
 * rebuilds the digit images only when the integer part of shown differs from drawn. Without roll,
 * setNumber copies the target to shown at once. With roll it sets a speed that covers the gap in
 * ROLL_TIME, and act advances shown each frame and clamps it at the target. The constructor starts
 * shown at 0, so a rolling counter counts up from 0 to its first number.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.audioManager.AudioMng;

/**
 * Shows a number with the glyphs of a digit strip (0-9 side by side, equal widths), centred in
 * its box and fitted to it. With roll, the shown value counts up to the target in about 0.5 s.
 */
public class MyNumberCombination extends Group {
	private static final float ROLL_TIME = 0.5f;
	private final TextureRegion[] digits = new TextureRegion[10];
	private final int maxLen;
	private final boolean roll;
	private int target;
	private float shown;
	private float speed;
	/**
	 * Integer value the child images show; -1 so the first layout of a value of 0 or more builds
	 * them.
	 */
	private int drawn = -1;
	private String countMusic;

	public MyNumberCombination(int number, AtlasRegion digitStrip, int maxLen, float x, float y, float w, float h,
			boolean roll) {
		// Integer division splits the strip; a 253-wide strip gives 25-wide digits and its last 3
		// pixels are never used.
		int dw = digitStrip.getRegionWidth() / 10;
		for (int i = 0; i < 10; i++) {
			digits[i] = new TextureRegion(digitStrip, i * dw, 0, dw, digitStrip.getRegionHeight());
		}
		this.maxLen = maxLen;
		this.roll = roll;
		setPosition(x, y);
		setSize(w, h);
		// countMusic is still null here, so the first value never plays the count sound.
		setNumber(number);
		layoutDigits();
	}

	public void setCountMusic(String name) {
		countMusic = name;
	}

	public void setNumber(int number) {
		target = number;
		if (!roll) {
			shown = number;
		} else if (target != (int) shown) {
			// From 20 to 120 the speed is 200 per second, so the gap closes in 0.5 s whatever its
			// size.
			speed = (target - shown) / ROLL_TIME;
			if (countMusic != null) {
				AudioMng.getInstance().playAudio(countMusic, false);
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if ((int) shown != target) {
			shown += speed * delta;
			// Snaps to the target once a step passes it; with speed 0 shown would never move, so
			// it snaps at once.
			if ((speed > 0 && shown >= target) || (speed < 0 && shown <= target) || speed == 0) {
				shown = target;
			}
		}
		layoutDigits();
	}

	private void layoutDigits() {
		int value = (int) shown;
		if (value == drawn) {
			return;
		}
		drawn = value;
		// Negative values are drawn as 0; with maxLen 3, 12345 keeps its last digits and shows
		// 345.
		String text = String.valueOf(Math.max(0, value));
		if (text.length() > maxLen) {
			text = text.substring(text.length() - maxLen);
		}
		// Old digit images go before the new ones are added, so a shorter number leaves no stale
		// digits.
		clearChildren();
		float dw = digits[0].getRegionWidth();
		float dh = digits[0].getRegionHeight();
		// One scale fits both the box height and the total width; a 90x40 box with 20x40 digits
		// and 3 digits gives min(1, 1.5) = 1.
		float scale = Math.min(getHeight() / dh, getWidth() / (dw * text.length()));
		// Centres the row: in that example (90 - 60) / 2 puts the first digit at x 15.
		float x = (getWidth() - dw * scale * text.length()) / 2;
		for (int i = 0; i < text.length(); i++) {
			Image digit = new Image(digits[text.charAt(i) - '0']);
			digit.setBounds(x + i * dw * scale, (getHeight() - dh * scale) / 2, dw * scale, dh * scale);
			addActor(digit);
		}
	}
}
