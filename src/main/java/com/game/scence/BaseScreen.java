/*
 * Gives every screen the shared scene2d stage and default screen and input callbacks. The first
 * screen constructed creates the static stage with a stretch viewport of the constants' size, and
 * later screens reuse it. render only clears to opaque black, so subclasses draw after calling it.
 * The game-screen hooks do nothing or return false, 0 or null, so any screen can be called through
 * this type.
 */
package com.game.scence;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.effect.MoveTweenAccessor;
import com.game.scence.scencepub.Cookie;
import com.game.ui.MyListItem;

/**
 * Base of every screen. All screens share one stage with a 480x800 world; each screen has its own
 * tween manager. Input defaults return false so the stage and the board still get the events.
 */
public abstract class BaseScreen extends ClickListener implements Screen, InputProcessor {
	/**
	 * Created by the first screen constructed and never replaced here.
	 */
	public static Stage stage;
	public static float mScreenW = Constants.SCREEN_W;
	public static float mScreenH = Constants.SCREEN_H;

	static {
		// The menus tween actors before any board registers the accessor.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());
	}

	/**
	 * Each screen instance gets its own manager, separate from other screens' tweens.
	 */
	protected TweenManager tweenManager = new TweenManager();

	public BaseScreen() {
		if (stage == null) {
			stage = new Stage(new StretchViewport(mScreenW, mScreenH));
		}
	}

	public abstract boolean isLoad();

	public abstract void unload();

	public abstract BaseScreen getInstance();

	@Override
	public void render(float delta) {
		// Opaque black, cleared before the subclass draws the frame.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		// The last argument centres the camera on the world, so the stretched world fills the
		// whole window after a resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	// Hooks filled by the game screen.
	public boolean back() {
		// false tells the caller the screen did not handle back.
		return false;
	}

	public void setScore(int score) {
	}

	public int getScore() {
		return 0;
	}

	public void addPercent(int pGap) {
	}

	public void timeoutTaskPre(GameStatus ret) {
	}

	public void timeoutTask() {
	}

	public void showBringDownWormsTips() {
	}

	public void addTime(float fromX, float fromY, float delaTime) {
	}

	public void addTimeStyle2(float delaTime) {
	}

	public GameStatus getGameStatus() {
		// Screens without a game have no status and return null.
		return null;
	}

	public int getPauseNum() {
		return 0;
	}

	public void gameRetry() {
	}

	public void gameStartNextLevel() {
	}

	public void runGameCompleteTask() {
	}

	public MyListItem getCurrentLevel() {
		return null;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// The back key is consumed only when a game instance exists; otherwise false lets it pass
		// on to the next processor.
		if (keycode == Keys.BACK && Cookie.getGameInstance() != null) {
			Cookie.getGameInstance().onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
