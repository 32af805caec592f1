/*
 * Consecutive int codes 0 through 3, each the previous plus one.
 */
package com.game.data;

public class MsgType {
	public static final int MENU_CLASS = 0;
	public static final int MENU_CLASS1 = MENU_CLASS+1;
	public static final int MENU_CLASS2 = MENU_CLASS1+1;
	public static final int MENU_CLASS3 = MENU_CLASS2+1;
	
}
