package com.game.scence.scencepub;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Coordinate;
import com.game.data.Disappear;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.data.Range;
import com.game.effect.MoveTweenAccessor;
import com.game.effect.MyFall;
import com.game.scence.BackBlock;
import com.game.scence.BaseScreen;
import com.game.scence.ElementAttr.eElementAttr;
import com.game.scence.ElementStatus;
import com.game.scence.NormalGameScreen;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyAnimationActorPool;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyNumberCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also serves as an InputProcessor, turning screen touches into cell selections and swaps; the key
 * callbacks consume every key event without acting on it.
 */
public class BoardElmActor extends Group implements InputProcessor {
	/**
	 * Overwritten by every constructor call, so getInstance returns the most recently built board,
	 * or null before any board is built.
	 */
	private static BoardElmActor instance;
	private static final String TAG = "BoardElm";

	/**
	 * Board dimensions shared by every instance; arrays, loops and the grid are sized from them at
	 * construction, so they must be set before a board is built.
	 */
	public static int Row = 9;
	public static int Column = 7;
	/**
	 * How many ordinary attributes a board draws from, counted from ordinal 1 of eElementAttr
	 * upward (see crateEleAttrList).
	 */
	public int elementTypeNum = 7;
	private ElementActor[][] elementArray = null;
	private List<Coordinate> emptyList = new ArrayList<Coordinate>();
	/**
	 * Margins inside this group; leftGap and bottomGap place elesMap, and all four shrink the area
	 * used to size a cell, with topGap reserving 40 units above the grid.
	 */
	public float leftGap = 0f;
	public float rightGap = 0f;
	public float topGap = 40f;
	public float bottomGap = 0f;

	/**
	 * Wall-clock time of the last board activity; bShowTips shows a hint once more than 6000 ms
	 * have passed since it, and a value of 0 keeps hints off.
	 */
	private long tipBeginTime = 0;
	/**
	 * Row and column of the selected cell; -4 means none, chosen so that the Manhattan distance to
	 * any real cell is never 1, e.g. to (0,0) it is 4 + 4 = 8, so no swap can be triggered without
	 * a selection.
	 */
	private int[] ele1 = { -4, -4 };
	/**
	 * Row and column of the swap target picked by touchDown or touchDragged.
	 */
	private int[] ele2 = { 0, 0 };
	/**
	 * Armed by removeRepeatEle and checkNewList, consumed once by doElesFallDownFnsResponse, which
	 * then resets both fields; randomHitCount must stay between 1 and Column because RandomNum
	 * draws that many distinct columns and rows.
	 */
	public boolean bRandomHit = false;
	public int randomHitCount = 0;
	/**
	 * Number of KING elements still to spawn; the back-block listener sets it to 1, 2 or 3 and
	 * elementsFallDown decrements it once per KING it creates.
	 */
	private int bShowKingElement = 0;
	private BackBlock.BackBlockDestoriedListener backBlockDestoriedListener;
	private BackBlock.BackBlockDestoriedListener backBlockShowFinishListener;

	private eElementAttr[][] attrs = {
			{ eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX },
			{ eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI, eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI,
					eElementAttr.GREEN_TRI, eElementAttr.RED_TRI },
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_RECT, eElementAttr.BLUE_RECT,
					eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT },
			{ eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_HEX, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX,
					eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT },
			{ eElementAttr.GREEN_TRI, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI,
					eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI },
			{ eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI,
					eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT },
			{ eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI,
					eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI },
			{ eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT,
					eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT },
			{ eElementAttr.GREEN_TRI, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI,
					eElementAttr.RED_TRI, eElementAttr.YELLOW_RECT } };

	/**
	 * Number of one-second ticks renderRisingTime must count past before a rise; a rise needs
	 * risingTime to exceed this, i.e. at least 11 ticks.
	 */
	private final float risingGapTime = 10f;
	/**
	 * One-second tick counter advanced by renderRisingTime and reset to 0 after each rise.
	 */
	private float risingTime = 0;
	/**
	 * Wall-clock time of the last tick, in the same milliseconds as System.currentTimeMillis.
	 */
	private long risingDelaTime = 0;
	/**
	 * The last two values returned by randomdiff, -1 meaning a slot not yet filled; used to stop
	 * three identical attributes from being drawn in a row.
	 */
	int[] randomArray = { -1, -1 };

	private Cookie game;
	private BaseScreen baseScreen;
	/**
	 * Stage position of the touch that started a gesture; a non-zero x1 means a drag may still
	 * trigger a swap, and every path that swaps or releases sets it back to 0.
	 */
	private float x1;
	private float x2;
	private float y1;
	private float y2;
	/**
	 * Rectangle of the grid in this group's parent coordinates, recorded by initElement and tested
	 * by checkAvailablePoint.
	 */
	private float touchX;
	private float touchY;
	private float touchWith;
	private float touchHeight;
	/**
	 * Cell size; initBoard sets both to the same value so cells are square, and code mixes eleW
	 * and eleH freely on that basis.
	 */
	private float eleW;
	private float eleH;

	/**
	 * Holds exactly the live board cells; several loops cast every child to ElementActor, so
	 * nothing else may be added to this group.
	 */
	private MyGroup elesMap;
	/**
	 * Takes removed and disappearing cells so their falling effect keeps drawing after they leave
	 * elesMap.
	 */
	private MyFall destoryElesMap;
	/**
	 * The single manager for every tween this board starts; render advances it by the frame delta
	 * and destory and destoryPre kill everything on it.
	 */
	public TweenManager tweenManager;
	private TextureRegion[] focusFrames;
	private MyAnimationActor focusAni;
	/***
	 * 列特效
	 */
	private MyAnimationActor thunderColAni;
	private MyAnimationActor thunderRowAni;
	/**
	 * One lightning animation per column, so a random hit can strike at most Column cells at once.
	 */
	private MyAnimationActor[] thunderColCombAni;
	private MyAnimationActor crossIconAni;
	public MyAnimationActorPool crossIconAniPool;
	private MyAnimationActor thumbIconAni;
	public MyAnimationActorPool thumbIconAniPool;
	private MyAnimationActor bombIconAni;
	public MyAnimationActorPool bombIconAniPool;
	private MyAnimationActor firebombAni;
	public MyAnimationActorPool firebombAniPool;
	private MyAnimationActor starbombAni;
	public MyAnimationActorPool starbombAniPool;
	/**
	 * Holds the corner pieces of the board outline; added after the grid and border lines so
	 * corners draw on top of them.
	 */
	public MyGroup pointGroup;
	private ArrayList<MyImage> tileMap;
	private MyGroup backMap;
	private CreatedCallBackTask createdCallBackTask;

	/**
	 * Builds the whole board at once. The order matters: elementArray must exist and the tween
	 * accessor must be registered before initBoard fills the grid, and the focus and lightning
	 * animations are added afterwards so they draw above the cells, since a Group draws its
	 * children in insertion order.
	 */
	public BoardElmActor(Cookie game, BaseScreen baseScreen, float x, float y, float w, float h, int elementTypeNum) {
		super();
		this.game = game;
		this.baseScreen = baseScreen;
		setPosition(x, y);
		setSize(w, h);
		touchX = x;
		touchY = y;
		this.elementTypeNum = elementTypeNum;
		// Published before initBoard runs, so code reached during construction already sees this
		// board through getInstance.
		instance = this;
		// The grid is indexed [row][column].
		elementArray = new ElementActor[Row][Column];
		tweenManager = new TweenManager();
		// Registers the accessor for Actor and its subclasses with the tween engine globally,
		// which every tween in this class relies on.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
		initBoard();
		focusFrames = new TextureRegion[] { Assets.Trtargeted, Assets.Trtargeted2 };
		focusAni = new MyAnimationActor(0.5f, focusFrames, 0, 0, true);
		// The focus animation is added once here and reused; setFocus only moves and plays it.
		this.addActor(focusAni);

		/**
		 * 闪电
		 */
		thunderColAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0, 0, false);
		this.addActor(thunderColAni);

		thunderRowAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0, 0, false);
		// The vertical lightning strip is turned 270 degrees around a point half its frame width
		// in from its corner, making it run along a row, and scaled to 0.8 in Y.
		thunderRowAni.setRotation(270);
		thunderRowAni.setRotationXY(Assets.TrthunderArray[0].getRegionWidth() / 2, Assets.TrthunderArray[0].getRegionWidth() / 2);
		thunderRowAni.setScaleY(0.8F);
		this.addActor(thunderRowAni);

		thunderColCombAni = new MyAnimationActor[Column];
		for (int i = 0; i < thunderColCombAni.length; i++) {
			thunderColCombAni[i] = new MyAnimationActor(0.2f, Assets.TrthunderArray, 0, 0, false);
			this.addActor(thunderColCombAni[i]);
		}
		/***
		 * 特效池初始化
		 */
		crossIconAni = new MyAnimationActor(0.1f, Assets.Trjg, 0, 0, false);
		crossIconAniPool = new MyAnimationActorPool(crossIconAni, 6, 20);

		thumbIconAni = new MyAnimationActor(0.1f, Assets.Trlight, 0, 0, false);
		thumbIconAniPool = new MyAnimationActorPool(thumbIconAni, 6, 20);

		bombIconAni = new MyAnimationActor(0.1f, Assets.Trbomb, 0, 0, false);
		bombIconAniPool = new MyAnimationActorPool(bombIconAni, 6, 20);

		firebombAni = new MyAnimationActor(0.1f, Assets.TrebombArray, 0, 0, false);
		firebombAniPool = new MyAnimationActorPool(firebombAni, 6, 20);

		starbombAni = new MyAnimationActor(0.15f, Assets.TrebombArray, 0, 0, false);
		// The star-bomb pool, unlike the others, starts smaller; checkNewList takes from it for
		// each RECT expansion and destoryPre clears it.
		starbombAniPool = new MyAnimationActorPool(starbombAni, 1, 3);
	}

	public static BoardElmActor getInstance() {
		return instance;
	}

	/**
	 * Lays out the board: computes the cell size, fills the grid, adds the falling-effect layer,
	 * and for a NormalGameScreen builds the tile images and back blocks from the level tables. The
	 * layers are inserted before elesMap so they draw under the cells.
	 */
	public void initBoard() {
		// Fires when a back block finishes its show animation and detaches that block from the
		// back map.
		backBlockShowFinishListener = new BackBlock.BackBlockDestoriedListener() {
			@Override
			public void onDestoriedComplete(BackBlock block) {
				backBlockDestoryedCallBack(block);
			}
		};
		bShowKingElement = 0;
		elesMap = new MyGroup();
		// Cell size example: with w = 630, h = 940 and the default gaps, width gives 630 / 7 = 90
		// and height gives (940 - 40) / 9 = 100; the smaller, 90, is used for both, so elesMap
		// becomes 630 × 810.
		eleW = (getWidth() - this.leftGap - this.rightGap) / Column;
		eleH = (getHeight() - this.topGap - this.bottomGap) / Row;
		eleW = eleH = Math.min(eleW, eleH);
		elesMap.setPosition(this.leftGap, this.bottomGap);
		elesMap.setSize(eleW * Column, eleW * Row);
		this.addActor(elesMap);
		initElement();
		/** 掉落效果 */
		destoryElesMap = new MyFall(0, 0, getWidth(), getHeight());
		this.addActor(destoryElesMap);
		
		// Tiles and back blocks exist only on a NormalGameScreen; backMap stays null otherwise, so
		// the code that touches it (showShake, removeEles, the listeners) runs only after the same
		// screen check.
		if (baseScreen instanceof NormalGameScreen) {
			backMap = new MyGroup();
			backMap.setPosition(elesMap.getSrcX(), elesMap.getSrcY());
			backMap.setSize(elesMap.getWidth(), elesMap.getHeight());
			backMap.setBackBlockSize(Row, Column);
			tileMap = new ArrayList<MyImage>();
			// The rest of this block indexes the level tables by this level number; any exception
			// there is logged and ends the loop early, but backMap is still added below.
			int level = baseScreen.getCurrentLevel().level;
			try {
				for (int i = 0; i < Row; i++) {
					float eleY = eleW * i;
					for (int j = 0; j < Column; j++) {
						// A tileData entry of 0 marks a playable cell, which gets a tile image and
						// may get a back block; any other value leaves the cell empty of tiles and
						// makes initElement give it the NOTILE attribute.
						if (0 == MyLevelPre.tileData[level][i][j]) {
							float eleX = eleW * j;
							MyImage tile = new MyImage(Assets.Trtile);
							tile.setPosition(eleX, eleY);
							tileMap.add(tile);
							// Inserted just before elesMap so each tile draws under the cells.
							this.addActorBefore(elesMap, tile);
							if (0 != MyLevelPre.blockData[level][i][j]) {
								BackBlock back = new BackBlock(Assets.Trwhite, i, j);
								back.setPosition(eleX, eleY);
								back.setOnShowFinishedCompleteListener(backBlockShowFinishListener);
								// blockData 1, 2 and 3 map to SHALLOW, DARK and LAY3; any other
								// non-zero value still creates a block but leaves its state as
								// BackBlock sets it by default.
								if (2 == MyLevelPre.blockData[level][i][j]) {
									back.setBlockState(BackBlock.State.DARK);
								} else if (1 == MyLevelPre.blockData[level][i][j]) {
									back.setBlockState(BackBlock.State.SHALLOW);
								} else if (3 == MyLevelPre.blockData[level][i][j]) {
									back.setBlockState(BackBlock.State.LAY3);
								}
								backMap.setBackBlockIndexValue(i, j, back);
								backMap.addActor(back);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			this.addActorBefore(elesMap, backMap);
		}
		// Fires when a back block is destroyed by repeated upgrades from removeEles. Once the last
		// block is gone, KING elements are scheduled by level: above 20 gives 3, above 10 gives 2,
		// otherwise 1, e.g. level 15 gives 2.
		backBlockDestoriedListener = new BackBlock.BackBlockDestoriedListener() {
			@Override
			public void onDestoriedComplete(BackBlock block) {
				backMap.removeBackBlock(block.row, block.col);
				if (bBackMapEmpty()) {
					if (baseScreen.getCurrentLevel().level > 20) {
						BoardElmActor.this.setShowKingElement(3);
					} else if (baseScreen.getCurrentLevel().level > 10) {
						BoardElmActor.this.setShowKingElement(2);
					} else {
						BoardElmActor.this.setShowKingElement(1);
					}
				}
			}
		};
		
	}

	/**
	 * Detaches a back block from the back map and from its parent and clears its actions and
	 * children.
	 */
	public void backBlockDestoryedCallBack(BackBlock block) {
		backMap.removeActor(block);
		block.clear();
		block.remove();
	}

	public float getEleWidth() {
		return eleW;
	}

	public void setElementTypeNum(int n) {
		elementTypeNum = n;
	}

	/**
	 * Returns true when the two cells to the left in the same row, or the two cells below in the
	 * same column, share an attribute, meaning one more of that attribute here would complete
	 * three. Callers fill the grid row by row from (0,0), so those cells are already set.
	 */
	public boolean bCheck2Line(ElementActor[][] arrayEle, int rowIndx, int columnIndex) {
		boolean ret = false;
		if (columnIndex > 1) {
			if (arrayEle[rowIndx][columnIndex - 1].getAttr() == arrayEle[rowIndx][columnIndex - 2].getAttr()) {
				ret = true;
			}
		}
		if (rowIndx > 1) {
			if (arrayEle[rowIndx - 1][columnIndex].getAttr() == arrayEle[rowIndx - 2][columnIndex].getAttr()) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Returns a copy of the choices without the attribute shared by the left pair and without the
	 * attribute shared by the lower pair, removing at most one entry for each. Example: left pair
	 * RED_TRI and lower pair BLUE_RECT leave 5 choices as 3; if both pairs are RED_TRI, the second
	 * search finds nothing and 4 remain. With fewer than three types the filtered list can come
	 * back empty.
	 */
	public List<eElementAttr> filterSpeAttr(ElementActor[][] arrayEle, int rowIndx, int columnIndex, List<eElementAttr> lists) {
		List<eElementAttr> tmpList = new ArrayList<eElementAttr>(lists);
		if (columnIndex > 1) {
			if (arrayEle[rowIndx][columnIndex - 1].getAttr() == arrayEle[rowIndx][columnIndex - 2].getAttr()) {
				for (int i = 0; i < tmpList.size(); i++) {
					eElementAttr tmp = tmpList.get(i);
					// Compared by ordinal, so a pair of a kind absent from the list, such as
					// NOTILE, removes nothing.
					if (arrayEle[rowIndx][columnIndex - 1].getAttr().ordinal() == tmp.ordinal()) {
						tmpList.remove(i);
						break;
					}
				}
			}
		}
		if (rowIndx > 1) {
			if (arrayEle[rowIndx - 1][columnIndex].getAttr() == arrayEle[rowIndx - 2][columnIndex].getAttr()) {
				for (int i = 0; i < tmpList.size(); i++) {
					eElementAttr tmp = tmpList.get(i);
					if (arrayEle[rowIndx - 1][columnIndex].getAttr().ordinal() == tmp.ordinal()) {
						tmpList.remove(i);
						break;
					}
				}
			}
		}
		return tmpList;
	}

	/**
	 * Returns the attributes at ordinals 1 to typeNum, skipping ordinal 0; typeNum must not exceed
	 * the number of enum values minus one.
	 */
	private List<eElementAttr> crateEleAttrList(int typeNum) {
		List<eElementAttr> list = new ArrayList<eElementAttr>();
		for (int i = 0; i < typeNum; i++) {
			// Example: typeNum 4 yields the values at ordinals 1, 2, 3 and 4.
			list.add(eElementAttr.values()[i + 1]);
		}
		return list;
	}

	/**
	 * Fills the grid with random attributes that never form an initial run of three, records the
	 * touch rectangle, then draws the outline: straight edge pieces on this group and corner
	 * pieces in pointGroup, using each cell's playable and non-playable neighbours.
	 */
	private void initElement() {
		// The touch rectangle is elesMap's offset plus this group's own position, so it lives in
		// this group's parent coordinates, the space touchDown and touchDragged compare against.
		touchX = elesMap.getX() + this.getX();
		touchY = elesMap.getY() + this.getY();
		touchWith = elesMap.getWidth();
		touchHeight = elesMap.getHeight();
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);
		int level = this.baseScreen.getCurrentLevel().level;
		for (int i = 0; i < Row; i++) {
			float eleY = eleH * i;
			for (int j = 0; j < Column; j++) {
				float eleX = eleW * j;
				eElementAttr attr = eElementAttr.BLUE_RECT;
				List<eElementAttr> eachList = list;
				// Cells already placed include NOTILE ones, whose shared attribute also counts as
				// a pair here but is filtered out of nothing since NOTILE is not among the
				// choices.
				boolean  ret = bCheck2Line(elementArray, i, j);
				if (ret) {
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}
				// MathUtils.random with two ints is inclusive, so every index of the filtered list
				// can be picked.
				int ran = MathUtils.random(0, eachList.size() - 1);
				attr = eachList.get(ran);

				// Non-playable cells still get a cell, with the NOTILE attribute, so every grid
				// slot holds an actor and later loops never meet a null slot.
				if (MyLevelPre.tileData[level][i][j] != 0) {
					attr = eElementAttr.NOTILE;
				}
				Log.i(TAG, "i = " + i + " ,j = " + j + " ,ret = " + ret + "  ,ran = " + ran);
				ElementActor ele = new ElementActor(i, j, attr, eleX, eleY, eleW, eleH);
				elementArray[i][j] = ele;
				// Cells go into elesMap in row-major order starting at the bottom row, so child
				// index equals row × Column + column until cells move.
				this.elesMap.addActor(elementArray[i][j]);
			}
		}
		// Corner pieces go into their own group, added after the edge lines so they draw over
		// them.
		pointGroup = new MyGroup();
		pointGroup.setSize(this.getWidth(), this.getHeight());
		MyImage line;
		// lineW is the thickness of a vertical edge piece and is used to pull pieces inside a
		// cell; scanl is the stretch applied to edge pieces along a cell side.
		float lineW = Assets.Trshu.getRegionWidth();
		float scanl = 6.2f;
		for (int row = 0; row < Row; row++) {
			float eleY = eleH * row;
			for (int col = 0; col < Column; col++) {
				float eleX = eleW * col;
				try {
					// A playable cell: outer edges are drawn where it lies on the board's border
					// rows or columns, and outside corners where the three cells around that
					// corner are all non-playable or off the board.
					if (0 == MyLevelPre.tileData[level][row][col]) {

						if (row == 0) {
							line = new MyImage(Assets.Trheng);
							line.setPosition(eleX, eleY - lineW + 1);
							line.setScaleX(scanl);
							this.addActor(line);
						} else if (row == Row - 1) {
							line = new MyImage(Assets.Trheng);
							line.setPosition(eleX, eleH + eleY - 1);
							line.setScaleX(scanl);
							this.addActor(line);

						}
						if (col == 0) {
							line = new MyImage(Assets.Trshu);
							line.setPosition(eleX - 6, eleY);
							line.setScaleY(scanl);
							this.addActor(line);
						} else if (col == Column - 1) {
							line = new MyImage(Assets.Trshu);
							line.setPosition(eleW + eleX, eleY);
							line.setScaleY(scanl);
							this.addActor(line);
						}
						// Neighbours off the board default to 1, so they count as non-playable.
						// "top" reads row + 1 and "buttom" row - 1 because row numbers grow
						// upward.
						int left = 1;
						int right = 1;
						int top =1;
						int buttom = 1;
						int left_top = 1;
						int left_buttom = 1;
						int right_top = 1;
						int right_buttom = 1;
						if (col > 0) {
							left = MyLevelPre.tileData[level][row][col - 1];
						}
						if (col < Column - 1) {
							right = MyLevelPre.tileData[level][row][col + 1];
						}
						if (row < Row - 1) {
							top = MyLevelPre.tileData[level][row + 1][col];
						}

						if (row > 0) {
							buttom = MyLevelPre.tileData[level][row - 1][col];
						}
						if (col > 0 && row < Row - 1) {
							left_top = MyLevelPre.tileData[level][row + 1][col - 1];
						}
						if (col > 0 && row > 0) {
							left_buttom = MyLevelPre.tileData[level][row - 1][col - 1];
						}
						if (col < Column - 1 && row < Row - 1) {
							right_top = MyLevelPre.tileData[level][row + 1][col + 1];
						}
						if (col < Column - 1 && row > 0) {
							right_buttom = MyLevelPre.tileData[level][row - 1][col + 1];
						}
						// With 0/1 table entries a sum of 3 means left, top and top-left are all
						// non-playable, so this corner of the cell is an outside corner of the
						// board.
						if ((left + top + left_top) == 3) {
							line = new MyImage(Assets.Trleft_top);
							line.setPosition(eleX - 9, eleH + eleY - 4);
							this.pointGroup.addActor(line);
						}
						if ((left + buttom + left_buttom) == 3) {
							line = new MyImage(Assets.Trleft_bottom);
							line.setPosition(eleX - 8, eleY - 8);
							this.pointGroup.addActor(line);
						}
						if ((right + buttom + right_buttom) == 3) {
							line = new MyImage(Assets.Trright_bottom);
							line.setPosition(eleW + eleX - 3, eleY - 9);
							this.pointGroup.addActor(line);
						}
						if ((right + top + right_top) == 3) {
							line = new MyImage(Assets.Trright_top);
							line.setPosition(eleW + eleX - 4, eleH + eleY - 4);
							this.pointGroup.addActor(line);
						}

					} else {
						// A non-playable cell gets a filler image when it is enclosed by playable
						// cells in all four directions, then edge pieces on each side that touches
						// a playable cell and inner-corner pieces where both orthogonal neighbours
						// of a corner are playable.
						if (fillTile2(level, row, col)) {
							line = new MyImage(Assets.Trtile2);
							line.setPosition(eleX, eleY);
							this.addActor(line);
						}
						// The board's first and last rows can only look inward, so only the
						// neighbour inside the board is tested; middle rows test both.
						if (row == 0) {
							if (MyLevelPre.tileData[level][row + 1][col] == 0) {
								line = new MyImage(Assets.Trheng);
								line.setPosition(eleX, eleH + eleY - lineW + 1);
								line.setScaleX(scanl);
								this.addActor(line);
							}
						} else if (row == Row - 1) {
							if (MyLevelPre.tileData[level][row - 1][col] == 0) {
								line = new MyImage(Assets.Trheng);
								line.setPosition(eleX, eleY - 1);
								line.setScaleX(scanl);
								this.addActor(line);
							}
						} else {
							if (MyLevelPre.tileData[level][row + 1][col] == 0) {
								line = new MyImage(Assets.Trheng);
								line.setPosition(eleX, eleH + eleY - lineW + 1);
								line.setScaleX(scanl);
								this.addActor(line);
							}
							if (MyLevelPre.tileData[level][row - 1][col] == 0) {
								line = new MyImage(Assets.Trheng);
								line.setPosition(eleX, eleY);
								line.setScaleX(scanl);
								this.addActor(line);
							}
						}
						if (col == 0) {
							if (MyLevelPre.tileData[level][row][col + 1] == 0) {
								line = new MyImage(Assets.Trshu);
								line.setPosition(eleW + eleX - lineW + 1, eleY);
								line.setScaleY(scanl);
								this.addActor(line);
							}
						} else if (col == Column - 1) {
							if (MyLevelPre.tileData[level][row][col - 1] == 0) {
								line = new MyImage(Assets.Trshu);
								line.setPosition(eleX, eleY);
								line.setScaleY(scanl);
								this.addActor(line);
							}
						} else {
							if (MyLevelPre.tileData[level][row][col + 1] == 0) {
								line = new MyImage(Assets.Trshu);
								line.setPosition(eleW + eleX - lineW, eleY);
								line.setScaleY(scanl);
								this.addActor(line);
							}
							if (MyLevelPre.tileData[level][row][col - 1] == 0) {
								line = new MyImage(Assets.Trshu);
								line.setPosition(eleX, eleY);
								line.setScaleY(scanl);
								this.addActor(line);
							}
						}
						// Sums of 0 mean both neighbours are playable, making this an inside
						// corner of the board outline.
						if (row < Row - 1 && col > 0) {
							if ((MyLevelPre.tileData[level][row][col - 1] + MyLevelPre.tileData[level][row + 1][col]) == 0) {
								line = new MyImage(Assets.Trleft_top);
								line.setPosition(eleX - 3, eleH + eleY - 9);
								this.pointGroup.addActor(line);
							}
						}
						if (row > 0 && col > 0) {
							if ((MyLevelPre.tileData[level][row][col - 1] + MyLevelPre.tileData[level][row - 1][col]) == 0) {
								line = new MyImage(Assets.Trleft_bottom);
								line.setPosition(eleX - 3, eleY - 3);
								this.pointGroup.addActor(line);
							}
						}
						if (row > 0 && col < Column - 1) {
							if ((MyLevelPre.tileData[level][row][col + 1] + MyLevelPre.tileData[level][row - 1][col]) == 0) {
								line = new MyImage(Assets.Trright_bottom);
								line.setPosition(eleW + eleX - 11, eleY - 2);
								this.pointGroup.addActor(line);
							}
						}
						if (row < Row - 1 && col < Column - 1) {
							if ((MyLevelPre.tileData[level][row][col + 1] + MyLevelPre.tileData[level][row + 1][col]) == 0) {
								line = new MyImage(Assets.Trright_top);
								line.setPosition(eleW + eleX - 12, eleH + eleY - 11);
								this.pointGroup.addActor(line);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		this.addActor(pointGroup);
	}

	/**
	 * Counts the directions in which the cell's column or row contains a playable cell, scanning
	 * outward from the cell itself, and returns true only when all four do. Example: playable
	 * cells at rows 2 and 6 of the column and columns 1 and 5 of the row give 4 for a cell at
	 * (4,3); a cell in column 0 can never score the leftward direction unless it is playable
	 * itself.
	 */
	private boolean fillTile2(int level, int row, int col) {
		int round = 0;
		for (int i = row; i >= 0; i--) {
			if (0 == MyLevelPre.tileData[level][i][col]) {
				round++;
				break;
			}
		}
		for (int i = row; i < Row; i++) {
			if (0 == MyLevelPre.tileData[level][i][col]) {
				round++;
				break;
			}
		}
		for (int i = col; i >= 0; i--) {
			if (0 == MyLevelPre.tileData[level][row][i]) {
				round++;
				break;
			}
		}
		for (int i = col; i < Column; i++) {
			if (0 == MyLevelPre.tileData[level][row][i]) {
				round++;
				break;
			}
		}
		// Each scan adds at most 1 because it breaks on its first hit, so the count ranges from 0
		// to 4.
		return round == 4;
	}
	/**
	 * True when no back block remains; requires backMap, which exists only on a NormalGameScreen.
	 */
	public boolean bBackMapEmpty() {
		return backMap.backBlockArray.size()== 0;
	}

	/**
	 * Shakes the cell layer, and on a NormalGameScreen the back layer too, by walking it around
	 * four diagonal offsets of 2.5 units four times and then back to its source position: 17 steps
	 * of 0.04 s, about 0.68 s in all.
	 */
	public void showShake() {
		float timegap = 0.04F;
		float coordinategap = 2.5F;
		
		// Targets are computed from getSrcX and getSrcY when the timeline is built, and the last
		// step returns there exactly, so repeated shakes do not drift.
		Timeline.createSequence().push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX(), elesMap.getSrcY())).start(tweenManager);
		// The back layer gets its own identical timeline so both layers move together.
		if (baseScreen instanceof NormalGameScreen) {
			Timeline.createSequence().push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX(), backMap.getSrcY())).start(tweenManager);
		}

	}

	private void setShowKingElement(int ret) {
		bShowKingElement = ret;
	}

	/**
	 * Brings a newly spawned KING in: the cell is set to scale 10, alpha 0 and the bottom centre
	 * of the grid, then tweened over 0.7 s to its landing position at scale 0.6 with a 359 degree
	 * turn. The start state is applied after the timeline is started, which still works because
	 * the tween engine reads start values on the tween's first update.
	 */
	private  void showKingElementAni(final ElementActor king) {

		final float t = 0.7f;
		// When the timeline completes, the callback gives the king its fall time and plays a
		// sound, and on level 0 asks the screen for its tip.
		Timeline.createParallel().beginParallel().push(Tween.to(king, MoveTweenAccessor.POSITION_XY, t).target(king.getMoveToX(), king.getMoveToY()))
				.push(Tween.to(king, MoveTweenAccessor.SCALE, t).target(0.6f, 0.6f)).push(Tween.to(king, MoveTweenAccessor.ROTATION, t).target(359f)).push(Tween.to(king, MoveTweenAccessor.FADE_OUT, t).target(1f)).setUserData(king)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						((ElementActor) source.getUserData()).setFallTime(ElementActor.kingFallTime);
						AudioMng.getInstance().playAudio("cookie_sfx_blitz.ogg", false);
						if (baseScreen.getCurrentLevel().level == 0) {
							baseScreen.showBringDownWormsTips();
						}

					}
				}).start(tweenManager);
		king.setOrigin(king.getWidth() / 2, king.getHeight() / 2);
		king.setScale(10);
		Color c = king.getColor();
		c.a = 0;
		king.setColor(c);
		// Starts horizontally centred on the grid at its bottom edge.
		king.setPosition((elesMap.getWidth() - king.getWidth()) / 2, 0);
		showShake();
	}

	/**
	 * For a horizontal pair starting at ele, returns the cells next to the slot on its left: below
	 * it, above it and two columns left. Any of them sharing the pair's attribute can be swapped
	 * into that slot to make three. Empty when that slot is missing or not an ordinary cell;
	 * returned cells are not filtered, so callers check them.
	 */
	private List<ElementActor> getUpBtLeft(ElementActor ele) {
		List<ElementActor> list = new ArrayList<ElementActor>();
		if (ele.columnIndex >= 1) {
			if (elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.EMPTY && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.BLOCK
					&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
				if (ele.rowIndex >= 1) {
					list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
				}

				if (ele.rowIndex <= elementArray.length - 2) {
					list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
				}
				if (ele.columnIndex >= 2) {
					list.add(elementArray[ele.rowIndex][ele.columnIndex - 2]);
				}

			}
		}
		return list;
	}

	/**
	 * Same as getUpBtLeft, but for the slot right of ele, used with the right cell of a horizontal
	 * pair.
	 */
	private List<ElementActor> getUpBtRight(ElementActor ele) {
		List<ElementActor> list = new ArrayList<ElementActor>();
		if (ele.columnIndex < (elementArray[0].length - 1)) {
			if (elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.EMPTY
					&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.BLOCK
					&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
				if (ele.rowIndex >= 1) {
					list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
				}

				if (ele.rowIndex <= elementArray.length - 2) {
					list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
				}
				if (ele.columnIndex < (elementArray[0].length - 2)) {
					list.add(elementArray[ele.rowIndex][ele.columnIndex + 2]);
				}
			}
		}
		return list;
	}

	/**
	 * For a vertical pair whose upper cell is ele, returns the cells around the slot above it: two
	 * rows up, and the slot's left and right neighbours.
	 */
	private List<ElementActor> getUpLeftRight(ElementActor ele) {
		List<ElementActor> list = new ArrayList<ElementActor>();
		if (ele.rowIndex < (elementArray.length - 1)) {
			if (elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.EMPTY
					&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.BLOCK
					&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
				if (ele.rowIndex < (elementArray.length - 2)) {
					list.add(elementArray[ele.rowIndex + 2][ele.columnIndex]);
				}

				if (ele.columnIndex > 0) {
					list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
				}

				if (ele.columnIndex < (elementArray[0].length - 1)) {
					list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
				}
			}
		}
		return list;
	}

	/**
	 * For a vertical pair whose lower cell is ele, returns the cells around the slot below it: two
	 * rows down, and the slot's left and right neighbours.
	 */
	private List<ElementActor> getBtLeftRight(ElementActor ele) {
		List<ElementActor> list = new ArrayList<ElementActor>();
		if (ele.rowIndex > 0) {
			if (elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.EMPTY
					&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.BLOCK
					&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
				if (ele.rowIndex > 1) {
					list.add(elementArray[ele.rowIndex - 2][ele.columnIndex]);
				}

				if (ele.columnIndex > 0) {
					list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
				}

				if (ele.columnIndex < (elementArray[0].length - 1)) {
					list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
				}
			}
		}
		return list;
	}

	/**
	 * Returns the orthogonal neighbours below, left and right of ele, but not above, without
	 * filtering; checkBlockList uses it to find adjacent BLOCK cells.
	 */
	private List<ElementActor> getBtLeftRightSide(ElementActor ele) {
		List<ElementActor> list = new ArrayList<ElementActor>();
		if (ele.rowIndex > 0) {
			list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
		}

		if (ele.columnIndex > 0) {
			list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
		}

		if (ele.columnIndex < (elementArray[0].length - 1)) {
			list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
		}
		return list;
	}

	/**
	 * Finds one swap that would make a run, for hints and reshuffle decisions, trying four
	 * patterns in order and stopping at the first hit: a horizontal pair with a matching cell next
	 * to its left or right slot, a vertical pair with one next to its upper or lower slot, a
	 * horizontal X?X gap with a match above or below the gap, then the vertical version. Returns
	 * three cells, the two fixed ones and the one to move, or null when none fits.
	 */
	private synchronized ElementActor[] getChangeHitEles(ElementActor[][] elementArray) {
		ElementActor[][] tmpArray = elementArray;
		ElementActor[] retEles = new ElementActor[3];
		/**
		 * 检查各行 相邻两个的分叉交换规则
		 **/

		for (int i = 0; i < tmpArray.length; i++) {
			// Only the first two entries are reset per row; the third is overwritten whenever a
			// match is recorded, and the result is dropped anyway when entry 0 stays null.
			retEles[0] = null;
			retEles[1] = null;
			int j = 0;
			for (; j < tmpArray[0].length - 1; j++) {
				ElementActor tmp = tmpArray[i][j];
				if (tmp != null && tmp.getAttr() == tmpArray[i][j + 1].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK
						&& tmp.getAttr() != eElementAttr.NOTILE && tmp.getAttr() != eElementAttr.KING) {
					List<ElementActor> list = getUpBtLeft(tmp);
					boolean bExsit = false;
					for (int k = 0; k < list.size(); k++) {
						ElementActor item = list.get(k);
						if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.EMPTY
								&& item.getAttr() != eElementAttr.BLOCK && tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.BLOCK
								&& item.getAttr() != eElementAttr.NOTILE && tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
							bExsit = true;
							retEles[0] = tmp;
							retEles[1] = tmpArray[i][j + 1];
							retEles[2] = item;
							printEle("getUpBtLeft retEles[0]", retEles[0]);
							printEle("getUpBtLeft retEles[1]", retEles[1]);
							break;
						}
					}
					if (bExsit) break;
					// The right-hand slot of the pair at j and j + 1 is j + 2, which exists only
					// while j < Column - 2.
					if (j < (tmpArray[0].length - 2)) {
						List<ElementActor> list1 = getUpBtRight(tmpArray[i][j + 1]);
						bExsit = false;
						for (int k = 0; k < list1.size(); k++) {
							ElementActor item = list1.get(k);
							if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[i][j + 1 + 1].getAttr() != eElementAttr.EMPTY
									&& item.getAttr() != eElementAttr.BLOCK && tmpArray[i][j + 1 + 1].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE
									&& tmpArray[i][j + 1 + 1].getAttr() != eElementAttr.NOTILE) {
								bExsit = true;
								retEles[0] = tmp;
								retEles[1] = tmpArray[i][j + 1];
								retEles[2] = item;
								printEle("getUpBtRight retEles[0]", retEles[0]);
								printEle("getUpBtRight retEles[1]", retEles[1]);
								break;
							}
						}
						if (bExsit) break;
					}
				}
			}
			// An inner break leaves j short of its end; a full pass ends with j = Column - 1. So
			// with 7 columns, a hit at j = 2 leaves j < 6 and ends the row scan.
			if (j < (tmpArray[0].length - 1)) break;
		}
		// Vertical pairs: cells j and j + 1 of column i; the slot above is j + 2 and the slot
		// below is j - 1, each guarded by the helper returning an empty list at the board edge.
		if (retEles[0] == null) {
			/**
			 * 检查各列 相邻两个的分叉交换规则
			 **/
			COL: for (int i = 0; i < tmpArray[0].length; i++) {
				retEles[0] = null;
				retEles[1] = null;
				for (int j = 0; j < tmpArray.length - 1; j++) {
					ElementActor tmp = tmpArray[j][i];
					if (tmp != null && tmp.getAttr() == tmpArray[j + 1][i].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE && tmp.getAttr() != eElementAttr.KING) {

						// getUpLeftRight returns nothing when j + 1 is the top row, so the j + 2
						// read in the test never goes past the grid.
						List<ElementActor> list = getUpLeftRight(tmpArray[j + 1][i]);
						boolean bExsit = false;
						for (int k = 0; k < list.size(); k++) {
							ElementActor item = list.get(k);
							if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[j + 1 + 1][i].getAttr() != eElementAttr.EMPTY
									&& item.getAttr() != eElementAttr.BLOCK && tmpArray[j + 1 + 1][i].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE
									&& tmpArray[j + 1 + 1][i].getAttr() != eElementAttr.NOTILE) {
								bExsit = true;
								retEles[0] = tmp;
								retEles[1] = tmpArray[j + 1][i];
								retEles[2] = item;
								printEle("getUpLeftRight retEles[0]", retEles[0]);
								printEle("getUpLeftRight retEles[1]", retEles[1]);
								break COL;
							}
						}
						// getBtLeftRight returns nothing when j is 0, which keeps the j - 1 read
						// in range.
						list = getBtLeftRight(tmpArray[j][i]);
						for (int k = 0; k < list.size(); k++) {
							ElementActor item = list.get(k);
							if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[j - 1][i].getAttr() != eElementAttr.EMPTY
									&& item.getAttr() != eElementAttr.BLOCK && tmpArray[j - 1][i].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE
									&& tmpArray[j - 1][i].getAttr() != eElementAttr.NOTILE) {
								bExsit = true;
								retEles[0] = tmp;
								retEles[1] = tmpArray[j + 1][i];
								retEles[2] = item;
								printEle("getBtLeftRight retEles[0]", retEles[0]);
								printEle("getBtLeftRight retEles[1]", retEles[1]);
								break;
							}
						}
						if (bExsit) break COL;
					}
				}
			}
		}
		// Gap pattern in rows: the cells at j and j + 2 match and the middle one is an ordinary
		// non-KING cell, so moving a matching cell from directly above or below the middle into it
		// makes three.
		if (retEles[0] == null) {
			/**
			 * 检查各行 中间空一个的交换规则
			 **/
			ROW: for (int i = 0; i < tmpArray.length; i++) {
				retEles[0] = null;
				retEles[1] = null;
				for (int j = 0; j < tmpArray[0].length - 2; j++) {
					ElementActor tmp = tmpArray[i][j];
					if (tmp != null && tmp.getAttr() == tmpArray[i][j + 2].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE && tmp.getAttr() != eElementAttr.KING && tmpArray[i][j + 1].getAttr() != eElementAttr.EMPTY
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.BLOCK && tmpArray[i][j + 1].getAttr() != eElementAttr.NOTILE
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.KING) {
						// Above the gap is row i + 1 because rows grow upward; the bottom and top
						// rows skip the missing side through the i bounds checks.
						if (i < (tmpArray.length - 1) && tmpArray[i + 1][j + 1].getAttr() == tmp.getAttr() && tmpArray[i + 1][j + 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[i + 1][j + 1].getAttr() != eElementAttr.BLOCK && tmpArray[i + 1][j + 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[i][j + 2];
							retEles[2] = tmpArray[i + 1][j + 1];
							printEle("中上节点交换", retEles[0]);
							printEle("中上节点交换", retEles[1]);
							break ROW;
						}
						if (i > 0 && tmpArray[i - 1][j + 1].getAttr() == tmp.getAttr() && tmpArray[i - 1][j + 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[i - 1][j + 1].getAttr() != eElementAttr.BLOCK && tmpArray[i - 1][j + 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[i][j + 2];
							retEles[2] = tmpArray[i - 1][j + 1];
							printEle("中下节点交换", retEles[0]);
							printEle("中下节点交换", retEles[1]);
							break ROW;
						}
					}
				}
			}
		}
		// Gap pattern in columns: a matching cell to the left or right of the middle slot can be
		// moved into it.
		if (retEles[0] == null) {
			/**
			 * 检查各列 中间空一个的交换规则
			 **/
			COL: for (int i = 0; i < tmpArray[0].length; i++) {
				retEles[0] = null;
				retEles[1] = null;
				for (int j = 0; j < tmpArray.length - 2; j++) {
					ElementActor tmp = tmpArray[j][i];
					if (tmp != null && tmp.getAttr() == tmpArray[j + 2][i].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK
							&& tmp.getAttr() != eElementAttr.NOTILE && tmp.getAttr() != eElementAttr.KING && tmpArray[j + 1][i].getAttr() != eElementAttr.EMPTY
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.BLOCK && tmpArray[j + 1][i].getAttr() != eElementAttr.NOTILE
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.KING) {
						if (i > 0 && tmpArray[j + 1][i - 1].getAttr() == tmp.getAttr() && tmpArray[j + 1][i - 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[j + 1][i - 1].getAttr() != eElementAttr.BLOCK && tmpArray[j + 1][i - 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[j + 2][i];
							retEles[2] = tmpArray[j + 1][i - 1];
							printEle("中左节点交换", retEles[0]);
							printEle("中左节点交换", retEles[1]);
							break COL;
						}
						if (i < (tmpArray[0].length - 1) && tmpArray[j + 1][i + 1].getAttr() == tmp.getAttr() && tmpArray[j + 1][i + 1].getAttr() != eElementAttr.EMPTY
								&& tmpArray[j + 1][i + 1].getAttr() != eElementAttr.BLOCK && tmpArray[j + 1][i + 1].getAttr() != eElementAttr.NOTILE) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[j + 2][i];
							retEles[2] = tmpArray[j + 1][i + 1];
							printEle("中右节点交换", retEles[0]);
							printEle("中右节点交换", retEles[1]);
							break COL;
						}
					}
				}
			}
		}
		/** 检查 有没有可以交换的数据 **/
		if (retEles[0] == null) {
			retEles = null;
		}
		return retEles;
	}

	/**
	 * Returns true when a row or column already holds three or more equal ordinary cells, all
	 * NORMAL. It counts consecutive equal adjacent pairs and resets on any break, so two pairs in
	 * a row mean three cells.
	 */
	private synchronized boolean checkHasMove(ElementActor[][] elementArray) {
		boolean result = false;
		ElementActor[][] tmpArray = elementArray;
		for (int i = 0; i < tmpArray.length; i++) {
			int n = 0;
			for (int j = 0; j < tmpArray[0].length - 1; j++) {
				if (tmpArray[i][j] != null && tmpArray[i][j + 1] != null && tmpArray[i][j].getAttr() == tmpArray[i][j + 1].getAttr()
						&& tmpArray[i][j].getAttr() != eElementAttr.EMPTY && tmpArray[i][j].getAttr() != eElementAttr.BLOCK && tmpArray[i][j].getAttr() != eElementAttr.NOTILE
						&& tmpArray[i][j].getAttr() != eElementAttr.KING && (ElementStatus.NORMAL == tmpArray[i][j].getElementStatus()) && (ElementStatus.NORMAL == tmpArray[i][j + 1].getElementStatus())) {
					// Example: A A A B gives pairs at j = 0 and j = 1, n reaches 2, true; A A B A
					// gives n = 1, then a reset, and never reaches 2.
					n++;
					if (n >= 2) {
						result = true;
						return result;
					}
				} else {
					n = 0;
				}
			}
		}
		for (int i = 0; i < tmpArray[0].length; i++) {
			int n = 0;
			for (int j = 0; j < tmpArray.length - 1; j++) {
				if (tmpArray[j][i] != null && tmpArray[j + 1][i] != null && tmpArray[j][i].getAttr() == tmpArray[j + 1][i].getAttr()
						&& tmpArray[j][i].getAttr() != eElementAttr.EMPTY && tmpArray[j][i].getAttr() != eElementAttr.BLOCK && tmpArray[j][i].getAttr() != eElementAttr.NOTILE
						&& tmpArray[j][i].getAttr() != eElementAttr.KING && (ElementStatus.NORMAL == tmpArray[j][i].getElementStatus()) && (ElementStatus.NORMAL == tmpArray[j + 1][i].getElementStatus())) {
					n++;
					if (n >= 2) {
						result = true;
						return result;
					}
				} else {
					n = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Called with the current time; once more than 1000 ms have passed since the last tick the
	 * counter advances, and a rise happens once bdoRising allows it. delaTime must come from the
	 * same clock as System.currentTimeMillis, since risingDelaTime is set from it.
	 */
	public void renderRisingTime(long delaTime) {
		if (delaTime > (this.risingDelaTime + 1000)) {
			this.risingDelaTime = System.currentTimeMillis();
			this.risingTime += 1;
		}
		if (bdoRising()) {
			doRising();
			this.risingTime = 0;
		}
	}

	/**
	 * Returns true only when more than risingGapTime ticks have been counted and the children it
	 * checks in elesMap are all NORMAL, so a rise never starts during a swap or fall.
	 */
	public boolean bdoRising() {
		boolean result = false;
		if (this.risingTime > risingGapTime) {
			SnapshotArray<Actor> array = elesMap.getChildren();
			// 如果方块都是稳定状态就执行上升操作
			for (int i = 0; i < (array.size - 1); i++) {
				ElementActor ele = (ElementActor) array.get(i);
				if (ele.getElementStatus() != ElementStatus.NORMAL) {
					return result;
				}
			}
			return true;
		}
		return result;
	}

	/**
	 * Pushes the whole board up one row: cells in the top row are discarded, the others tween up
	 * one cell over 1 s while marked RISING, grid references shift up, and a new bottom row of
	 * BLOCK cells is inserted. The game ends when either of the top-right two cells now holds a
	 * BLOCK.
	 */
	public void doRising() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			ElementActor ele = (ElementActor) array.get(i);
			// Removal shifts later children down by one, so the index steps back to avoid skipping
			// the next child.
			if (ele.rowIndex == (Row - 1)) {
				elesMap.removeActor(ele);
				ele.dispose();
				i--;
			}
		}
		array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			final ElementActor ele = (ElementActor) array.get(i);
			// RISING keeps these cells out of swaps, runs and hints until the tween's completion
			// callback sets them back to NORMAL.
			ele.setElementStatus(ElementStatus.RISING);
			Timeline.createParallel().beginParallel().push(Tween.to(ele, MoveTweenAccessor.POSITION_Y, 1).target(ele.getY() + eleH)).setUserData(ele).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					((ElementActor) source.getUserData()).setElementStatus(ElementStatus.NORMAL);
				}
			}).start(tweenManager);
			ele.rowIndex++;
		}
		// Copies from the top row downward, so each row is read before it is overwritten; row 0
		// still holds its old references until the next loop replaces them.
		for (int col = 0; col < elementArray[0].length; col++) {
			for (int i = (elementArray.length - 1); i > 0; i--) {
				elementArray[i][col] = elementArray[i - 1][col];
			}
		}
		// The new BLOCK row is inserted at child indices 0 to Column - 1, keeping the bottom row
		// first among elesMap's children.
		for (int i = 0; i < Column; i++) {
			ElementActor ele = new ElementActor(0, i, eElementAttr.BLOCK, eleW * i, 0, eleW, eleH);
			elementArray[0][i] = ele;
			elesMap.addActorAt(i, elementArray[0][i]);
		}
		Log.i(TAG, "after doRising");
		printEle();
		// After the shift, the top row holds what was second from the top, so a BLOCK there means
		// the blocks have reached the top of the board.
		if (elementArray[Row - 1][Column - 1].getAttr() == eElementAttr.BLOCK || elementArray[Row - 1][Column - 2].getAttr() == eElementAttr.BLOCK) {
			baseScreen.timeoutTaskPre(GameStatus.OVER);
		}
		// A rise counts as activity: the hint timer restarts, any running hint stops, and the
		// screen is given 20 more time units.
		tipBeginTime = System.currentTimeMillis();
		stopTipShow();
		baseScreen.addTimeStyle2(20);
	}

	/**
	 * Finishes a cell whose fall has timed out: sets it NORMAL, snaps it to its grid position if
	 * the tween left it off by a whole unit or more, clears its fall data, and checks whether a
	 * KING has landed at the bottom.
	 */
	public void doEachEleFalldown(ElementActor ele) {
		int fallToDstRow = ele.getFalldownSpanceNum();
		printEle(ele);
		Log.i(TAG, "fallToDstRow = " + fallToDstRow);
		// A negative space count means the cell has nothing to settle, so it is left as is.
		if (fallToDstRow >= 0) {
			ele.setElementStatus(ElementStatus.NORMAL);
			printEle("cleanFallDownData", elementArray[ele.rowIndex][ele.columnIndex]);
			float y = eleW * ele.rowIndex;
			float x = eleW * ele.columnIndex;
			// Compares integer parts only, so sub-unit differences left by the tween are ignored.
			if (((int) x != (int) ele.getX()) || ((int) y != (int) ele.getY())) {
				Log.e(TAG, "doEachEleFalldown ele.rowIndex = " + ele.rowIndex + ", columnIndex = " + ele.columnIndex + ", x = " + x + ", y = " + y + ", ele.getX() = "
						+ ele.getX() + ", ele.getY() = " + ele.getY());
				ele.setPosition(x, y);
			}
			ele.cleanFallDownData();
			checkKingElement(ele);
		}
	}

	/**
	 * Completes the level when a KING lands with no playable tile below it and either it is the
	 * only KING left or all KING row indices sum to less than 1, which with non-negative rows
	 * means every KING is in row 0. Example: KINGs at rows 0 and 3 sum to 3, so nothing happens.
	 */
	public void checkKingElement(ElementActor ele) {
		if (ele.getAttr() == eElementAttr.KING) {
			if (bButtom(ele)) {
				List<ElementActor> kingList = getKingExsitNum();
				// getKingExsitNum counts the KINGs still in elesMap, including the one that just
				// landed.
				if (kingList.size() <= 1) {
					baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
				} else {
					int row = 0;
					for (int i = 0; i < kingList.size(); i++) {
						row += kingList.get(i).rowIndex;
					}
					if (row < 1) {
						baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
					}
				}
			}
		}
	}

	/**
	 * Returns true when no playable tile lies below the cell in its column, which is always the
	 * case in row 0 because the loop does not run. If the level lookup throws, the stack trace is
	 * printed and the value reached so far is returned.
	 */
	public boolean bButtom(ElementActor ele) {
		boolean ret = true;
		try {
			for (int row = ele.rowIndex - 1; row >= 0; row--) {
				if (0 == MyLevelPre.tileData[this.baseScreen.getCurrentLevel().level][row][ele.columnIndex]) {
					ret = false;
					break;
				}
			}
			if (ret) {
				Log.i(TAG, "bButtom = " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs the cascade after cells fall: each falling cell whose time is up is settled, then any
	 * run is eliminated, which starts another fall and later another call here. With no run,
	 * random lightning targets and bottomed EMPTY or KING cells are removed, and if nothing is
	 * removed and no move exists the board is reshuffled.
	 */
	public synchronized void doElesFallDownFnsResponse(long dtime) {
		Log.i(TAG, "doElesFallDownFnsResponse begin");
		printEle();
		SnapshotArray<Actor> array = elesMap.getChildren();
		// A full board has Column × Row cells in elesMap; any other count is only logged.
		if (array.size != (Column * Row)) {
			Log.e(TAG, "array.size= " + array.size);
		}
		for (int i = 0; i < array.size; i++) {
			ElementActor ele = (ElementActor) array.get(i);
			if (ele.getElementStatus() == ElementStatus.FALLDOWNING && ele.bFallDownTimeout(dtime)) {
				doEachEleFalldown(ele);
			}
		}
		printEle();
		Log.i(TAG, "doElesFallDownFnsResponse end");

		// 处理完成回调
		if (checkHasMove(elementArray)) {
			// eliminationOpt ends by calling elementsFallDown, so the cascade continues until a
			// pass finds no run.
			Log.i(TAG, "checkHasMove() = true");
			eliminationOpt(elementArray);
		} else {
			List<ElementActor> list = new ArrayList<ElementActor>();
			////////////// 随机闪电消除 /////////////
			if (bRandomHit) {
				// Picks randomHitCount distinct columns and distinct rows and pairs them by
				// position, so the struck cells never share a row or a column; KING, EMPTY, NOTILE
				// and unsettled cells are skipped but still use up a lightning animation slot.
				int[] col = RandomNum(randomHitCount, Column);
				int[] row = RandomNum(randomHitCount, Row);
				for (int i = 0; (i < randomHitCount) && (i < thunderColCombAni.length); i++) {
					if (elementArray[row[i]][col[i]].getAttr() != eElementAttr.KING && (elementArray[row[i]][col[i]].getElementStatus() == ElementStatus.NORMAL)
							&& elementArray[row[i]][col[i]].getAttr() != eElementAttr.EMPTY && elementArray[row[i]][col[i]].getAttr() != eElementAttr.NOTILE) {
						Log.w(TAG, "row[" + i + "]" + row[i] + " , col[" + i + "]" + col[i]);
						list.add(elementArray[row[i]][col[i]]);
						thunderColCombAni[i].setPosition(elementArray[row[i]][col[i]].getX() + elesMap.getSrcX(), elementArray[row[i]][col[i]].getY()
								+ elesMap.getSrcY() - 30);
						thunderColCombAni[i].play();
						AudioMng.getInstance().playAudio("cookie_lightning.ogg", false);
					}
				}
				bRandomHit = false;
				randomHitCount = 0;
			}
			//////////// END 随机闪电消除 ////////////////
			for (int i = 0; i < array.size; i++) {
				// EMPTY and KING cells that are resting with no playable tile below them leave the
				// board, which is how a KING is collected.
				ElementActor ele = (ElementActor) array.get(i);
				if (ele.getElementStatus() == ElementStatus.NORMAL) {
					if (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.KING) {
						if (bButtom(ele)) {
							list.add(ele);
						}
					}
				}
			}
			if (list.size() > 0) {
				Log.i(TAG, "thunderColCombAni removeEles");
				removeEles(list);
				elementsFallDown();
			} else {// 无可交换时刷新
				// A move exists, so the board is left as it is; only a board with no move is
				// reshuffled.
				if (null != getChangeHitEles(elementArray)) {
				} else {
					refreshElement();
				}
			}
		}
		tipBeginTime = System.currentTimeMillis();
	}

	/**
	 * Starts the fall animation for every cell in the list that is not already falling and writes
	 * each cell into the grid at its new row. Cells that elementsFallDown already animated keep
	 * their tween and are only written into the grid.
	 */
	private void showFallDownResponse(List<ElementActor> fallDownList) {
		long t = System.currentTimeMillis();
		for (int i = 0; i < fallDownList.size(); i++) {
			ElementActor ele = fallDownList.get(i);
			int spaceNum = ele.getFalldownSpanceNum();
			int state = ele.getElementStatus();
			printEle("showFallDownResponse", ele);
			// A cell that is already falling has its new target set by elementsFallDown; starting
			// a second tween here would fight it.
			if (ElementStatus.FALLDOWNING != state) {
				// New cells start above the board, so they only need a tween to the target set
				// when they were created.
				if (state == ElementStatus.NEW) {
					if (ele.getAttr() == eElementAttr.KING) {
						ele.setFallTime(ElementActor.kingFallTime);
						showKingElementAni(ele);
					} else {
						Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime * 4 / 5).ease(Bounce.OUT).delay(ele.fallTime * 1 / 5).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
					}
				} else {
					// Existing cells extend their drop by the non-playable cells they pass.
					// Example: a cell at row 5 with 2 spaces and row 4 non-playable counts 1 in
					// rows 5..3, then checks row 2; if row 2 is playable the drop is 3, landing in
					// row 2 at y = 5 × eleH - 3 × eleW.
					int notilenum = getNotileNum(ele.rowIndex, ele.rowIndex - (spaceNum), ele.columnIndex);
					ele.setFalldownSpanceNum(spaceNum + notilenum);
					spaceNum = ele.getFalldownSpanceNum();
					ele.setMoveToPosition(ele.getX(), ele.rowIndex * eleH - (spaceNum * eleW));
					ele.rowIndex -= spaceNum;
					// Clamped so the grid write below never goes outside the grid.
					if (ele.rowIndex < 0) {
						ele.rowIndex = 0;
					}
					if (ele.rowIndex >= Row) {
						ele.rowIndex = Row - 1;
					}
					Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime * 4 / 5).ease(Bounce.OUT).delay(ele.fallTime * 1 / 5).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
				}
				// Checks the computed landing spot against the tween's target and only logs a
				// mismatch.
				float y = eleW * ele.rowIndex;
				float x = eleW * ele.columnIndex;
				if (((int) x != (int) ele.getX()) || ((int) y != (int) ele.getMoveToY())) {
					printEleError("showFallDownResponse", ele);
					Log.e(TAG, "showFallDownResponse ->to desElement ele.rowIndex=" + ele.rowIndex + ", columnIndex = " + ele.columnIndex + ", x = " + x + ", y = " + y
							+ ", tmp.getX() = " + ele.getX() + ", getMoveToY = " + ele.getMoveToY());
				}
				// FALLDOWNING with a start time lets doElesFallDownFnsResponse tell when the fall
				// is over.
				ele.setElementStatus(ElementStatus.FALLDOWNING);
				ele.setFallFromTime(t);
			}
			try {
				// The bounds check keeps a cell with an out-of-range index from being written.
				if (ele.rowIndex >= 0 && ele.rowIndex < Row && ele.columnIndex >= 0 && ele.columnIndex < Column) {
					elementArray[ele.rowIndex][ele.columnIndex] = ele;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "showFallDownResponse end");
	}

	/**
	 * Counts NOTILE cells in column col from rowSrc down to row, never below 0. If any are found,
	 * the landing spot moves down by that many, so the same count is repeated for the rows just
	 * below the range. Example: rowSrc 5, row 3, NOTILE at row 4 gives 1, then the call for rows
	 * 2..2 adds 1 more only if row 2 is NOTILE too.
	 */
	private int getNotileNum(int rowSrc, int row, int col) {
		int tileNum = 0;
		for (int index = rowSrc; (index >= row && index >= 0); index--) {
			ElementActor tmp = elementArray[index][col];
			if (tmp.getAttr() == eElementAttr.NOTILE) {
				tileNum++;
			}
		}
		// Each recursive range starts below the last one and the loop stops at row 0, so the
		// recursion ends once a range holds no NOTILE cell.
		if (tileNum > 0) {
			tileNum += getNotileNum(row - 1, row - tileNum, col);
		}
		return tileNum;
	}

	/**
	 * Works column by column from the bottom: destroyed cells become gaps, and each settled cell
	 * above a gap is given the number of gaps below it. Falls already in progress above the first
	 * gap are extended, and one new cell per gap is spawned above the board. Everything is then
	 * handed to showFallDownResponse.
	 */
	private void elementsFallDown() {
		ElementActor[][] tmpArray = elementArray;
		int showKingFlag = 0;
		List<ElementActor> fallDownList = new ArrayList<ElementActor>();
		List<ElementActor> tmpList = new ArrayList<ElementActor>();
		for (int col = 0; col < tmpArray[0].length; col++) {
			int beforeSpaceNum = 0;
			int spaceNum = 0;
			// Stands for no destroyed cell yet; any real row index is smaller, so the first
			// destroyed row replaces it.
			int destoryingRowIndex = 0xff;
			tmpList.clear();
			for (int row = 0; row < tmpArray.length; row++) {
				ElementActor ele = tmpArray[row][col];
				if (ele.getAttr() == eElementAttr.NOTILE) {
					continue;
				}
				// Marking DESTORYED here means a cell is counted as a gap only once, even if this
				// runs again before it is replaced.
				if (ele.getElementStatus() == ElementStatus.DESTORYING) {
					ele.setElementStatus(ElementStatus.DESTORYED);
					if (destoryingRowIndex == 0xff) {
						destoryingRowIndex = row;
					}
					spaceNum++;
				} else {
					// Cells already falling are handled in the second pass below; beforeSpaceNum
					// is only logged.
					if (ele.getElementStatus() == ElementStatus.FALLDOWNING) {
						beforeSpaceNum = Math.max(beforeSpaceNum, ele.getFalldownSpanceNum());
					} else {
						if (ele.getElementStatus() != ElementStatus.DESTORYED) {
							if (spaceNum > 0) {
								printEle(ele, spaceNum);
								// 记下要掉的间格数量
								ele.setFalldownSpanceNum(spaceNum);
								// spaceNum here counts only the gaps below this cell. Example:
								// with rows 2 and 5 destroyed, rows 3 and 4 get 1 and rows 6 to 8
								// get 2.
								tmpList.add(ele);
							}
						}
					}
				}
			}
			Log.i(TAG, "col = " + col + ", spaceNum = " + spaceNum + ", beforeSpaceNum = " + beforeSpaceNum);
			if (spaceNum > 0) {
				for (int index = 0; index < tmpList.size(); index++) {
					fallDownList.add(tmpList.get(index));
				}
				// Cells already falling above the first gap in this column land lower by this
				// pass's gap count plus any NOTILE cells they now cross, and their tween is
				// restarted toward the new target.
				for (int row = 0; row < tmpArray.length; row++) {
					ElementActor ele = tmpArray[row][col];
					if (ele.getElementStatus() == ElementStatus.FALLDOWNING && ele.rowIndex > destoryingRowIndex) {
						// Reduces the drop so the cell stops at row 0; the reduced count also
						// applies to the rest of this column, including how many new cells are
						// spawned.
						if (ele.rowIndex - spaceNum < 0) {
							try {
								Log.e(TAG, "ele.rowIndex = " + ele.rowIndex + ", spaceNum = " + spaceNum);
								spaceNum = ele.rowIndex;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						int notilenum = getNotileNum(ele.rowIndex, ele.rowIndex - (spaceNum), col);

						ele.setFalldownSpanceNum(ele.getFalldownSpanceNum() + spaceNum + notilenum);

						Log.i(TAG, "Before toY = " + ele.getMoveToY() + ", now toY = " + (ele.getMoveToY() - (spaceNum) * eleW));

						// The new target is measured from the old target, not from where the cell
						// is now, so a fall that was already in progress keeps its destination and
						// simply goes further.
						ele.setMoveToPosition(ele.getMoveToX(), ele.getMoveToY() - ((spaceNum + notilenum) * eleW));

						// KING cells fall without the bounce and have their animation set to its
						// last key frame.
						if (ele.getAttr() != eElementAttr.KING) {
							Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime).ease(Bounce.OUT).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
						} else {
							Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
							((MyAnimationActor) ele.show).setLast2CurrentKeyFrame();
						}
						ele.setFallFromTime(System.currentTimeMillis());

						// The same clamping as in showFallDownResponse keeps the index inside the
						// grid.
						ele.rowIndex -= (spaceNum + notilenum);
						if (ele.rowIndex < 0) {
							ele.rowIndex = 0;
						}
						if (ele.rowIndex >= Row) {
							ele.rowIndex = Row - 1;
						}
						if ((ele.rowIndex * eleH) != ele.getMoveToY()) {
							Log.e(TAG, "ele.getMoveToY() = " + ele.getMoveToY());
						}
						fallDownList.add(ele);
						printEle("changeBefore falldown Ele", ele);
					}
				}
				// One new cell per gap, stacked downward from the top row, each skipping the
				// NOTILE cells it would land on. They start at the top of this group and fall to
				// their row.
				for (int i = 0; i < spaceNum; i++) {
					// Attributes come from the inclusive ordinal range just after BEGIN up to the
					// smaller of elementTypeNum and END's ordinal, via randomdiff so no three
					// consecutive draws match.
					int min = Math.min(elementTypeNum, eElementAttr.END.ordinal());
					eElementAttr attr = eElementAttr.values()[randomdiff(eElementAttr.BEGIN.ordinal() + 1, min)];
					int notilenum = getNotileNum(Row - 1, Row - 1 - i, col);
					ElementActor newElement = new ElementActor(Row - 1 - i - notilenum, col, attr, eleW * col, elesMap.getSrcY() + this.getHeight(), eleW, eleW);

					/* 设置下落的目标位置 */
					newElement.setMoveToPosition(newElement.getX(), eleW * (Row - 1 - i - notilenum));
					// NEW makes showFallDownResponse start the entry tween instead of treating the
					// cell as an existing one.
					newElement.setElementStatus(ElementStatus.NEW);
					newElement.setFalldownSpanceNum(i + notilenum);
					// At most one KING per pass: it replaces the first new cell of the first
					// column that spawns while KINGs are still owed, and the owed count drops by
					// one.
					if (bShowKingElement > 0 && i == 0 && showKingFlag == 0) {
						showKingFlag = 1;
						newElement.setAttr(eElementAttr.KING, Assets.TrKingStar1);
						setShowKingElement(--bShowKingElement);
					} else {
						// flag is uniform in 1 to level × 2 + 80: 10, 11 or 13 gives a time value
						// of 5, 21 or 22 adds ice, and 3 makes the cell EMPTY. Example: at level
						// 10 the range is 1 to 100, so 3% of cells get time, 2% ice and 1% become
						// EMPTY.
						int flag = MathUtils.random(1, baseScreen.getCurrentLevel().level * 2 + 80);
						if (flag == 10 || flag == 11 || flag == 13) {
							newElement.setTimeAttr(5);
						}
						if (flag == 21 || flag == 22) {
							newElement.addIceAttr();
						}
						if (flag == 3) {
							newElement.setAttr(eElementAttr.EMPTY);
						}
					}
					elesMap.addActor(newElement);
					fallDownList.add(newElement);
					if ((newElement.rowIndex * eleH) != newElement.getMoveToY()) {
						Log.e(TAG, "ele.getMoveToY() = " + newElement.getMoveToY());
					}
					printEle("elementsFallDown -> newElement", newElement);
				}
			}
		}
		showFallDownResponse(fallDownList);
		printEle();
	}

	/**
	 * Returns a random value in start..end, inclusive, but never the same value three times in a
	 * row. Example: after 2, 2 a third 2 is redrawn; after 2, 2 a 4 shifts the window to 2, 4. The
	 * range must hold at least two values, or the redraw can never succeed.
	 */
	public int randomdiff(int start, int end) {
		int value = MathUtils.random(start, end);
		// The first two calls only fill the window, so they can never be rejected.
		if (this.randomArray[0] == -1) {
			this.randomArray[0] = value;
		} else if (this.randomArray[1] == -1) {
			this.randomArray[1] = value;
		} else {
			// A redraw happens in the recursive call, which also updates the window, so this
			// branch returns the redrawn value without touching the window again.
			if (this.randomArray[0] == this.randomArray[1] && this.randomArray[1] == value) {
				value = randomdiff(start, end);
			} else {
				this.randomArray[0] = this.randomArray[1];
				this.randomArray[1] = value;
			}
		}
		Log.i(TAG, "randomdiff - > value" + value);
		return value;
	}

	/**
	 * Scores and removes the listed cells: each one still found in this group's tree adds its
	 * score, is marked DESTORYING, moves to the falling layer with a spin, may give time, upgrades
	 * the back block beneath it, and leaves elesMap. A score popup then rises and fades over 1 s.
	 */
	private void removeEles(List<ElementActor> list) {
		int score = 0;
		for (int j = 0; j < list.size(); j++) {
			ElementActor tmp = list.get(j);
			Log.i(TAG, "removeEles -> , j = " + j + " ,tmp.rowIndex = " + tmp.rowIndex + " ,tmp.columnIndex = " + tmp.columnIndex + " ,tmp.getName() = " + tmp.getName());
			// findActor searches this group and its child groups by name; cells not found there
			// are logged and skipped without scoring.
			if (null != findActor(tmp.getName())) {
				score += tmp.getScore();
				baseScreen.setScore(baseScreen.getScore() + tmp.getScore());
				this.baseScreen.addPercent(tmp.getScore());
				// DESTORYING is what elementsFallDown counts as a gap, so it must be set before
				// the fall pass runs.
				tmp.setElementStatus(ElementStatus.DESTORYING);
				tmp.dispose();
				this.destoryElesMap.addActor2(tmp);
				// Spins to +720 or -720 degrees over 2 s, the direction alternating like a
				// checkerboard by the parity of row + column, e.g. (2,3) turns to -720.
				tmp.addAction(Actions.forever(Actions.rotateTo(((tmp.rowIndex + tmp.columnIndex) % 2 == 0 ? 1 : -1) * 720, 2.0f)));
				tmp.setOrigin(tmp.getWidth() / 2, tmp.getHeight() / 2);
				if (tmp.timeAttr != null) {
					// The time bonus is placed in this group's parent coordinates by adding the
					// elesMap offset and this group's position to the cell's position.
					this.baseScreen.addTime(tmp.getX() + elesMap.getSrcX() + getX(), tmp.getY() + elesMap.getSrcY() + getY(), tmp.getTimeValue());
				}
				this.elesMap.removeActor(tmp);
				// Marks the grid slot at the cell's indices, normally the cell itself, so the fall
				// pass sees the gap.
				elementArray[tmp.rowIndex][tmp.columnIndex].setElementStatus(ElementStatus.DESTORYING);
				// Each removal upgrades the back block under it and attaches the destroyed
				// listener, which removes the block and may schedule KINGs once all are gone.
				if (baseScreen instanceof NormalGameScreen) {
					BackBlock backBlock = backMap.getBackBlock(tmp.rowIndex, tmp.columnIndex);
					if (backBlock != null) {
						backBlock.upgrade();
						if (backBlockDestoriedListener != null) {
							backBlock.setOnDestoriedCompleteListener(backBlockDestoriedListener);
						}
					}
				}
				// A removed KING flies off to the left as a copy of its last frame.
				if (tmp.getAttr() == eElementAttr.KING) {
					this.showKingDestoryToLeft(tmp);
				}
			} else {
				Log.e(TAG, "存在交叉点  null == findActor(tmp.getName())");
			}
		}

		// The popup shows the total of the scores added in this call, not each cell's score
		// separately.
		final MyNumberCombination number = new MyNumberCombination(0, (TextureAtlas.AtlasRegion) Assets.Trscorefont, 7, this.getWidth() / 2 - 40, this.getHeight() / 2, 120,
				Assets.Trscorefont.getRegionHeight(), false);
		number.setNumber(score);
		// Rises 100 units and fades over 1 s while pulsing to scale 1.2 and back; the completion
		// callback removes the popup from this group.
		Timeline.createParallel().beginParallel().push(Tween.to(number, MoveTweenAccessor.POSITION_Y, 1) // 垂直移动
				.target(number.getY() + 100)).push(Tween.to(number, MoveTweenAccessor.FADE_OUT, 1) // 透明度
				.target(0)).beginSequence().push(Tween.to(number, MoveTweenAccessor.SCALE, 0.2F).target(1.2f, 1.2f)) // 缩放
				.delay(0.2F).push(Tween.to(number, MoveTweenAccessor.SCALE, 0.6F).target(1, 1)).end().setUserData(number).setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {

				removeActor((Actor) source.getUserData());
			}
		}).start(tweenManager);
		this.addActor(number);
		AudioMng.getInstance().playAudio("cookie_sfx_combo.ogg", false);
	}

	/**
	 * Upgrades each listed cell once; cells that survive elimination as specials go through here.
	 */
	private void optRepeatEle(List<ElementActor> repeatList) {
		for (ElementActor ele : repeatList) {
			ele.upgrade();
		}
	}

	/**
	 * Clears the flag on every cell in the runs, then sets it on each later copy of a cell that
	 * appears more than once, meaning a cell where a horizontal and a vertical run cross. Returns
	 * those copies; the flags guide removeThan4Ele's choice of which cell to promote.
	 */
	private List<ElementActor> setOverlappingEleFlag(List<List<ElementActor>> list) {
		List<ElementActor> all = new ArrayList<ElementActor>();
		List<ElementActor> repeatList = new ArrayList<ElementActor>();
		for (int i = 0; i < list.size(); i++) {
			List<ElementActor> tmpLsit = list.get(i);
			for (int j = 0; j < tmpLsit.size(); j++) {
				tmpLsit.get(j).setOverlappingEleFlag(false);
				all.add(tmpLsit.get(j));
			}
		}
		// All pairs are compared, O(n²) in the number of cells gathered, which stays small on a
		// 9×7 board.
		for (int i = 0; i < all.size() - 1; i++) {
			for (int j = i + 1; j < all.size(); j++) {
				if (all.get(i).equals(all.get(j))) {
					all.get(j).setOverlappingEleFlag(true);
					repeatList.add(all.get(j));
				}
			}
		}
		return repeatList;
	}

	/**
	 * Flattens the runs into one removal list, taking crossing cells out of it. A plain crossing
	 * cell of an ordinary run becomes a RECT special and stays on the board; a crossing cell that
	 * is already special instead arms random lightning. Returns what remains to be removed.
	 */
	private List<ElementActor> removeRepeatEle(List<List<ElementActor>> list) {
		List<ElementActor> all = new ArrayList<ElementActor>();
		List<ElementActor> repeatList = new ArrayList<ElementActor>();
		for (int i = 0; i < list.size(); i++) {
			List<ElementActor> tmpLsit = list.get(i);
			for (int j = 0; j < tmpLsit.size(); j++) {
				all.add(tmpLsit.get(j));
			}
		}
		for (int i = 0; i < all.size() - 1; i++) {
			for (int j = i + 1; j < all.size(); j++) {
				// Only cells whose disappear type is LINK are treated as crossings; others can
				// remain in the list twice.
				if (all.get(i).equals(all.get(j)) && all.get(j).getDisappear() == Disappear.LINK) {
					if (all.get(j).getRange() == Range.SELF) {
						all.get(j).setRange(Range.RECT);
						printEle("removeRepeatEle", all.get(j));
						repeatList.add(all.get(j));
					} else {
						bRandomHit = true;
						randomHitCount = MathUtils.random(1, Column * 2 / 3);
					}
					// The later copy is removed first so index i still points to the earlier copy;
					// stepping i back and breaking rescans from the same position over the
					// shortened list.
					all.remove(j);
					all.remove(i);
					i--;
					break;
				}
			}
		}
		optRepeatEle(repeatList);
		return all;
	}

	/**
	 * Promotes one cell of each run longer than three cells whose first cell is LINK: ROW for a
	 * horizontal run, COL for a vertical one, ROWCOL for five or more. The promoted cells are
	 * upgraded and returned so eliminationOpt keeps them on the board.
	 */
	private List<ElementActor> removeThan4Ele(List<List<ElementActor>> list) {
		List<ElementActor> repeatList = new ArrayList<ElementActor>();
		for (int i = 0; i < list.size(); i++) {
			List<ElementActor> tmplist = list.get(i);
			if (tmplist.size() > 3) {
				if (tmplist.get(0).getDisappear() == Disappear.LINK) {
					// The crossing cell is preferred; otherwise the middle one, e.g. index 2 in a
					// run of 4.
					int index = tmplist.size() / 2;
					for (int j = 0; j < tmplist.size(); j++) {
						if (tmplist.get(j).getOverlappingEleFlag()) {
							index = j;
							break;
						}
					}
					// Direction is read from the first two entries, which are always run cells
					// because checkBlockList and checkNewList only append; size includes cells
					// those methods appended.
					if (tmplist.get(0).rowIndex == tmplist.get(1).rowIndex) { // 横向
						tmplist.get(index).setRange(Range.ROW);
					} else { // 竖向
						tmplist.get(index).setRange(Range.COL);
					}

					// Five or more overrides the direction choice with ROWCOL.
					if (tmplist.size() > 4) {
						tmplist.get(index).setRange(Range.ROWCOL);
					}
					printEle("removeThan4Ele", tmplist.get(index));
					repeatList.add(tmplist.get(index));
				}
			}
		}
		optRepeatEle(repeatList);
		return repeatList;
	}

	/**
	 * Adds every BLOCK cell directly below, left or right of a non-BLOCK cell in the run, so
	 * matches next to blocks break them. The list grows while it is walked, but added BLOCK cells
	 * fail the first test and add nothing more.
	 */
	private List<ElementActor> checkBlockList(List<ElementActor> list) {
		for (int i = 0; i < list.size(); i++) {
			ElementActor ele = list.get(i);
			if (ele.getAttr() != eElementAttr.BLOCK) {
				List<ElementActor> sideList = getBtLeftRightSide(ele);
				for (ElementActor sideEle : sideList) {
					if (sideEle.getAttr() == eElementAttr.BLOCK) {
						// The overlapping flag serves as a visited mark so a BLOCK next to several
						// run cells is added once; setOverlappingEleFlag clears it again
						// afterwards.
						if (sideEle.getOverlappingEleFlag() == false) {
							sideEle.setOverlappingEleFlag(true);
							list.add(sideEle);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Expands each special cell in the list by its range: ROW and COL add the whole line, ROWCOL
	 * both lines, ROUND the four orthogonal neighbours, RECT all eight neighbours, adding only
	 * NORMAL cells that are neither KING nor NOTILE. Cells added here are walked too, so a special
	 * caught in a blast fires in turn.
	 */
	private List<ElementActor> checkNewList(List<ElementActor> list) {
		for (int i = 0; i < list.size(); i++) {
			// Range values are ordered so anything above SELF is a special with an area.
			if (list.get(i).getRange() > Range.SELF) {
				ElementActor ele = list.get(i);
				switch (ele.getRange()) {
				case Range.ROW: {
					int row = ele.rowIndex;
					for (int n = 0; n < elementArray[0].length; n++) {
						if (!list.contains(elementArray[row][n])) {
							if (ElementStatus.NORMAL == elementArray[row][n].getElementStatus() && elementArray[row][n].getAttr() != eElementAttr.KING
									&& elementArray[row][n].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[row][n]);
							}
						}
					}
					// Every cell in the list, including the original run, gets this range's
					// disappear type, so the last expansion processed decides the type of the
					// whole list.
					for (int j = 0; j < list.size(); j++) {
						list.get(j).setDisappear(Disappear.ROW);
					}
					thunderRowAni.setPosition(-40, elementArray[row][0].getY() + elesMap.getSrcY());
					thunderRowAni.play();
					AudioMng.getInstance().playAudio("cookie_lightning.ogg", false);
				}
					break;
				case Range.COL: {
					int col = ele.columnIndex;
					for (int n = 0; n < elementArray.length; n++) {
						if (!list.contains(elementArray[n][col])) {
							if (ElementStatus.NORMAL == elementArray[n][col].getElementStatus() && elementArray[n][col].getAttr() != eElementAttr.KING
									&& elementArray[n][col].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[n][col]);
							}
						}
					}
					for (int j = 0; j < list.size(); j++) {
						list.get(j).setDisappear(Disappear.COL);
					}

					thunderColAni.setPosition(elementArray[0][col].getX() + elesMap.getSrcX() - 20,
							elementArray[0][col].getY() + elesMap.getSrcY() - 20);
					thunderColAni.play();
					AudioMng.getInstance().playAudio("cookie_lightning.ogg", false);
				}
					break;
				case Range.ROWCOL: {
					int index = ele.rowIndex;
					for (int n = 0; n < elementArray[0].length; n++) {
						if (!list.contains(elementArray[index][n])) {
							if (ElementStatus.NORMAL == elementArray[index][n].getElementStatus() && elementArray[index][n].getAttr() != eElementAttr.KING
									&& elementArray[index][n].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[index][n]);
							}
						}
					}

					// The horizontal laser flashes twice and the vertical one three times, 0.1 s
					// per step; each removes itself when its timeline completes.
					final MyImage imgRow = new MyImage(Assets.TrLaserW);
					imgRow.setPosition(-20, elementArray[index][0].getY() + elesMap.getSrcY() - 10);
					this.addActor(imgRow);
					Timeline.createSequence().push(Tween.to(imgRow, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f)).push(Tween.to(imgRow, 
							MoveTweenAccessor.FADE_OUT, 0.1f).target(1)).push(Tween.to(imgRow, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f)).push(Tween.to(imgRow, MoveTweenAccessor.FADE_OUT, 0.1f).target(1)).setUserData(imgRow)
							.setCallback(new TweenCallback() {

								@Override
								public void onEvent(int type, BaseTween<?> source) {

									((MyImage) source.getUserData()).remove();
								}
							}).start(tweenManager);
					index = ele.columnIndex;
					for (int n = 0; n < elementArray.length; n++) {
						if (!list.contains(elementArray[n][index])) {
							if (ElementStatus.NORMAL == elementArray[n][index].getElementStatus() && elementArray[n][index].getAttr() != eElementAttr.KING
									&& elementArray[n][index].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[n][index]);
							}
						}
					}
					for (int j = 0; j < list.size(); j++) {
						list.get(j).setDisappear(Disappear.ROWCOL);
					}
					final MyImage imgCol = new MyImage(Assets.TrLaserH);
					imgCol.setX(elementArray[0][index].getX() + elesMap.getSrcX() + 10);
					this.addActor(imgCol);
					Timeline.createSequence().push(Tween.to(imgCol, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f)).push(Tween.to(imgCol
							, MoveTweenAccessor.FADE_OUT, 0.1f).target(1)).push(Tween.to(imgCol, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f)).push(Tween.to(imgCol, MoveTweenAccessor.FADE_OUT, 0.1f).target(1)).push(Tween.to(imgCol, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.1f))
							.push(Tween.to(imgCol, MoveTweenAccessor.FADE_OUT, 0.1f).target(1)).setUserData(imgCol).setCallback(new TweenCallback() {

								@Override
								public void onEvent(int type, BaseTween<?> source) {

									((MyImage) source.getUserData()).remove();
								}
							}).start(tweenManager);
					AudioMng.getInstance().playAudio("cookie_lightning.ogg", false);
				}
					break;
				// ROUND and RECT stop at the board edge through the index checks, so a corner cell
				// adds fewer neighbours.
				case Range.ROUND: {
					if (ele.rowIndex < (elementArray.length - 1)) {
						if (!list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
							}
					}
					if (ele.rowIndex > 0) {
						if (!list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex].getElementStatus() && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
							}
					}
					if (ele.columnIndex > 0) {
						if (!list.contains(elementArray[ele.rowIndex][ele.columnIndex - 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex - 1].getElementStatus() && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
							}
					}
					if (ele.columnIndex < (elementArray[0].length - 1)) {
						if (!list.contains(elementArray[ele.rowIndex][ele.columnIndex + 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
							}
					}
					for (int j = 0; j < list.size(); j++) {
						list.get(j).setDisappear(Disappear.ROUND);
					}
					AudioMng.getInstance().playAudio("cookie_sfx_bomb.ogg", false);
				}
					break;
				// RECT is the type removeRepeatEle gives to crossing cells; it also shakes the
				// board and plays a star-bomb animation centred on the cell.
				case Range.RECT: {
					if (ele.rowIndex < (elementArray.length - 1)) {
						if (!list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
							}
					}
					if (ele.rowIndex > 0) {
						if (!list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex].getElementStatus() && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
							}
					}
					if (ele.columnIndex > 0) {
						if (!list.contains(elementArray[ele.rowIndex][ele.columnIndex - 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex - 1].getElementStatus() && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
							}
					}
					if (ele.columnIndex < (elementArray[0].length - 1)) {
						if (!list.contains(elementArray[ele.rowIndex][ele.columnIndex + 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
							}
					}
					if (ele.columnIndex > 0 && ele.rowIndex > 0) {
						if (!list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getElementStatus()
									&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
							}
					}
					if (ele.columnIndex > 0 && ele.rowIndex < (elementArray.length - 1)) {
						if (!list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
							}
					}
					if (ele.columnIndex < (elementArray[0].length - 1) && ele.rowIndex > 0) {
						if (!list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
							}
					}
					if (ele.columnIndex < (elementArray[0].length - 1) && ele.rowIndex < (elementArray.length - 1)) {
						if (!list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]))
							if (ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.KING
									&& elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE) {
								list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
							}
					}
					for (int j = 0; j < list.size(); j++) {
						list.get(j).setDisappear(Disappear.RECT);
					}
					// Pooled animations are added to this group on every use.
					MyAnimationActor ani = starbombAniPool.obtain();
					ani.setCenterPointPosition(ele.getX() + elesMap.getSrcX() + ele.getWidth() / 2, ele.getY() + elesMap.getSrcY() + ele.getHeight() / 2);
					ani.play();
					this.addActor(ani);
					showShake();
					AudioMng.getInstance().playAudio("cookie_sfx_bomb.ogg", false);
				}
					break;
				default:
					break;
				}
				// Each special that fires has a 1 in level + 11 chance to arm random lightning,
				// e.g. 1 in 11 on level 0, striking 1 to Column - 1 cells.
				if (MathUtils.random(0, this.baseScreen.getCurrentLevel().level + 10) == 1) {
					bRandomHit = true;
					randomHitCount = MathUtils.random(1, Column - 1);
				}
			}
		}

		return list;
	}

	/**
	 * Runs one elimination pass over the current grid and starts the following fall. The parameter
	 * is shadowed: the scans read this.elementArray.
	 */
	private synchronized void eliminationOpt(ElementActor[][] elementArray) {
		ElementActor[][] tmpArray = this.elementArray;
		List<List<ElementActor>> list = new ArrayList<List<ElementActor>>();
		List<ElementActor> rowList = new ArrayList<ElementActor>();
		// Row scan: n counts consecutive equal pairs of NORMAL ordinary cells and rowList holds
		// the run. A run is recorded when the chain breaks with n ≥ 2 or reaches the last pair.
		// Example: A A A B C C C records A0..A2 when the B pair breaks, and C4..C6 at the last
		// pair.
		for (int i = 0; i < tmpArray.length; i++) {
			int n = 0;
			rowList.clear();
			for (int j = 0; j < tmpArray[0].length - 1; j++) {
				if (tmpArray[i][j] != null && tmpArray[i][j + 1] != null && tmpArray[i][j].getAttr() == tmpArray[i][j + 1].getAttr()
						&& tmpArray[i][j].getAttr() != eElementAttr.EMPTY && tmpArray[i][j].getAttr() != eElementAttr.BLOCK && tmpArray[i][j].getAttr() != eElementAttr.KING
						&& tmpArray[i][j].getAttr() != eElementAttr.NOTILE && (ElementStatus.NORMAL == tmpArray[i][j].getElementStatus()) && (ElementStatus.NORMAL == tmpArray[i][j + 1].getElementStatus())) {
					n++;
					if (rowList.size() == 0) {
						if (tmpArray[i][j].getAttr() != eElementAttr.EMPTY && tmpArray[i][j].getAttr() != eElementAttr.BLOCK && tmpArray[i][j].getAttr() != eElementAttr.NOTILE) {
							rowList.add(tmpArray[i][j]);
						}
					}
					if (tmpArray[i][j + 1].getAttr() != eElementAttr.EMPTY && tmpArray[i][j + 1].getAttr() != eElementAttr.BLOCK && tmpArray[i][j + 1].getAttr() != eElementAttr.NOTILE) {
						rowList.add(tmpArray[i][j + 1]);
					}
					// A run ending at the last pair has no following break, so it is recorded
					// here.
					if (n >= 2 && j == tmpArray[0].length - 2) {
						List<ElementActor> checkList = new ArrayList<ElementActor>(rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
						rowList.clear();
						n = 0;
					}
				} else {
					// Each recorded run is copied, extended with adjacent BLOCK cells and then
					// with special-range cells, so later steps see the full blast of that run.
					if (n >= 2) {
						List<ElementActor> checkList = new ArrayList<ElementActor>(rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
					}
					rowList.clear();
					n = 0;
				}
			}
		}
		rowList.clear();
		// Column scan, identical to the row scan with rows and columns swapped; a cell in both a
		// row and a column run appears in both lists, which is how crossings are found.
		for (int i = 0; i < tmpArray[0].length; i++) {
			int n = 0;
			rowList.clear();
			for (int j = 0; j < tmpArray.length - 1; j++) {
				if (tmpArray[j][i] != null && tmpArray[j + 1][i] != null && tmpArray[j][i].getAttr() == tmpArray[j + 1][i].getAttr()
						&& tmpArray[j][i].getAttr() != eElementAttr.EMPTY && tmpArray[j][i].getAttr() != eElementAttr.BLOCK && tmpArray[j][i].getAttr() != eElementAttr.KING
						&& tmpArray[j][i].getAttr() != eElementAttr.NOTILE && (ElementStatus.NORMAL == tmpArray[j][i].getElementStatus()) && (ElementStatus.NORMAL == tmpArray[j + 1][i].getElementStatus())) {
					n++;
					if (rowList.size() == 0) {
						if (tmpArray[j][i].getAttr() != eElementAttr.EMPTY && tmpArray[j][i].getAttr() != eElementAttr.BLOCK && tmpArray[j][i].getAttr() != eElementAttr.NOTILE) {
							rowList.add(tmpArray[j][i]);
						}
					}
					if (tmpArray[j + 1][i].getAttr() != eElementAttr.EMPTY && tmpArray[j + 1][i].getAttr() != eElementAttr.BLOCK && tmpArray[j + 1][i].getAttr() != eElementAttr.NOTILE) {
						rowList.add(tmpArray[j + 1][i]);
					}
					if (n >= 2 && j == tmpArray.length - 2) {
						List<ElementActor> checkList = new ArrayList<ElementActor>(rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
						rowList.clear();
						n = 0;
					}
				} else {
					if (n >= 2) {
						List<ElementActor> checkList = new ArrayList<ElementActor>(rowList);
						checkList = checkBlockList(checkList);
						checkList = checkNewList(checkList);
						list.add(checkList);
					}
					rowList.clear();
					n = 0;
				}
			}
		}
		setOverlappingEleFlag(list);
		// 四连及以上
		List<ElementActor> repeat4List = removeThan4Ele(list);
		// 横竖交叉的方块
		List<ElementActor> removeList = removeRepeatEle(list);
		// Cells promoted by removeThan4Ele are taken out of the removal list once so they stay on
		// the board as specials.
		for (int i = 0; i < repeat4List.size(); i++) {
			for (int j = 0; j < removeList.size(); j++) {
				if (repeat4List.get(i).equals(removeList.get(j))) {
					removeList.remove(j);
					break;
				}
			}
		}
		// Iced cells lose their ice instead of being removed; stepping j back keeps the next cell
		// from being skipped after the removal.
		for (int j = 0; j < removeList.size(); j++) {
			if (removeList.get(j).bHaveIceAttr()) {
				removeList.get(j).removeIceAttr();
				removeList.remove(j);
				j--;
				AudioMng.getInstance().playAudio("cookie_sfx_ice.ogg", false);
			}
		}
		// Removal must come before the fall pass, which counts DESTORYING cells as gaps.
		removeEles(removeList);
		elementsFallDown();
	}

	/**
	 * Returns m distinct random integers in [0, n), filled from the end; m must be between 1 and
	 * n, otherwise no valid result exists and the loop cannot finish.
	 */
	int[] RandomNum(int m, int n) {
		int[] v = new int[m];
		boolean[] b = new boolean[n];
		Random r = new Random();
		// Draws are repeated until an unused value appears; b marks the values already taken.
		do {
			int x = r.nextInt(n);
			if (!b[x]) {
				m--;
				v[m] = x;
				b[x] = true;
			}
		} while (m > 0);
		return v;
	}

	/**
	 * Commits a finished swap: the two cells that were at (row1,co1) and (row2,co2) become NORMAL
	 * and trade grid slots. If a run now exists it is eliminated and both slots are checked for a
	 * landed KING; otherwise the pair is sent back when bBack is set, or the selection is cleared.
	 */
	public synchronized void doEleMoveFnsResponse(int row1, int co1, int row2, int co2, boolean bBack) {
		Log.i(TAG, "doEleMoveFnsResponse row1 = " + row1 + ", co1 = " + co1 + " ,row2 = " + row2 + " ,co2 = " + co2);
		// Cells can be missing only after destory sets elementArray to null; otherwise every slot
		// is filled.
		if (elementArray[row1][co1] != null && elementArray[row2][co2] != null) {
			elementArray[row1][co1].setElementStatus(ElementStatus.NORMAL);
			elementArray[row2][co2].setElementStatus(ElementStatus.NORMAL);
			elementArray[row1][co1].setSwapBack(false);
			elementArray[row2][co2].setSwapBack(false);
			swapEleData(row1, co1, row2, co2);
			printEle();
			// A run formed anywhere on the board counts, not only one involving the swapped pair.
			if (checkHasMove(elementArray)) {
				Log.i(TAG, "checkHasMove() = true");
				eliminationOpt(elementArray);
				checkKingElement(elementArray[row1][co1]);
				checkKingElement(elementArray[row2][co2]);
			} else {
				Log.i(TAG, "row1 = " + row1 + ", ele1[0] = " + ele1[0] + ", co1 = " + co1 + ", ele1[1]" + ele1[1]);
				// The return swap is made with back set to false, so its own completion does not
				// bounce the pair again and ends in the reset branch below.
				if (bBack) {
					Log.i(TAG, "row1 == ele1[0] && co1 == ele1[1] && row2 == ele2[0] && co2 == ele2[1]");
					swapElePosition(row2, co2, row1, co1, false);
				} else {
					// Resets both the selection and the target to the no-selection value.
					ele1[0] = ele1[1] = ele2[0] = ele2[1] = -4;
				}
				// Cancels any pending drag and hides the focus animation.
				x1 = 0;
				setUnFocus();
			}
			Log.i(TAG, " doEleMoveFnsResponse -> END1");
			printEle();
			Log.i(TAG, " doEleMoveFnsResponse -> END2");
		}
	}
	/**
	 * Swaps the two grid slots and the two cells' row and column indices, keeping every cell's
	 * indices equal to its slot.
	 */
	private synchronized void swapEleData(int row1, int co1, int row2, int co2) {
		ElementActor ele1 = elementArray[row1][co1];
		ElementActor ele2 = elementArray[row2][co2];
		ElementActor tmp = ele1;
		elementArray[row1][co1] = ele2;
		elementArray[row2][co2] = tmp;

		// The indices are read from the cells rather than from the parameters, so they stay
		// consistent even if a cell's indices were off.
		int row = ele1.rowIndex;
		ele1.rowIndex = ele2.rowIndex;
		ele2.rowIndex = row;
		int col = ele1.columnIndex;
		ele1.columnIndex = ele2.columnIndex;
		ele2.columnIndex = col;
	}

	private synchronized void swapEleData(ElementActor ele1, ElementActor ele2) {
	}

	/**
	 * Allows a swap only when both cells are NORMAL ordinary cells and no cell on the board has
	 * the SWAPING bit in its status, so only one swap runs at a time.
	 */
	public boolean bSwap(int row1, int co1, int row2, int co2) {
		boolean result = false;
		if ((elementArray[row1][co1].getElementStatus() == ElementStatus.NORMAL) && elementArray[row1][co1].getAttr() != eElementAttr.EMPTY && elementArray[row1][co1].getAttr() != eElementAttr.BLOCK
				&& elementArray[row1][co1].getAttr() != eElementAttr.NOTILE && (elementArray[row2][co2].getElementStatus() == ElementStatus.NORMAL)
				&& elementArray[row2][co2].getAttr() != eElementAttr.EMPTY && elementArray[row2][co2].getAttr() != eElementAttr.BLOCK
				&& elementArray[row2][co2].getAttr() != eElementAttr.NOTILE) {
			for (int i = 0; i < elementArray.length; i++) {
				for (int j = 0; j < elementArray[0].length; j++) {
					ElementActor tmp = elementArray[i][j];
					// A bit test, not an equality test, so any status combining SWAPING also
					// blocks.
					if ((tmp.getElementStatus() & ElementStatus.SWAPING) == ElementStatus.SWAPING) {
						printEle("bSwap", tmp);
						return result;
					}
				}
			}
			result = true;
		}
		return result;
	}
	/**
	 * Starts the visual swap if bSwap allows it: each cell gets a moveTo action to the other's
	 * slot over ElementActor.moveTime, and both are marked SWAPING. Only the cell at (row2,co2)
	 * receives the source and target slots, start time and back flag used to finish the swap. The
	 * hint timer restarts even when the swap is refused.
	 */
	public void swapElePosition(int row1, int co1, int row2, int co2, boolean back) {
		Log.i(TAG, "row1 = " + row1 + ", co1 = " + co1 + " ,row2 = " + row2 + " ,co2 = " + co2);
		printEle();
		if (bSwap(row1, co1, row2, co2)) {
			// Locals named like the touch fields hide them; the touch fields are not changed here.
			float x1 = co2 * eleW;
			float y1 = row2 * eleH;
			elementArray[row1][co1].setMoveFromPosition(elementArray[row1][co1].getX(), elementArray[row1][co1].getY());
			MoveToAction move1 = Actions.moveTo(x1, y1, ElementActor.moveTime);
			elementArray[row1][co1].addAction(move1);
			float x2 = co1 * eleW;
			float y2 = row1 * eleH;
			MoveToAction move2 = Actions.moveTo(x2, y2, ElementActor.moveTime);

			elementArray[row1][co1].setElementStatus(ElementStatus.SWAPING);
			elementArray[row2][co2].setElementStatus(ElementStatus.SWAPING);
			// The grid is not changed here; doEleMoveFnsResponse swaps the slots once the move is
			// done.
			elementArray[row2][co2].setMoveRowCol(row1, co1, row2, co2);
			elementArray[row2][co2].setMoveFromPosition(elementArray[row2][co2].getX(), elementArray[row2][co2].getY());
			elementArray[row2][co2].addAction(move2);
			long moveF = System.currentTimeMillis();
			elementArray[row2][co2].setmoveFromTime(moveF);
			elementArray[row2][co2].setSwapBack(back);
			printEle("swapElePosition", elementArray[row2][co2]);
		}
		this.tipBeginTime = System.currentTimeMillis();
		stopTipShow();
	}

	/**
	 * Stops the hint pulse on every cell.
	 */
	public void stopTipShow() {
		SnapshotArray<Actor> array = this.elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			ElementActor tmp = (ElementActor) array.get(i);
			tmp.stopScaleAni();
		}
	}

	/**
	 * Shows a hint after more than 6000 ms without activity and restarts the timer, so hints
	 * repeat every 6 s while the player is idle.
	 */
	public boolean bShowTips() {
		boolean result = false;
		if (tipBeginTime != 0 && (System.currentTimeMillis() - tipBeginTime) > 6000) {
			tipBeginTime = System.currentTimeMillis();
			showTips();
			result = true;
		}
		return result;
	}

	/**
	 * Pulses the three cells of one possible move, or reshuffles when no move exists; returns true
	 * only when a hint was shown.
	 */
	public boolean showTips() {
		boolean result = false;
		ElementActor[] twins = getChangeHitEles(elementArray);
		if (twins != null) {
			for (int i = 0; i < twins.length; i++) {
				twins[i].startScaleAni();
			}
			result = true;
		} else {
			// A reshuffle does not guarantee a move; the next hint check runs the same test again.
			refreshElement();
		}
		return result;
	}

	/**
	 * Reassigns attributes in place using the same no-three filter as the initial fill, reading
	 * the grid as it is being updated. Cells whose attribute lies outside the open range between
	 * BEGIN and END keep it, though a random draw is still made for them.
	 */
	public void refreshElement() {
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);

		for (int i = 0; i < Row; i++) {
			for (int j = 0; j < Column; j++) {
				eElementAttr attr = eElementAttr.BLUE_RECT;
				List<eElementAttr> eachList = list;
				boolean ret = bCheck2Line(elementArray, i, j);
				if (ret) {
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}
				int ran = MathUtils.random(0, eachList.size() - 1);
				attr = eachList.get(ran);
				Log.i(TAG, "i = " + i + " ,j = " + j + " ,ret = " + ret + "  ,ran = " + ran);
				// Only cells with an attribute strictly between BEGIN and END are changed.
				if (elementArray[i][j].getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && elementArray[i][j].getAttr().ordinal() < eElementAttr.END.ordinal()) {
					elementArray[i][j].setAttr(attr);
				}
			}
		}
	}

	public void show() {
		tipBeginTime = System.currentTimeMillis();
	}

	/**
	 * Plays the focus animation centred on the cell, in this group's coordinates by adding the
	 * elesMap offset; cells that are not NORMAL or not ordinary get no focus.
	 */
	public void setFocus(int row, int col) {
		if ((elementArray[row][col].getElementStatus() == ElementStatus.NORMAL) && elementArray[row][col].getAttr() != eElementAttr.EMPTY && elementArray[row][col].getAttr() != eElementAttr.BLOCK
				&& elementArray[row][col].getAttr() != eElementAttr.NOTILE) {
			focusAni.play();
			float x = elementArray[row][col].getX() + elesMap.getSrcX();
			float y = elementArray[row][col].getY() + elesMap.getSrcY();
			focusAni.setCenterPointPosition(x + eleW / 2, y + eleH / 2);
		}
	}

	/**
	 * Resets only the selection; the last target stays in ele2 until overwritten.
	 */
	public void setUnFocus() {
		focusAni.stop();
		ele1[0] = ele1[1] = -4;
	}

	/**
	 * Advances every tween by the frame delta and lets swapping or falling cells update against
	 * the current time. The scan stops at the first cell whose render returns true, leaving later
	 * cells for the next frame. Then the falling layer is drawn with the given batch.
	 */
	public synchronized void render(Batch batch) {
		long time = System.currentTimeMillis();
		// Every tween in this class advances only here, so animations and their callbacks stall
		// whenever render is not called.
		tweenManager.update(Gdx.graphics.getDeltaTime());
		SnapshotArray<Actor> array = elesMap.getChildren();
		if (array.size != (Column * Row)) {
			Log.e(TAG, "array.size= " + array.size);
		}
		for (int i = 0; i < array.size; i++) {
			ElementActor tmp = (ElementActor) array.get(i);
			if (tmp != null && (tmp.getElementStatus() == ElementStatus.SWAPING || tmp.getElementStatus() == ElementStatus.FALLDOWNING) && tmp.render(time)) {
				break;
			}

		}

		destoryElesMap.render(batch);

	}

	/**
	 * Runs the hint timer once per frame after the normal scene2d actions.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// bShowTips already starts the hint itself, so its result is not needed here.
		if (bShowTips()) {
		}
	}

	public static interface CreatedCallBackTask {
		public void createdCallBackTaskRunnable();
	}

	public void setCreateCallBack(CreatedCallBackTask task) {
		createdCallBackTask = task;
	}

	/**
	 * Runs the registered callback, if any; nothing happens when none is set.
	 */
	public void create() {
		if (createdCallBackTask != null) {
			createdCallBackTask.createdCallBackTaskRunnable();
		}

	}

	/**
	 * Starts play with no KINGs owed and the hint timer running from now.
	 */
	public void start() {
		bShowKingElement = 0;
		tipBeginTime = System.currentTimeMillis();
	}

	public void pause() {

	}

	/**
	 * Hands the same current timestamp to every cell in elesMap.
	 */
	public void resume() {
		SnapshotArray<Actor> array = this.elesMap.getChildren();
		long dtime = System.currentTimeMillis();
		for (int i = 0; i < array.size; i++) {
			ElementActor ele = (ElementActor) array.get(i);
			ele.resume(dtime);
		}
	}

	/**
	 * Key events are reported as handled without doing anything.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	/**
	 * Mouse moves and scrolling are left to other processors.
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		return false;
	}

	@Override
	public float getHeight() {

		return super.getHeight();
	}

	@Override
	public float getWidth() {

		return super.getWidth();
	}

	/**
	 * Strict comparisons, so a point exactly on the grid's border is outside.
	 */
	public boolean checkAvailablePoint(float x, float y) {
		boolean b1 = x > touchX;
		boolean b2 = x < touchX + touchWith;
		boolean b3 = y > touchY;
		boolean b4 = y < touchY + touchHeight;
		return b1 && b2 && b3 && b4;
	}

	/**
	 * Converts the touch to stage coordinates and, while the game is in START status and the point
	 * is inside the grid, maps it to a cell. A NORMAL playable cell next to the current selection
	 * triggers a swap that may bounce back; any other such cell becomes the new selection. Always
	 * reports the event as handled.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 tmp = new Vector3(screenX, screenY, 0);
		try {
			// Fails when this board is not on a stage; the touch is then not handled.
			this.getStage().getCamera().unproject(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		x1 = tmp.x;
		y1 = tmp.y;
		Log.i(TAG, "getGameStatus() = " + this.baseScreen.getGameStatus().ordinal());
		if (checkAvailablePoint(x1, y1) && this.baseScreen.getGameStatus() == GameStatus.START) {
			Log.i(TAG, "touchDown ->   x1 = " + x1 + " ,y1 = " + y1);
			// Truncation maps the point to a cell. Example: getY() = 100, source Y 0, cell size 90
			// and y1 = 380 give (380 - 100) / 90 = 3.1, so row 3.
			int tmpR = (int) ((y1 - getY() - elesMap.getSrcY()) / getEleWidth());
			int tmpC = (int) ((x1 - getX() - elesMap.getSrcX()) / getEleWidth());
			Log.i(TAG, "tmpR = " + tmpR + ", tmpC = " + tmpC);
			int level = baseScreen.getCurrentLevel().level;
			// Only playable cells, per the level's tile table, that are at rest can be selected or
			// targeted.
			if (elementArray[tmpR][tmpC].getElementStatus() == ElementStatus.NORMAL && MyLevelPre.tileData[level][tmpR][tmpC] == 0) {
				// A Manhattan distance of exactly 1 means an orthogonal neighbour; the -4 value of
				// ele1 can never give 1, so a cell with no selection becomes the selection.
				if (Math.abs(ele1[0] - tmpR) + Math.abs(ele1[1] - tmpC) == 1) {
					ele2[0] = tmpR;
					ele2[1] = tmpC;
					swapElePosition(ele1[0], ele1[1], ele2[0], ele2[1], true);
					x1 = 0;
					setUnFocus();
					Log.i(TAG, "ele2[0] = " + ele2[0] + ", ele2[1] = " + ele2[1]);
				} else {

					ele1[0] = tmpR;
					ele1[1] = tmpC;
					Log.i(TAG, "ele1[0] = " + ele1[0] + ", ele1[1] = " + ele1[1]);
					this.setFocus(ele1[0], ele1[1]);
				}
			}
		}
		// x1 was set above even when the touch missed the grid, so a drag can still reach a
		// neighbour of an earlier selection.
		return true;
	}

	/**
	 * While a drag is armed, each move maps the finger to a cell and swaps with the selection as
	 * soon as it reaches an orthogonal neighbour; the drag is then disarmed until the next
	 * touchDown.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (x1 != 0) {
			Vector3 tmp = new Vector3(screenX, screenY, 0);
			try {
				getStage().getCamera().unproject(tmp);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			x2 = tmp.x;
			y2 = tmp.y;
			if (checkAvailablePoint(x2, y2) && this.baseScreen.getGameStatus() == GameStatus.START) {
				ele2[0] = (int) ((y2 - getY() - elesMap.getSrcY()) / getEleWidth());
				ele2[1] = (int) ((x2 - getX() - elesMap.getSrcX()) / getEleWidth());
				// The target's state and kind are not checked here; bSwap refuses cells that
				// cannot move.
				if (Math.abs(ele1[0] - ele2[0]) + Math.abs(ele1[1] - ele2[1]) == 1) {
					swapElePosition(ele1[0], ele1[1], ele2[0], ele2[1], true);
					x1 = 0;
					setUnFocus();
					Log.i(TAG, "ele2[0] = " + ele2[0] + ", ele2[1] = " + ele2[1]);
				}
			}
		}
		// Returning false leaves drags available to other processors.
		return false;
	}

	/**
	 * Disarms the drag; the selection survives, so a later tap on a neighbour still swaps.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		x1 = 0;
		return true;
	}

	/**
	 * Tears the board down: removes every child, kills all tweens, empties the falling layer and
	 * drops the grid. Nothing that reads elementArray may run afterwards.
	 */
	public void destory() {
		clear();
		tweenManager.killAll();
		SnapshotArray<Actor> array = this.destoryElesMap.getChildren();
		if (array.size != (Column * Row)) {
			Log.e(TAG, "array.size= " + array.size);
		}
		this.destoryElesMap.clear();
		elementArray = null;
	}

	/**
	 * Returns the KING cells currently in elesMap, in child order.
	 */
	public List<ElementActor> getKingExsitNum() {
		List<ElementActor> king = new ArrayList<ElementActor>();
		SnapshotArray<Actor> array = this.elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			if (((ElementActor) array.get(i)).getAttr() == eElementAttr.KING) {
				king.add((ElementActor) array.get(i));
			}
		}
		return king;
	}

	/**
	 * Flies a copy of the KING's last frame from its position to x = -220 and a quarter of the
	 * board's height, doubling its scale and turning a full circle over 1 s; the copy removes
	 * itself when the timeline completes.
	 */
	public void showKingDestoryToLeft(ElementActor king) {
		float toX = -220, toY = getHeight() / 4, scale = 2F;
		final MyImage k = new MyImage(((MyAnimationActor) king.show).getLastKeyFrame());
		Timeline.createParallel().push(Tween.to(k, MoveTweenAccessor.POSITION_XY, 1f).target(toX, toY)).push(Tween.to(k, MoveTweenAccessor.SCALE, 1F).target(scale, scale)).push(Tween.to(k, MoveTweenAccessor.ROTATION, 1F).target(360f))
				.setUserData(k).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						((MyImage) source.getUserData()).remove();
					}
				}).start(tweenManager);
		// The origin and start position are set after the timeline starts, which still takes
		// effect because start values are read on the first update.
		k.setOrigin(k.getWidth() / 2, k.getHeight() / 2);
		k.setPosition(king.getX(), king.getY());
		this.addActor(k);
	}

	/**
	 * Same as showKingDestoryToLeft, but the copy flies to a third of the width and grows to four
	 * times its size.
	 */
	public void showKingDestoryToMid(ElementActor king) {
		float toX = getWidth() / 3, toY = getHeight() / 4, scale = 4F;
		final MyImage k = new MyImage(((MyAnimationActor) king.show).getLastKeyFrame());
		Timeline.createParallel().push(Tween.to(k, MoveTweenAccessor.POSITION_XY, 1f).target(toX, toY)).push(Tween.to(k, MoveTweenAccessor.SCALE, 1F).target(scale, scale)).push(Tween.to(k, MoveTweenAccessor.ROTATION, 1F).target(360f))
				.setUserData(k).setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						((MyImage) source.getUserData()).remove();
					}
				}).start(tweenManager);
		k.setOrigin(k.getWidth() / 2, k.getHeight() / 2);
		k.setPosition(king.getX(), king.getY());
		this.addActor(k);
	}

	/**
	 * Clears the board at the end of a game: all running tweens are killed, every cell is marked
	 * DISAPPEARING, non-KING cells move to the falling layer, and the last KING found flies to the
	 * middle. The screen's timeoutTask runs after a 1 s bounce of the first cell, or at once when
	 * the board is empty.
	 */
	public void destoryPre() {
		SnapshotArray<Actor> array = this.elesMap.getChildren();
		ElementActor king = null;
		tweenManager.killAll();
		if ((array != null) && (array.size > 0)) {
			// Started after killAll, so this is the only tween running when the clearing begins,
			// apart from the KING flight added below.
			Tween.to(array.get(0), MoveTweenAccessor.POSITION_X, 1).ease(Bounce.OUT).target(-10).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					BoardElmActor.this.baseScreen.timeoutTask();
				}
			}).start(tweenManager);
		} else {
			this.baseScreen.timeoutTask();
		}

		// Fall data is cleared first so no pending fall acts on cells that are leaving.
		for (int i = 0; i < array.size; i++) {
			ElementActor ele = (ElementActor) array.get(i);
			ele.cleanFallDownData();
			ele.setElementStatus(ElementStatus.DISAPPEARING);
			if (ele.getAttr() != eElementAttr.KING) {
				destoryElesMap.addActor2(ele);
				ele.dispose();
			} else {
				king = ele;
			}
		}
		// Only one KING gets the flight; if several exist, the last one in child order is used.
		if (king != null) {
			showKingDestoryToMid(king);
		}

		// Pools are emptied and the lightning stopped before elesMap is cleared, so no effect
		// keeps playing over an empty board.
		firebombAniPool.clear();
		starbombAniPool.clear();
		thunderColAni.stop();
		thunderRowAni.stop();
		elesMap.clear();
		this.bShowKingElement = 0;

	}

	public void printEle(ElementActor ele, int spaceNum) {
	}

	public void printEle(ElementActor ele) {
	}

	public void printEle(String tag, ElementActor ele) {
	}

	public void printEleError(String tag, ElementActor ele) {
	}

	public void printErrorEle(String tag, ElementActor ele) {
	}

	public void printEle() {
	}
}
