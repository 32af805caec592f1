/*
 * Acts as the libGDX Game root for the Android app. create builds the assets and audio and shows a
 * loading screen, and setScreen keeps a history list so that back handling and goBackToScreen can
 * return to earlier screens, disposing the ones they leave. Pause and resume are skipped when
 * bQihooActivity matches the top task's activity; otherwise resume always passes through the
 * loading screen, with a phase chosen from the current screen. The static instance is set in
 * create and cleared in dispose.
 */
package com.game.scence.scencepub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.scence.BaseScreen;
import com.game.scence.GameOverScreen;
import com.game.scence.ListSeletorScreen;
import com.game.scence.LoadingScreen;
import com.game.scence.NormalGameScreen;

import java.util.ArrayList;
import java.util.List;

public class Cookie extends Game {
	private static String TAG = "Cookie";
	
	/**
	 * Null before create finishes and again after dispose, so getGameInstance callers must allow
	 * for null.
	 */
	private static Cookie gameInstance = null;
	
	public Assets assets;
	/**
	 * Screen history, oldest first. It is created lazily by initScreenList, never receives a
	 * LoadingScreen, and is set to null by clearScreenListData and dispose.
	 */
	private List<BaseScreen> screenList;
	
	private Handler handler;
	public Activity activity;

	public LoadingScreen mLoadingScreen;
	public MainMenuScence mMainMenuScreen;
	public ListSeletorScreen mListSeletorScreen;
	public NormalGameScreen mNormalGameScreen;
	public PauseScence mPauseScreen;
	public GameOverScreen mGameOverScreen;
	public GameCompleteScence mGameCompleteScreen;
	
	
	public static Cookie getGameInstance() {
		return gameInstance;
	}
	
	public Cookie(Handler h, Activity actvity){
		this.handler = h;
		activity = actvity;
	}
	
	@Override
	public void create() {
		assets=new Assets();
		new AudioMng();
		
		mLoadingScreen = new LoadingScreen(this);
		mLoadingScreen.setPhase(0);
		setScreen(mLoadingScreen);
		
		gameInstance = this;
		
		// Makes libGDX catch the back key instead of passing it to the system; resume sets it
		// again.
		Gdx.input.setCatchBackKey(true);		
	}
	
	@Override
	public synchronized void render() {
		super.render();
	}
	
	private boolean bQihooActivity() {
		// Looks only at the topmost running task and compares its top activity's class name with a
		// fixed package prefix; get(0) assumes at least one task is returned.
		ActivityManager.RunningTaskInfo rti = ((ActivityManager) 
		activity.getSystemService(Context.ACTIVITY_SERVICE))
		.getRunningTasks(1).get(0);    
		ComponentName component = rti.topActivity;
		return component.getClassName().startsWith(
		"com.qihoo.express.mini.activity");
	}
	
	@Override
	public void pause() {
		// The current screen is paused only when bQihooActivity is false, but the heap is logged
		// in both cases.
		if(!bQihooActivity())
		{
			super.pause();
		}
		
		printGameHeap("xxx xpause");
	}
	
	@Override
	public void resume() {
		if(!bQihooActivity()) {
			if (mLoadingScreen == null) {
				mLoadingScreen = new LoadingScreen(this);
			}
			
			// Main menu and list selector resume through phase 0, a loading screen keeps its
			// phase, and any other screen, such as a game screen, resumes through phase 1.
			if (getScreen() instanceof MainMenuScence || getScreen() instanceof ListSeletorScreen) {
				mLoadingScreen.setPhase(0);		
			} else if (getScreen() instanceof LoadingScreen ) {
				// keep the loading screen's current phase
			} else {
				mLoadingScreen.setPhase(1);
			}
			// The loading screen is not added to screenList, because setScreen skips LoadingScreen
			// instances.
			setScreen(mLoadingScreen);
			super.resume();
			Gdx.input.setCatchBackKey(true);
			
			printGameHeap("xxx resume");
		}
	}
	
	//获取处理对象
	public Handler getHandler() {
		return handler;
	}
	
	public void initScreenList() {
		if (screenList == null) {
			screenList = new ArrayList<BaseScreen>();
		}
	}
	
	public void setMainMenuScreen(MainMenuScence screen) {
		mMainMenuScreen = screen;
	}
	
	public void setListSeletorScreen(ListSeletorScreen screen) {
		mListSeletorScreen = screen;
	}
	
	public void setNormalGameScreen(NormalGameScreen screen) {
		mNormalGameScreen = screen;
	}
	
	public void setPauseScreen(PauseScence screen) {
		mPauseScreen = screen;
	}
	
	public void setGameOverScreen(GameOverScreen screen) {
		mGameOverScreen = screen;
	}
	
	public void setGameCompleteScreen(GameCompleteScence screen) {
		mGameCompleteScreen = screen;
	}

	@Override
	public synchronized void setScreen(Screen screen) {
		// If the screen is already listed, the last entry is disposed and removed, so the switch
		// counts as a step back. For example, with [menu, selector, game], setScreen(selector)
		// leaves [menu, selector]. Otherwise a screen that is not a loading screen is appended,
		// and it must be a BaseScreen.
		super.setScreen(screen);
		
		initScreenList();
		
		boolean find = false;
		for(int i=0; i<screenList.size(); i++) {
			if (screenList.get(i).equals(screen)) {
				find = true;
				break;
			}
		}
		
		if (find) {
			screenList.get(screenList.size()-1).dispose();
			screenList.remove(screenList.size()-1);
		} else if (!(screen instanceof LoadingScreen)) {
			screenList.add((BaseScreen)screen);
		}
	}
	
	public void goBackToScreen(Screen screen) {
		// Goes from newest to oldest, disposing and removing entries until the given screen is
		// found by identity, then shows the new last entry. If the screen is never found, every
		// entry is removed and the shown screen stays the same.
		for(int i=screenList.size()-1; i>=0; i--) {
			Screen tmp = screenList.get(i);
			if ( tmp == screen ) {				
				setCurrentScreen();
				break;
			} else {
				screenList.get(i).dispose();
				screenList.remove(i);
			}
		}
	}
	
	public void setCurrentScreen() {
		// A current loading screen is disposed and mLoadingScreen cleared, so resume builds a new
		// one. super.setScreen shows the last entry without changing the history; the list must
		// not be empty.
		BaseScreen loadscreen = (BaseScreen)(super.getScreen());
		if(loadscreen instanceof LoadingScreen)
		{
			loadscreen.dispose();
			mLoadingScreen=null;
		}
		super.setScreen(screenList.get(screenList.size()-1));
	}
	
	public boolean bscreenListHaveData() {
		if( screenList == null || screenList.size() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true only when the main menu's or game screen's back() reports exit. A loading
	 * screen ignores back. Other screens switch to the second-to-last entry, which setScreen then
	 * treats as listed and pops the last one. With fewer than two entries the game is disposed.
	 */
	public synchronized boolean onBackPressed() {
		if( AudioMng.getInstance() != null) AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
		Log.i(TAG, "onBackPressed");
		boolean isExit = false;
		BaseScreen loadscreen = (BaseScreen)getScreen();
		if(loadscreen instanceof LoadingScreen)
		{
		}
		else if (loadscreen instanceof MainMenuScence)
		{
			isExit = loadscreen.back();
		}
		else if (loadscreen instanceof NormalGameScreen)
		{
			isExit = loadscreen.back();
		} 
		else if (screenList != null && screenList.size() > 1)
		{
			setScreen(screenList.get(screenList.size()-2));
		}
		else  
		{
			dispose();
		} 
		return isExit;
	}
	
	public static void printGameHeap(String tag) {
		// Integer division gives whole kilobytes; for example, 5,000,000 bytes logs as 4882K.
		long nativeSize = Gdx.app.getNativeHeap();
		long javaSize = Gdx.app.getJavaHeap();
		Log.i(tag, "nativeSize = " + nativeSize / 1024 + "K, javaSize = " + javaSize / 1024 +"K");
	}
	
	public void clearScreenListData() {
		// screenList must be non-null here; after clearing it, the next setScreen creates an empty
		// list.
		for(int i=0; i<screenList.size(); i++) {
			screenList.get(i).dispose();
		}
		
		screenList = null;
	}
	
	@Override
	public synchronized void dispose() {
		// The base dispose hides the current screen before the shared static stage is disposed and
		// nulled.
		super.dispose();
		
		try {
			Log.i(TAG, "1");
			if (BaseScreen.stage != null) {
				BaseScreen.stage.dispose();
				BaseScreen.stage = null;
				Log.i(TAG, "2");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i(TAG, "3");
		
		
		// Any exception here is caught silently, and the steps after the failing one do not run.
		try{
			screenList = null;
	
			assets.dispose();
			Log.i(TAG, "5");
			
			Gdx.app.exit();
			
			printGameHeap("exit game");
			gameInstance = null;
		} catch (Exception e) {}
	}
	
	public void handMENU_CLASS()
	{
		// mMainMenuScreen must have been set through setMainMenuScreen before this call.
		mMainMenuScreen.handMENU_CLASS();
	}
}
