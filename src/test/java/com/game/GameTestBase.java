package com.game;

import static org.junit.Assert.assertEquals;

import com.game.data.GameStatus;
import com.game.device.Device;
import com.game.scence.ListSeletorScreen;
import com.game.scence.NormalGameScreen;
import com.game.scence.scencepub.BoardElmActor;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game on the device stand-in; helpers to reach a level and read the game's objects. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Device device;

	@Before
	public void startGame() {
		device = Device.start();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected void openLevelList() {
		device.idle(1200);
		device.tap(340, 320);
		device.waitFor("level list", () -> device.screen() instanceof ListSeletorScreen);
		device.idle(800);
	}

	/** Opens the first level and dismisses its tip; returns the game screen once play starts. */
	protected NormalGameScreen playFirstLevel() {
		openLevelList();
		device.tap(240, 160);
		device.waitFor("game", () -> device.screen() instanceof NormalGameScreen);
		NormalGameScreen game = (NormalGameScreen) device.screen();
		device.waitFor("tip", () -> game.getGameStatus() == GameStatus.TIPS1);
		device.tap(240, 400);
		device.waitFor("play", () -> game.getGameStatus() == GameStatus.START);
		assertEquals(0, game.getCurrentLevel().level);
		return game;
	}

	protected BoardElmActor board(NormalGameScreen game) {
		return field(game, "board");
	}

	/** Screen pixel of a board cell's centre (row 0 at the bottom). */
	protected float[] cell(BoardElmActor board, int row, int col) {
		float w = board.getEleWidth();
		return new float[] {board.getX() + w * (col + 0.5f), 800 - (board.getY() + w * (row + 0.5f))};
	}

	protected void swap(BoardElmActor board, int r1, int c1, int r2, int c2) {
		float[] a = cell(board, r1, c1), b = cell(board, r2, c2);
		device.drag(a[0], a[1], b[0], b[1]);
	}
}
