/*
 * Builds a scrolling level picker with one MyListItem per level, filled from MyLevelPre data and
 * placed in a MyListView inside a ScrollPane. The constructor pre-scrolls the pane near the
 * highest unlocked level. show() places the actors on the stage, sends input to the stage first
 * and then to this screen, and slides items in from alternating sides. Clicking an unlocked item
 * stores it in clickedActor and slides every item out. When the first item's slide completes,
 * clickedActor is handed to the LoadingScreen in phase 1, and getNextLevelItem later moves
 * clickedActor on by one item.
 */
package com.game.scence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.scence.scencepub.Cookie;
import com.game.ui.MyImage;
import com.game.ui.MyListItem;
import com.game.ui.MyListView;

public class ListSeletorScreen extends BaseScreen
{
	private static final String TAG = "ListSeletorScreen";
	private MyImage shardertop,sharderbt;
	private Cookie game;
	private MyListItem [] items = null;
	private float listX = 20;
	private float listY = 85;
	private float ItemW = 0;
	private float ItemH = 110;
	private MyImage leveltitle;
	private Image bgImg;
	private Actor clickedActor = null;
	private ScrollPane scroll;
	private InputMultiplexer multiplexer;
	@SuppressWarnings("unchecked")
	public ListSeletorScreen(Cookie gameP)
	{
		game = gameP;
		bgImg = new Image(Assets.Trlevelbg);
		leveltitle = new MyImage(Assets.Trleveltitle);
		leveltitle.setPosition((BaseScreen.mScreenW-Assets.Trleveltitle.getRegionWidth()) / 2,
				BaseScreen.mScreenH-Assets.Trleveltitle.getRegionHeight()-40);

		// Centres the lock background horizontally, so ItemW is the screen width minus both
		// margins.
		listX = ((BaseScreen.mScreenW - Assets.lockbgTr.getRegionWidth())/2);
		ItemW = BaseScreen.mScreenW - listX * 2;

		items = new MyListItem[Constants.listSize];
		Log.i(TAG, "A");
		int currentLevel=0;
		for(int i=0;i<items.length;i++)
		{
			Log.i(TAG, "B");
			LevelItem listItem = MyLevelPre.getIntanse().getLevelItem(i);
			// Each quarter of the list gets its own style; with a list size of 100, index 30 gives
			// 30 / 25 = 1.
			int style = i / (Constants.listSize/4);
			int elementTypeNum = getElementTypeNum(i);
			items[i] = new MyListItem(listItem.lock,i,listItem.score,listItem.bestscore,
					listItem.starNum,listX, ItemW, ItemH,style,elementTypeNum);
			// The loop runs in ascending order, so this keeps the highest unlocked index.
			if (!listItem.lock){
				currentLevel = i;
			}
			// Item 0 gets 150, and each later index adds 10, so item 3 gets 180.
			items[i].totalTime =  i*10+150;
		}

		TextureRegionDrawable texRgdb = new TextureRegionDrawable(new TextureRegion(Assets.Trmainbg));
		Color cR = new Color();
		List.ListStyle listStyle = new List.ListStyle(null,cR,cR,texRgdb);
		final MyListView list = new MyListView(items, listStyle,ItemH+20);
		// listX is reset to 0 so the list and the scroll pane start at the left edge.
		listX = 0;
		list.setPosition(listX, listY);
		list.setSize(BaseScreen.mScreenW-ItemW*2,BaseScreen.mScreenH-listY-20-80);

		list.addListener(new ClickListener()
		{ @Override
		public void clicked(InputEvent event, float x, float y) 
		{
			super.clicked(event, x, y);
			AudioMng.getInstance().playAudio("cookie_sfx_click.ogg", false);
			clickedActor = list.getSelection(); 
			Log.i(TAG, "getSelectedIndex() = "+list.getSelectedIndex());
			// A locked item only plays the click sound and stays on this screen.
			if(!((MyListItem)clickedActor).getLock()){
				showFadeOut();
			}

		}});


		ScrollPane.ScrollPaneStyle myScrollPaneStyle = new ScrollPane.ScrollPaneStyle();


		scroll = new ScrollPane(list,myScrollPaneStyle);
		scroll.setPosition(listX, listY);
		scroll.setSize(BaseScreen.mScreenW, list.getHeight());
		// Lays out the pane before setScrollPercentY so the percentage applies to the computed
		// list height.
		scroll.validate();

		scroll.setSmoothScrolling(false);

		// 首先要确定滚轮的显示位置
		//滚轮会有差异，根据当前关卡大概确定位置即可
		
		if (currentLevel < 3){
			currentLevel = 0;
		}else{
			//把滚轮放到刚解锁的元素位置
			currentLevel = MathUtils.clamp(currentLevel, 1, Constants.listSize);
			if (currentLevel < 3)
			{
				currentLevel = 0;
			}
			else if (currentLevel < 6)
			{
				currentLevel -= 1;
			}
			else if (currentLevel < 50)
			{
				currentLevel -= 1;
			}
			else if (currentLevel< 80){
				currentLevel += 0;
			}
			else if (currentLevel < 120)
			{
				currentLevel += 1;
			}
			else if (currentLevel < 150)
			{
				currentLevel += 2;
			}
			else if (currentLevel< 200){
				currentLevel += 3;
			}
			else
			{
				currentLevel += 4;
			}
		}



		
		// Float division gives a fraction; for example, index 100 becomes 101, and with a list
		// size of 200 that is 0.505.
		float sroll_y = currentLevel*1.0f/Constants.listSize;
		scroll.setScrollPercentY(sroll_y);

		// 阴影层
		shardertop = new MyImage(Assets.Trtop);
		shardertop.setPosition(0, BaseScreen.mScreenH-Assets.Trtop.getRegionHeight());
		// The shading images ignore touches so drags reach the scroll pane beneath them.
		shardertop.setTouchable(Touchable.disabled);
		sharderbt = new MyImage(Assets.Trbuttom);
		sharderbt.setPosition(0, 0);
		sharderbt.setTouchable(Touchable.disabled);
		multiplexer = new InputMultiplexer();
	}

	/*
	 * 根据关卡所在的四分之一区段返回元素种类数（4到7）
	 */
	public static int getElementTypeNum(int index){
		int elementTypeNum=0;
		if (index >= (Constants.listSize/4)*3){
			elementTypeNum = 7;
		}else if (index >= (Constants.listSize/4)*2){
			elementTypeNum = 6;
		}else if (index >= (Constants.listSize/4)*1){
			elementTypeNum = 5;
		}else if (index >= 0){
			elementTypeNum = 4;
		}
		return elementTypeNum;
	}


	public void render(float deltaTime)
	{ 
		super.render(deltaTime);

		stage.act();
		stage.draw();

		// Tweens advance by the graphics delta rather than the deltaTime argument.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	public void handMENU_CLASS()
	{
		// Stops pending slide tweens so none of them act on items after the screen changes; an
		// existing LoadingScreen is reused.
		tweenManager.killAll();
		game.clearScreenListData();
		if(game.mLoadingScreen == null){
			game.mLoadingScreen = new LoadingScreen(game);
		}
		game.mLoadingScreen.setPhase(1); // 加载正常图片
		// LoadingScreen later casts this to MyListItem to build the game screen.
		game.mLoadingScreen.setUserParam(clickedActor);
		game.setScreen(game.mLoadingScreen);
		Log.i(TAG,"(MyListItem)(this.clickedActor).index = "+((MyListItem)(this.clickedActor)).level);
	}


	public void showFadeOut()
	{
		// Only the first item's timeline carries the callback, so handMENU_CLASS runs once, after
		// that 0.5 s slide completes.
		Timeline
		.createParallel()
		.push(Tween.to(items[0], 
				MoveTweenAccessor.POSITION_X, 0.5f).target(-items[0].getWidth()))
				.setCallback(new TweenCallback() 
				{ @Override
				public void onEvent(int type, BaseTween<?> source) {
					handMENU_CLASS();
				}
				})
				.start(tweenManager);
		// Even indexes leave to the left by their own width, and odd indexes leave to the right
		// edge.
		for(int i = 1; i<items.length; i++)
		{
			Timeline
			.createParallel()
			.push(Tween.to(items[i], 
					MoveTweenAccessor.POSITION_X, 0.5f).target(i%2==0 ? -items[i].getWidth() : mScreenW))
					.start(tweenManager);			

		}
	}
	public void show()
	{
		stage.clear();
		stage.addActor(bgImg);
		stage.addActor(scroll);
		stage.addActor(shardertop);
		stage.addActor(sharderbt);
		stage.addActor(leveltitle);
		multiplexer.clear();
		multiplexer.addProcessor(stage);
		// The stage gets events first, and this screen only sees what the stage does not handle.
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
		super.show();

		for(int i=0;i<items.length;i++)
		{
			// The tween reads its start value at the manager's first update, so the setX below
			// still decides where each slide begins.
			Timeline
			.createParallel()
			.push(Tween.to(items[i], MoveTweenAccessor.POSITION_X, 0.5f)
					.target(0f)
					.ease(Circ.OUT))
					.start(tweenManager);
			items[i].setX(i%2==0 ? -items[i].getWidth() : mScreenW);
		}
		Cookie.printGameHeap("ListSeletorScreen");
	}
	public MyListItem getNextLevelItem(){
		// Stops before the last item, so a last or unmatched clickedActor returns items[0] and
		// leaves clickedActor unchanged.
		for (int i=0;i<items.length-1;i++){
			if (clickedActor == items[i]){
				clickedActor = items[i+1];
				return items[i+1];
			}
		}
		return items[0];
	}

	public void hide()
	{
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}

	public void dispose()
	{ 
		super.dispose();
	}

	public boolean isLoad(){
		return false;
	}

	@Override
	public void unload(){
	}

	@Override
	public BaseScreen getInstance(){
		return this;
	}
}
