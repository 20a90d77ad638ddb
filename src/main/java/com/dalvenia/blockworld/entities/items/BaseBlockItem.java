/*
 * Item that places blocks of its configured block id within a range of five. Each placement
 * consumes a fraction of one unit, and the fraction shrinks as the inventory's selected precision
 * rises.
 */
package com.dalvenia.blockworld.entities.items;

import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class BaseBlockItem extends GenericItem {

	public BaseBlockItem(String name, int icon, int blockId, String desc) {
		this.type = ITEMTYPE_BUILD;
		this.name = name;
		this.icon = icon;
		build_material = blockId;
		target_range = 5;
		if(desc != null) {
			this.description = new String[] { desc };
		}
	}
	
	@Override
	public boolean usePrecondition(InventoryObject object, GameEngine gameEngine) {
		boolean result = true;
		// The cost is 1 / 8^precision, e.g. precision 0 costs 1 and precision 1 costs 0.125;
		// usePostAction repeats the same formula.
		float blocksUsed = 1 / (float)Math.pow(8, gameEngine.inventoryManager.selectedPrecision);
		if(object.count >= blocksUsed) {
			result = true;
		} else {
			result = false;
			gameEngine.messageManager.setStatusMessage("Not enough of " + name, 1000);
		}
		
		return result;
	}

	@Override
	public void usePostAction(InventoryObject object, GameEngine gameEngine) {
		float blocksUsed = 1 / (float)Math.pow(8, gameEngine.inventoryManager.selectedPrecision);
		object.count -= blocksUsed;
		// rounded to absorb float error from repeated fractional use
		if(Math.round(object.count * 10000) / 10000f == 0) {
			// The stack is removed once its remaining count rounds to zero at four decimal places,
			// e.g. 0.00004 counts as empty.
			gameEngine.inventoryManager.remove(object);
		}
	}

	@Override
	public void select(InventoryObject object, GameEngine gameEngine) {
	}

}
