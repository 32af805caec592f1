package com.game;

import com.game.scence.ElementAttr.eElementAttr;
import com.game.scence.scencepub.ElementActor;
import com.game.ui.MyGroup;

/** Finds swaps on the board: one that makes a run of three, or one that makes none. */
public class Moves {
	static boolean movable(eElementAttr a) {
		return a != eElementAttr.NOTILE && a != eElementAttr.KING && a != eElementAttr.EMPTY && a != eElementAttr.BLOCK;
	}

	/** Whether the grid of kinds has a run of three through (r, c). */
	static boolean runAt(eElementAttr[][] g, int r, int c) {
		eElementAttr a = g[r][c];
		if (!movable(a)) {
			return false;
		}
		int h = 1, v = 1;
		for (int i = c - 1; i >= 0 && g[r][i] == a; i--) h++;
		for (int i = c + 1; i < g[0].length && g[r][i] == a; i++) h++;
		for (int i = r - 1; i >= 0 && g[i][c] == a; i--) v++;
		for (int i = r + 1; i < g.length && g[i][c] == a; i++) v++;
		return h >= 3 || v >= 3;
	}

	static eElementAttr[][] kinds(ElementActor[][] grid) {
		eElementAttr[][] g = new eElementAttr[grid.length][grid[0].length];
		for (int r = 0; r < g.length; r++)
			for (int c = 0; c < g[0].length; c++)
				g[r][c] = grid[r][c].getAttr();
		return g;
	}

	/** {r1, c1, r2, c2} of a swap that makes a run (or makes none), or null. */
	static int[] find(ElementActor[][] grid, boolean makesRun) {
		eElementAttr[][] g = kinds(grid);
		for (int r = 0; r < g.length; r++)
			for (int c = 0; c < g[0].length; c++)
				for (int[] d : new int[][] {{0, 1}, {1, 0}}) {
					int r2 = r + d[0], c2 = c + d[1];
					if (r2 >= g.length || c2 >= g[0].length || !movable(g[r][c]) || !movable(g[r2][c2])) continue;
					if (makesRun(g, r, c, r2, c2) == makesRun) return new int[] {r, c, r2, c2};
				}
		return null;
	}

	static boolean makesRun(eElementAttr[][] g, int r, int c, int r2, int c2) {
		eElementAttr t = g[r][c];
		g[r][c] = g[r2][c2];
		g[r2][c2] = t;
		boolean run = runAt(g, r, c) || runAt(g, r2, c2);
		g[r2][c2] = g[r][c];
		g[r][c] = t;
		return run;
	}

	/** The run swap that clears the most back blocks, else the most cells under a king, or null. */
	static int[] best(ElementActor[][] grid, MyGroup blocks) {
		eElementAttr[][] g = kinds(grid);
		int[] best = null;
		int bestScore = 0;
		for (int r = 0; r < g.length; r++)
			for (int c = 0; c < g[0].length; c++)
				for (int[] d : new int[][] {{0, 1}, {1, 0}}) {
					int r2 = r + d[0], c2 = c + d[1];
					if (r2 >= g.length || c2 >= g[0].length || !movable(g[r][c]) || !movable(g[r2][c2])
							|| !makesRun(g, r, c, r2, c2)) continue;
					int score = 1 + worth(g, blocks, r, c, r2, c2);
					if (score > bestScore) {
						bestScore = score;
						best = new int[] {r, c, r2, c2};
					}
				}
		return best;
	}

	private static int worth(eElementAttr[][] g, MyGroup blocks, int r, int c, int r2, int c2) {
		eElementAttr t = g[r][c];
		g[r][c] = g[r2][c2];
		g[r2][c2] = t;
		int worth = 0;
		for (int i = 0; i < g.length; i++)
			for (int j = 0; j < g[0].length; j++) {
				if (!runAt(g, i, j)) continue;
				if (blocks.getBackBlock(i, j) != null) worth += 100;
				for (int k = i + 1; k < g.length; k++) if (g[k][j] == eElementAttr.KING) worth += 10 + k;
			}
		g[r2][c2] = g[r][c];
		g[r][c] = t;
		return worth;
	}
}
