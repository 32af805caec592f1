/*
 * Runs one timed level of the board game. It builds a toolbar with level, score and best-score
 * readouts, a countdown timer bar and a score bar, plays a ready/go slide-in, and then creates and
 * starts the board. Progress is tracked in gameStatus: READYGO during the intro, TIPS1 or TIPS2
 * for level-0 hints, CREATE while the board fills, START while playing, PUASE on the pause screen,
 * and OVER or COMPLETE at the end, with gameStatustmp holding the status that resume restores. The
 * timer's timeout calls timeoutTaskPre, and timeoutTask later switches to the game-over or
 * completion screen. Level results and unlocks are written through MyLevelPre.
 */
package com.game.scence;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.assets.Assets;
import com.game.audioManager.AudioMng;
import com.game.cookie.StartActivity;
import com.game.data.Constants;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.effect.MoveTweenAccessor;
import com.game.scence.scencepub.BoardElmActor;
import com.game.scence.scencepub.Cookie;
import com.game.scence.scencepub.GameCompleteScence;
import com.game.scence.scencepub.PauseScence;
import com.game.ui.MyGroup;
import com.game.ui.MyImage;
import com.game.ui.MyImageButton;
import com.game.ui.MyListItem;
import com.game.ui.MyNumberCombination;
import com.game.ui.MyProgressBar;

public class NormalGameScreen extends BaseScreen {
    private static final String TAG = "NormalGameScreen";

    /**
     * Points at the most recently created screen; create assigns it and getInstance returns it.
     */
    private static NormalGameScreen instance;

    private MyGroup toolbar;
    private Image bg;
    private MyImageButton pause;
    private MyImage goMove;
    private MyImage readyMove;
    private MyImage tip1;
    private MyImage tip2;

    private BoardElmActor board;
    private MyProgressBar progressBarTimer;
    public MyProgressBar progressBarScore;
    private MyNumberCombination levelNumbComb;
    private MyNumberCombination scoreNumbComb;
    private MyNumberCombination bestscoreNumbComb;

    private MyTimeout timeoutHandle;
    private InputMultiplexer multiplexer;
    private GameStatus gameStatus;
    /**
     * Status to restore in gameResume; gamePause saves the current status here before overwriting
     * it with PUASE.
     */
    private GameStatus gameStatustmp;
    /**
     * Counts gamePause calls for the current play-through; create resets it, so a retry or next
     * level starts again from zero.
     */
    private int pauseNum = 0;

    /**
     * item is the working copy that this screen edits (score, stars, best score); itemSrc keeps
     * the object passed to create.
     */
    private MyListItem item;
    private MyListItem itemSrc;

    private Cookie game;

    /**
     * Delegates to create so that gameRetry and gameStartNextLevel can rebuild the screen on the
     * same instance.
     */
    public NormalGameScreen(Cookie gamep,MyListItem item){
        create(gamep,item);
    }

    @Override
    public NormalGameScreen getInstance(){
        return instance;
    }

    /**
     * Builds every actor and starts the intro timelines. Most actors are not added to the stage
     * here; show adds them, so show must run after create for anything to appear.
     */
    public void create (final Cookie gamep, final MyListItem item) {
        Cookie.printGameHeap("NormalGameScreen create before");

        instance = this;
        pauseNum = 0;
        this.game = gamep;
        this.itemSrc = item;
        // The copy starts with lastScore 0 so each run scores from zero; totalTime is set on the
        // next line because the constructor call does not take it.
        this.item = new MyListItem(item.bLock,item.level,0,item.bestScore,item.starCount,item.getX(),item.getWidth(),item.getHeight(),item.style,item.elementTypeNum);
        this.item.totalTime = item.totalTime;

        stage.clear();

        // The toolbar is 140 high in filter model and 120 otherwise (140 minus a = 20).
        float a = 0;
        if (StartActivity.bFilterModel()){
            a = 0;
        }else{
            a = 20;
        }
        float toolbatH = 140;
        toolbatH -=a;

        toolbar = new MyGroup();
        toolbar.setPosition(0, stage.getHeight()-toolbatH);
        toolbar.setSize(stage.getWidth(), toolbatH);

        bg = new Image(Assets.Trgamebg);
        float tmpX = 0,tmpY = 0,tmpW = 0;
        // Centres a 454-wide board area, then insets it by 13 on each side and 14 at the bottom.
        // For example, a 480-wide stage gives tmpX = 13 + 13 = 26 and a board width of 428; tmpY
        // is 94 in filter model and 118 otherwise.
        tmpX  = (stage.getWidth() - 454) / 2;
        tmpY = 80;
        if (!StartActivity.bFilterModel()){
            tmpY = tmpY + 24;
        }

        float tmp = 13;
        tmpX += tmp;
        tmpY += 14;
        Cookie.printGameHeap("NormalGameScreen BoardElm before");
        // The board height runs from tmpY up to the top of the screen.
        board = new BoardElmActor(gamep, this, tmpX, tmpY, 454 - 2 * tmp, mScreenH - tmpY, item.elementTypeNum);
        Cookie.printGameHeap("NormalGameScreen BoardElm end");
        // When the timer runs out, the level ends as OVER.
        timeoutHandle = new MyTimeout(){
            @Override
            public void timoutTaskRunnable(Actor thisActor,float per) {
                timeoutTaskPre(GameStatus.OVER);
            }
        };

        float tmpTimer = 90;
        MyImage bgProgressBarTimer = new MyImage(Assets.TrTimerBg);
        bgProgressBarTimer.setPosition((toolbar.getWidth() - bgProgressBarTimer.getWidth())/2,0);
        toolbar.addActor(bgProgressBarTimer);
        // The bar's length is item.totalTime. Its x is tmpTimer + 26 = 116, and it is centred
        // vertically on its background image, shifted 7 lower.
        progressBarTimer = new MyProgressBar(tmpTimer + 26,bgProgressBarTimer.getY() + (bgProgressBarTimer.getHeight() - Assets.Trtimer.getRegionHeight()) / 2 - 7,(Assets.Trtimer.getRegionWidth()+5),Assets.Trtimer.getRegionHeight(),null,Assets.Trtimer,Assets.Trtimeless,item.totalTime,15,timeoutHandle,true);
        progressBarTimer.setPerChangeListener(new MyProgressBar.PerChangeListener() {
            @Override
            public void perChangeTask(float per) {
            }
        });
        // Each warning call toggles a full-screen overlay named "rect". If the overlay is absent,
        // the call adds it and plays the warning sound; if present, it removes it. Repeated calls
        // therefore make the overlay flash.
        progressBarTimer.setWarnListener(new MyProgressBar.PerChangeListener() {
            @Override
            public void perChangeTask(float per) {
                if (stage.getRoot().findActor("rect") == null){
                    MyImage re = new MyImage(Assets.Trrect);
                    re.setName("rect");
                    re.setPosition(0,0);
                    re.setSize(stage.getWidth(), stage.getHeight());
                    stage.addActor(re);
                    AudioMng.getInstance().playAudio("cookie_sfx_timewarning.ogg",false);
                }else{
                    Actor re = stage.getRoot().findActor("rect");
                    stage.getRoot().removeActor(re);
                }
            }
        });
        toolbar.addActor(progressBarTimer);


        tmpX = 0;
        // The y is derived from the timer bar's toolbar-local position, but the score bar is never
        // added to the toolbar; render draws it directly with the batch.
        tmpY = progressBarTimer.getY() - progressBarTimer.getHeight() - 10;
        tmpW = mScreenW - tmpX * 2;
        progressBarScore = new MyProgressBar(tmpX,tmpY,tmpW,14,Assets.Trtimebackground,Assets.Trtimer,Assets.Trtimer,0,200,null,false);
        // A no-op listener; showGameLevelUpAction later sets the listener to null.
        progressBarScore.setTimeoutListener(new MyTimeout() {
            @Override
            public void timoutTaskRunnable(Actor thisActor,float per) {
            }
        });

        tmpX = 20;
        MyImage level = new MyImage(Assets.Trlevel);
        // The level label sits 10 below the toolbar top in filter model and flush with the top
        // otherwise; the score and best labels reuse its y.
        level.setPosition(tmpX,toolbar.getHeight() - level.getHeight() - 10);
        if (!StartActivity.bFilterModel()){
            level.setPosition(tmpX,toolbar.getHeight() - level.getHeight());
        }
        toolbar.addActor(level);
        if (StartActivity.bFilterModel()){
            // Shows level + 1, so internal level 0 reads as 1.
            levelNumbComb = new MyNumberCombination(this.item.level + 1,Assets.s3Tr,3,level.getX() - 8,toolbar.getHeight()/2 + 13,80,Assets.s3Tr.getRegionHeight(),false);
        }else{
            levelNumbComb = new MyNumberCombination(this.item.level + 1,Assets.s3Tr,3,level.getX() - 8,toolbar.getHeight()/2 + 20,80,Assets.s3Tr.getRegionHeight(),false);
        }
        toolbar.addActor(levelNumbComb);

        MyImage score = new MyImage(Assets.Trscore);
        score.setPosition(tmpX + 110,level.getY());
        toolbar.addActor(score);
        if (StartActivity.bFilterModel()){
            scoreNumbComb = new MyNumberCombination(0,Assets.s3Tr,8,score.getX() + 12,toolbar.getHeight()/2 + 13,80,Assets.s3Tr.getRegionHeight(),true);
        }else{
            scoreNumbComb = new MyNumberCombination(0,Assets.s3Tr,8,score.getX() + 12,toolbar.getHeight()/2 + 20,80,Assets.s3Tr.getRegionHeight(),true);
        }
        toolbar.addActor(scoreNumbComb);

        MyImage best = new MyImage(Assets.Trbestscore);
        best.setPosition(tmpX + 240,level.getY());
        toolbar.addActor(best);
        if (StartActivity.bFilterModel()){
            bestscoreNumbComb = new MyNumberCombination(item.bestScore,Assets.s3Tr,8,best.getX() + 5,toolbar.getHeight()/2 + 13,80,Assets.s3Tr.getRegionHeight(),false);

        }else{
            bestscoreNumbComb = new MyNumberCombination(item.bestScore,Assets.s3Tr,8,best.getX() + 5,toolbar.getHeight()/2 + 20 ,80,Assets.s3Tr.getRegionHeight(),false);
        }
        toolbar.addActor(bestscoreNumbComb);

        pause = new MyImageButton(Assets.Trpause, Assets.Trpause_on);
        // Puts the button in the top-right corner, 20 from the right edge, and lowers it by 10 in
        // filter model to match the labels.
        pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(), mScreenH - pause.getHeight() - 10);
        if (!StartActivity.bFilterModel()){
            pause.setPosition(mScreenW - 20 - Assets.Trpause.getRegionWidth(), mScreenH - pause.getHeight());
        }
        pause.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
                gamePause();
            }
        });

        // The READY image starts just off the left edge. It slides in over 1.5 s to just left of
        // centre, and the GO sound plays when that slide ends. After a 0.5 s pause it slides back
        // out in 0.5 s.
        readyMove = new MyImage(Assets.Trready);
        readyMove.setPosition(-readyMove.getWidth(),(mScreenH - readyMove.getHeight()) / 2);
        Tween tween1 = Tween.to(readyMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                AudioMng.getInstance().playAudio("cookie_go.ogg",false);
            }
        }).target(mScreenW/2 - readyMove.getWidth() - 10);
        // The ready sound plays at once, as the intro starts.
        AudioMng.getInstance().playAudio("cookie_ready.ogg",false);

        Tween tween2 = Tween.to(readyMove, MoveTweenAccessor.POSITION_X, 0.5f).ease(Circ.OUT).delay(0.5f).target(-readyMove.getWidth());
        Timeline.createSequence().push(tween1).push(tween2).start(tweenManager);

        // The GO image mirrors READY from the right edge and stops 10 right of centre. Both
        // sequences last 1.5 + 0.5 + 0.5 = 2.5 s, so this callback fires after both images have
        // left.
        goMove = new MyImage(Assets.Trgo);
        goMove.setPosition(mScreenW,(mScreenH - goMove.getHeight()) / 2);
        Tween tween3 = Tween.to(goMove, MoveTweenAccessor.POSITION_X, 1.5f).ease(Circ.OUT).target(mScreenW/2 + 10);
        Tween tween4 = Tween.to(goMove, MoveTweenAccessor.POSITION_X, 0.5f).ease(Circ.OUT).delay(0.5f).target(mScreenW);
        Timeline.createSequence().push(tween3).push(tween4).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // On level 0 the intro ends on a hint and waits for touchDown to call gameCreate;
                // other levels create the board straight away.
                if(item.level == 0){
                    showClearAllBlocksTips();  //第0关先显示提示
                    setGameStatus(GameStatus.TIPS1);
                    gameStatustmp = GameStatus.TIPS1;
                }else{
                    gameCreate();
                }
            }
        }).start(tweenManager);

        // The multiplexer stays empty until show fills it.
        multiplexer = new InputMultiplexer();

        // The status stays READYGO until the GO timeline's callback changes it.
        setGameStatus(GameStatus.READYGO);
        gameStatustmp = GameStatus.READYGO;

        Cookie.printGameHeap("NormalGameScreen create end");
    }

    public Stage getStage(){
        return stage;
    }

    @Override
    public void setScore(int score){
        // Stores the score in the working copy and refreshes the readout; gameComplete later saves
        // this value as the level score.
        item.lastScore = score;
        scoreNumbComb.setNumber(item.lastScore);
    }

    @Override
    public int getScore(){
        return item.lastScore;
    }

    @Override
    public void addPercent(int pGap){
        // Any exception from the score bar is printed and swallowed, so play continues.
        try {
            progressBarScore.addPercent(pGap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These getters return the timer bar's screen position, which is its toolbar-local position
     * plus the toolbar offset; addTime uses them as the fly-to target.
     */
    public float getProgressBarX(){
        return this.progressBarTimer.getX() + toolbar.getX();
    }

    public float getProgressBarY(){
        return this.progressBarTimer.getY() + toolbar.getY();
    }

    public float getProgressBarW(){
        return this.progressBarTimer.getWidth();
    }

    @Override
    public void render (final float delta) {
        // Draws in two passes: first the stage, then a separate batch pass in which the board and
        // both bars are drawn over the stage.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render(delta);

        stage.act(delta);
        stage.draw();

        Batch batch = stage.getBatch();

        batch.begin();
        // Tweens advance only while this screen renders, so the intro and any flying time icons
        // freeze while another screen is shown. The step uses Gdx.graphics.getDeltaTime rather
        // than the delta parameter.
        tweenManager.update(Gdx.graphics.getDeltaTime());
        board.render(batch);
        progressBarTimer.render(batch);
        progressBarScore.render(batch);
        batch.end();
    }

    @Override
    public void dispose () {
        // Only the board is torn down here.
        board.destory();
    }

    @Override
    public void timeoutTaskPre(GameStatus ret){
        progressBarTimer.stop();
        progressBarScore.stop();

        setGameStatus(ret);
        board.destoryPre();
    }

    @Override
    public void timeoutTask(){
        // OVER destroys the board and opens a new game-over screen built from the working item;
        // COMPLETE goes through the completion path; any other status does nothing.
        if(gameStatus == GameStatus.OVER){
            board.destory();
            game.setGameOverScreen(new GameOverScreen(game,this,false,item));
            game.setScreen(game.mGameOverScreen);
        }else if(gameStatus == GameStatus.COMPLETE){
            runGameCompleteTask();
        }
    }

    /**
     * Removes only the first root child named "time". When several time icons are in flight, each
     * callback removes one, which may not be the icon whose tween just ended.
     */
    public void removeTimeImg(){
        Actor re = null;
        Array<Actor> ators = stage.getRoot().getChildren();
        for (int i = 0;i < ators.size;i++){
            if(ators.get(i).getName() != null && ators.get(i).getName().equals("time")){
                re = ators.get(i);
                stage.getRoot().removeActor(re);
                break;
            }
        }
    }

    /**
     * Shows hint 1 by tweening it to mid-screen over 0.2 s. It stays there until a touch in TIPS1
     * status removes it.
     */
    public void  showClearAllBlocksTips(){
        //提示，消除所有的blocks

        float tmpX = 0,tmpY = 0;
        tip1 = new MyImage(Assets.Trtip1);
        tmpX = 0;
        tmpY = (mScreenH - tip1.getWidth()) / 2;
        tip1.setPosition(tmpX, tmpY);

        Tween tween1 = Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.2f).target(mScreenH / 2);
        Timeline.createSequence().push(tween1).start(tweenManager);

        stage.addActor(tip1);
    }

    @Override
    public void showBringDownWormsTips(){
        //提示，引诱下蹿

        float tmpX = 0,tmpY = 0;
        // Besides showing hint 2, this sets TIPS2 and stops the timer so no time drains while the
        // hint is up; touchDown restarts the timer.
        tip2 = new MyImage(Assets.Trtip2);
        tmpX = 0;
        tmpY = (mScreenH - tip2.getWidth()) / 2;
        tip2.setPosition(tmpX, tmpY);
        setGameStatus(GameStatus.TIPS2);
        gameStatustmp = GameStatus.TIPS2;

        Tween tween1 = Tween.to(tip2, MoveTweenAccessor.POSITION_Y, 0.2f).target(mScreenH / 2);
        Timeline.createSequence().push(tween1).start(tweenManager);
        stage.addActor(tip2);
        progressBarTimer.stop();
    }

    @Override
    public void addTime(float fromX, float fromY, final float DelaTime){
        final Group timeGroup = new Group();
        timeGroup.setPosition(10 + fromX,fromY);
        timeGroup.setName("time");
        MyImage timebg = new MyImage(Assets.TrpTime[0]);
        MyImage timeImg0 = new MyImage(Assets.TrpTime[1]);
        timeImg0.setPosition(timebg.getWidth()/2 - timeImg0.getWidth(),timebg.getHeight() / 2);
        MyImage timeImg1 = new MyImage(Assets.TrpTime[1]);
        timeImg1.setPosition(timebg.getWidth()/2 - timeImg0.getWidth(),timebg.getHeight() / 2);
        timeImg1.setRotation(75);
        timeGroup.addActor(timebg);
        timeGroup.addActor(timeImg0);
        timeGroup.addActor(timeImg1);
        stage.addActor(timeGroup);

        Tween tween1 = Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(getProgressBarX() + getProgressBarW() / 2,getProgressBarY());

        Timeline.createParallel().beginParallel().
                push(tween1).setUserData(DelaTime).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                float re = (Float) source.getUserData();
                progressBarTimer.addTime(re);
                removeTimeImg();
            }
        }).start(tweenManager);

        AudioMng.getInstance().playAudio("cookie_add_time.ogg",false);
    }

    @Override
    public void addTimeStyle2(final float DelaTime){
        Group timeGroup = new Group();
        float tmpX = 0,tmpY = 0;
        tmpX = (mScreenW - 120f) / 2;
        tmpY = mScreenH / 2 - 60;
        timeGroup.setPosition(tmpX,tmpY);
        timeGroup.setName("time");

        MyImage timeImg0 = new MyImage(Assets.Trstareffect);
        timeGroup.addActor(timeImg0);
        stage.addActor(timeGroup);

        Tween tweenTime = Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(timeGroup.getX() - 60,timeGroup.getY() + 120);
        Timeline.createParallel().beginParallel().
                push(tweenTime).setUserData(timeGroup).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                progressBarTimer.addTime(DelaTime);
                Actor re = (Actor) source.getUserData();
                stage.getRoot().removeActor(re);
            }
        }).start(tweenManager);

        AudioMng.getInstance().playAudio("cookie_sfx_jewelsstar.ogg",false);
    }

    /**
     * Writes gameStatus only; callers that must survive a pause also update gameStatustmp
     * themselves.
     */
    public void setGameStatus(GameStatus status){
        this.gameStatus = status;
    }

    @Override
    public GameStatus getGameStatus(){
        return this.gameStatus;
    }

    /**
     * Registers the callback before board.create so the board can call gameStart once it has
     * filled; only then do the board and both bars start.
     */
    private void gameCreate(){
        setGameStatus(GameStatus.CREATE);
        gameStatustmp = GameStatus.CREATE;
        board.setCreateCallBack(new BoardElmActor.CreatedCallBackTask(){
            @Override
            public void createdCallBackTaskRunnable() {
                gameStart();

            }
        });
        board.create();
    }

    private void gameStart(){
        setGameStatus(GameStatus.START);
        gameStatustmp = GameStatus.START;

        board.start();
        progressBarTimer.setStart(true);
        progressBarScore.setStart(true);
    }

    /**
     * Saves the current status first so gameResume can put it back. Each call builds a fresh pause
     * screen and switches to it.
     */
    private void gamePause(){
        pauseNum++;
        gameStatustmp = getGameStatus();
        setGameStatus(GameStatus.PUASE);
        board.pause();
        game.setPauseScreen(new PauseScence(game,this,item));
        game.setScreen(game.mPauseScreen);
    }

    @Override
    public int getPauseNum(){
        Log.i(TAG,"pauseNum = "+ pauseNum);
        return pauseNum;
    }

    /**
     * Restores the saved status and resumes the board. show also calls this, so the first show
     * restores READYGO.
     */
    private void gameResume(){
        setGameStatus(gameStatustmp);
        board.resume();
    }

    @Override
    public void gameRetry(){
        tweenManager.killAll();
        create(game, item);
    }

    @Override
    public void gameStartNextLevel(){
        MyListItem tmp = game.mListSeletorScreen.getNextLevelItem();
        item.bLock = tmp.bLock;
        item.level = tmp.level;
        item.lastScore = tmp.lastScore;
        item.bestScore = tmp.bestScore;
        item.totalTime = tmp.totalTime;
        item.starCount = tmp.starCount;
        item.elementTypeNum = ListSeletorScreen.getElementTypeNum(item.level);
        item.style = tmp.level / (Constants.listSize / 4);
        create(game, item);
    }
	
	/**
	 * Unlocks the next level in memory and persists only its LOCK flag. The method does nothing
	 * when there is no next level.
	 */
	public void saveGameLevelUp(){//存储关卡，做了关卡解锁
        MyListItem next = game.mListSeletorScreen.getNextLevelItem();
        if(next != null){
            next.bLock = false;
            LevelItem item = new LevelItem();
            item.level = next.level;
            item.lock = next.bLock;
            MyLevelPre.getIntanse().changeLevelItemSingle(item, MyLevelPre.LOCK, item.lock);
        }
    }

    /**
     * Shows the level image centred over the board at a quarter of its height. In parallel over
     * 1.5 s it moves 100 left and 100 up, scales to 3.5x and fades to 0.5. When the timeline ends,
     * a "time" group and the "LevelUp" group are removed.
     */
    public void showGameLevelUpAction(){
        //关卡升级的动画

        Group timeGroup = new Group();
        timeGroup.setPosition((board.getX() + (board.getWidth() - Assets.Trlevel.getRegionWidth())/ 2),
                board.getY() + board.getHeight()/4);
        timeGroup.setName("LevelUp");
        MyImage timeImg0 = new MyImage(Assets.Trlevel);
        timeGroup.addActor(timeImg0);
        stage.addActor(timeGroup);

        Timeline.createParallel().beginParallel().
                push(Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(timeGroup.getX() - 100,timeGroup.getY() + 100)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                removeTimeImg();
                Actor re = null;
                re = stage.getRoot().findActor("LevelUp");
                stage.getRoot().removeActor(re);
            }
        }).push(Tween.to(timeGroup, MoveTweenAccessor.SCALE, 1.5f).target(3.5f,3.5f)
        ).push(Tween.to(timeGroup, MoveTweenAccessor.FADE_OUT, 1.5f).target(0.5f)).start(tweenManager);

        AudioMng.getInstance().playAudio("cookie_sfx_jewelsstar.ogg",false);

        // Drops the score bar's timeout listener.
        progressBarScore.setTimeoutListener(null);
    }

    @Override
    public void runGameCompleteTask(){
        gameComplete();
    }

    @Override
    public MyListItem getCurrentLevel(){
        return item;
    }

    /**
     * Stars depend on the timer bar's remaining percent, capped at 100, with thresholds that get
     * easier in later quarters of the level list. For example, with a listSize of 100 and 35
     * percent left, level 80 (above 75) earns 3 stars, while level 10 earns 1. Without a timer bar
     * the percent is 0, giving 1 star.
     */
    public int caluCompleteStarNum(MyListItem level){
        int star = 0;
        float tmpPercent = 0;

        if (progressBarTimer != null){
            tmpPercent = progressBarTimer.getPercent();
        }

        if(tmpPercent >= 100){
            tmpPercent = 100;
        }

        if(level.level > Constants.listSize / 4 * 3){
            if(tmpPercent > 30){
                star = 3;
            }else if(tmpPercent > 10){
                star = 2;
            }else{
                star = 1;
            }
        }else if(level.level > Constants.listSize / 4 * 2){
            if(tmpPercent > 40){
                star = 3;
            }else if(tmpPercent > 15){
                star = 2;
            }else{
                star = 1;
            }
        }else if(level.level > Constants.listSize / 4 * 1){
            if(tmpPercent > 50){
                star = 3;
            }else if(tmpPercent > 30){
                star = 2;
            }else{
                star = 1;
            }
        }else{
            if(tmpPercent > 60){
                star = 3;
            }else if(tmpPercent > 40){
                star = 2;
            }else{
                star = 1;
            }
        }

        return star;
    }

    /**
     * Saves the score, star count and max(best, score) for this level, marks it unlocked, and then
     * unlocks level + 1. Stars are computed from the timer before the bars are stopped.
     */
    public void gameComplete() {
        LevelItem level = new LevelItem();
        level.level = item.level;
        level.totalTime = item.totalTime;
        level.score = item.lastScore;
        item.starCount = caluCompleteStarNum(item);
        level.starNum = item.starCount;
        item.bestScore = Math.max(item.bestScore,level.score);
        level.bestscore = item.bestScore;
        item.bLock = false;
        level.lock = false;
        level.starNum = item.starCount;
        MyLevelPre.getIntanse().changeLevelItem(level);
        LevelItem nextLevel = MyLevelPre.getIntanse().getLevelItem(level.level + 1);
        nextLevel.lock = false;
        MyLevelPre.getIntanse().changeLevelItem(nextLevel);

        progressBarTimer.stop();
        progressBarScore.stop();

        setGameStatus(GameStatus.COMPLETE);
        // The board is destroyed before the completion screen is created and shown.
        board.destory();
        game.setGameCompleteScreen(new GameCompleteScence(game,this,true,item));
        game.setScreen(game.mGameCompleteScreen);

        AudioMng.getInstance().playAudio("cookie_sfx_pass.ogg",false);		
    }
	
    @Override
	public void pause(){
        gamePause();
        super.pause();
    }

    @Override
    public void resume(){
        super.resume();
        gameResume();
    }

    @Override
    public void show(){
        // Rebuilds the stage each time the screen is shown, because create does not add these
        // actors and another screen may have run in between. Adding bg first keeps it beneath the
        // rest.
        stage.clear();
        stage.addActor(bg);
        stage.addActor(toolbar);
        stage.addActor(board);
        stage.addActor(readyMove);
        stage.addActor(goMove);
        stage.addActor(pause);

        super.show();
        board.show();
        gameResume();
        // Input order is this screen first (hint touches and the back key), then the stage (pause
        // button), then the board.
        multiplexer.clear();
        multiplexer.addProcessor(this);
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(board);
        Gdx.input.setInputProcessor(multiplexer);

        // Catching the back key sends BACK to keyUp instead of leaving the app; hide releases it.
        Gdx.input.setCatchBackKey(true);

        Cookie.printGameHeap("NormalGameScreen");
    }

    @Override
    public void hide() {
        super.hide();
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public boolean isLoad(){
        return false;
    }

    @Override
    public void unload() {
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button){
        if(item.level == 0){
            if(getGameStatus() == GameStatus.TIPS1){
                gameCreate();
                Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.5f).target(0).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        if(tip1 != null){
                            tip1.remove();
                        }
                    }
                }).start(tweenManager);
            }else if(getGameStatus() == GameStatus.TIPS2){
                Tween.to(tip2, MoveTweenAccessor.POSITION_Y, 0.5f).target(0).setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        tip2.remove();
                        progressBarTimer.start();
                        setGameStatus(GameStatus.START);
                    }
                }).start(tweenManager);
            }else{
                return super.touchDown(screenX, screenY, pointer, button);
            }
            return true;
        }else{
            return super.touchDown(screenX, screenY, pointer, button);
        }
    }

    @Override
    public boolean keyUp(int keycode){
        //返回键
        if(keycode == Keys.BACK){
            back();
            return true;
        }
        return false;
    }

    @Override
    public boolean back(){
        AudioMng.getInstance().playAudio("cookie_sfx_click.ogg",false);
        gamePause();
        return true;
    }

}
