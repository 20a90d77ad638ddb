/*
 * Gives builder mode every item id from 1 to 99999 in a huge amount, marking each as not
 * droppable, not saveable and with a target range of 16.
 */
package com.dalvenia.blockworld.game.datastructures.inventory;

import com.dalvenia.blockworld.game.GameEngine;

public class BuilderModeInventorySupervisor {

final GameEngine gameEngine;
public BuilderModeInventorySupervisor(GameEngine gameEngine) {
	this.gameEngine=gameEngine;
}

public void fillInventory() {
	//fill builder mode inventory
	for(Integer itemId:this.gameEngine.itemManager.itemList) {
		if(itemId>0 && itemId<100000) {
			gameEngine.itemManager.get(itemId).dropable=false;
			gameEngine.itemManager.get(itemId).saveable=false;
			gameEngine.itemManager.get(itemId).target_range=16;
			// Because these items are not droppable, DurabilityPerformer skips them and they never
			// wear out. Passing true keeps the additions out of the statistics.
			gameEngine.inventoryManager.add(new InventoryObject(itemId, 100000000), true);
		}
	}
}


}
