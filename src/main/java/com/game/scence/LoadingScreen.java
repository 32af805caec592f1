/*
 * Shows a full-screen background while the asset manager loads a pack, then switches screens.
 * show() queues the menu pack for phase 0 and the game pack for any other phase. render() polls
 * managerPck each frame and, once it has finished, either restores a cached screen or builds a
 * MainMenuScence or a NormalGameScreen from userParam. Callers set the phase and userParam before
 * calling setScreen, as ListSeletorScreen does.
 */
package com.game.scence;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.scence.scencepub.Cookie;
import com.game.scence.scencepub.MainMenuScence;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;

public class LoadingScreen extends BaseScreen {
	private static final String TAG = "LoadingScreen";
	private MyImage loadingBgImg;
	private Cookie game;
	private int imgy = 0;
	private int imgx = 0;
	private Object userParam;
	private int phase = 0;
	private Texture TTloadingBg;
	private InputMultiplexer multiplexer;
	public LoadingScreen(Cookie game) {
		this.game = game;
		TTloadingBg = new Texture(Gdx.files.internal("res/cookie_bg/cookie_loading.png"));
		loadingBgImg = new MyImage(new TextureRegion(TTloadingBg));
		multiplexer = new InputMultiplexer();
		userParam = null;
	}
	/*
	 * phase 0表示主页，其它表示游戏
	 */
	public void setPhase(int phase){
		this.phase = phase;
	}
	public int getPhase(){
		return this.phase;
	}
	public void setUserParam(Object param){
		this.userParam = param;
	}
	public Object getUserParam(){
		return this.userParam;
	}
	public void render(float delta){
		stage.act(delta);
		stage.draw();
		// update() returns true once the queue is done, and finishLoading then makes sure it has
		// finished before the screens are built.
		if(true == game.assets.managerPck.update())
		{
			game.assets.managerPck.finishLoading();
			if(phase == 0){
				if(game.bscreenListHaveData()){ 
					game.setCurrentScreen();
				}
				else{
					game.assets.loadMainMenuScreenImg();
					game.setScreen(game.mMainMenuScreen = new MainMenuScence(game));
					// Disposes the loading texture and drops the game's reference, so the next
					// transition creates a fresh LoadingScreen.
					this.dispose();
					game.mLoadingScreen = null;
				}
				// Background music starts only after the sound manager has finished too, and
				// bReady stops it from restarting on later passes.
				if(true == game.assets.managerSound.update() && false== AudioMng.getInstance().getbReady()){
					AudioMng.getInstance().setbReady(true);
					AudioMng.getInstance().playBgAudio("cookie_bg.ogg",true);
				}
			}else{

				game.assets.loadNormalImg();
				if(game.bscreenListHaveData()){ 
					game.setCurrentScreen();
				}
				else{
					this.dispose();
					game.mLoadingScreen = null;
					// userParam must be the MyListItem set by the level list; it is cleared once
					// the game screen is built.
					game.setNormalGameScreen(new NormalGameScreen(game,(MyListItem)this.getUserParam()));
					game.setScreen(game.mNormalGameScreen);
					userParam = null;
				}
			}

		}
	}
	public void hide(){ 
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}
	public void show(){
		super.show();
		try{
			stage.clear();
			stage.addActor(loadingBgImg);
			multiplexer.clear();
			// This screen sees keys first, but keyDown and keyUp return false, so keys still reach
			// the stage.
			multiplexer.addProcessor(this);
			multiplexer.addProcessor(stage);
			Gdx.input.setInputProcessor(multiplexer);
			Gdx.input.setCatchBackKey(true);
			super.show();	
			if(getPhase() == 0){
				game.assets.loadMenuPack();
			}else {
				game.assets.loadGamePack();
			}
		}catch(Exception e){
			// On an exception the trace is printed and the background stays on screen without a
			// pack being queued.
			e.printStackTrace();
		}
	}

	@Override
	public boolean handle(Event e){
		return super.handle(e);
	}

	public boolean isLoad(){
		return Assets.bLoadingScreen();
	}
	@Override
	public void unload(){
	}
	@Override
	public boolean keyDown(int keycode){
		Log.i(TAG,"LoadingScreen keycode =" + keycode);
		return false;
	}
	@Override
	public boolean keyUp(int keycode){
		Log.i(TAG,"LoadingScreen keycode =" + keycode);
		return false;
	}
	public void dispose(){ 
		super.dispose();
		TTloadingBg.dispose();
		Log.i(TAG,"dispose");
	}
	@Override
	public BaseScreen getInstance(){
		return null;
	}
}
