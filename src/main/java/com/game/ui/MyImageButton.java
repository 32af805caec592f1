/*
 * An ImageButton with a source and a destination point that it slides between over two seconds.
 * The in effect jumps to the destination and moves to the source; the out effect does the reverse,
 * then runs the completion task if one is set. Scale, origin and rotation changes go to both the
 * button and its inner image, and rotation is read back from the image.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton implements MyMove {

	private static final String TAG = "MyImageButton";

	public enum ActionDirection {
		left, right, down, up
	};

	private float xdst = 0;
	private float ydst = 0;
	private float xsrc = 0;
	private float ysrc = 0;
	private boolean bClicked = false;
	private ActionDirection direction;
	private Runnable completedTask;

	public MyImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
		// A new actor sits at (0, 0), so the source stays there until setSrcXY is called.
		xsrc = getX();
		ysrc = getY();
	}

	public MyImageButton(TextureRegion regionUp, TextureRegion regionDown) {
		this(new TextureRegionDrawable(regionUp), new TextureRegionDrawable(
				regionDown));
	}

	@Override
	public void setSrcXY(float x, float y) {
		this.xsrc = x;
		this.ysrc = y;
	}

	public float getSrcY() {
		return ysrc;
	}

	public float getSrcX() {
		return xsrc;
	}

	@Override
	public void setDstXY(float x, float y) {
		this.xdst = x;
		this.ydst = y;
	}

	public float getDstY() {
		return ydst;
	}

	public void setClicked(boolean ret) {
		bClicked = ret;
	}

	public boolean getClicked() {
		return bClicked;
	}

	public void setActionDirection(ActionDirection d) {
		direction = d;
	}

	@Override
	public void setEffectActionInStyle() {
		this.setX(this.xdst);
		this.setY(this.ydst);
		MoveToAction move = new MoveToAction();
		move.setPosition(this.xsrc, this.ysrc);
		move.setDuration(2);
		// Each call adds a new action without clearing earlier ones, so repeated calls can run
		// moves at the same time.
		this.addAction(Actions.sequence(move));
	}

	@Override
	public void setEffectActionOutStyle() {
		this.setX(this.xsrc);
		this.setY(this.ysrc);
		MoveToAction move = new MoveToAction();
		move.setPosition(this.xdst, this.ydst);
		move.setDuration(2);
		// Because the task follows the move in the sequence, it runs only once the two-second move
		// has finished.
		if (completedTask != null) {
			this.addAction(Actions.sequence(move, Actions.run(completedTask)));
		} else {
			this.addAction(Actions.sequence(move));
		}
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		super.getImage().setScale(scale);
	}

	@Override
	public void setScaleX(float scale) {
		super.setScaleX(scale);
		super.getImage().setScaleX(scale);
	}

	@Override
	public void setScaleY(float scale) {
		super.setScaleY(scale);
		super.getImage().setScaleY(scale);
	}

	@Override
	public void setOrigin(float x, float y) {
		super.setOrigin(x, y);
		super.getImage().setOrigin(x, y);
	}

	/**
	 * Read from the inner image, which setRotation keeps in step with the button.
	 */
	@Override
	public float getRotation() {
		return super.getImage().getRotation();
	}

	@Override
	public void setRotation(float degrees) {
		super.setRotation(degrees);
		super.getImage().setRotation(degrees);
	}

	public void setCompletedTask(Runnable completedTask) {
		this.completedTask = completedTask;
	}

}
