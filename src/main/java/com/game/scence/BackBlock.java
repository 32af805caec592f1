/*
 * A grid cell's background tile that steps through a fixed sequence of texture frames. The State
 * values are ordered so that each upgrade call moves to the next one. act advances the
 * transitional states by itself every 0.15 seconds, while LAY3, DARK, SHALLOW and SHALLOW_F rest
 * until upgrade is called from outside. Two listeners fire when the tile reaches SHALLOW_4 and
 * SHALLOW_F.
 */
package com.game.scence;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.ui.MyImage;

public class BackBlock extends Group {
	/**
	 * Values run from 0 to 13 in animation order; DARK_3, DARK_4, DARK, DARK_1 and DARK_2 show
	 * Trwhite3, Trwhite2, Trwhite, Trwhite2 and Trwhite3, so the frames mirror in and out, and the
	 * SHALLOW run does the same with the gold regions.
	 */
	public static class State {

		public static final int LAY3				= 0;
		public static final int LAY3_1				= 1;
		public static final int LAY3_2				= 2;
		
		public static final int DARK_3				= 3;
		public static final int DARK_4				= 4;
		public static final int DARK				= 5;
		public static final int DARK_1				= 6;
		public static final int DARK_2				= 7;
		
		public static final int SHALLOW_1			= 8;
		public static final int SHALLOW_2			= 9;
		public static final int SHALLOW				= 10;
		public static final int SHALLOW_3			= 11;
		public static final int SHALLOW_4			= 12;
		public static final int SHALLOW_F			= 13;
	};
	
	private static final String TAG = "BackBlock";
	
	public int row;
	public int col;
	
	private MyImage backBlockImg;
	private boolean bDestoryed = false;
	private int state;
	private float delta;
	private BackBlockDestoriedListener listener = null;
	private BackBlockDestoriedListener onShowFinishistener = null;
	
	public BackBlock(TextureRegion back,int row,int col) {
		backBlockImg = new MyImage(back);
		this.addActor(backBlockImg);
		
		this.row = row;
		this.col = col;
		
		// Gives a name such as "3*5" for row 3, column 5, so the block can be found by name in its
		// parent.
		this.setName("" + row + "*" + col);
	}
	
	public void setDestoryed(boolean ret) {
		bDestoryed = ret;
	}
	
	public boolean getDestoryed() {
		return bDestoryed;
	}
	
	public void upgrade() {
		// Steps exactly one value, so going past SHALLOW_F falls into the default case of
		// setBlockState.
		++state;
		setBlockState(state);
	}
	
	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
		
		switch (state) {
		case State.LAY3_1:
		case State.LAY3_2:
		case State.DARK_3:
		case State.DARK_4:
		case State.DARK_1:
		case State.DARK_2:
		case State.SHALLOW_1:
		case State.SHALLOW_2:
		case State.SHALLOW_3:
		case State.SHALLOW_4:
			delta += deltaTime;
			// Allows at most one step per 0.15 s and drops the remainder, so a long frame still
			// advances only one state.
			if(delta > 0.15f) {
				delta = 0.0f;
				upgrade();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Also starts the animation: from SHALLOW, upgrade gives SHALLOW_3 at once, then SHALLOW_4
	 * after about 0.15 s (the listener fires), then SHALLOW_F after another 0.15 s, where act
	 * stops.
	 */
	public void setOnDestoriedCompleteListener(BackBlockDestoriedListener listener) {
		this.listener = listener;
		
		delta = 0.0f;
		upgrade();
	}
	
	public void setOnShowFinishedCompleteListener(BackBlockDestoriedListener listener) {
		this.onShowFinishistener = listener;
	}
	
	/**
	 * Each call swaps in a new drawable, and for SHALLOW_4 or SHALLOW_F it fires that state's
	 * listener again, even if the state is unchanged.
	 */
	public void setBlockState(int state) {
		this.state = state;
		
		switch (this.state) {
		case State.LAY3:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trlay3));
			break;
		case State.LAY3_1:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trlay32));
			break;
		case State.LAY3_2:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trlay33));
			break;
		case State.DARK_3:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite3));
			break;
		case State.DARK_4:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite2));
			break;
		case State.DARK:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite));
			break;
		case State.DARK_1:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite2));
			break;
		case State.DARK_2:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trwhite3));
			break;
		case State.SHALLOW_1:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold3));
			break;
		case State.SHALLOW_2:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold2));
			break;
		case State.SHALLOW:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold));
			break;
		case State.SHALLOW_3:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold2));
			break;
		case State.SHALLOW_4:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold3));
			if(listener != null) {
				listener.onDestoriedComplete(this);
			}
			break;	
		case State.SHALLOW_F:
			backBlockImg.setDrawable(new TextureRegionDrawable(Assets.Trgold3));
			if(onShowFinishistener != null) {
				onShowFinishistener.onDestoriedComplete(this);
			}
			break;
		default:
			// Any value outside 0 to 13 removes the image and all actions and listeners from the
			// group.
			clear();
			break;
		}
	}
	
	public interface BackBlockDestoriedListener {
		public void onDestoriedComplete(BackBlock backBlock);
	}
}
