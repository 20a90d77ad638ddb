/*
 * Keeps the world's loot list and builds a creator and a collector bound to one game engine.
 */
package com.dalvenia.blockworld.game.datastructures.loot;

import com.dalvenia.blockworld.game.GameEngine;

import java.util.ArrayList;

/**
 * Propagates loot objects in the world
 */
public class LootManager {

	public final ArrayList<LootWorldObject> worldLoot = new ArrayList<LootWorldObject>();

	final GameEngine gameEngine;
	public final LootCreator lootCreator;
	public final LootCollector lootCollector;

	/**
	 * The engine field must be assigned first, because both helpers are constructed from it rather
	 * than from the parameter.
	 */
	public LootManager(GameEngine pEngine) {
		gameEngine = pEngine;
		lootCreator = new LootCreator(gameEngine);
		lootCollector = new LootCollector(gameEngine);
	}



}
