/*
 * A scene2d Group for one board piece. It holds a child actor built from its attribute, optional
 * overlays (ice, timer badge, upgrade background and a looping icon animation) and two timers that
 * render(dtime) advances. When the swap-move or fall timer runs out, render reports to the
 * BoardElmActor singleton; pieces that are destroyed or disappearing fly along a parabola instead.
 * A timer starts only through its from-time setter, and resume moves the last-update stamps
 * forward so paused time is not counted.
 */
package com.game.scence.scencepub;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.assets.Assets;
import com.game.data.Range;
import com.game.scence.ElementAttr;
import com.game.scence.ElementStatus;
import com.game.ui.MyAnimationActor;
import com.game.ui.MyImage;

public class ElementActor extends Group {
	protected static final String  TAG = "Element";
	/**
	 * Swap-move length in seconds; render compares it with elapsed milliseconds, so 0.2f ends a
	 * move after 200 ms.
	 */
	public static float moveTime = 0.2f;
	public static final float finalfalltime =0.7f;
	public static final float kingFallTime = 0.7f;
	/**
	 * Shared counter that gives each new actor a distinct numeric name.
	 */
	static long name =0l;
	
	/**
	 * Move timer: the start stamp (0 means idle), the milliseconds elapsed, and the stamp of the
	 * last render update. The fall fields below follow the same scheme.
	 */
	private long moveFromTime;
	private long movePassTime;
	private long moveDelaTime;
	
	public float fallTime;
	private long fallFromTime;
	private long fallPassTime;
	private long fallDelaTime;
	private int falldownSpanceNum;
	
	private float moveToX;
	private float moveToY;
	
	private float moveFromX;
	private float moveFromY;
	
	private int status;
	private int range;
	private int score;
	private int disappear;
	public ElementAttr.eElementAttr  attribute;
	private float timeValue;
	
	public MyImage bg;
	public MyImage timeAttr;
	public MyImage timeAttr1;
	public int rowIndex;
	public int columnIndex;
	private MyAnimationActor animation=null;
	private boolean overlappingCheck;
	/**
	 * Cells of the two swapped pieces; they are passed to doEleMoveFnsResponse when the move ends
	 * and then reset to 0.
	 */
	int row1;
	int row2;
	int co1;
	int co2;
	
	public boolean bSwapBack;
	
	private MyImage imgIce = null;
	private MyImage timebg = null;	
	public  Actor show;
	
	// parabola y = a*x*x + b*x + c through (x1,y1), (x2,y2), (x3,y3)
	float x1;
	float x2;
	float x3;
	float y1;
	float y2;
	float y3;
	/**
	 * While a is 0, render treats the curve as not yet fitted and fits it on the first destroyed
	 * or disappearing frame.
	 */
	float a = 0.0f;
	float b = 0.0f;
	float c = 0.0f;
	boolean direct = false;
	/**
	 * Horizontal step in pixels per render call; its sign is flipped once when direct is true.
	 */
	float speedX = 5.5f;
	
	public ElementActor(ElementActor instance,int status) {
		// Copies cell, attribute, position and size but no overlays, timers or score, then
		// overrides the status; the copy gets a new name.
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(),instance.getX(),instance.getY(),instance.getWidth(),instance.getHeight());
		setElementStatus(status);
	}
	public ElementActor(ElementActor instance) {
		this(instance.rowIndex, instance.columnIndex, instance.getAttr(),instance.getX(),instance.getY(),instance.getWidth(),instance.getHeight());
		
	}
	
	/**
	 * Starts with score 100, timer value 5, the full fall time and an ElementAttr child as show.
	 */
	public ElementActor(int rowIndex, int coloumIndex,ElementAttr.eElementAttr attr,float eleX, float eleY, float eleW, float eleH) {
		this.moveFromTime = 0;
		this.movePassTime = 0;
		this.moveDelaTime = 0;
		this.fallTime = finalfalltime;
		this.fallFromTime = 0;
		this.fallPassTime = 0;
		this.fallDelaTime = 0;
		this.falldownSpanceNum = 0;
		moveToX = 0;
		moveToY = 0;
		moveFromX = 0;
		moveFromY = 0;
		score = 100;
		disappear = 0;
		timeValue = 5;
		animation= null;
		overlappingCheck= false;
		imgIce = null;
		timebg=null;
		this.rowIndex = rowIndex;
		this.columnIndex = coloumIndex;
		this.attribute = attr;
		show = new ElementAttr(attr);
		this.addActor(show);
		this.setName(name++ +"");
		this.setPosition(eleX , eleY);
		this.setSize(eleW, eleH);
		setElementStatus(ElementStatus.NORMAL);
	}
	
	public  ElementAttr.eElementAttr getAttr() {
		return attribute;
	}
	
	public void setAttr(ElementAttr.eElementAttr attr) {
		attribute = attr;
		
		// A KING gets a looping star animation centred on this actor, so the size must already be
		// set. Other attributes get an ElementAttr inserted before the icon animation or timer
		// badge when present, so those overlays stay drawn on top.
		removeActor(show);
		if (attr == ElementAttr.eElementAttr.KING) {
			show = new MyAnimationActor(0.15f, Assets.TrKingStar1, 0, 0, true, true);
			float px = this.getWidth()/2;
			float py = this.getHeight()/2;
			((MyAnimationActor)show).setCenterPointPosition(px, py);
			addActor(show);
		} else {
			show = new ElementAttr(attr);
			
			if (animation != null && getChildren().contains(animation, false) ) {
				addActorBefore(animation, show);
			} else if(timebg!=null&&getChildren().contains(timebg, false)){
				addActorBefore(timebg, show);
			} else {
				addActor(show);
			}
		}
	}
	
	public void setAttr(ElementAttr.eElementAttr attr,TextureRegion[] keyFrame) {
		attribute = attr;
		
		removeActor(show);
		// Unlike setAttr(attr), a KING also gets a 1.3x glow background that rotates forever,
		// under an animation of the caller's frames.
		if (attr == ElementAttr.eElementAttr.KING) {
			float px = this.getWidth()/2;
			float py = this.getHeight()/2;
			bg = new MyImage(Assets.Trguang);
			bg.setCenterPosition(px, py);
			bg.setOrigin(Assets.Trguang.getRegionWidth()/2,Assets.Trguang.getRegionHeight()/2);
			bg.setScale(1.3f);
			bg.addAction(Actions.forever(Actions.rotateTo(361f, 6f)));
			addActor(bg);
			show = new MyAnimationActor(0.15f, keyFrame, 0, 0, true, true);
			((MyAnimationActor)show).setCenterPointPosition(px, py);
			addActor(show);
		} else {
			show = new ElementAttr(attr);
			
			if (animation != null && getChildren().contains(animation, false) ) {
				addActorBefore(animation, show);
			} else if(timebg!=null&&getChildren().contains(timebg, false)){
				addActorBefore(timebg, show);
			} else {
				addActor(show);
			}
		}
	}

	public void setmoveFromTime(long time) {
		// Both stamps start at the same time, so the first render adds only the time since this
		// call.
		this.moveFromTime = time;
		this.moveDelaTime = time;
	}
	
	public void setSwapBack(boolean ret) {
		bSwapBack =ret;
	}
	
	public void setFallFromTime(long time) {
		// Like setmoveFromTime, this starts the fall timer that render advances and
		// bFallDownTimeout checks.
		this.fallFromTime = time;
		this.fallDelaTime = time;
	}	
	
	public void setFallTime(float time) {
		this.fallTime = time;
	}
	
	public float getFallTime() {
		return this.fallTime;
	}
	
	public int getElementStatus() {
		return status;
	}
	
	public void setElementStatus(int status) {
		this.status = status;
	}	
	
	public void setMoveToPosition(float x, float y) {
		moveToX = x;
		moveToY = y;
	}
	
	public float getMoveToX() {
		return moveToX;
	}
	
	public float getMoveToY() {
		return moveToY;
	}
	
	public void setMoveFromPosition(float x, float y) {
		moveFromX = x;
		moveFromY = y;
	}
	
	public float getMoveFromX() {
		return moveFromX;
	}
	
	public float getFromY() {
		return moveFromY;
	}
	
	public void dispose() {
		clearActions();
		if(animation != null) {
			animation.stop();
		}
		clear();
	}
	
	public void setMoveRowCol(int row1, int co1, int row2, int co2) {
		this.row1 = row1;
		this.co1 = co1;
		this.row2 = row2;
		this.co2 = co2;
	}
	
	public void setFalldownSpanceNum(int space) {
		this.falldownSpanceNum = space;
	}
	
	public int getFalldownSpanceNum() {
		return this.falldownSpanceNum;
	}
	
	public void cleanFallDownData(){
		// Clears fall progress, span and move target, but keeps fallTime and fallDelaTime.
		this.clearActions();
		this.fallFromTime = 0;
		this.fallPassTime = 0;
		this.falldownSpanceNum = 0;
		
		this.moveToY = 0;
		this.moveToX = 0;
	}
	
	public boolean bFallDownTimeout(long dtime) {
		boolean ret = false;
				
		// True only after a fall has started and its elapsed time has reached fallTime; for
		// example, fallTime 0.7 needs fallPassTime of at least 700.
		if ((0 != fallFromTime) && (fallPassTime >= (fallTime*1000))) {
			Log.i(TAG, "fallPassTime = " + fallPassTime + ", fallTime = " + fallTime);
			ret = true;
		} 
			
		return ret;
	}
	
	public void addIceAttr() {
		// Adds the ice overlay at most once; bHaveIceAttr reports whether it is present.
		if (imgIce == null) {
			imgIce = new MyImage(Assets.Trice);
			addActor(imgIce);
		}
	}
	
	public void removeIceAttr() {
		if (imgIce != null) {
			imgIce.remove();
		}
		
		imgIce = null;
	}
	
	public boolean bHaveIceAttr() {
		return (imgIce==null) ? false : true;
	}
	
	public void setTimeAttr(float time){
		// Puts a background first in child order, a timer badge in the bottom-right corner, and
		// two overlays spinning at different speeds with their corner on the badge centre, then
		// stores the seconds value that getTimeValue reads.
		bg =new MyImage(Assets.Trl[3]);
		bg.setCenterPosition(this.getWidth() / 2, this.getHeight() / 2);
		addActorAt(0, bg);
		timebg = new MyImage(Assets.TrpTime[0]);
		timebg.setPosition(this.getWidth()-timebg.getWidth(), 0);
		addActor(timebg);		
		timeValue = time; //设置秒
		timeAttr=new MyImage(Assets.TrpTime[1]);
		timeAttr.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateTo(360, 3f)))));
		timeAttr.setPosition(timebg.getX()+timebg.getWidth()/2, timebg.getY()+timebg.getHeight()/2);
		timeAttr1=new MyImage(Assets.TrpTime[1]);
		timeAttr1.addAction(Actions.forever(Actions.repeat(1, Actions.sequence(Actions.rotateTo(360, 1.2f)))));
		timeAttr1.setPosition(timebg.getX()+timebg.getWidth()/2, timebg.getY()+timebg.getHeight()/2);
		addActor(timeAttr);
		addActor(timeAttr1);
	}
	
	public float getTimeValue() {
		return timeValue;
	}
	
	public void setParticleAbsPosition() {		
		float px = getParent().getParent().getX() + getParent().getX() + getWidth()/2;
		float py = getParent().getParent().getY() + getParent().getY() + getHeight()/2;
	}
	
	public void setParticleRelativePosition() {
		float px = getWidth()/2;
		float py = getHeight()/2;
			
	}

	public void setOverlappingEleFlag(boolean ret) {
		overlappingCheck = ret;
	}
	
	public boolean getOverlappingEleFlag() {
		return overlappingCheck;
	}
	
	public void setMyAnimationActor(MyAnimationActor ani){		
		this.animation=ani;
	}
	
	public void setMyAnimationAbsPosition() {		
		// Places the icon in the space of the parent's parent, 10 px right of and 10 px below this
		// actor's centre; it needs an animation and a parent.
		float px = getParent().getX() + getWidth()/2;
		float py = getParent().getY() + getHeight()/2;
		animation.setCenterPointPosition(getX()+px+10, getY()+py-10);
	}
	
	public void setMyAnimationRelativePosition() {
		float px = getWidth()/2;
		float py = getHeight()/2;
		// Same +10, -10 offset in this actor's own space; draw calls this every frame while an
		// animation is set.
		animation.setCenterPointPosition(px+10, py-10);
	}
	
	public int getScore(){
		return this.score;
	}
	
	public void setScore(int score){
		this.score=score;
	}
	
	public void setRange(int r){
		this.range=r;
	}
	
	public int getRange(){
		return this.range;
	}
	
	public void setDisappear(int d){
		this.disappear=d;
	}
	
	public int getDisappear(){
		return this.disappear;
	}
	
	
	public void upgrade(){
		// Chooses the background and pooled icon animation by range, with COL and ROW sharing one
		// pair. The background goes behind every child, the animation loops, and the score
		// doubles, for example from 100 to 200. The range must be one of the four checked unless
		// bg and animation were already set.
		if (range == Range.RECT) {
			bg =new MyImage(Assets.Trl[1]);
			setMyAnimationActor(BoardElmActor.getInstance().bombIconAniPool.obtain());
		} else if (range == Range.COL) {
			bg =new MyImage(Assets.Trl[2]);
			setMyAnimationActor(BoardElmActor.getInstance().thumbIconAniPool.obtain());
		} else if (range == Range.ROW) {
			bg =new MyImage(Assets.Trl[2]);
			setMyAnimationActor(BoardElmActor.getInstance().thumbIconAniPool.obtain());
		} else if (range == Range.ROWCOL) {
			bg =new MyImage(Assets.Trl[0]);
			setMyAnimationActor(BoardElmActor.getInstance().crossIconAniPool.obtain());
		} 
		bg.setCenterPosition(this.getWidth() / 2, this.getHeight() / 2);
		addActorAt(0, bg);
		addActor(animation);
		animation.play();
		animation.setLoop(true);
		setScore(getScore()*2);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(attribute ==ElementAttr.eElementAttr.BLOCK)
			attribute =ElementAttr.eElementAttr.BLOCK;
		// The icon animation is re-centred every frame before the children draw.
		if (animation != null) {
			setMyAnimationRelativePosition();
		}
		super.draw(batch, parentAlpha);
	}
	
	public synchronized boolean render(long dtime) {
		boolean ret = false;

		// The overlap flag lasts only until the next render call.
		if (overlappingCheck) {
			overlappingCheck = false;
		}		
		
		// dtime is a millisecond stamp. For example, with moveTime 0.2 and calls 50 ms apart,
		// movePassTime goes 50, 100, 150, 200, and the fifth call reports the swap and returns
		// true at once.
		if (moveFromTime != 0) {
			if (movePassTime < (moveTime * 1000)) {
				movePassTime += (dtime-moveDelaTime);
				moveDelaTime = dtime;
			} else {
				ret = true;
				
				// The cells are copied and the move state cleared before the callback, so the
				// callback sees this actor already idle.
				int t1 = row1;
				int t2 = co1;
				int t3 = row2;
				int t4 = co2;
				
				moveFromTime = 0;
				movePassTime = 0;
				co2 = 0;
				row2 = 0;
				co1 = 0;
				row1 = 0;
				BoardElmActor.getInstance().doEleMoveFnsResponse(t1, t2, t3, t4, bSwapBack);
				
				return true;
			}
		}		
		
		// The fall timer counts the same way, but on timeout its own fields are left unchanged
		// here.
		if (fallFromTime != 0) {
			if (fallPassTime < (fallTime * 1000)) {						
				fallPassTime += (dtime-fallDelaTime);
				fallDelaTime = dtime;
			} else {
				ret = true;
				BoardElmActor.getInstance().doElesFallDownFnsResponse(dtime);
				return true;
			}
		}
		if(ElementStatus.DESTORYED==status||ElementStatus.DISAPPEARING==status)
		{
			if(a==0)
			{
				//16==status动画初始化
				if((rowIndex+columnIndex)%2==0)
					direct=true;
				x1=getX();
				y1=getY();
				x2=x1+(direct?-1:1)*(MathUtils.random(2, 12));
				y2=y1+MathUtils.random(2, 20);
				x3=x1+(direct?-1:1)*(MathUtils.random(40, 120));
				y3=y1;
				speedX=direct?-speedX:speedX;
				b=((y1-y3)*(x1*x1-x2*x2)-(y1-y2)*(x1*x1-x3*x3))/((x1-x3)*(x1*x1-x2*x2)-(x1-x2)*(x1*x1-x3*x3));
				a=(y1-y2-b*(x1-x2))/(x1*x1-x2*x2);
				c=y1-a*x1*x1-b*x1;		
			}
			float x=getX()+speedX;		
			float y=a*x*x+b*x+c;
			setPosition(x, y);
		}
		return ret;
	}
	
	public void pause() {
	}

	/**
	 * 播放动画
	 */
	public void startScaleAni() {
		// Pulses show five times. Each cycle shrinks it to 0.85 while shifting +5,+5, grows it to
		// 1.2 while shifting -5,-5, then settles to 1.0 at the origin, taking about 1.87 s; KING
		// pieces are skipped.
		if (attribute == ElementAttr.eElementAttr.KING) {
			return;
		}
		this.show.clearActions();
		float time=0.8f;
		ScaleToAction s1 = Actions.scaleTo(0.85f, 0.85f, time);
		MoveToAction m1 =  Actions.moveTo(5, 5, time);
		
		ParallelAction parallel1 = Actions.parallel(s1, m1);
		
		ScaleToAction s2 = Actions.scaleTo(1.2f, 1.2f, time);
		MoveToAction m2 =  Actions.moveTo(-5, -5, time);
		
		ParallelAction parallel2 = Actions.parallel(s2, m2);
		
		
		ScaleToAction s3 = Actions.scaleTo(1.0f, 1.0f, time/3);
		MoveToAction m3 =  Actions.moveTo(0, 0, time/3);
		ParallelAction parallel3 = Actions.parallel(s3, m3);
		
		
		SequenceAction sequence = Actions.sequence(parallel1, parallel2,parallel3);
		RepeatAction r = Actions.repeat(5, sequence);
		show.addAction(r);
	}
	
	/**
	 * 停止动画
	 */
	public void stopScaleAni() {
		if (attribute == ElementAttr.eElementAttr.KING) {
			return;
		}
		// Restores position and scale so a pulse stopped midway leaves no offset.
		this.show.clearActions();
		show.setPosition(0, 0);
		show.setScale(1);
	}
	
	public void resume() {
		long dtime = System.currentTimeMillis();
		resume(dtime);
	}
	
	public void resume(long dtime) {
		// Only the last-update stamps move, so elapsed time is kept and the gap since the last
		// render is skipped.
		if (moveFromTime != 0) {
			moveDelaTime = dtime;
		}
		
		if (fallFromTime != 0) {
			fallDelaTime = dtime;
		}
	}

}
