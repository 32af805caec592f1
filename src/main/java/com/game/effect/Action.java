/*
 * Scene2d Action whose act always returns false, so it never completes.
 */
package com.game.effect;

public class Action extends com.badlogic.gdx.scenes.scene2d.Action{

	@Override
	public boolean act(float delta) {
		return false;
	}

}
