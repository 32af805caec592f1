/*
 * Wins level one with a simple solver. The timer is first extended by 600. Each pass of the loop
 * dismisses the king tip, waits until every piece is at rest and play is in START, then makes the
 * swap that Moves.best rates highest, all within a four-minute wall-clock limit. It then checks
 * the saved best score, stars and total score, and that the next button reopens the same screen on
 * level index 1.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.scence.NormalGameScreen;
import com.game.scence.scencepub.BoardElmActor;
import com.game.scence.scencepub.ElementActor;
import com.game.scence.scencepub.GameCompleteScence;
import com.game.ui.MyGroup;
import com.game.ui.MyProgressBar;

import org.junit.Test;

public class WinTest extends GameTestBase {

	@Test
	public void clearingTheBlocksBringsTheKingDownAndCompletesTheLevel() {
		NormalGameScreen game = playFirstLevel();
		BoardElmActor board = board(game);
		MyGroup blocks = field(board, "backMap");
		((MyProgressBar) field(game, "progressBarTimer")).addTime(600);
		// Wall-clock limit: 240000 ms is four minutes.
		long end = System.currentTimeMillis() + 240000;
		while (!(device.screen() instanceof GameCompleteScence)) {
			assertTrue("level not won in time", System.currentTimeMillis() < end);
			if (game.getGameStatus() == GameStatus.TIPS2) {
				device.tap(240, 400); // the tip that the king has come
			}
			ElementActor[][] grid = field(board, "elementArray");
			// Plans a move only when the grid exists, every piece has settled and play is in
			// START. Otherwise the loop idles 200 ms and looks again.
			int[] move = grid == null || !settled(grid) || game.getGameStatus() != GameStatus.START ? null
					: Moves.best(grid, blocks);
			if (move == null) {
				device.idle(200);
			} else {
				swap(board, move[0], move[1], move[2], move[3]);
				device.idle(300);
			}
		}
		LevelItem saved = MyLevelPre.getIntanse().getLevelItem(0);
		// The final score is saved as the level's best. The total score updates later, so it is
		// awaited rather than asserted at once.
		assertEquals(game.getScore(), saved.bestscore);
		assertTrue(saved.starNum >= 1 && saved.starNum <= 3);
		assertTrue(saved.bestscore > 0);
		device.waitFor("total score", () -> MyLevelPre.getIntanse().getAllScore() == saved.bestscore);

		device.idle(1500);
		device.tap(370, 590); // next
		device.waitFor("level 2", () -> device.screen() == game && game.getCurrentLevel().level == 1);
	}

	/**
	 * Settled means every cell holds an actor whose status is 1. An empty cell counts as not
	 * settled.
	 */
	private static boolean settled(ElementActor[][] grid) {
		for (ElementActor[] row : grid)
			for (ElementActor e : row)
				if (e == null || e.getElementStatus() != 1) return false;
		return true;
	}
}
