/*
 * Base for menu widgets: each draws itself by moving a shared RenderPointer and handles pointer
 * events through processEvents.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public abstract class AbstractUiComponent {
	public RenderPointer absoluteLayoutRenderPointer = null;
	public int zIndex = 0;
	public boolean enabled = true;

	public abstract boolean processEvents( GameEngine gameEngine, PointerEvent event );

	public abstract void processRendering( GameEngine gameEngine, RenderPointer renderPointer );
}
