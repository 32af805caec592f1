/*
 * Loads per-level board layouts and keeps per-level progress in the libGDX preferences named
 * "level". Construction marks levels 0 to 2 unlocked, then parses two internal JSON assets into
 * the static blockData and tileData tables, Constants.listSize (260) levels each. Progress sits
 * under keys made of the level number followed by a tag, so level 12's score is "12score".
 * getLevelItem reads those keys into a LevelItem, and the change methods write them back and
 * flush. A separate "all" key holds a running total score.
 */
package com.game.data;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.game.scence.scencepub.BoardElmActor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyLevelPre {

	private static Preferences preSetting;
	public static MyLevelPre instance;
	public static final String SCORE = "score";// 分数
	public static final String BESTSCORE = "bestscore";
	public static final String STAR = "star";// 星星数量
	public static final String LOCK = "lock";// 是否解锁
	public static final String LEVEL = "level";

	/**
	 * Indexed [level][row][column]; level 0 comes from JSON key "lv1", and rows are stored in
	 * reverse of file order.
	 */
	public static int [][][] blockData = new int[Constants.listSize][][];// 所有數據
	public static int [][][] tileData = new int[Constants.listSize][][];
	private static final String TAG = "MyLevelPre";
	
	/**
	 * Builds the instance on first call; the constructor also assigns instance, so a direct new
	 * replaces it.
	 */
	public static MyLevelPre getIntanse() {
		if (instance == null)
			instance = new MyLevelPre();
		return instance;
	}

	public MyLevelPre() {
		preSetting = Gdx.app.getPreferences(LEVEL);
		instance = this;
		
		// Levels 0, 1 and 2 are rewritten as unlocked on every construction, overriding any saved
		// value.
		preSetting.putBoolean("" + 0 + LOCK, false);
		preSetting.putBoolean("" + 1 + LOCK, false);
		preSetting.putBoolean("" + 2 + LOCK, false);

		preSetting.flush();

		Log.i(TAG, "MyLevelPre Begin");
		/////////////////////// BlockData ///////////////////////////////////
		try {
			String content = null;

			FileHandle fd = Gdx.files.internal("res/cookie_blockdata.json");

			int length = (int) fd.length();

			// 创建一个数据缓冲区
			byte[] buffer = new byte[length + 1];

			// 读入流,保存在buffer字节数组中
			fd.readBytes(buffer, 0, length);
			content = new String(buffer);
			
			JSONTokener jsonParser = new JSONTokener(content);

			// JSONObject对象,以"{"开始,以"}"结束,"{}"限定的内容是一个对象
			JSONObject levels = (JSONObject) jsonParser.nextValue();

			// 按照key值获取value值
			for (int i = 0; i < Constants.listSize; i++) {
				// A missing key throws, and the catch below leaves this level and every later one
				// unfilled.
				JSONArray jsonData = levels.getJSONArray("lv" + (i + 1));
				blockData[i] = new int[jsonData.length()][];
				for (int j = 0; j < jsonData.length(); j++) {
					JSONArray lineJson = jsonData.getJSONArray(j);
					// File line j goes to row Row-1-j, so the first line becomes the highest row
					// index; this fits only when a level has exactly BoardElmActor.Row lines, and
					// any other count throws out of bounds.
					blockData[i][BoardElmActor.Row - 1 - j] = new int[lineJson.length()];
					for (int k = 0; k < lineJson.length(); k++) {
						Object lineJd = lineJson.get(k);
						// Cells are cast straight to Integer, so a non-integer JSON value throws
						// and ends parsing of this file.
						blockData[i][BoardElmActor.Row - 1 - j][k] = (Integer) lineJd;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Reads Row by Column cells of every level; a null level or a row shorter than Column
			// throws, and the trace is printed.
			for (int i = 0; i < Constants.listSize; i++) {
				for (int j = 0; j < BoardElmActor.Row; j++) {
					for (int k = 0; k < BoardElmActor.Column; k++) {
						int value = blockData[i][j][k];
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		////////////////////// TileData /////////////////////////////
		try {
			String content = null;

			FileHandle fd = Gdx.files.internal("res/cookie_tile.json");

			int length = (int) fd.length();

			// 创建一个数据缓冲区
			byte[] buffer = new byte[length + 1];

			// 读入流,保存在buffer字节数组中
			fd.readBytes(buffer, 0, length);
			content = new String(buffer);

			JSONTokener jsonParser = new JSONTokener(content);

			// JSONObject对象,以"{"开始,以"}"结束,"{}"限定的内容是一个对象
			JSONObject levels = (JSONObject) jsonParser.nextValue();

			// 按照key值获取value值
			for (int i = 0; i < Constants.listSize; i++) {
				JSONArray jsonData = levels.getJSONArray("lv" + (i + 1));
				tileData[i] = new int[jsonData.length()][];
				for (int j = 0; j < jsonData.length(); j++) {
					JSONArray lineJson = jsonData.getJSONArray(j);
					tileData[i][BoardElmActor.Row - 1 - j] = new int[lineJson.length()];
					for (int k = 0; k < lineJson.length(); k++) {
						Object lineJd = lineJson.get(k);
						// Any value of 1 or more becomes 1 and everything else becomes 0: 3 gives
						// 1, while 0 and -2 give 0.
						tileData[i][BoardElmActor.Row - 1 - j][k] = ((Integer) lineJd)>=1?1:0;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (int i = 0; i < Constants.listSize; i++) {
				for (int j = 0; j < BoardElmActor.Row; j++) {
					for (int k = 0; k < BoardElmActor.Column; k++) {
						int value = tileData[i][j][k];
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i(TAG, "MyLevelPre end");
	}

	public LevelItem getLevelItem(int level) {
		LevelItem levelItem = new LevelItem();
		levelItem.level = level;
		levelItem.score = preSetting.getInteger(level + SCORE, 0);
		levelItem.bestscore = preSetting.getInteger(level + BESTSCORE, 0);
		// An absent lock key reads as true, so a level never written reads as locked.
		levelItem.lock = preSetting.getBoolean(level + LOCK, true);
		levelItem.starNum = preSetting.getInteger(level + STAR, 0);
		return levelItem;
	}

	public void changeLevelItem(LevelItem levelItem) {
		// Only these four fields persist; totalTime and style are not stored.
		preSetting.putInteger(levelItem.level + SCORE, levelItem.score);
		preSetting.putInteger(levelItem.level + BESTSCORE, levelItem.bestscore);
		preSetting.putBoolean(levelItem.level + LOCK, levelItem.lock);
		preSetting.putInteger(levelItem.level + STAR, levelItem.starNum);

		preSetting.flush();
	}
	
	/**
	 * The key is the level number followed by attrTag, so level 4 with LOCK writes "4lock".
	 */
	public void changeLevelItemSingle(LevelItem levelItem,String attrTag,boolean value) {
		preSetting.putBoolean(levelItem.level + attrTag,value);

		preSetting.flush();
	}
	
	public void changeLevelItemSingle(LevelItem levelItem,String attrTag,int value) {
		preSetting.putInteger(levelItem.level + attrTag,value);
		preSetting.flush();
	}
	

	public int getAllScore() {
		return preSetting.getInteger("all", 0);
	}
	
	public void addAllScore(int add) {
		// Read-modify-write on "all": a stored 120 plus add 30 saves 150.
		preSetting.putInteger("all", getAllScore()+add);

		preSetting.flush();
	}
	
	public void setAllScore(int all) {
		preSetting.putInteger("all", all);

		preSetting.flush();
	}
}
