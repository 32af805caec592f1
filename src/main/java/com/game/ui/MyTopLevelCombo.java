package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.game.assets.Assets;

/**
 * The leaderboard button: the rank image with the player's top level on it.
 */
public class MyTopLevelCombo extends Group {

	public MyTopLevelCombo(int topLevel) {
		setSize(Assets.Trrank.getRegionWidth(), Assets.Trrank.getRegionHeight());
		setTouchable(Touchable.enabled);
		addActor(new MyImage(Assets.Trrank));
		addActor(new MyNumberCombination(topLevel, Assets.scoreTr, 3, getWidth() / 2, 0, getWidth() / 2,
				getHeight() / 2, false));
	}
}
