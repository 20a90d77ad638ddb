/*
 * Declares the Coal crafting ingredient, filling the inherited type, name, single-line description
 * and icon fields in its constructor.
 */
package com.dalvenia.blockworld.entities.items.craft;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class CoalItem extends GenericItem {
	
	public CoalItem() {
		super();
		this.type = ITEMTYPE_INGREDIENT;
		this.name = "Coal";
		this.description = new String[]{"Coal is a mineral that you can find inside the ground."};
		this.icon = R.drawable.item_coal;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		// No condition is checked, so every use attempt passes; the post-use and select hooks
		// below stay empty.
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}
}
