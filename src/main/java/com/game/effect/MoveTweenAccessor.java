/*
 * Lets a tween engine read and write scene2d Actor properties by tween type. getValues copies the
 * current x, y, alpha, scale or rotation into the array and returns how many values it wrote, and
 * setValues applies new values the same way. OPACITY and COLOR have no case in either method.
 */
package com.game.effect;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class MoveTweenAccessor implements TweenAccessor {
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = POSITION_X + 1;
	public static final int POSITION_XY = POSITION_Y + 1;
	public static final int FADE_OUT = POSITION_XY + 1;
	public static final int OPACITY = FADE_OUT + 1;
	public static final int COLOR = OPACITY + 1;
	public static final int SCALE = COLOR + 1;
	public static final int ROTATION = SCALE + 1;

	private static final String TAG = "MoveTweenAccessor";

	@Override
	public int getValues(Object target, int tweenType, float[] returnValues) {
		// Single-value types keep this count of 1; POSITION_XY and SCALE write two values.
		int returnValue = 1;
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = ((Actor) target).getX();
			break;
		case POSITION_Y:
			returnValues[0] = ((Actor) target).getY();
			break;
		case POSITION_XY:
			returnValues[0] = ((Actor) target).getX();
			returnValues[1] = ((Actor) target).getY();
			returnValue = 2;
			break;
		case FADE_OUT:
			returnValues[0] = ((Actor) target).getColor().a;
			break;
		case SCALE:
			returnValues[0] = ((Actor) target).getScaleX();
			returnValues[1] = ((Actor) target).getScaleY();
			returnValue = 2;
			break;
		case ROTATION:
			returnValues[0] = ((Actor) target).getRotation();
			break;
		default:
			// With assertions disabled, an unhandled type such as OPACITY returns a count of -1.
			assert false;
			returnValue = -1;
			break;
		}
		return returnValue;
	}

	@Override
	public void setValues(Object target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			((Actor) target).setX(newValues[0]);
			break;
		case POSITION_Y:
			((Actor) target).setY(newValues[0]);
			break;
		case POSITION_XY:
			((Actor) target).setX(newValues[0]);
			((Actor) target).setY(newValues[1]);
			break;
		case FADE_OUT:
			// Only alpha changes; the actor's own Color object is edited and then set back.
			Color c = ((Actor) target).getColor();
			c.a = newValues[0];
			((Actor) target).setColor(c);
			break;
		case SCALE:
			((Actor) target).setScaleX(newValues[0]);
			((Actor) target).setScaleY(newValues[1]);
			break;
		case ROTATION:
			((Actor) target).setRotation(newValues[0]);
			break;
		default:
			// With assertions disabled, an unhandled type changes nothing.
			assert false;
			break;
		}
	}
}
