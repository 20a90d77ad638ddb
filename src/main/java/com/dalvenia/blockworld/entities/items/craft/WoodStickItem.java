/*
 * Declares the Wood Stick crafting ingredient, whose constructor sets the inherited type, name,
 * single description entry and icon resource.
 */
package com.dalvenia.blockworld.entities.items.craft;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class WoodStickItem extends GenericItem {
	
	public WoodStickItem() {
		super();
		this.type = ITEMTYPE_INGREDIENT;
		this.name = "Wood Stick";
		this.description = new String[]{"Wood Sticks are processed wood that you need for various purposes. For example, you can scratch your back!"};
		this.icon = R.drawable.item_wood_stick;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		// The use check returns true with no condition, and both usePostAction and select are left
		// empty, so no state changes in this class.
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}

}
