/*
 * Puts a MyAnimation into the scene2d actor tree: the stage's act and draw calls are forwarded to
 * it, and playback, position and scale calls route to it. Position getters read the animation
 * rather than the Actor fields. The constructors, setRotation and setCenterPointPosition change
 * only the animation, never the Actor's own fields.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyAnimationActor extends Actor {
	public MyAnimation mMyAnimation;

	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames,
			float x, float y, boolean loop) {
		mMyAnimation = new MyAnimation(frameDuration, keyFrames, x, y, loop);
	}

	public MyAnimationActor(float frameDuration, TextureRegion[] keyFrames,
			float x, float y, boolean loop, boolean show) {
		mMyAnimation = new MyAnimation(frameDuration, keyFrames, x, y, loop,
				show);
	}

	/**
	 * Copies the other actor's animation settings into a fresh animation, which starts stopped at
	 * time zero.
	 */
	public MyAnimationActor(MyAnimationActor t) {
		mMyAnimation = new MyAnimation(t.mMyAnimation);
	}

	public void setKeyFrames(TextureRegion[] keyFrames) {

		this.mMyAnimation.setKeyFrames(keyFrames);
	}

	public TextureRegion getKeyFrame(float stateTime) {
		return mMyAnimation.getKeyFrame(stateTime);
	}

	public TextureRegion getLastKeyFrame() {
		return mMyAnimation.keyFrames[mMyAnimation.keyFrames.length - 1];

	}

	/**
	 * Moves the animation's time forward until its current frame is the last key frame.
	 */
	public void setLast2CurrentKeyFrame() {
		mMyAnimation.setCurrentKeyFrame(getLastKeyFrame());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		mMyAnimation.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		mMyAnimation.draw(batch);
	}

	public void play() {
		mMyAnimation.play();
	}

	public void stop() {
		mMyAnimation.stop();
	}

	public boolean isPlaying() {
		return mMyAnimation.isPlaying();
	}

	public void setLoop(boolean ret) {
		mMyAnimation.setLoop(ret);
	}

	public boolean getLoop() {
		return mMyAnimation.getLoop();
	}

	@Override
	public float getX() {
		return mMyAnimation.getX();
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		mMyAnimation.setX(x);
	}

	@Override
	public float getY() {
		return mMyAnimation.getY();
	}

	@Override
	public void setY(float y) {
		super.setY(y);
		mMyAnimation.setY(y);
	}

	@Override
	public void setScaleX(float scaleX) {
		super.setScaleX(scaleX);
		mMyAnimation.setScaleX(scaleX);
	}

	@Override
	public void setScaleY(float scaleY) {
		super.setScaleY(scaleY);
		mMyAnimation.setScaleY(scaleY);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		mMyAnimation.setPosition(x, y);
	}

	public void setCenterPointPosition(float x, float y) {
		mMyAnimation.setCenterPointPosition(x, y);
	}

	@Override
	public void setRotation(float rotation) {
		mMyAnimation.setRotation(rotation);

	}

	public void setRotationXY(float x, float y) {
		mMyAnimation.setRotationXY(x, y);

	}

	public void setTimerAttr(boolean ret) {
		mMyAnimation.setTimerAttr(ret);
	}

}
