/*
 * Draws one line of text at a given size, plain or bold, then advances the render pointer past it
 * in the same way ImageElement does; events always return true.
 */
package com.dalvenia.blockworld.menu.uicomponents.elements;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class SimpleTextLabel extends AbstractUiComponent {
	String text;
	float size;
	boolean bold;
	public SimpleTextLabel(String text, float size, boolean bold) {
		this.text = text;
		this.size = size;
		this.bold = bold;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		// y is lowered by the text size first, so a size-18 label draws 18 units below the
		// incoming pointer.
		renderPointer.y -= size*1;
		if (!bold) gameEngine.menuManager.menuRenderer.drawText(text, renderPointer.x, renderPointer.y, PaintFactory.getPaint(size), 1);
		else gameEngine.menuManager.menuRenderer.drawBoldText(text, renderPointer.x, renderPointer.y, PaintFactory.getPaint(size), 1);
		// x advances by the measured text width plus a fixed 20-unit gap, so a label measuring 100
		// moves x by 120.
		renderPointer.x += (PaintFactory.getPaint(size).measureText(text)+20)*1;
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}

}
