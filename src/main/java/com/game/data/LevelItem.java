/*
 * Plain record of one level's progress; MyLevelPre fills level, score, bestscore, lock and starNum
 * from preferences.
 */
package com.game.data;

public class LevelItem {
    public int level;//关卡
    public int score;//分数
    public int bestscore;
    public boolean lock;//是否解锁
    public int starNum;//星星数量
    public int totalTime;
    public int style;
    
    public class levelStyle
    {
    	public int spring;
    	public int summer;
    	public int autumn;
    	public int winter;
    }
}
