/*
 * Moves all pending world loot into the inventory, queues one HUD pop animation per whole unit
 * plus one for any remaining fraction, then empties the world loot list.
 */
package com.dalvenia.blockworld.game.datastructures.loot;

import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

/**
 * Performs loot collection
 */
public class LootCollector {
	final GameEngine gameEngine;

	public LootCollector(GameEngine gameEngine) {
		this.gameEngine = gameEngine;
	}

	/**
	 * Performs the game engine loot collection / looting
	 */
	public void perform() {
		// Outside adventure mode nothing is collected, yet the loot list is still cleared below.
		if (gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) {
			for (LootWorldObject lootObject : gameEngine.lootManager.worldLoot) {
				GenericItem item = gameEngine.itemManager.get(lootObject.itemId);
				float count = lootObject.count;
				synchronized (gameEngine.renderDataSynchronizer) {
					while (count >= 1.0f) {
						gameEngine.renderDataSynchronizer.lootCollectionAnimations.add(new LootCollectAnimation(System.nanoTime(), 1.0f, item.icon, (float) Math.random()));
						count -= 1.0f;
					}
					if (count > 0.0f) {
						// The leftover fraction is scaled by its cube root, so a count of 2.5
						// gives two size-1 animations and one of about 0.79.
						gameEngine.renderDataSynchronizer.lootCollectionAnimations.add(new LootCollectAnimation(System.nanoTime(), (float) (1.0 / Math.pow((1.0f / count), 0.333)), item.icon, (float) Math.random()));
					}
				}
				gameEngine.inventoryManager.add(new InventoryObject(lootObject.itemId, lootObject.count));
			}
		}
		gameEngine.lootManager.worldLoot.clear();
	}
}
