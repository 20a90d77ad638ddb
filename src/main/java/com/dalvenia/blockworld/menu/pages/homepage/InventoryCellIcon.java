/*
 * Draws one image resource scaled from the cell width and consumes every pointer event.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class InventoryCellIcon extends AbstractUiComponent {
	int imageResource;
	
	public InventoryCellIcon(int imageResource) {
		this.imageResource = imageResource;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer pointer) {
		// Both values depend on the width alone. A width of 100 gives a 60x60 image at x+20, y+30,
		// because the vertical offset is 1.5 times the horizontal one.
		float size = pointer.width * 0.6f;
		float offset = pointer.width * 0.2f;
		
		gameEngine.menuManager.menuRenderer.drawImage(imageResource,  pointer.x + offset, pointer.y + offset*1.5f, size, size);
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}

}
