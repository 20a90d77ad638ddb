/*
 * Callback type that widgets invoke on pointer events such as click, focus or blur.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public interface EventHandler {
	public abstract void run( GameEngine gameEngine, PointerEvent event );
}
