/*
 * An element's icon image; the constructor picks its texture from the eElementAttr value and sets
 * it as the drawable.
 */
package com.game.scence;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;

public class ElementAttr extends Image {
	/**
	 * Static, so every instance shares it: the constructor first passes the region left by the
	 * previous construction to super, then replaces it.
	 */
	private static TextureRegion trImg = Assets.Trj1;
	
	public enum eElementAttr
	{
		BEGIN,
		RED_TRI, 		//. 红色三角形
		BLUE_RECT,		//. 蓝色矩形
		YELLOW_RECT,	//. 黄色矩形
		GREEN_TRI, 		//. 绿色三角形
		YELLOW_HEX,		//. 黄色六边形
		
		RED_HEX, 		//. 红色六边形
		WHITE_SHP,		//. 白色方形
		END,			//. 最大属性		
		ICE,			//. 冰块属性	
		EMPTY,			//. 空元素	
		BLOCK,			// 障碍物
		KING,
		NOTILE;
	};
	
	public ElementAttr(eElementAttr at) {
		super(trImg);
		
		switch (at) {
		case RED_TRI:
			trImg = Assets.Trj5;
			break;
		case BLUE_RECT:
			trImg = Assets.Trj4;
			break;
		case YELLOW_RECT:
			trImg = Assets.Trj6;
			break;
		case GREEN_TRI:
			trImg = Assets.Trj7;
			break;
		case YELLOW_HEX:
			trImg = Assets.Trj3;
			break;
		case RED_HEX:
			trImg = Assets.Trj2;
			break;
		case WHITE_SHP:
			trImg = Assets.Trj1;
			break;
		case EMPTY:
			trImg = Assets.Trj8;
			break;
		case BLOCK:
			trImg = Assets.Trwhite;
			break;
		case KING:
			trImg = Assets.TrKingStar1[0];
			break;
		case NOTILE:
			trImg = Assets.Trtran;
			break;
		// BEGIN, END and ICE keep whatever region trImg already holds.
		default:
			break;
		}
		
		setDrawable(new TextureRegionDrawable(trImg));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Tests the shared static region, not this image's own drawable.
		if(trImg != null) {
			super.draw(batch, parentAlpha);
		}
	}	
}
