/*
 * Hooks for widgets given source and destination points and in/out effects.
 */
package com.game.ui;

public interface MyMove
{
	void setSrcXY(float x, float y);

	void setDstXY(float x, float y);

	void setEffectActionInStyle();

	void setEffectActionOutStyle();

}
