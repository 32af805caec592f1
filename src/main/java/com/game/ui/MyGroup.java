/*
 * A Group that remembers the last position given to setPosition as its source point. It also holds
 * BackBlock entries, found by row and column with a linear scan.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.scence.BackBlock;

import java.util.ArrayList;

public class MyGroup extends Group {

	private float srcX = 0;
	private float srcY = 0;

	public float getSrcX() {
		return srcX;
	}

	public float getSrcY() {
		return srcY;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		srcX = x;
		srcY = y;
	}

	public ArrayList<BackBlock> backBlockArray;

	/**
	 * Row and column are not used; this only starts a new empty list. It must run before the other
	 * block methods, which read the list.
	 */
	public void setBackBlockSize(int row, int col) {
		backBlockArray = new ArrayList<BackBlock>();
	}

	public void setBackBlockIndexValue(int row, int col, BackBlock roadRect) {
		backBlockArray.add(roadRect);
	}

	public void removeBackBlock(int row, int col) {
		for (int i = 0; i < backBlockArray.size(); i++) {
			if (backBlockArray.get(i).row == row
					&& backBlockArray.get(i).col == col) {
				backBlockArray.remove(i);
				i--;
			}
		}
	}

	public BackBlock getBackBlock(int row, int col) {
		for (int i = 0; i < backBlockArray.size(); i++) {
			if (backBlockArray.get(i).row == row
					&& backBlockArray.get(i).col == col) {
				return backBlockArray.get(i);
			}
		}
		return null;
	}

}
