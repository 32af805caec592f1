/*
 * A CheckBox whose checked state can be read and set as a value, optionally given at construction.
 * It takes the MyMove hooks, but none of them does anything.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class MyCheckBox extends CheckBox implements MyMove {
	public MyCheckBox(String text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public MyCheckBox(String text, Skin skin, String styleName,
			boolean defaultValue) {
		super(text, skin, styleName);
		super.setChecked(defaultValue);
	}

	public boolean getValue() {
		return super.isChecked();
	}

	public void setValue(boolean value) {
		super.setChecked(value);
	}

	/**
	 * No source or destination point is kept, so these calls have no effect.
	 */
	@Override
	public void setSrcXY(float x, float y) {
	}

	@Override
	public void setDstXY(float x, float y) {
	}

	@Override
	public void setEffectActionInStyle() {
	}

	@Override
	public void setEffectActionOutStyle() {
	}

}
