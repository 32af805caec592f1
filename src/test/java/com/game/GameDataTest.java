/*
 * Checks the game's data layer and some engine parts: the level block and tile tables in
 * MyLevelPre against the bundled JSON, level progress saved through the singleton and read back
 * through a fresh instance, sound flags kept across MySetting instances, particle effect pools,
 * the board's rising row, and the star tiers at level completion. Work that needs the GL context
 * goes through onGlThread, which posts it to the render thread and waits for it. Checks on the
 * board or the level screen first reach level one through playFirstLevel.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.data.MySetting;
import com.game.effect.MyEffectManager;
import com.game.effect.ParticleEffectType;
import com.game.scence.ElementAttr.eElementAttr;
import com.game.scence.NormalGameScreen;
import com.game.scence.scencepub.BoardElmActor;
import com.game.scence.scencepub.Cookie;
import com.game.scence.scencepub.ElementActor;
import com.game.ui.MyListItem;
import com.game.ui.MyProgressBar;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class GameDataTest extends GameTestBase {

	/**
	 * Posts work to the libGDX render thread and blocks in device.waitFor until it has run. The
	 * flag is set only after work returns, so if work throws, the wait never sees it set.
	 */
	private void onGlThread(Runnable work) {
		AtomicBoolean done = new AtomicBoolean();
		Gdx.app.postRunnable(() -> {
			work.run();
			done.set(true);
		});
		device.waitFor("GL work", done::get);
	}

	@Test
	public void levelDataLandsBottomUpAndProgressIsKept() throws Exception {
		MyLevelPre pre = MyLevelPre.getIntanse();
		JSONObject blocks = new JSONObject(Gdx.files.internal("res/cookie_blockdata.json").readString());
		JSONObject tiles = new JSONObject(Gdx.files.internal("res/cookie_tile.json").readString());
		// For each of the 260 levels, the JSON lists rows top first, while the arrays keep row 0
		// at the bottom. So JSON row j lands in array row 8 - j of the 9 x 7 grid: JSON row 0
		// becomes row 8, and JSON row 8 becomes row 0.
		for (int level = 0; level < 260; level++) {
			JSONArray rows = blocks.getJSONArray("lv" + (level + 1));
			JSONArray tileRows = tiles.getJSONArray("lv" + (level + 1));
			for (int j = 0; j < 9; j++)
				for (int k = 0; k < 7; k++) {
					assertEquals(rows.getJSONArray(j).getInt(k), MyLevelPre.blockData[level][8 - j][k]);
					// Tile cells are stored only as 0 or 1. Any JSON tile value of 1 or more
					// becomes 1.
					assertEquals(tileRows.getJSONArray(j).getInt(k) >= 1 ? 1 : 0, MyLevelPre.tileData[level][8 - j][k]);
				}
		}
		LevelItem item = pre.getLevelItem(7);
		// Level index 7 starts locked, so the writes below are a real change to the store.
		assertTrue(item.lock);
		item.lock = false;
		item.score = 120;
		item.bestscore = 300;
		item.starNum = 2;
		pre.changeLevelItem(item);
		// A new MyLevelPre, not the singleton, does the read. This shows that changeLevelItem
		// reached storage rather than only the cached item.
		LevelItem read = new MyLevelPre().getLevelItem(7);
		assertFalse(read.lock);
		assertEquals(300, read.bestscore);
		assertEquals(2, read.starNum);
		// setAllScore replaces the total and addAllScore adds to it, so the total is 100 + 25 =
		// 125, read back through the singleton.
		pre.setAllScore(100);
		pre.addAllScore(25);
		assertEquals(125, MyLevelPre.getIntanse().getAllScore());
	}

	@Test
	public void soundFlagsAndEffectPoolsAndBoardRising() {
		MySetting setting = new MySetting();
		// Both flags start on. changeBgMusic flips the music flag and returns false. Fresh
		// instances then read music off and effects still on, so each flag is stored on its own.
		assertTrue(setting.getBgMusic() && setting.getEffectMusic());
		assertFalse(setting.changeBgMusic());
		assertFalse(new MySetting().getBgMusic());
		assertTrue(new MySetting().getEffectMusic());

		onGlThread(() -> {
			MyEffectManager effects = new MyEffectManager(Cookie.getGameInstance());
			assertNotNull(effects.getParticleEffectByType(ParticleEffectType.RECT_BOMB, true));
			// RECT_BOMB with true yields a pooled effect; REWARD_TYPE with false yields null.
			assertNull(effects.getParticleEffectByType(ParticleEffectType.REWARD_TYPE, false));
			assertEquals(1, effects.newParticleBomb(10, 20).getEmitters().size);
		});

		NormalGameScreen game = playFirstLevel();
		BoardElmActor board = board(game);
		// Keeps the bottom-left actor from before the rise, so its new cell can be checked
		// afterwards.
		ElementActor bottomLeft = ((ElementActor[][]) field(board, "elementArray"))[0][0];
		onGlThread(() -> {
			// Eleven calls with Long.MAX_VALUE as the time. Afterwards the old bottom-left actor
			// sits in row 1 and every cell of row 0 is a BLOCK, so the rows moved up by one.
			for (int second = 0; second < 11; second++) board.renderRisingTime(Long.MAX_VALUE);
		});
		ElementActor[][] grid = field(board, "elementArray");
		assertEquals(bottomLeft, grid[1][0]);
		for (ElementActor e : grid[0]) assertEquals(eElementAttr.BLOCK, e.getAttr());
	}

	@Test
	public void completeStarsFollowTheLevelQuarterTiers() {
		NormalGameScreen game = playFirstLevel();
		MyProgressBar timer = field(game, "progressBarTimer");
		// Stops the timer so the time left changes only through addTime.
		timer.stop();
		// One sample level from each quarter of the 260 levels.
		int[] levels = {0, 66, 131, 196};
		// The full bar is 150 units and getPercent runs 0 to 100, so percent * 1.5 is the time
		// left. Adding 0.45 * 150 minus that sets the time left to 67.5, which is 45 percent.
		timer.addTime(0.45f * 150 - timer.getPercent() * 1.5f);
		assertStars(game, levels, 2, 2, 3, 3);
		// Brings the time left down to 12 percent, 18 of 150. The next call then adds a full 150
		// on top, and every tier gives 3 stars.
		timer.addTime(0.12f * 150 - timer.getPercent() * 1.5f);
		assertStars(game, levels, 1, 1, 1, 2);
		timer.addTime(150);
		assertStars(game, levels, 3, 3, 3, 3);
	}

	private static void assertStars(NormalGameScreen game, int[] levels, int... stars) {
		for (int i = 0; i < levels.length; i++) {
			// Only the level index changes between rows; the other constructor arguments stay
			// fixed, so the star count depends on the level's quarter and the time left.
			MyListItem item = new MyListItem(false, levels[i], 0, 0, 0, 0, 10, 10, 0, 4);
			assertEquals("level " + levels[i], stars[i], game.caluCompleteStarNum(item));
		}
	}
}
