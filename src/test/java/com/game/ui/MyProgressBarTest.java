/*
 * Drives MyProgressBar frame by frame under a fake clock. Gdx.graphics is a proxy whose
 * getDeltaTime returns the delta field, and render is given a Batch proxy that does nothing, so
 * only the bar's timing and percent logic run. The warn and timeout callbacks append to lists that
 * the assertions read.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MyProgressBarTest {
	private float delta;
	private final List<Float> warns = new ArrayList<Float>();
	private final List<Float> timeouts = new ArrayList<Float>();
	private final Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class},
			(p, m, a) -> null);

	@Before
	public void fakeClock() {
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class},
				(p, m, a) -> m.getName().equals("getDeltaTime") ? delta : null);
	}

	private void frames(MyProgressBar bar, int n, float seconds) {
		delta = seconds;
		for (int i = 0; i < n; i++) bar.render(batch);
	}

	@Test
	public void timerCountsDownWarnsEverySecondUnderTheLimitAndTimesOutOnce() {
		MyProgressBar timer = new MyProgressBar(0, 0, 100, 10, null, null, null, 10, 3,
				(actor, per) -> timeouts.add(per), true);
		timer.setWarnListener(per -> warns.add(per));
		// The bar is not started yet, so three seconds of frames leave it full.
		frames(timer, 3, 1);
		assertEquals(100, timer.getPercent(), 0.01);
		timer.setStart(true);
		frames(timer, 6, 1);
		// Six 1 s frames leave 4 s of the 10 s that read as 100, so 40 percent.
		assertEquals(40, timer.getPercent(), 0.01);
		assertEquals(0, warns.size());
		frames(timer, 3, 0.5f);
		assertEquals(1, warns.size());
		// Three 0.5 s frames bring it to 2.5 s left with one warning, and one more to 2 s with the
		// second, so a warning falls once per whole second passed under the limit.
		frames(timer, 1, 0.5f);
		assertEquals(2, warns.size());
		timer.stop();
		frames(timer, 4, 1);
		assertEquals(20, timer.getPercent(), 0.01);
		// 22 s on a 10 s bar reads 220, so the percent is not capped at 100.
		timer.addTime(20);
		assertEquals(220, timer.getPercent(), 0.01);
		timer.start();
		frames(timer, 30, 1);
		// 30 s of frames outruns the 22 s left; a single 0 shows the timeout fires once, with 0
		// percent, and not again on later frames.
		assertEquals(List.of(0f), timeouts);
		assertEquals(0, timer.getPercent(), 0.01);
	}

	@Test
	public void scoreBarAddsScoreOverLimitPercentAndFillsOnce() {
		MyProgressBar score = new MyProgressBar(0, 0, 100, 10, null, null, null, 0, 200, null, false);
		score.addPercent(10000);
		// 10000 reads as 50, so 20000 fills the bar; the further 20000 would reach 150 but stops
		// at 100.
		assertEquals(50, score.getPercent(), 0.01);
		score.addPercent(20000);
		assertEquals(100, score.getPercent(), 0.01);
		score = new MyProgressBar(0, 0, 100, 10, null, null, null, 90, 200, null, false);
		score.setTimeoutListener((actor, per) -> timeouts.add(per));
		// From 90, 2000 adds 10 and reaches 100, firing the listener with 100; the next addition
		// past full adds no second call.
		score.addPercent(2000);
		score.addPercent(4000);
		assertEquals(List.of(100f), timeouts);
	}
}
