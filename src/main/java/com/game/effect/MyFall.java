/*
 * Group that turns a board element into a MyImage projectile and its tail, both built from the
 * same texture, and moves them itself. render passes one wall-clock time to each child's act2 and
 * removes children that leave the screen. Every child must be a MyImage, because render casts each
 * one.
 */
package com.game.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.scence.BaseScreen;
import com.game.scence.scencepub.ElementActor;
import com.game.ui.MyImage;

public class MyFall extends Group{

	private static final String TAG = "MyFall";
	
	/**
	 * Places and sizes the group only; its children come from addActor2.
	 */
	public MyFall(float x,float y,float w,float h)
	{
		this.setPosition(x, y);
		this.setSize(w, h);
		
	}
	
	public synchronized void render(Batch batch)
	{
		// Read once, so every child in this pass sees the same time.
		long currentTime = System.currentTimeMillis();
		SnapshotArray<Actor> children = getChildren();
		for(int i = 0;i<children.size;i++)
		{
			// A child that is not a MyImage throws ClassCastException here.
			MyImage tmp = (MyImage) children.get(i);
			if(tmp!= null)
			{
				tmp.act2(currentTime);
				// A child is removed once it passes the right screen edge, lies fully left of x 0,
				// or drops below y -180. Removing it shifts the next child into slot i, so i steps
				// back to visit it.
				if (tmp.getX()> BaseScreen.mScreenW
						|| tmp.getX()+tmp.getWidth()<0||tmp.getY() < -180)
				{
					removeActor(tmp);
					i--;
				}
			}
		}
		
		
		
	}
	
	public void addActor2(ElementActor ele)
	{

		// Both images use the same texture and the element's row and column, and differ only in
		// the last constructor argument: 0 for the projectile and 1 for the tail.
		MyImage projectileActor = null;
		MyImage projectileTailActor = null;
		
	    switch (ele.attribute)
	    {
	     
	      case RED_TRI:

	  	    projectileActor = new MyImage(Assets.Trj51, ele.rowIndex, ele.columnIndex,0);
	  	    projectileTailActor = new MyImage(Assets.Trj51, ele.rowIndex, ele.columnIndex,1);
	  	  
	        break;

	      case BLUE_RECT:

	    	  projectileActor = new MyImage(Assets.Trj41, ele.rowIndex, ele.columnIndex,0);
		  	    projectileTailActor = new MyImage(Assets.Trj41, ele.rowIndex, ele.columnIndex,1);

	        break;

	      
	      case YELLOW_RECT:

	    	  projectileActor = new MyImage(Assets.Trj61, ele.rowIndex, ele.columnIndex,0);
		  	    projectileTailActor = new MyImage(Assets.Trj61, ele.rowIndex, ele.columnIndex,1);

	        break;

	      case GREEN_TRI:

    	      projectileActor = new MyImage(Assets.Trj71, ele.rowIndex, ele.columnIndex,0);
		  	    projectileTailActor = new MyImage(Assets.Trj71, ele.rowIndex, ele.columnIndex,1);

	        break;

	      case YELLOW_HEX:

	    	  projectileActor = new MyImage(Assets.Trj31, ele.rowIndex, ele.columnIndex,0);
		  	    projectileTailActor = new MyImage(Assets.Trj31, ele.rowIndex, ele.columnIndex,1);

	        break;

	      case RED_HEX:

	    	  projectileActor = new MyImage(Assets.Trj21, ele.rowIndex, ele.columnIndex,0);
		  	    projectileTailActor = new MyImage(Assets.Trj21, ele.rowIndex, ele.columnIndex,1);

	        break;

	      case WHITE_SHP:

              projectileActor = new MyImage(Assets.Trj11, ele.rowIndex, ele.columnIndex,0);
		  	    projectileTailActor = new MyImage(Assets.Trj11, ele.rowIndex, ele.columnIndex,1);

	        break;
	  
	      // An attribute with no case adds nothing, returning before the null images would be
	      // used.
	      default:
	        return;
	     
	    }
     	// Both start at the element's own x and y, which are in its parent's coordinates.
     	projectileActor.setPosition(ele.getX(),ele.getY());
        projectileTailActor.setPosition(ele.getX(),ele.getY());
        addActor(projectileActor);
        addActor(projectileTailActor);
  
	}

}
