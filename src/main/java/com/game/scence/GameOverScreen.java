/*
 * Level-failure screen. The constructor builds a panel with the best and last scores, three empty
 * stars and four buttons. show puts the panel on the stage, drops it in from the top with a
 * bounce, plays the lose sound and asks for a pop-up ad. Retry calls gameRetry on the screen it
 * was given and switches back to it, while menu switches to a LoadingScreen at phase 0. Ad,
 * more-games and leaderboard calls are posted to the Android UI thread.
 */
package com.game.scence;

import android.util.Log;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Bounce;

import com.appgo.lib.SDKAgent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.cookie.StartActivity;
import com.game.effect.MoveTweenAccessor;
import com.game.scence.scencepub.Cookie;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyTopLevelCombo;
import com.umeng.analytics.MobclickAgent;

public class GameOverScreen extends BaseScreen{
	
	/**
	 * Counts how many times show has run, starting from 1; all instances share it and this class
	 * never reads it.
	 */
	public static int g_acount = 1;
	
	private Cookie game;
	private BaseScreen baseScreen;
	private Group group;
	
	private MyImageButton retry;
	private MyImageButton menu;
	private MyImageButton more;
	
	private MyListItem item;
	
	private MyNumberCombination bestScoreNumCom;
	private MyNumberCombination lastScoreNumCom;
	private MyNumberCombination levelNumCom;
	private Group menuGroup;
	
	private boolean bFinish;
	private InputMultiplexer multiplexer;
	
	MyImage shadow ;
	MyImage imgbg ;
	
	/**
	 * item supplies bestScore, lastScore and level; bFinish is only stored.
	 */
	public GameOverScreen(Cookie gamep, BaseScreen screen, boolean bFinish,
			MyListItem item) {

		 game = gamep;
		this.bFinish = bFinish;
		this.item = item;
		
		baseScreen = screen;
		
		imgbg = new MyImage(Assets.Trgamebg);

		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		group = new Group();
		// The height adds half a star region so that stars centred on the panel's top edge fit
		// inside; the position centres the TrwinBg region on screen.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight() + Assets.Trstareffect.getRegionHeight() / 2);
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2, (mScreenH - Assets.TrwinBg.getRegionHeight()) / 2);
		
		MyImage imglevel = new MyImage(Assets.TrfailBg);
		group.addActor(imglevel);
		
		// 1. bestscore
		MyImage imgBestScore = new MyImage(Assets.TrWinBestScore);
		imgBestScore.setPosition(mScreenW / 2 - imgBestScore.getWidth() + 50, Assets.TrwinBg.getRegionHeight() / 2 +40);
		group.addActor(imgBestScore);
		bestScoreNumCom = new MyNumberCombination(item.bestScore, Assets.scoreTr, 9, 
				mScreenW / 2 + 60,
				imgBestScore.getY()+6, 80, 20, false);
		group.addActor(bestScoreNumCom);
		
		// 2. last score
		MyImage imgLastScore = new MyImage(Assets.TrScoreframe);
		imgLastScore.setPosition((mScreenW - imgLastScore.getWidth()) / 2 + 50, imgBestScore.getY() - 20 - imgLastScore.getHeight());
		group.addActor(imgLastScore);
		// Centres a 160-wide number area inside the frame, both horizontally and vertically.
		lastScoreNumCom = new MyNumberCombination(item.lastScore, Assets.scoreTr, 9, 
				imgLastScore.getX() + (imgLastScore.getWidth() - 160) / 2, 
				imgLastScore.getY() + (imgLastScore.getHeight() - Assets.scoreTr.getRegionHeight()) / 2, 
				160, Assets.scoreTr.getRegionHeight(), true);
		lastScoreNumCom.setCountMusic("sfx_count.ogg");
		group.addActor(lastScoreNumCom);
		
		// 3. star
		float gap = 30;
		for(int i=0; i<3; ++i) {
			// Star centres step by one region width plus 30: with a 100-wide region they land at x
			// 120, 250 and 380, at the height of the failure panel image.
			float x = 120 + (Assets.Trnostareffect.getRegionWidth() + gap) * i;
			float y = imglevel.getHeight();
			
			MyImage star = new MyImage(Assets.Trnostareffect);
			star.setCenterPosition(x, y);
			group.addActor(star);
		}
		
		// 4. button group
		menuGroup = new Group();
		menuGroup.setSize(group.getWidth(), 20);
		// Buttons are placed relative to this 20-high strip, so the leaderboard button at y -170
		// sits below it.
		menuGroup.setPosition(0, 20);
		
		more = new MyImageButton(Assets.TrmbtnMore, Assets.TrmbtnMore2);
		more.setPosition((menuGroup.getWidth() - more.getWidth())/2, 0);
		ClickListener clk =	new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				
				// Click handlers run on the render thread, so the SDK call is posted to the
				// Android UI thread.
				game.getGameInstance().activity.runOnUiThread(new Runnable() {
			    	public void run() {
			    		SDKAgent.showMore(game.getGameInstance().activity);
			    	}
			    });
				
			}
		};
		more.addListener(clk);
		
		more.setOrigin(Assets.TrmbtnMore.getRegionWidth()/2, Assets.TrmbtnMore.getRegionHeight()/2);
		// Pop-in: the button starts hidden at scale 0, waits 0.1 s, grows to full size over 0.3 s,
		// then squashes to 1.15/0.85, stretches to 0.85/1.15 and settles, 0.1 s each, 0.7 s in
		// all; menu and retry repeat this.
		more.setScale(0.0f);
		ScaleToAction moappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction moappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction moappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction moappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction modelay = Actions.delay(0.1f);
		SequenceAction mose1 = Actions.sequence(modelay, moappear1, moappear2, moappear3, moappear4);
		more.addAction(mose1);
		menuGroup.addActor(more);
		
		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(more.getX() - menu.getWidth() - 10, 0);
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				
				// Clears the screen list data, creates the loading screen only if none exists yet,
				// and resets it to phase 0 before switching.
				game.clearScreenListData();
				if(game.mLoadingScreen == null)
					game.mLoadingScreen = new LoadingScreen(game);
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}
		});
		
		menu.setOrigin(Assets.Trmenu.getRegionWidth()/2, Assets.Trmenu.getRegionHeight()/2);
		menu.setScale(0.0f);
		ScaleToAction muappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction muappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction mudelay = Actions.delay(0.1f);
		SequenceAction muse1 = Actions.sequence(mudelay, muappear1, muappear2, muappear3, muappear4);
		menu.addAction(muse1);
		menuGroup.addActor(menu);
		
		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		retry.setPosition(more.getX()+ more.getWidth() + 10, 0);
		// Takes menu's size so that both side buttons match.
		retry.setSize(menu.getWidth(), menu.getHeight());
		retry.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
				
				// Resets the game screen that was passed in before showing it again.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
		});
		
		retry.setOrigin(Assets.Trretry.getRegionWidth()/2, Assets.Trretry.getRegionHeight()/2);
		retry.setScale(0.0f);
		ScaleToAction rtappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
		ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
		ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
		ScaleToAction rtappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
		DelayAction rtdelay = Actions.delay(0.1f);
		// Runs once the retry pop-in ends, about 0.7 s in, and asks for a pop-up ad with first
		// argument 1; show makes the same call with 0.
		RunnableAction sqcallback = Actions.run(new Runnable() {

			@Override
			public void run(){
				game.activity.runOnUiThread(new Runnable() {		
			    	public void run() {
						StartActivity.getInstance().showPopAds(1, StartActivity.PAGE_LOSE);
						Log.w("yyyy", "SDK.showGameAd1");
			    	}
			    });
			}
		});
		SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1, rtappear2, rtappear3, rtappear4, sqcallback);
		
		ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1.0f);
		ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 1.0f);
		// After the pop-in, retry pulses to 1.07 and back forever, in a 2 s cycle.
		RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));
		SequenceAction se3 = Actions.sequence(rtse1, forever);
		retry.addAction(se3);
		
		menuGroup.addActor(retry);
		
		
		{
			MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(StartActivity.getInstance().getTopLevel());
			leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth()) / 2 -15, -170);
			leadLevelBtn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
					
					game.getGameInstance().activity.runOnUiThread(new Runnable() {
						public void run() {
							((StartActivity)game.getGameInstance().activity).pushAccomplishments();
							((StartActivity)game.getGameInstance().activity).onShowLeaderboardsRequested();
						}
					});
				}
			});
			
			menuGroup.addActor(leadLevelBtn);
			
		}
		
		group.addActor(menuGroup);
		
		// Created once here; show refills it.
		multiplexer = new InputMultiplexer();
		
		// Sends the analytics event levelfailure with the level number as a string.
		MobclickAgent.onEvent(gamep.activity, "levelfailure", ""+item.level);

	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}

	@Override
	public void unload() {
		
	}
	
	@Override
	public BaseScreen getInstance() {
		// No instance is returned and isLoad reports false; unload does nothing, and clicked and
		// dispose only defer to the base class.
		return null;
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	
	@Override
	public void show() {
		// show rebuilds the stage each time, and the adding order puts the background under the
		// shadow and the shadow under the panel.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		
		super.show();
		
		// Clearing first keeps repeated show calls from stacking processors; the stage comes first
		// so that buttons get input before this screen does.
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// The back key is caught, and keyUp here returns false without acting on it.
		Gdx.input.setCatchBackKey(true);
		
		// target reads the group's centred y before the next line moves it to mScreenH, so the
		// panel drops from above the top edge to the centre with a bounce over 0.5 s; swapping the
		// two lines would tween to the off-screen y.
		Timeline.createSequence().beginSequence()
		.push(Tween.to(group, MoveTweenAccessor.POSITION_Y, 0.5f).ease(Bounce.OUT).target(group.getY()))
		.start(tweenManager);
		
		group.setY(mScreenH);
		
		AudioMng.getInstance().playAudio("cookie_soundLose.ogg", false);
		
		game.activity.runOnUiThread(new Runnable() {		
	    	public void run() {
				StartActivity.getInstance().showPopAds(0, StartActivity.PAGE_LOSE);
				Log.w("yyyy", "SDK.showGameAd0");
	    	}
	    });
		g_acount++;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);			
		
		super.render(delta);
		
		stage.act(delta);
		stage.draw();
		
		// Advances the drop-in tween started in show.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public boolean keyUp(int keycode) {	
		return false;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
}
