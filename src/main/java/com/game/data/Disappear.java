/*
 * Consecutive int codes 0 through 5, LINK being 0, each the previous plus one.
 */
package com.game.data;

public class Disappear {
	public static final int LINK = 0;
	public static final int ROW = LINK + 1;
	public static final int COL = ROW + 1;
	public static final int ROWCOL = COL + 1;
	public static final int ROUND = ROWCOL + 1;
	public static final int RECT = ROUND + 1;
	
}
