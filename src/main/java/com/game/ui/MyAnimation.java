/*
 * Plays a libGDX frame animation at its own position, size, scale, rotation and origin. act
 * advances stateTime only while status is PLAY, and a non-looping run resets and stops on reaching
 * its last frame. draw renders the current frame while playing, or whenever show is set. The base
 * class turns time into a frame index, and getKeyFrame reads that index from the keyFrames copy.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAnimation extends Animation<TextureRegion> {
	public class AnimationStatus {
		public static final int STOP = 0;
		public static final int PLAY = 1;
	}

	float stateTime = 0;
	float x = 0;
	float y = 0;
	float w = 0;
	float h = 0;
	float originX = 0;
	float originY = 0;
	private float rotation = 0;
	private float scaleX = 1;
	private float scaleY = 1;
	public int status = AnimationStatus.STOP;
	public TextureRegion[] keyFrames = null;
	private boolean loop = false;
	// 为 true 时即使未播放也绘制当前帧
	private boolean show = false;
	private float sleepTime = 0; // 休眠
	private float sleepConstTime = 6;
	private boolean timerAttr;

	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,
			float y, boolean loop) {

		super(frameDuration, keyFrames);
		this.stateTime = 0f;
		this.x = x;
		this.y = y;
		this.loop = loop;
		// Field initialisers run after the base constructor, so the copy that setKeyFrames made
		// there is reset to null and has to be made again here.
		this.keyFrames = new TextureRegion[keyFrames.length];
		for (int i = 0, n = keyFrames.length; i < n; i++)
			this.keyFrames[i] = keyFrames[i];
		// Size comes from the first frame, so an empty frame array throws here.
		w = this.keyFrames[0].getRegionWidth();
		h = this.keyFrames[0].getRegionHeight();
	}

	/**
	 * Copies frames, duration, position and loop from t; everything else keeps its default, so the
	 * copy starts stopped at time zero.
	 */
	public MyAnimation(MyAnimation t) {
		super(t.getFrameDuration(), t.keyFrames);
		this.stateTime = 0f;
		this.x = t.x;
		this.y = t.y;
		this.loop = t.loop;
		this.keyFrames = new TextureRegion[t.keyFrames.length];
		for (int i = 0, n = t.keyFrames.length; i < n; i++)
			this.keyFrames[i] = t.keyFrames[i];
		w = this.keyFrames[0].getRegionWidth();
		h = this.keyFrames[0].getRegionHeight();
	}

	public MyAnimation(float frameDuration, TextureRegion[] keyFrames, float x,
			float y, boolean loop, boolean show) {
		this(frameDuration, keyFrames, x, y, loop);
		this.show = show;

	}

	/**
	 * Replaces the base class's frames, which give the frame index, and this class's copy. Width
	 * and height keep the size of the first set.
	 */
	public void setKeyFrames(TextureRegion[] keyFrames) {
		// The base class's constructor also calls this.
		super.setKeyFrames(keyFrames);
		this.keyFrames = new TextureRegion[keyFrames.length];
		for (int i = 0, n = keyFrames.length; i < n; i++)
			this.keyFrames[i] = keyFrames[i];
	}

	@Override
	public TextureRegion getKeyFrame(float stateTime) {
		int frameNumber = getKeyFrameIndex(stateTime);
		return keyFrames[frameNumber];
	}

	public void draw(Batch batch) {
		if ((AnimationStatus.PLAY == status) || show) {
			// The looping lookup wraps the index, so a time past the last frame cycles back to the
			// first.
			TextureRegion t = getKeyFrame(stateTime, true);
			batch.draw(t, x, y, originX, originY, w, h, scaleX, scaleY,
					rotation);
		}
	}

	public void act(float delta) {
		if (AnimationStatus.PLAY == status) {
			stateTime += delta;
			TextureRegion t = getKeyFrame(stateTime, true);
			if (!loop) {
				// The first tick that lands on the last frame resets and stops. Afterwards draw
				// shows nothing, or the first frame if show is set.
				if (t.equals(keyFrames[keyFrames.length - 1])) {
					stateTime = 0;
					stop();
				}
			}
		}
	}

	public void setTimerAttr(boolean ret) {
		this.timerAttr = ret;
	}

	/**
	 * Starting from the current time, this steps forward one frame duration at a time, at most
	 * keyFrames.length steps, until the frame there is t. For example, with four 0.1 s frames
	 * starting at 0 and t the third frame, it stops at 0.2.
	 */
	public void setCurrentKeyFrame(TextureRegion t) {
		for (int i = 0; i < keyFrames.length; i++) {
			TextureRegion tmp = getKeyFrame(stateTime);
			if (t.equals(tmp)) {
				break;
			}
			stateTime += getFrameDuration();
		}
	}

	public void play() {
		this.status = AnimationStatus.PLAY;
	}

	public void stop() {
		this.status = AnimationStatus.STOP;
	}

	public boolean isPlaying() {
		return (AnimationStatus.PLAY == status);
	}

	public void setLoop(boolean ret) {
		this.loop = ret;
	}

	public boolean getLoop() {
		return this.loop;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getY() {
		return y;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Uses the first frame's unscaled size: with w 64 and h 32, centring on (100, 100) puts the
	 * corner at (68, 84).
	 */
	public void setCenterPointPosition(float x, float y) {
		setPosition(x - w / 2, y - h / 2);
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;

	}

	public void setRotationXY(float x, float y) {
		this.originX = x;
		this.originY = y;

	}

}
