/*
 * Callback receiving the engine, a new factor and whether the gesture is ending.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.game.GameEngine;

public interface GestureDetectorChangeEvent {
    public void onChange(GameEngine gameEngine, double newFactor, boolean ending);
}
