/*
 * ParticleEffect subclass carrying a bg flag that is false unless passed in;
 * MyEffectManager.render draws only effects whose flag matches the requested layer.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class MyParticleEffect extends ParticleEffect {
	public Boolean bg;

	public MyParticleEffect() {
		super();
		bg = false;
	}

	public MyParticleEffect(Boolean b) {
		super();
		bg = b;
	}

	public MyParticleEffect(ParticleEffect effect) {
		super(effect);
		this.bg = false;
	}

	public MyParticleEffect(ParticleEffect effect, Boolean b) {
		super(effect);
		this.bg = b;
	}

	public void setBg(Boolean b) {
		bg = b;
	}

	public Boolean isBg() {
		return bg;
	}

}
