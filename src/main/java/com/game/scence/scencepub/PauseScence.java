/*
 * Builds the pause overlay: the game background under a shadow, with a panel holding resume,
 * retry, menu and leaderboard buttons, a pause title and a sound toggle. All widgets are made once
 * in the constructor and kept in panel; show() rebuilds the stage from imgbg, shadow and panel and
 * reinstalls input. The buttons pop in one after another through scale actions. Pop-up ads are
 * requested through the activity on the Android UI thread, once when the screen is built and once
 * when the menu button has appeared. Retry returns to the screen passed in, and menu leaves for
 * the loading screen.
 */
package com.game.scence.scencepub;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.cookie.StartActivity;
import com.game.scence.BaseScreen;
import com.game.scence.LoadingScreen;
import com.game.ui.MyCheckBox;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyTopLevelCombo;

public class PauseScence extends BaseScreen{

	private static final String TAG = "PauseScreen";
	private Cookie game;
	private Group panel;
	private MyImage shadow;
	private InputMultiplexer multiplexer;
	private Skin skin;
	public MyCheckBox btnSound;
	/**
	 * The paused screen; retry restarts it and switches back to it.
	 */
	private BaseScreen basescreen;
	private MyImage imgbg;

	public PauseScence(final Cookie gameP, BaseScreen screenP,MyListItem item) {
		this.game = gameP;
		this.basescreen = screenP;
		panel = new Group();
		panel.setPosition(0, 0);
		panel.setSize(BaseScreen.mScreenW, BaseScreen.mScreenH);
		
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);
		
		imgbg = new MyImage(Assets.Trgamebg);
		imgbg.setSize(mScreenW, mScreenH);
		
		MyImage pauseText = new MyImage(Assets.TrpauseText);
		pauseText.setPosition((BaseScreen.mScreenW - pauseText.getWidth()) / 2.0f,
				BaseScreen.mScreenH - 120 - pauseText.getHeight());
		
		// 继续按钮
		MyImageButton resumeBtn = new MyImageButton(Assets.Trresume,
				Assets.TrresumeClk);
		float w = resumeBtn.getWidth();
		float h = resumeBtn.getHeight();
		resumeBtn.setPosition((BaseScreen.mScreenW - w) / 2,
				(BaseScreen.mScreenH - h) / 2 + 120);
		resumeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				// Resume hands off to game.onBackPressed() instead of switching screens itself.
				game.onBackPressed();
			}
		});
		resumeBtn.setOrigin(Assets.Trresume.getRegionWidth()/2, Assets.Trresume.getRegionHeight()/2);
		// Scale starts at 0 around the centre so the button grows in place.
		resumeBtn.setScale(0);
		ScaleToAction appear1      = Actions.scaleTo(1.0f,1.0f,0.5f);
		ScaleToAction appear2  	   = Actions.scaleTo(1.15f,0.85f,0.1f);
		ScaleToAction appear3 	   = Actions.scaleTo(0.85f,1.15f,0.1f);
		ScaleToAction appear4      = Actions.scaleTo(1.0f,1.0f,0.1f);
		// Pop-in: grow to full size in 0.5 s, squash to 1.15 x 0.85, stretch to 0.85 x 1.15,
		// settle at 1, 0.1 s each (0.8 s in all); then pulse to 1.07 and back, 1 s each way,
		// forever.
		SequenceAction se1 = Actions.sequence(appear1,appear2,appear3,appear4);
		ScaleToAction s1      = Actions.scaleTo(1.07f,1.07f,1.0f);
		ScaleToAction s2  	  = Actions.scaleTo(1.0f,1.0f,1.0f);
		RepeatAction forever = Actions.forever(Actions.sequence(s1,s2));
		SequenceAction se3 = Actions.sequence(se1,forever);
		resumeBtn.addAction(se3);
		
		// 重新开始按钮
		MyImageButton retryBtn = new MyImageButton(Assets.TrBtnRetry, Assets.TrBtnRetry2);
		// Retry sits 20 below resume: resumeY - 60 - height + 40 = resumeY - height - 20.
		retryBtn.setPosition(resumeBtn.getX(), resumeBtn.getY() - 60 - retryBtn.getHeight() + 40);
		retryBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				// The paused screen resets its own state before it is shown again.
				basescreen.gameRetry();
				game.setScreen(basescreen);
			}
		});
		retryBtn.setOrigin(Assets.TrBtnRetry.getRegionWidth()/2, Assets.TrBtnRetry.getRegionHeight()/2);
		retryBtn.setScale(0);
		ScaleToAction rtappear1      = Actions.scaleTo(1.0f,1.0f,0.3f);
		ScaleToAction rtappear2  	   = Actions.scaleTo(1.15f,0.85f,0.1f);
		ScaleToAction rtappear3 	   = Actions.scaleTo(0.85f,1.15f,0.1f);
		ScaleToAction rtappear4      = Actions.scaleTo(1.0f,1.0f,0.1f);
		// The 0.8 s wait matches the end of resume's pop-in, so retry appears next and finishes at
		// 1.4 s.
		DelayAction rtdelay = Actions.delay(0.8f);
		SequenceAction rtse1 = Actions.sequence(rtdelay,rtappear1,rtappear2,rtappear3,rtappear4);
		retryBtn.addAction(rtse1);
		
		// 菜单按钮
		MyImageButton menuBtn = new MyImageButton(Assets.TrBtnMenu, Assets.TrBtnMenu2);
		menuBtn.setPosition(resumeBtn.getX(), retryBtn.getY() - 60 - menuBtn.getHeight() + 40);
		menuBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				// Screen list data is cleared, and the loading screen is created only if missing,
				// then reset to phase 0 before it is shown.
				game.clearScreenListData();
				if (game.mLoadingScreen == null) {
					game.mLoadingScreen = new LoadingScreen(game);
				}
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});
		menuBtn.setOrigin(Assets.TrBtnMenu.getRegionWidth()/2, Assets.TrBtnMenu.getRegionHeight()/2);
		menuBtn.setScale(0);
		ScaleToAction muappear1      = Actions.scaleTo(1.0f,1.0f,0.3f);
		ScaleToAction muappear2  	   = Actions.scaleTo(1.15f,0.85f,0.1f);
		ScaleToAction muappear3 	   = Actions.scaleTo(0.85f,1.15f,0.1f);
		ScaleToAction muappear4      = Actions.scaleTo(1.0f,1.0f,0.1f);
		// The menu button starts at 1.6 s, after retry has finished; the ad request at the end of
		// its sequence runs at 2.2 s, once the button has settled.
		DelayAction mudelay = Actions.delay(1.6f);
		RunnableAction sqcallback = Actions.run(new Runnable() {
			@Override
			public void run() {
				game.activity.runOnUiThread(new Runnable() {
					public void run() {
						StartActivity.getInstance().showPopAds(1, StartActivity.PAGE_PAUSE);
						Log.i(TAG, "SDK.showGameAd1");
					}
				});
			}
		});
		SequenceAction muse1 = Actions.sequence(mudelay,muappear1,muappear2,muappear3,muappear4,sqcallback);
		menuBtn.addAction(muse1);
		//全国排名和个人排名按钮
		MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(
				StartActivity.getInstance().getTopLevel());
		// Y is menuY - 60 - menuHeight + 30, so it is worked out from the menu button's height,
		// not its own.
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth()) / 2,
				menuBtn.getY() - 60 - menuBtn.getHeight() + 30);
		leadLevelBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				Cookie.getGameInstance().activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((StartActivity) Cookie.getGameInstance().activity)
						.pushAccomplishments();
					((StartActivity) Cookie.getGameInstance().activity)
						.onShowLeaderboardsRequested();
					}
				});
			}
		});
		
		// /////////* check button */
		FileHandle skinFile = Gdx.files.internal("res/cookie_bg.json");
		TextureAtlas skinAtlas = new TextureAtlas(Assets.listPath);
		skin = new Skin(skinFile, skinAtlas);
		// Starts from the current music flag, so the toggle shows the live audio state.
		btnSound = new MyCheckBox("", skin, "sound", AudioMng.getInstance().getbMusic());
		btnSound.addListener(this);
		btnSound.setPosition(mScreenW-40-btnSound.getWidth(), mScreenH-20-btnSound.getWidth());
		btnSound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Unchecked mutes music and sound and stops all playback; checked enables both and
				// restarts the looping background track.
				if (!btnSound.isChecked()) {
					AudioMng.getInstance().setbMusic(false);
					AudioMng.getInstance().setbSound(false);
					AudioMng.getInstance().stopAll();
				} else {
					AudioMng.getInstance().setbMusic(true);
					AudioMng.getInstance().setbSound(true);
					AudioMng.getInstance().playBgAudio("bg.ogg", true);
				}
			}
		});
		// /////////* check button */
		panel.addActor(resumeBtn);
		panel.addActor(retryBtn);
		panel.addActor(menuBtn);
		panel.addActor(btnSound);
		panel.addActor(pauseText);
		panel.addActor(leadLevelBtn);
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		// First ad request, with argument 0, made as soon as the screen is built.
		game.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StartActivity.getInstance().showPopAds(0, StartActivity.PAGE_PAUSE);
			}
		});
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act();
		stage.draw();
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void show() {
		stage.clear();
		// Drawing order: background, the shadow over it, then the panel on top.
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(panel);
		super.show();
		// Clearing before re-adding keeps exactly the stage, then this screen, with no duplicates
		// across repeated show() calls.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		Log.i(TAG, "show()");
		Cookie.printGameHeap(TAG);
	}

	@Override
	public void hide() {
		super.hide();
		// Back-key catching, turned on in show(), is released when the pause screen leaves.
		Gdx.input.setCatchBackKey(false);
	}

	@Override
	public void dispose() {
		Cookie.getGameInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		if (skin != null) {
			// Disposing the skin also releases the atlas it was built from.
			skin.dispose();
		}
		super.dispose();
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
		return null;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Keys go to the base handling only while the pause screen is the active one; otherwise
		// they are reported unhandled.
		if (Cookie.getGameInstance().getScreen() instanceof PauseScence) {
			return super.keyUp(keycode);
		} else {
			return false;
		}
	}
}
