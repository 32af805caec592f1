/*
 * Element status codes as single-bit flags, from NORMAL at 1 up to RISING at 128, so they can be
 * combined with OR and tested with AND.
 */
package com.game.scence;

public class ElementStatus {
	public static final int NORMAL				= 0x0001;
	public static final int SWAPING				= 0x0001 << 1;
	
	public static final int FALLDOWNING			= 0x0001 << 2;
	public static final int DESTORYING			= 0x0001 << 3;
	public static final int DESTORYED			= 0x0001 << 4;
	
	public static final int NEW					= 0x0001 << 5;
	public static final int DISAPPEARING		= 0x0001 << 6;
	
	public static final int RISING				= 0x0001 << 7;
}
