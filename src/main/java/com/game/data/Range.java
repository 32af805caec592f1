/*
 * Consecutive int codes 0 through 5, SELF being 0, each the previous plus one.
 */
package com.game.data;

public class Range {
	public static final int SELF = 0;
	public static final int ROW = SELF + 1;
	public static final int COL = ROW + 1;
	public static final int ROWCOL = COL + 1;
	public static final int ROUND = ROWCOL + 1;
	public static final int RECT = ROUND + 1;
}
