/*
 * Wraps a caller-supplied Runnable as a UI component that runs on each render pass without reading
 * or moving the render pointer, and always returns true from event processing so a parent layout
 * keeps dispatching.
 */
package com.dalvenia.blockworld.menu.uicomponents.elements;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class ArbitraryRenderingCode extends AbstractUiComponent {
	final Runnable code;

	public ArbitraryRenderingCode(Runnable code) {	
		this.code = code;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		code.run();
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}
}
