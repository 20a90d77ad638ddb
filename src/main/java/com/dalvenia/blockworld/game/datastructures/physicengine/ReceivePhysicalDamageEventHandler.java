/*
 * Abstract callback that takes the game engine, an energy strength and whether the impact was
 * horizontal.
 */
package com.dalvenia.blockworld.game.datastructures.physicengine;

import com.dalvenia.blockworld.game.GameEngine;

public abstract class ReceivePhysicalDamageEventHandler {
    public abstract void run(GameEngine gameEngine, double energyStrength, boolean isHorizontal);
}
