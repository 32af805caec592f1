/*
 * Unit tests of small scene2d actors. MyAnimationActor must take a replacement frame array and a
 * new position. MyImageButton's out effect must move the button half way from its source to its
 * destination after one second. MyImage.dispose must drop pending actions.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class UiActorsTest {

	private static TextureRegion[] frames(int n) {
		TextureRegion[] frames = new TextureRegion[n];
		for (int i = 0; i < n; i++) frames[i] = new TextureRegion();
		return frames;
	}

	@Test
	public void animationTakesNewFramesAndPositions() {
		MyAnimationActor ani = new MyAnimationActor(0.1f, frames(4), 0, 0, false);
		TextureRegion[] two = frames(2);
		ani.setKeyFrames(two);
		// 0.25 s at 0.1 s a frame is frame 2; getting two[1] shows the index is clamped to the new
		// two-frame array's last frame, not taken from the old four.
		assertSame(two[1], ani.getKeyFrame(0.25f));
		ani.setPosition(30, 40);
		assertEquals(30, ani.getX(), 0);
		assertEquals(40, ani.getY(), 0);
	}

	@Test
	public void outEffectTakesTwoSecondsAndImagesDispose() {
		// A button's table cells need some Gdx.files.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class}, (p, m, a) -> null);
		MyImageButton button = new MyImageButton(new TextureRegion(), new TextureRegion());
		button.setSrcXY(0, 0);
		button.setDstXY(100, 0);
		button.setEffectActionOutStyle();
		button.act(1);
		// x = 50 after 1 s of a move from 0 to 100 is half the way, which gives a 2 s effect if
		// the movement is linear.
		assertEquals(50, button.getX(), 0.01f);

		MyImage image = new MyImage(new TextureRegion());
		image.addAction(Actions.delay(1));
		image.dispose();
		assertEquals(0, image.getActions().size);
	}
}
