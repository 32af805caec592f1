package com.game.effect;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.game.scence.scencepub.Cookie;

import java.util.ArrayList;
import java.util.List;

public class MyEffectManager {

	private static final String TAG = "MyEffectManager";

	private MyParticleEffect particleBomb;

	private MyParticleEffect particleNode2;
	private MyParticleEffect particleFallDown;
	private MyParticleEffect particleRemoveRow;
	private MyParticleEffect particleRoundBomb;
	private MyParticleEffect particleRectBomb;

	/**
	 * Shared loop index and scratch slot used by every loop below; each loop resets i before use.
	 */
	private int i = 0;
	private MyParticleEffect tmp = null;
	private Cookie game;
	private static MyEffectManager instance;

	private List<ParticleEffectPoolMng> particlePoolMngList;

	/**
	 * Effects drawn by render; the entries are MyParticleEffect copies, not the pooled objects
	 * themselves.
	 */
	private List<MyParticleEffect> runParticleEffectList;

	public MyEffectManager(Cookie game) {
		this.game = game;
		loadEffectAssets();
		// Set after loading, so getInstance returns null until a manager has been constructed.
		instance = this;
	}

	public static MyEffectManager getInstance() {
		return instance;
	}

	public boolean loadEffectAssets() {

		runParticleEffectList = new ArrayList<MyParticleEffect>();

		particleBomb = new MyParticleEffect();
		particleBomb.load(Gdx.files.internal("res/bomb.p"),
				Gdx.files.internal("res/"));

		particleNode2 = new MyParticleEffect();
		particleNode2.load(Gdx.files.internal("res/effect2.p"),
				Gdx.files.internal("res/"));

		particleFallDown = new MyParticleEffect();
		particleFallDown.load(Gdx.files.internal("res/falldown.p"),
				Gdx.files.internal("res/"));

		particleRemoveRow = new MyParticleEffect();
		particleRemoveRow.load(Gdx.files.internal("res/removerow.p"),
				Gdx.files.internal("res/"));

		particleRoundBomb = new MyParticleEffect();
		particleRoundBomb.load(Gdx.files.internal("res/round.p"),
				Gdx.files.internal("res/"));

		// Only the rect template is built with bg true; a running effect takes its flag from the
		// bg argument of getParticleEffectByType.
		particleRectBomb = new MyParticleEffect(true);
		particleRectBomb.load(Gdx.files.internal("res/rect.p"),
				Gdx.files.internal("res/"));

		particlePoolMngList = new ArrayList<ParticleEffectPoolMng>();

		// The pool arguments are initial capacity and the most free objects kept, so bomb starts
		// with 6 and keeps up to 16.
		particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.BOMB_TYPE,
				new ParticleEffectPool(particleBomb, 6, 16)));

		particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.FALLDOWN_TYPE,
				new ParticleEffectPool(particleFallDown, 4, 8)));

		particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.REMOVE_ROW_TYPE,
				new ParticleEffectPool(particleRemoveRow, 2, 4)));

		particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.NODE2_TYPE,
				new ParticleEffectPool(particleNode2, 2, 6)));

		particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.ROUND_BOMB,
				new ParticleEffectPool(particleRoundBomb, 1, 3)));

		particlePoolMngList.add(new ParticleEffectPoolMng(ParticleEffectType.RECT_BOMB,
				new ParticleEffectPool(particleRectBomb, 1, 3)));
		return true;

	}

	public ParticleEffect newParticleBomb(float x, float y) {
		MyParticleEffect newParticleEffect = getParticleEffectByType(
				ParticleEffectType.BOMB_TYPE, false);
		newParticleEffect.setPosition(x, y);
		runParticleEffectList.add(newParticleEffect);
		return newParticleEffect;
	}

	public MyParticleEffect newParticleNode2(float x, float y) {
		MyParticleEffect newParticleEffect = getParticleEffectByType(
				ParticleEffectType.NODE2_TYPE, false);
		newParticleEffect.setPosition(x, y);
		runParticleEffectList.add(newParticleEffect);
		return newParticleEffect;
	}

	/**
	 * Not positioned; the caller places the effect before it is drawn.
	 */
	public MyParticleEffect newParticleByType(int type) {
		MyParticleEffect newParticleEffect = getParticleEffectByType(type,
				false);
		runParticleEffectList.add(newParticleEffect);
		return newParticleEffect;
	}

	public MyParticleEffect newParticleByType(int type, boolean bg) {
		MyParticleEffect newParticleEffect = getParticleEffectByType(type, bg);
		runParticleEffectList.add(newParticleEffect);
		return newParticleEffect;
	}

	/**
	 * Scans pools in list order and takes the first whose code equals type; a type with no pool,
	 * such as REWARD_TYPE 3, returns null. The result is a new MyParticleEffect built from the
	 * pooled effect with the caller's bg.
	 */
	public MyParticleEffect getParticleEffectByType(int type, boolean bg) {
		MyParticleEffect peObj = null;
		for (i = 0; i < particlePoolMngList.size(); i++) {
			if (particlePoolMngList.get(i).getParticleEffectType() == type) {
				ParticleEffectPool.PooledEffect pe = particlePoolMngList.get(i)
						.getParticleEffectPool().obtain();

				peObj = new MyParticleEffect(pe, bg);
				break;
			}
		}

		return peObj;
	}

	/**
	 * Takes srcP off the running list and returns a raw pooled effect of dstType, or null when no
	 * pool matches. The result is not wrapped and not added to the running list, so the caller
	 * must draw it.
	 */
	public ParticleEffect changeParticleEffectByType(ParticleEffect srcP,
			int dstType) {
		removeParticleEffect(srcP);
		ParticleEffect dstPE = null;
		for (i = 0; i < particlePoolMngList.size(); i++) {
			if (particlePoolMngList.get(i).getParticleEffectType() == dstType) {
				dstPE = particlePoolMngList.get(i).getParticleEffectPool()
						.obtain();
				break;
			}
		}
		return dstPE;
	}

	public synchronized void removeParticleEffect(ParticleEffect p) {
		// Matches by identity, removes only the first match and logs the new size.
		for (i = 0; i < runParticleEffectList.size(); i++) {
			tmp = runParticleEffectList.get(i);
			if (tmp == p) {
				runParticleEffectList.remove(i);
				Log.i(TAG, "removeParticleEffect runParticleEffectList.size() = "
						+ runParticleEffectList.size());
				break;
			}
		}
	}

	public void render(SpriteBatch batch,boolean bg) {

		// Drawing with the frame delta also advances each effect; only entries whose bg equals the
		// argument are drawn.
		for (i = 0; i < runParticleEffectList.size(); i++) {
			tmp = runParticleEffectList.get(i);
			if(bg==tmp.isBg())
			tmp.draw(batch, Gdx.graphics.getDeltaTime());
		}

		// This cleanup pass removes finished effects of both layers, not just the layer drawn.
		for (i = 0; i < runParticleEffectList.size(); i++) {
			tmp = runParticleEffectList.get(i);
			if (tmp.isComplete()) {
				runParticleEffectList.remove(i);
			}
		}

	}
	
	/**
	 * Draws the non-bg layer.
	 */
	public void render(SpriteBatch batch) {
		render(batch, false);
	}

	/**
	 * Empties the running list only; the pools and templates stay loaded.
	 */
	public void clear() {

		runParticleEffectList.clear();
	}

	/**
	 * Disposes the templates and empties every pool.
	 */
	public void dispose() {
		particleBomb.dispose();
		particleFallDown.dispose();
		particleRemoveRow.dispose();
		particleNode2.dispose();
		particleRoundBomb.dispose();
		particleRectBomb.dispose();
		for (i = 0; i < particlePoolMngList.size(); i++) {
			particlePoolMngList.get(i).getParticleEffectPool().clear();
		}

	}

}
