/*
 * Tests the match rules of the first level's board through the game's own thread. arrange posts a
 * runnable that repaints every cell from a fixed four-attribute pattern, clears ice and range,
 * plants X cells and waits until it has run. Swaps or taps follow, and settle waits until every
 * element reports status 1 and the game is back in START. Results are read from the grid: range
 * values counted by specials, score, ice and attributes.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.scence.ElementAttr.eElementAttr;
import com.game.scence.NormalGameScreen;
import com.game.scence.scencepub.BoardElmActor;
import com.game.scence.scencepub.ElementActor;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class BoardRulesTest extends GameTestBase {
	/**
	 * X is not in BASE, so planted cells match only each other.
	 */
	private static final eElementAttr X = eElementAttr.YELLOW_HEX;
	private static final eElementAttr[] BASE = {eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT,
			eElementAttr.GREEN_TRI};
	private NormalGameScreen game;
	private BoardElmActor board;

	private ElementActor[][] grid() {
		return field(board, "elementArray");
	}

	/** Lays a board with no run and no move, then puts X on the given {row, col} cells. */
	private void arrange(int[]... xs) {
		AtomicBoolean done = new AtomicBoolean();
		// Posted to the app thread so the edit happens between frames; the test waits on done
		// before reading the grid.
		Gdx.app.postRunnable(() -> {
			ElementActor[][] g = grid();
			for (int r = 0; r < g.length; r++)
				for (int c = 0; c < g[0].length; c++) {
					// Row 0 alternates RED_TRI and YELLOW_RECT because c adds 2 each step, and
					// each column cycles all four, so the bare pattern has no run of three.
					g[r][c].setAttr(BASE[(r + 2 * c) % 4]);
					g[r][c].removeIceAttr();
					// Clears ice and range left from an earlier arrange, so later counts see only
					// new specials.
					g[r][c].setRange(0);
				}
			for (int[] x : xs) g[x[0]][x[1]].setAttr(X);
			done.set(true);
		});
		device.waitFor("board laid", done::get);
		// Only the bare board is checked; planted X cells are meant to form a move.
		if (xs.length == 0) {
			assertNull("the laid board has no move", Moves.find(grid(), true));
		}
	}

	private void swapAndSettle(int r1, int c1, int r2, int c2) {
		swap(board, r1, c1, r2, c2);
		settle();
	}

	private void settle() {
		// Gives the swap time to start before the resting state is polled.
		device.idle(600);
		device.waitFor("settled", () -> {
			for (ElementActor[] row : grid())
				for (ElementActor e : row)
					if (e.getElementStatus() != 1) return false;
			return game.getGameStatus() == GameStatus.START;
		});
	}

	private int specials(int range) {
		int n = 0;
		for (ElementActor[] row : grid())
			for (ElementActor e : row)
				if (e.getRange() == range) n++;
		return n;
	}

	@Test
	public void runsOfFourAndFiveAndCrossingsLeaveSpecials() {
		game = playFirstLevel();
		board = board(game);
		arrange();
		// Swapping (0,3) into (0,2) makes X runs along row 0 and down column 2 that cross at
		// (0,2).
		arrange(new int[] {0, 0}, new int[] {0, 1}, new int[] {1, 2}, new int[] {2, 2}, new int[] {0, 3});
		swapAndSettle(0, 3, 0, 2);
		assertTrue(specials(5) >= 1);

		// The swap fills (0,2), making four X in row 0, which must leave exactly one range-1 cell.
		arrange(new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 3}, new int[] {1, 2});
		swapAndSettle(1, 2, 0, 2);
		assertEquals(1, specials(1));

		// The swap fills (2,0), making four X down column 0, which must leave exactly one range-2
		// cell.
		arrange(new int[] {0, 0}, new int[] {1, 0}, new int[] {3, 0}, new int[] {2, 1});
		swapAndSettle(2, 1, 2, 0);
		assertEquals(1, specials(2));

		// The swap fills (0,2), making five X across row 0, which must leave a range-3 cell.
		arrange(new int[] {0, 0}, new int[] {0, 1}, new int[] {0, 3}, new int[] {0, 4}, new int[] {1, 2});
		swapAndSettle(1, 2, 0, 2);
		assertTrue(specials(3) >= 1);

	}

	@Test
	public void aBoardWithNoMoveIsReshuffled() {
		game = playFirstLevel();
		board = board(game);
		arrange();
		AtomicBoolean checked = new AtomicBoolean();
		Gdx.app.postRunnable(() -> {
			// Calls the board's fall-down handling directly on a board with no move; the test then
			// waits until the grid holds a move again.
			board.doElesFallDownFnsResponse(System.currentTimeMillis());
			checked.set(true);
		});
		device.waitFor("check", checked::get);
		device.waitFor("a move again", () -> Moves.find(grid(), true) != null);
	}

	@Test
	public void aRunClearsItsCellsButAnIcedCellOnlyLosesItsIce() {
		game = playFirstLevel();
		board = board(game);
		// The swap puts X at (0,2), completing a run of three across row 0 that includes the iced
		// (0,0).
		arrange(new int[] {0, 0}, new int[] {0, 1}, new int[] {1, 2});
		AtomicBoolean iced = new AtomicBoolean();
		Gdx.app.postRunnable(() -> {
			grid()[0][0].addIceAttr();
			iced.set(true);
		});
		device.waitFor("ice", iced::get);
		ElementActor icedCell = grid()[0][0], plainCell = grid()[0][1];
		swapAndSettle(1, 2, 0, 2);
		assertTrue(game.getScore() > 0);
		// The iced cell keeps its actor and its place and only loses its ice, while the plain
		// cell's actor is replaced.
		assertSame(icedCell, grid()[0][0]);
		assertFalse(icedCell.bHaveIceAttr());
		assertNotSame(plainCell, grid()[0][1]);
	}

	@Test
	public void theFirstTapSelectsAndAStarBombSparesAHole() {
		game = playFirstLevel();
		board = board(game);
		arrange(new int[] {0, 0}, new int[] {1, 1}, new int[] {2, 1});
		float[] next = cell(board, 0, 1), corner = cell(board, 0, 0);
		// The first tap only selects (0,1); the score must still be 0.
		device.tap(next[0], next[1]);
		device.idle(600);
		assertEquals(0, game.getScore());
		// Tapping the next cell swaps X into (0,1), making three X down column 1.
		device.tap(corner[0], corner[1]);
		settle();
		assertTrue(game.getScore() > 0);

		// The swap fills (1,3), making three X across row 1; (1,1) gets range 5 below.
		arrange(new int[] {1, 1}, new int[] {1, 2}, new int[] {2, 3});
		AtomicBoolean holed = new AtomicBoolean();
		Gdx.app.postRunnable(() -> {
			// Marks [0][0][0] in the level's tile data and gives (0,0) the NOTILE attribute, which
			// must survive the range-5 cell's effect.
			MyLevelPre.tileData[0][0][0] = 1;
			grid()[0][0].setAttr(eElementAttr.NOTILE);
			grid()[1][1].setRange(5);
			holed.set(true);
		});
		device.waitFor("hole", holed::get);
		swapAndSettle(2, 3, 1, 3);
		assertEquals(eElementAttr.NOTILE, grid()[0][0].getAttr());
	}
}
