/*
 * Draws one image resource at a fixed size through the menu renderer and advances the render
 * pointer past it; events always return true.
 */
package com.dalvenia.blockworld.menu.uicomponents.elements;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class ImageElement extends AbstractUiComponent {
	int resource;
	float width;
	float height;
	public ImageElement(int resource, float width, float height) {
		this.resource = resource;
		this.width = width;
		this.height = height;		
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		// y is lowered by the image height before drawing and stays lowered, while x advances by
		// the width afterwards, so a 64x32 image at (0,100) draws at (0,68) and leaves the pointer
		// at (64,68).
		renderPointer.y -= height;
		gameEngine.menuManager.menuRenderer.drawImage(resource, renderPointer.x, renderPointer.y, width, height);
		renderPointer.x += width;
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}

}
