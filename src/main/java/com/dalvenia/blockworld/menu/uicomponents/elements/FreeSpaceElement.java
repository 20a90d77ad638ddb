/*
 * Reserves empty space by moving the render pointer without drawing anything, and always returns
 * true from event processing.
 */
package com.dalvenia.blockworld.menu.uicomponents.elements;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class FreeSpaceElement extends AbstractUiComponent {
	float width;
	float height;	
	public FreeSpaceElement(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		// Shifts the pointer past the gap and shrinks the remaining area by the same amounts, so
		// later code reading this same pointer object starts after the gap; y is reduced by height
		// as in ImageElement.
		renderPointer.x += width;
		renderPointer.y -= height;
		renderPointer.width -= width;
		renderPointer.height -= height;
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}

}
