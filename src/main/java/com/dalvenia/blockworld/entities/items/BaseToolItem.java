/*
 * Tool item with a target range of five and damage of ten. Using it is always allowed, and after
 * each use the item, its stack and the engine are passed to DurabilityPerformer.performDurability.
 */
package com.dalvenia.blockworld.entities.items;

import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class BaseToolItem extends GenericItem {

	public BaseToolItem(String name, int icon) {
		this.type = ITEMTYPE_TOOL;
		this.name = name;
		this.icon = icon;
		target_range = 5;
		damage = 10;
	}
	
	@Override
	public boolean usePrecondition(InventoryObject object, GameEngine gameEngine) {
		return true;
	}

	@Override
	public void usePostAction(InventoryObject object, GameEngine gameEngine) {
		DurabilityPerformer.performDurability(this, object, gameEngine);
	}

	@Override
	public void select(InventoryObject object, GameEngine gameEngine) {
	}

}
