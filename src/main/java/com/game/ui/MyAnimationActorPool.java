/*
 * Pools copies of one template MyAnimationActor and tracks the ones handed out. obtain returns a
 * pooled or newly copied actor and adds it to the running list. act advances each playing actor
 * and then drops those that have stopped. The constructor also records this pool as the static
 * instance.
 */
package com.game.ui;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.List;

public class MyAnimationActorPool extends Pool<MyAnimationActor> {
	private static MyAnimationActorPool instance;

	private MyAnimationActor effect = null;

	public class PooledMyAnimation extends MyAnimationActor {

		PooledMyAnimation(MyAnimationActor effect) {
			super(effect);
		}

		public void free() {
			MyAnimationActorPool.this.free(this);
		}
	}

	public MyAnimationActorPool(MyAnimationActor m, int initialCapacity, int max) {
		super(initialCapacity, max);
		this.effect = m;

		runAniActorList = new ArrayList<MyAnimationActor>();
		instance = this;
	}

	public static MyAnimationActorPool getInstance() {
		return instance;
	}

	@Override
	public MyAnimationActor obtain() {
		MyAnimationActor effect = super.obtain();
		runAniActorList.add(effect);
		return effect;
	}

	@Override
	protected MyAnimationActor newObject() {
		return new MyAnimationActor(effect);
	}

	private List<MyAnimationActor> runAniActorList;

	MyAnimationActor tmp = null;

	public void act(float delta) {
		int i = 0;

		for (i = 0; i < runAniActorList.size(); i++) {
			tmp = runAniActorList.get(i);
			if (tmp.isPlaying())
				tmp.act(delta);
		}

		// An obtained copy starts stopped, so play must be called before the next act or it is
		// dropped here. Dropping it does not return it to the pool, and i-- keeps the scan on the
		// element that shifted into the removed slot.
		for (i = 0; i < runAniActorList.size(); i++) {
			tmp = runAniActorList.get(i);
			if (!tmp.isPlaying()) {
				runAniActorList.remove(i);
				i--;
			}
		}
	}
}
