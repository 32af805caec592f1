/*
 * The owning screen must call render each frame; that call both advances a started timer by the
 * frame's delta and draws the background and the fill scaled to the percent. finish runs at most
 * once: it marks the bar finished, stops it and hands the bar and its percent to the timeout
 * listener. After that the timer no longer counts and addPercent does nothing, even if
 * setStart(true) is called again.
 */
package com.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.scence.MyTimeout;

/**
 * A bar drawn by its screen every frame. As a timer it counts value seconds down while started,
 * warns about once a second at limit seconds or less, and times out once at 0. As a score bar it
 * starts at value percent and grows by addPercent.
 */
public class MyProgressBar extends Actor {
	public interface PerChangeListener {
		void perChangeTask(float per);
	}

	private final TextureRegion bg;
	private final TextureRegion bar;
	private final TextureRegion barLow;
	/**
	 * Starting amount; for a timer it is also the 100 percent mark.
	 */
	private final float value;
	/**
	 * For a timer the seconds at or below which the bar warns and turns to barLow; for a score bar
	 * the divisor of addPercent.
	 */
	private final float limit;
	private final boolean isTimer;
	private MyTimeout timeout;
	private PerChangeListener perChangeListener;
	private PerChangeListener warnListener;
	/** Seconds left for a timer, percent for a score bar. */
	private float current;
	private boolean started;
	private boolean finished;
	/**
	 * Starts at 0, so the first frame at or under limit warns at once.
	 */
	private float warnClock;
	private final Vector2 pos = new Vector2();

	public MyProgressBar(float x, float y, float w, float h, TextureRegion bg, TextureRegion bar,
			TextureRegion barLow, float value, float limit, MyTimeout timeout, boolean isTimer) {
		setBounds(x, y, w, h);
		this.bg = bg;
		this.bar = bar;
		this.barLow = barLow;
		this.value = value;
		this.limit = limit;
		this.timeout = timeout;
		this.isTimer = isTimer;
		current = value;
	}

	public void setPerChangeListener(PerChangeListener listener) {
		perChangeListener = listener;
	}

	public void setWarnListener(PerChangeListener listener) {
		warnListener = listener;
	}

	public void setTimeoutListener(MyTimeout listener) {
		timeout = listener;
	}

	public void setStart(boolean start) {
		started = start;
	}

	public void start() {
		setStart(true);
	}

	public void stop() {
		setStart(false);
	}

	public void addTime(float time) {
		// Can raise a timer above its start value; the percent then passes 100, but the drawn fill
		// is capped at full width.
		current += time;
	}

	public void addPercent(int n) {
		if (finished) {
			return;
		}
		// With limit 20, addPercent(50) adds 2.5 percent; the sum is capped at 100, which finishes
		// the bar.
		current = Math.min(100, current + n / limit);
		if (current >= 100) {
			finish();
		}
	}

	public float getPercent() {
		// A timer's percent is the share of time left: value 60 with 15 seconds left gives 25.
		return isTimer ? current / value * 100 : current;
	}

	private void finish() {
		finished = true;
		started = false;
		if (timeout != null) {
			timeout.timoutTaskRunnable(this, getPercent());
		}
	}

	public void render(Batch batch) {
		if (isTimer && started && !finished) {
			float delta = Gdx.graphics.getDeltaTime();
			// Clamped at 0 so a long frame cannot leave negative time.
			current = Math.max(0, current - delta);
			if (perChangeListener != null) {
				perChangeListener.perChangeTask(getPercent());
			}
			if (current <= limit) {
				warnClock -= delta;
				if (warnClock <= 0) {
					// Re-arms for one second, so warnings come about once a second while the time
					// stays low.
					warnClock = 1;
					if (warnListener != null) {
						warnListener.perChangeTask(getPercent());
					}
				}
			}
			if (current <= 0) {
				finish();
			}
		}
		// pos is reused each frame; it maps the local origin to stage coordinates so the bar draws
		// where the actor sits inside its groups.
		localToStageCoordinates(pos.set(0, 0));
		if (bg != null) {
			batch.draw(bg, pos.x, pos.y, getWidth(), getHeight());
		}
		// A score bar always uses bar; a timer switches to barLow once time is at or under limit.
		TextureRegion fill = isTimer && current <= limit ? barLow : bar;
		float per = Math.min(100, getPercent()) / 100;
		// Nothing is drawn at 0 percent or when the region is null.
		if (fill != null && per > 0) {
			batch.draw(fill, pos.x, pos.y, getWidth() * per, getHeight());
		}
	}
}
