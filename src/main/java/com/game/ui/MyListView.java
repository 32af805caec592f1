/*
 * Stacks the level rows in a WidgetGroup. layout puts row i with its top i row heights below the
 * group's top; a touch turns its y into the same row index; draw paints the style's selection
 * drawable behind the selected row before drawing the rows over it.
 */
package com.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * The level rows top to bottom, one rowHeight apart. A touch selects the row under it. Layout
 * sets only the rows' y, since the screen tweens their x.
 */
public class MyListView extends WidgetGroup {
	private final MyListItem[] items;
	private final List.ListStyle style;
	private final float rowHeight;
	/**
	 * -1 means nothing selected; only a touch inside a row changes it.
	 */
	private int selectedIndex = -1;

	public MyListView(MyListItem[] items, List.ListStyle style, float rowHeight) {
		this.items = items;
		this.style = style;
		this.rowHeight = rowHeight;
		for (MyListItem item : items) {
			addActor(item);
		}
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Rows count down from the top because y grows upward; with height 300 and
				// rowHeight 100, y 250 gives row 0 and y 50 gives row 2.
				int row = (int) ((getHeight() - y) / MyListView.this.rowHeight);
				if (row >= 0 && row < MyListView.this.items.length) {
					selectedIndex = row;
				}
				// Returns true even outside the rows, so this listener still gets the rest of the
				// touch.
				return true;
			}
		});
	}

	@Override
	public void layout() {
		for (int i = 0; i < items.length; i++) {
			// Only y is set; x is left to the screen's tweens. Row 0 of a 300-high group sits at y
			// 200.
			items[i].setY(getHeight() - (i + 1) * rowHeight);
		}
	}

	@Override
	public float getPrefWidth() {
		float w = 0;
		for (MyListItem item : items) {
			// The widest row sets the preferred width.
			w = Math.max(w, item.getWidth());
		}
		return w;
	}

	@Override
	public float getPrefHeight() {
		return items.length * rowHeight;
	}

	public Actor getSelection() {
		return selectedIndex < 0 ? null : items[selectedIndex];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (selectedIndex >= 0 && style.selection != null) {
			// Tints the selection by the group's colour and fades it with the parent's alpha.
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			// Uses the same row origin as layout, moved by the group's own position since the
			// batch draws in parent coordinates.
			style.selection.draw(batch, getX(), getY() + getHeight() - (selectedIndex + 1) * rowHeight, getWidth(),
					rowHeight);
		}
		super.draw(batch, parentAlpha);
	}
}
