/*
 * Abstract callback that takes the game engine and an auto-jump walkable height;
 * PhysicalSimulatableObject can hold one.
 */
package com.dalvenia.blockworld.game.datastructures.physicengine;

import com.dalvenia.blockworld.game.GameEngine;

public abstract class AutoJumpHelperEventHandler {
    public abstract void run(GameEngine gameEngine, float autojumpWalkableHeight);
}
