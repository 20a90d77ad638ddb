/*
 * Shows an item count in a cell's bottom-right corner, drawn in white or dark text, and consumes
 * pointer events. The label is fixed in the constructor.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import android.graphics.Paint;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class InventoryCountDrawer extends AbstractUiComponent {
	String count;
	boolean drawWhite;
	
	public InventoryCountDrawer(float count, boolean drawWhite) {
		// The count is floored, and a result of zero or below shows as "<1". For example, 3.7
		// gives "3" and 0.4 gives "<1".
		int c = (int) Math.floor(count);
		
		if(c > 0) this.count = "" + c;
		else this.count = "<1";
		
		this.drawWhite = drawWhite;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer pointer) {
		Paint paint;
		if(drawWhite)paint = PaintFactory.getPaint(12f, 255, 255, 255, 255);
		else paint = PaintFactory.getPaint(12f, 0, 0, 0, 180);
		
		// The text is right-aligned 3 px from the right edge by subtracting its measured width,
		// with its y position 15 px above the bottom edge.
		gameEngine.menuManager.menuRenderer.drawText(count, pointer.x + pointer.width - paint.measureText(count) - 3f, pointer.y + pointer.height - 15f, paint, 1f);
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}

}
