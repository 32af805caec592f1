/*
 * Pairs a particle-effect type code with the pool that produces that effect; MyEffectManager scans
 * a list of these and uses the first whose code matches.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;

public class ParticleEffectPoolMng {

	  private int particleEffectType;

	private ParticleEffectPool particleEffectPool;

	private float w, h;

	/**
	 * 构造函数
	 * 
	 * @param pet
	 *            特效类型
	 * @param sourcePool
	 *            特效粒子池
	 */
	public ParticleEffectPoolMng(int pet, ParticleEffectPool sourcePool) {

		particleEffectType = pet;
		particleEffectPool = sourcePool;

		w = 0;
		h = 0;
	}

	public ParticleEffectPool getParticleEffectPool() {
		return particleEffectPool;
	}

	public int getParticleEffectType() {
		return particleEffectType;
	}
	
}
