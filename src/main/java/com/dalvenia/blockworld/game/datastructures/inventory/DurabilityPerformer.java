/*
 * Consumes inventory items after use. performDurability may break one at random and posts a
 * message, while removeOne always takes one. Both act only on droppable items and remove the entry
 * when its last unit goes.
 */
package com.dalvenia.blockworld.game.datastructures.inventory;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;

public class DurabilityPerformer {
	public static void performDurability(GenericItem item, InventoryObject inventoryObject, GameEngine gameEngine) {
		if(item.dropable) {
			// The break chance is 1/durability per call, so durability 50 gives 2 percent.
			if(Math.random()<(1f/item.durabilitiy)) {
				// A count of 1 or less removes the whole entry instead of leaving it at zero.
				if(inventoryObject.count>1) {
					inventoryObject.count-=1;
				} else {
					gameEngine.inventoryManager.remove(inventoryObject);
				}
				gameEngine.messageManager.addNotificationMessage("Your "+gameEngine.itemManager.get(inventoryObject.itemId).name.toUpperCase()+" broke!", R.drawable.hud_message_action);
			}
		}
	}
	public static void removeOne(GenericItem item, InventoryObject inventoryObject, GameEngine gameEngine) {
		if(item.dropable) {
			if(inventoryObject.count>1) {
					inventoryObject.count-=1;
			} else {
				gameEngine.inventoryManager.remove(inventoryObject);
			}
		}
	}
}
