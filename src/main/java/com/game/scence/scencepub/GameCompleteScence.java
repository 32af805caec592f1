/*
 * Builds and runs the level-complete screen: a centred panel with best and last scores, up to
 * three stars that fly into their slots, an animated monkey, and a row of pop-in buttons for
 * retry, menu, next level and the leaderboard. The constructor creates every actor, queues the
 * scene2d actions and star timelines, adds the last score to the stored total and logs an
 * analytics event. show() puts the actors on the stage, routes input and plays the win sound.
 * render() advances the stage and the shared tweenManager each frame. The static g_counts counts
 * ad requests across all instances.
 */
package com.game.scence.scencepub;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.scence.BaseScreen;
import com.game.scence.LoadingScreen;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyTopLevelCombo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Each button click hands control back to the Cookie game object, either to the screen that opened
 * this one or to the loading screen.
 */
public class GameCompleteScence extends BaseScreen{
	private MyImage imgbg;
	private MyImage shadow;
	private Cookie game;
	private MyListItem item;
	private BaseScreen baseScreen;
	private boolean bFinish;
	private List<MyImage> starArray = new ArrayList<MyImage>();
	private List<MyImage> emptyStarArray = new ArrayList<MyImage>();
	private MyNumberCombination bestScoreNumCom;
	private MyNumberCombination lastScoreNumCom;
	private Group group;
	private Group menuGroup;
	private Boolean showAD = false;
	private MyImageButton retry;
	private MyImageButton menu;
	private MyImageButton resume;
	private MyImageButton next;
	private InputMultiplexer multiplexer;
	/**
	 * Static, so it keeps counting across instances; the constructor and show() each add one,
	 * alongside their ad requests.
	 */
	public static int g_counts = 1;

	public GameCompleteScence(Cookie gamep,BaseScreen screen, boolean bFinish, MyListItem item) {
		game = gamep;
		this.bFinish = bFinish;
		this.item = item;
		baseScreen = screen;
		imgbg = new MyImage(Assets.Trgamebg);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);
	    group = new Group();
	    
		// The height gets half a star image added because the stars are centred on the panel's top
		// edge, so half of each star sticks out above it.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight()+Assets.Trstareffect.getRegionHeight()/2);
		// Centres the panel on the screen, then raises it by 30.
		group.setPosition((mScreenW-Assets.TrwinBg.getRegionWidth())/2,(mScreenH-Assets.TrwinBg.getRegionHeight())/2+30);
		//借用来做挂点的图
		MyImage imglevel = new MyImage(Assets.TrwinBg);
 		group.addActor(imglevel);
		//最好得分和全部得分
		MyImage imgBestScore = new MyImage(Assets.TrWinBestScore);
		// Positions here are local to group. The label's right edge ends at mScreenW/2+50, and
		// bestScoreNumCom starts at mScreenW/2+60, leaving a 10-pixel gap.
		imgBestScore.setPosition(mScreenW/2-imgBestScore.getWidth()+50,Assets.TrwinBg.getRegionHeight()/2+40);
		group.addActor(imgBestScore);
		
		bestScoreNumCom = new MyNumberCombination(item.bestScore, Assets.scoreTr, 9, mScreenW/2+60,imgBestScore.getY()+6, 80, 20, false);
		group.addActor(bestScoreNumCom);
 	    
 	    MyImage imgLastScore = new MyImage(Assets.TrScoreframe);
		// The last-score frame sits 20 below the best-score label and is centred 50 to the right.
		imgLastScore.setPosition((mScreenW-imgLastScore.getWidth())/2.0f+50,imgBestScore.getY() - 20 - imgLastScore.getHeight());
		group.addActor(imgLastScore);
		
		// The 160-wide number box is centred inside the frame. For example, a 200-wide frame at
		// x=100 puts the box at 120.
		lastScoreNumCom = new MyNumberCombination(item.lastScore,Assets.scoreTr,9,imgLastScore.getX()+(imgLastScore.getWidth()-160)/2,imgLastScore.getY()+(imgLastScore.getHeight()-Assets.scoreTr.getRegionHeight())/2,160,Assets.scoreTr.getRegionHeight(),true);
		lastScoreNumCom.setCountMusic("sfx_count.ogg");
		group.addActor(lastScoreNumCom);
	 		
		float starX;
		float gap = 30;
		// Every one of the three slots gets an empty star, spaced by image width plus 30: x = 120,
		// 150+w and 180+2w. A filled star is added only while i is below starCount, so a count of
		// 0 or less gives none and a count above 3 still gives three.
		for (int i = 0; i < 3; ++i) {
			starX = 120 + (gap + Assets.Trnostareffect.getRegionWidth()) * i;
			MyImage star = new MyImage(Assets.Trnostareffect);
			star.setCenterPosition(starX, imglevel.getHeight());
			emptyStarArray.add(star);
			group.addActor(star);
			if (i<item.starCount) {
				MyImage star1 = new MyImage(Assets.Trstareffect);
				star1.setCenterPosition(starX, imglevel.getHeight());
				starArray.add(star1);
				group.addActor(star1);
			}
		}
		 
    	//增加猴子
   		 int[] keyarray = { 0,0,0, 1, 2, 3 };
   		 TextureRegion[] keyFrames = new TextureRegion[keyarray.length];
   		 for (int i = 0; i < keyFrames.length; i++) {		
   			keyFrames[i] = Assets.TrMonkey[keyarray[i]];
   		 }
   		 MyAnimationActor monkeyActor = new MyAnimationActor(0.15f, keyFrames, 20, 80, true);
   		 monkeyActor.play();
   		 group.addActor(monkeyActor);
   		 
   		 // The button row is as wide as the panel, 160 tall, and sits just below it in group
   		 // coordinates.
   		 menuGroup = new Group();
   		 menuGroup.setSize(group.getWidth(), 160);
   		 menuGroup.setPosition(0, -160);
   	    

   	    StartActivity.getInstance().showPopAds(0, StartActivity.PAGE_WIN);
   	    Log.w("yyyyy","SDK.showGameAd0");
   	    ++g_counts;
   	    
     	     retry  = new MyImageButton(Assets.Trretry,Assets.TrretryClk);
    		retry.setPosition((menuGroup.getWidth()-retry.getWidth())/2,120);
    		// gameRetry runs before setScreen, so the previous screen is already reset when it
    		// becomes current again.
    		ClickListener clk = new ClickListener() {
		   			@Override
					public void clicked(InputEvent event, float x, float y) {
		   				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
		   				baseScreen.gameRetry();
 		   				game.setScreen(baseScreen);
					}

				};
    		// Scaling from the centre with the scale starting at 0 makes the button pop out of its
    		// middle. The sequence waits 0.1 s, grows over 0.3 s, squashes, stretches and settles
    		// in 0.1 s each, for a total of 0.7 s.
    		retry.setOrigin(Assets.Trretry.getRegionWidth()/2, Assets.Trretry.getRegionHeight()/2);		 
    		retry.setScale(0);
    		ScaleToAction rtappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
  			ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
  			ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
  			ScaleToAction rtappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
  			DelayAction rtdelay = Actions.delay(0.1f);
  			SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1, rtappear2, rtappear3, rtappear4);
  			retry.addAction(rtse1);
  			
  	  		retry.addListener(clk);
  	  		menuGroup.addActor(retry);
  	  	
  	  		menu = new MyImageButton(Assets.Trmenu,Assets.TrmenuClk);
     		// Menu goes 10 pixels left of retry. Resume and next both take the slot 10 pixels to
     		// its right.
     		menu.setPosition(retry.getX()-menu.getWidth()-10,120);
     		menu.addListener(new ClickListener() {
  			     @Override
				 public void clicked(InputEvent event, float x, float y) {
  				     AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
	  				// The loading screen is created only on first use and then reused, with its
	  				// phase set back to 0 on every visit.
	  				game.clearScreenListData();
			    	if( game.mLoadingScreen == null ){
			    		game.mLoadingScreen = new LoadingScreen(game);
			    	}
			    	game.mLoadingScreen.setPhase(0); //设置加载状态，恢复加载状态
	                 game.setScreen(game.mLoadingScreen);
 				}
 			});
     		 
     		menu.setOrigin(Assets.Trmenu.getRegionWidth()/2, Assets.Trmenu.getRegionHeight()/2);		 
     		menu.setScale(0);
     		ScaleToAction muappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
   			ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
   			ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
   			ScaleToAction muappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
   			DelayAction mudelay = Actions.delay(0.1f);
   			
   			SequenceAction muse1 = Actions.sequence(mudelay, muappear1, muappear2, muappear3, muappear4);
   			menu.addAction(muse1);
   	  			
   	  		menuGroup.addActor(menu);
   	  		
    		resume  = new MyImageButton(Assets.Trresume,Assets.TrresumeClk);
     		resume.setPosition(retry.getX()+retry.getWidth()+10, 120);
     		resume.setSize(menu.getWidth(),menu.getHeight());
     		resume.addListener(new ClickListener() {
      			@Override
      			public void clicked(InputEvent event, float x, float y) {
      				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
      				game.setScreen(game.mMainMenuScreen);
      			}
      			 
      		});
    		 
    		// Next level reuses the previous screen, the same way retry does, but calls
    		// gameStartNextLevel on it instead.
    		next  = new MyImageButton(Assets.Trnext,Assets.TrnextClk);
    		next.setPosition(retry.getX()+retry.getWidth()+10,120);
    		next.addListener(new ClickListener() {
    			@Override
    			public void clicked(InputEvent event, float x, float y) {
    				AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
    				baseScreen.gameStartNextLevel();
 	    		
    				game.setScreen(baseScreen);
    			}
 			});
    		  
    		next.setOrigin(Assets.Trnext.getRegionWidth()/2, Assets.Trnext.getRegionHeight()/2);		 
    		next.setScale(0);
    		ScaleToAction neappear1 = Actions.scaleTo(1.0f, 1.0f, 0.3f);
 			ScaleToAction neappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
 			ScaleToAction neappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
 			ScaleToAction neappear4 = Actions.scaleTo(1.0f, 1.0f, 0.1f);
 		
 			DelayAction nedelay = Actions.delay(0.1f);
 			//Show ad
     		RunnableAction sqcallback = Actions.run(new Runnable() {
     			@Override
     			public void run() {
     				StartActivity.getInstance().showPopAds(1, StartActivity.PAGE_WIN);
     				Log.w("yyyy","SDK.showGameAd1");
     			}
		     });
			 
			// The second ad request fires only after next has finished its 0.7 s pop-in.
			SequenceAction nese1 = Actions.sequence(nedelay, neappear1, neappear2, neappear3, neappear4,sqcallback);

			ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1);
			ScaleToAction s2 = Actions.scaleTo(1.0f, 1.0f, 1);
   			
   			// After the pop-in, next pulses between scale 1.07 and 1.0, one second each way, until
   			// the screen is left.
   			RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));
   			SequenceAction se3 = Actions.sequence(nese1, forever);
   			
   			
   			next.addAction(se3);
    		menuGroup.addActor(next);
    		
    		group.addActor(menuGroup);
    		
    		// Sits near the bottom of the button row, centred and shifted 15 to the left.
    		MyTopLevelCombo leadLevelBtn = new MyTopLevelCombo(StartActivity.getInstance().getTopLevel());
    		leadLevelBtn.setPosition((mScreenW-leadLevelBtn.getWidth())/2-15,-20);
    		leadLevelBtn.addListener(new ClickListener() {
    			 
				@Override
				public void clicked(InputEvent event, float x, float y) {
					AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
					// The achievement and leaderboard calls are posted to the Android UI thread,
					// because click handlers run on the libGDX render thread.
					game.getGameInstance().activity.runOnUiThread(new Runnable() {
          				@Override
          				public void run() {
          					
          					((StartActivity)game.getGameInstance().activity).pushAccomplishments();
          					((StartActivity)game.getGameInstance().activity).onShowLeaderboardsRequested();
          				}
          				});
				}
				
				
			});

    		menuGroup.addActor(leadLevelBtn);
    		 
    		// The multiplexer is only created here; show() fills it.
    		multiplexer = new InputMultiplexer();
    		
    	 	//更新总的分数
    	 	
    	 	MyLevelPre.getIntanse().addAllScore(item.lastScore);
    	 	
 	 		//星级动画
    	 	for (int i = 0; i < starArray.size(); ++i) {
    	 			// The centred origin makes each star spin and scale about its middle.
    	 			starArray.get(i).setOrigin(Assets.Trstareffect.getRegionWidth()/2,Assets.Trstareffect.getRegionHeight()/2);
    	 			
    	 			// The move and the 360° spin run together over 0.5 s after a delay of i·0.5 s.
    	 			// The callback fires when the timeline completes, so the blitz sound plays as
    	 			// each star lands: at 0.5, 1.0 and 1.5 s.
    	 			Timeline
 					.createParallel()
 					.beginParallel()
 					.push(Tween.to(starArray.get(i), MoveTweenAccessor.POSITION_XY, 0.5f).
 							target(emptyStarArray.get(i).getX(), emptyStarArray.get(i).getY()))
 					.delay((i) * 0.5f)
 					.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int type,BaseTween<?> source) {
									AudioMng.getInstance().playAudio("cookie_sfx_blitz.ogg", false);
								}
							})
 									
 					.push(Tween.to(starArray.get(i), MoveTweenAccessor.ROTATION, 0.5f).target(360))
 					.start(tweenManager);
    	 			
    	 			// Both tweens in this sequence carry the i·0.5 s delay. Star 0 grows to 4×
    	 			// from 0 to 0.5 s and shrinks from 0.5 to 1.0 s. Star 2 grows from 1.0 to 1.5
    	 			// s and shrinks from 2.5 to 3.0 s.
    	 			Timeline.createSequence()
    	 			.beginSequence()
    	 			.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(4,4)
    	 					.delay((i) * 0.5f)).push(
    	 							Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, 0.5f).target(1,1)
    	 							.delay((i) * 0.5f) ).start(tweenManager);
    	 			
    	 			// Each star is parked off screen to the right after its timelines are queued,
    	 			// so the delayed move tween carries it into the matching empty-star slot.
    	 			// starArray holds only starCount entries, all built at the same index as
    	 			// emptyStarArray, so index i always pairs up.
    	 			starArray.get(i).setPosition(mScreenW*2,0);
 				}
    	 	menuGroup.setY(-160);//最后设置-160
    	 
    	 	//友盟统计
    		MobclickAgent.onEvent (game.activity,"levelcomplete", ""+item.level);
	}

	@Override
	public void show() {
		// Clearing the stage first keeps repeated show() calls from adding the same actors twice.
		stage.clear();
  		stage.addActor(imgbg);
  		stage.addActor(shadow);
  		stage.addActor(group);
 		
 		
 		super.show();
 	    // The multiplexer is cleared so processors don't pile up across shows. The stage comes
 	    // first, so button clicks are handled before this screen's own input.
 	    multiplexer.clear();
		multiplexer.addProcessor(stage);
	    multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
	
	  	Gdx.input.setCatchBackKey(true);//监听返回键
	  	
	  	AudioMng.getInstance().playAudio("cookie_soundWin.ogg",false);
 	    
	  	//Show ad
	  	game.activity.runOnUiThread(new Runnable() {
	  		@Override
			public void run() {
				StartActivity.getInstance().showPopAds(0, StartActivity.PAGE_WIN);
				Log.w("yyyy","SDK.showGameAd0");
			}
		});
	  	++g_counts;
		
 	}
	
	/**
	 * Returns false for every key, so this screen consumes no key releases.
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public void render(float delta) {
		// Only the colour buffer is cleared. super.render runs before the stage draws.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		super.render(delta);
		
		stage.act(delta);
    	stage.draw();
    	
    	// Tweens advance only while this screen renders, using the global frame delta rather than
    	// the delta passed in.
    	tweenManager.update(Gdx.graphics.getDeltaTime());
		
	}

	/**
	 * This screen always reports itself as not loaded and has nothing to unload.
	 */
	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {
	}

	/**
	 * Returns null rather than this screen.
	 */
	@Override
	public BaseScreen getInstance() {
	    return null;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Clicks on the screen itself go straight to BaseScreen.
	 */
	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
	}
}
