/*
 * Single-method callback that receives an Actor and a float time.
 */
package com.game.scence;

import com.badlogic.gdx.scenes.scene2d.Actor;

// 定时任务回调
public interface MyTimeout{
	public void 	timoutTaskRunnable(Actor mActor,float time);
}
