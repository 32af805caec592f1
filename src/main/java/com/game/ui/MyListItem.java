/*
 * Builds one level-list row as a Group. A background button is sized to the row, followed by
 * either the level number and best score or, when locked, lock and question images, then three
 * star images. Each child is placed by stepping an x offset from the row's x and centring
 * vertically against the background.
 */
package com.game.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

public class MyListItem extends Group {

	private static final String TAG = "MyListItem";
	public int level;
	public int lastScore;
	public int bestScore;
	public int starCount;
	public int style;
	public int elementTypeNum;
	public boolean bLock;
	public int totalTime;

	Table lastScoreSet;
	Table bestScoreSet;
	ImageButton imgLevelSet;

	public MyListItem(boolean lock, int level, int last, int best, int star,
			float x, float w, float h, int style, int elementTypeNum) {

		this.setX(x);
		this.bLock = lock;
		this.level = level;
		this.lastScore = last;
		this.bestScore = best;
		this.starCount = star;
		this.style = style;
		this.elementTypeNum = elementTypeNum;

		this.setSize(w, h);

		imgLevelSet = new ImageButton(new TextureRegionDrawable(
				Assets.lockbgTr));

		float tmpx = this.getX();
		float tmpy = this.getY();

		imgLevelSet.setPosition(tmpx, tmpy);
		imgLevelSet.setSize(this.getWidth(), this.getHeight());
		this.addActor(imgLevelSet);
		// Column starts: with the row at x 0, the level sits at 30, the score at 110 and the stars
		// from 215, each next star one star-width further on.
		tmpx = imgLevelSet.getX() + 30;
		// lock
		if (lock == false) {
			tmpy = imgLevelSet.getHeight() - Assets.scoreTr.getRegionHeight();
			tmpy /= 2;
			// Centred using the score glyph height, then moved 10 down; the best score below uses
			// this height less 20.
			tmpy = imgLevelSet.getY() - 10 + tmpy;
			// Shows level + 1, so level 0 appears as 1.
			MyNumberCombination lvNumImgComb = new MyNumberCombination(
					level + 1, Assets.levelTr, 3, tmpx, tmpy, 40,
					Assets.levelTr.getRegionHeight(), false);
			this.addActor(lvNumImgComb);
		} else {

			tmpy = imgLevelSet.getHeight()
					- Assets.Trlocklv.getRegionHeight();
			tmpy /= 2;
			tmpy += this.getY();
			MyImage locklv = new MyImage(Assets.Trlocklv);
			locklv.setPosition(tmpx, tmpy);
			this.addActor(locklv);
		}

		tmpx += 80;
		// lock
		if (lock == false) {
			MyNumberCombination bestNumImgComb = new MyNumberCombination(best,
					Assets.scoreTr, 9, tmpx, tmpy - 20, 80,
					Assets.levelTr.getRegionHeight(), false);
			this.addActor(bestNumImgComb);
		} else {
			MyImage questionScore = new MyImage(Assets.questionTr);
			questionScore.setPosition(tmpx, tmpy);
			this.addActor(questionScore);
		}

		tmpx += 105;
		// Star n is lit when star exceeds n-1 and the row is unlocked: star 2 gives lit, lit,
		// unlit, and a locked row shows all three unlit.
		Image starImg = new Image(star > 0 && lock == false ? Assets.starTr
				: Assets.unStarTr);
		// Centred on the background: a 100-high background and a 40-high star give y + 30.
		tmpy = (this.getY() + (imgLevelSet.getHeight() - starImg.getHeight()) / 2);
		starImg.setPosition(tmpx, tmpy);
		this.addActor(starImg);
		starImg = new Image(star > 1 && lock == false ? Assets.starTr
				: Assets.unStarTr);
		tmpx += starImg.getWidth();
		starImg.setPosition(tmpx, tmpy);
		this.addActor(starImg);

		starImg = new Image(star > 2 && lock == false ? Assets.starTr
				: Assets.unStarTr);
		tmpx += starImg.getWidth();
		starImg.setPosition(tmpx, tmpy);
		this.addActor(starImg);
	}

	public boolean getLock() {
		return this.bLock;
	}
}
