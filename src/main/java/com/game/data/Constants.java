package com.game.data;

public class Constants {
	/** Width and height of the game world */
	public static int	     SCREEN_W       =  240*2;
	public static int	     SCREEN_H   			 =	 400*2;
	public static float      SALE_X                  =  1;
	public static float      SALE_Y                  =  1;
	public static int listSize = 260;
   
}
