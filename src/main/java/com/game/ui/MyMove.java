package com.game.ui;

/**
 * Contract for widgets that move in and out between a source and a destination position.
 */
public interface MyMove
{
	void setSrcXY(float f, float g);

	void setDstXY(float f, float g);

	void setEffectActionInStyle();

	void setEffectActionOutStyle();

}
