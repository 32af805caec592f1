/*
 * Builds and runs the main menu: a play button, a more button and a table holding a sound toggle,
 * a leaderboard button and a rate button, which slide in from the right edge on each show() and
 * slide out before a click is acted on. Touches reach the stage first through an input
 * multiplexer, then this screen, which gets the buttons' change events in handle() and the back
 * key in keyUp(). A click stores the pressed actor in clickedActor, and showFadeOut() runs the
 * slide-out. The slide-out's completion callback calls handMENU_CLASS(), which reads clickedActor
 * to open the level list or post Android activity work to the UI thread.
 */
package com.game.scence.scencepub;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.appgo.lib.SDKAgent;
import com.appgo.lib.ads.listener.ExitListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.cookie.AlarmReceiver;
import com.game.cookie.StartActivity;
import com.game.effect.MoveTweenAccessor;
import com.game.scence.BaseScreen;
import com.game.scence.ListSeletorScreen;
import com.game.ui.MyCheckBox;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.umeng.analytics.MobclickAgent;

public class MainMenuScence extends BaseScreen {

	private static final String TAG = "MainMenuScreen";
	SpriteBatch batch;
	boolean debug = true;
	private Cookie game;
	private MyImageButton btnPaihang;
	private Skin skin;
	public MyCheckBox btnSound;
	private MyImageButton btnRate;
	private Table tableCtr;
	private MyImageButton btnMore;
	private MyImageButton btnClassic;
	private MyImage menuBg;
	private InputMultiplexer multiplexer;
	/**
	 * Set by handle() just before the slide-out starts and read by handMENU_CLASS() when it ends;
	 * null until the first click.
	 */
	private Actor clickedActor = null;

	public MainMenuScence(Cookie gameP) {
		this.game = gameP;
		float leftgap = 40;
		btnClassic = new MyImageButton(new TextureRegionDrawable(
				Assets.Trbtnplay), new TextureRegionDrawable(
				Assets.Trbtnplayclick));
		// The target X is measured from the right edge: on a 480 wide screen with a 200 wide
		// texture it is 480 - 200 - 40 = 240. The button starts at mScreenW, just off screen, and
		// show() tweens only X toward this target.
		btnClassic.setSrcXY(mScreenW - Assets.Trbtnplay.getRegionWidth()
				- leftgap, mScreenH / 2 - 40);
		btnClassic.setPosition(mScreenW, mScreenH / 2 + 40);
		btnClassic.addListener(this);

		// Centering the origin makes the wobble below turn around the button's middle.
		btnClassic.setOrigin(Assets.Trbtnplay.getRegionWidth() / 2,
				Assets.Trbtnplay.getRegionHeight() / 2);
		// Wobble: rotate to 20 and then to -10 degrees, 0.08 s each, three times (0.48 s), after a
		// 1 s pause, repeated forever, so one cycle lasts 1.48 s.
		Action ro1 = Actions.rotateTo(20, 0.08f);
		Action ro2 = Actions.rotateTo(-10, 0.08f);
		Action s1 = Actions.sequence(ro1, ro2);
		Action repeat = Actions.repeat(3, s1);
		Action delay = Actions.delay(1.0f, repeat);
		Action action = Actions.forever(delay);
		btnClassic.addAction(action);

		btnMore = new MyImageButton(
				new TextureRegionDrawable(Assets.Trbtnmore),
				new TextureRegionDrawable(Assets.Trbtnmoreclick));
		btnMore.setSrcXY(mScreenW - Assets.Trbtnmore.getRegionWidth()
				- leftgap, mScreenH / 2 - 140 + 50);
		btnMore.setPosition(mScreenW, mScreenH / 2 - 140 + 50);
		btnMore.addListener(this);
		// The rate and leaderboard buttons use one region for both states and get no position
		// here, because the table lays them out.
		btnRate = new MyImageButton(
				new TextureRegionDrawable(Assets.Trrate),
				new TextureRegionDrawable(Assets.Trrate));
		btnRate.addListener(this);
		btnPaihang = new MyImageButton(new TextureRegionDrawable(Assets.Trpaihang),
				new TextureRegionDrawable(Assets.Trpaihang));
		btnPaihang.addListener(this);

		// ////////* check button*///////////
		FileHandle skinFile = Gdx.files.internal("res/cookie_bg.json");
		// The atlas is handed to the skin, and disposing the skin in dispose() releases it too.
		TextureAtlas skinAtlas = new TextureAtlas(
				Assets.listPath);
		skin = new Skin(skinFile, skinAtlas);
		// The toggle starts checked; show() then sets it from the current music flag.
		btnSound = new MyCheckBox("", skin, "sound",
				true);
		btnSound.addListener(this);
		// ////////* check button *///////////
		tableCtr = new Table();
		// The table's Y sits 80 below btnMore's target Y: on an 800 high screen btnMore targets
		// 310 and the table 230. Like the buttons, its X starts off screen.
		tableCtr.setPosition(mScreenW, btnMore.getSrcY() - 140 + 60);
		tableCtr.setSize(220f, 60f);
		tableCtr.row().fillX();
		tableCtr.add(btnSound).padRight(20).padTop(5);
		tableCtr.add(btnPaihang).center();
		tableCtr.add(btnRate).padLeft(20).padTop(5);

		// 菜单界面背景
		menuBg = new MyImage(Assets.Trmainbg);
		// The stage comes first so buttons consume their touches; the screen itself then sees the
		// rest, including the back key.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
	}

	@Override
	public void dispose() {
		// Nulling the skin turns a second dispose() call into a no-op.
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
	}

	@Override
	public synchronized void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (null != stage) {
			stage.act();
			stage.draw();
		}
		this.tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void show() {
		// Clearing and refilling keeps repeated show() calls, such as the ones from
		// handMENU_CLASS(), from stacking duplicate actors; actors added later draw over the
		// background.
		stage.clear();
		stage.addActor(menuBg);
		stage.addActor(btnClassic);
		stage.addActor(btnMore);
		stage.addActor(tableCtr);
		Cookie.printGameHeap(TAG);
		super.show();
		// Installed on every show so the menu gets input back after another screen replaced the
		// processor; catching BACK routes it to keyUp().
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		btnSound.setChecked(AudioMng.getInstance().getbMusic());
		// slide the buttons in from the right edge
		Timeline.createParallel()
				.push(Tween.to(btnClassic, MoveTweenAccessor.POSITION_X, 0.8f)
						.target(btnClassic.getSrcX()).ease(Circ.OUT))
				.start(tweenManager);
		// This runs after start() because the tween reads its start value only on its first
		// update, so the button still slides in from the right edge even if it was left elsewhere.
		// The three slides start after 0, 0.2 and 0.4 s.
		btnClassic.setX(mScreenW);
		Timeline.createParallel()
				.push(Tween.to(btnMore, MoveTweenAccessor.POSITION_X, 0.8f)
						.target(btnMore.getSrcX()).ease(Circ.OUT).delay(0.2f))
				.start(tweenManager);
		btnMore.setX(mScreenW);
		// The table targets 20 left of btnMore's target X and starts last, so the three slides
		// arrive as a cascade.
		Timeline.createSequence()
				.push(Tween.to(tableCtr, MoveTweenAccessor.POSITION_X, 0.8f)
						.target(btnMore.getSrcX() - 20).ease(Circ.OUT)
						.delay(0.4f)).start(tweenManager);
		tableCtr.setX(mScreenW);
	}

	/**
	 * Runs from the slide-out's completion callback on the render thread. Play builds a new level
	 * list screen each time. The other branches post their activity calls to the Android UI thread
	 * and call show() so the buttons slide back in.
	 */
	public void handMENU_CLASS() {
		Log.i(TAG, "handMENU_CLASS");
		if (clickedActor == btnClassic) {
			game.setListSeletorScreen(new ListSeletorScreen(game));
			game.setScreen(game.mListSeletorScreen);
		} else if (clickedActor == btnMore) {
			Cookie.getGameInstance().activity.runOnUiThread(new Runnable() {
				public void run() {
					SDKAgent.showMore(Cookie.getGameInstance().activity);
				}
			});
			show();
		} else if (clickedActor == btnRate) {
			Cookie.getGameInstance().activity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// Opens the store listing for this app's own package name.
					intent.setData(Uri.parse("market://details?id="
							+ Cookie.getGameInstance().activity.getPackageName()));
					Cookie.getGameInstance().activity.startActivity(intent);
				}
			});
			show();
		} else if (clickedActor == btnPaihang) {
			// Achievements are pushed before the leaderboards are shown.
			Cookie.getGameInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((StartActivity) Cookie.getGameInstance().activity)
					.pushAccomplishments();
				((StartActivity) Cookie.getGameInstance().activity)
					.onShowLeaderboardsRequested();
				}
			});
			show();
		}
	}

	/**
	 * Slides the menu buttons out, then handles the clicked button.
	 */
	public void showFadeOut() {
		// A tap while the buttons still slide replaces the running slide-out, so only one
		// callback stays and the clicked button is handled once.
		tweenManager.killAll();
		btnClassic.setX(btnClassic.getSrcX());
		Timeline.createParallel()
				.push(Tween.to(btnClassic, MoveTweenAccessor.POSITION_X, 0.5f)
						.target(mScreenW)).start(tweenManager);
		Timeline.createParallel()
				.push(Tween.to(btnMore, MoveTweenAccessor.POSITION_X, 0.5f).target(mScreenW)
						.delay(0.1f)).start(tweenManager);
		// The callback sits on the last timeline, which ends after 0.2 s delay plus 0.5 s, later
		// than the other two, so the click is handled only once all buttons are off screen.
		Timeline.createParallel()
				.push(Tween.to(tableCtr, MoveTweenAccessor.POSITION_X, 0.5f)
						.target(mScreenW).delay(0.2f))
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						handMENU_CLASS();
					}
				}).start(tweenManager);
	}

	@Override
	public boolean handle(Event event) {
		// Only change events count, and each one plays the click sound. The four menu buttons
		// return true after starting the slide-out.
		if (event instanceof ChangeListener.ChangeEvent) {
			AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
			Actor actor = event.getTarget();
			if (actor.equals(btnClassic)) {
				clickedActor = btnClassic;
				showFadeOut();
				return true;
			} else if (actor.equals(btnMore)) {
				clickedActor = btnMore;
				showFadeOut();
				return true;
			} else if (actor.equals(btnSound)) {
				// Unchecked turns music and sound off and stops playback; checked turns both on
				// and restarts the looping background track. This branch starts no slide-out and
				// ends at return false.
				if (!btnSound.isChecked()) {
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();
				} else {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				}
			} else if (actor.equals(btnRate)) {
				clickedActor = btnRate;
				showFadeOut();
				return true;
			} else if (actor.equals(btnPaihang)) {
				clickedActor = btnPaihang;
				showFadeOut();
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
	}

	@Override
	public BaseScreen getInstance() {
		return this;
	}

	@Override
	public boolean keyUp(int keycode) {
		// BACK opens the exit dialog, and the method still reports the key as unhandled.
		if (keycode == Keys.BACK) {
			back();
		}
		return false;
	}

	/**
	 * Shows the SDK exit dialog on the UI thread and returns true at once, before the user
	 * answers. On exit it schedules a notification, tells the analytics agent the process is
	 * ending and disposes the game; declining does nothing.
	 */
	@Override
	public boolean back() {
		Cookie.getGameInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKAgent.showExit(Cookie.getGameInstance().activity,
						new ExitListener() {

							@Override
							public void onNo() {
							}

							@Override
							public void onExit() {
								AlarmReceiver.scheduleNotif();
								MobclickAgent.onKillProcess(Cookie.getGameInstance().activity);
								if (Cookie.getGameInstance() != null)
									Cookie.getGameInstance().dispose();
							}
						});
			}
		});
		return true;
	}
}
