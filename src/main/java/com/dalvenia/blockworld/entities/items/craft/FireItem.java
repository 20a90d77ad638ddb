/*
 * Declares the Fire crafting ingredient by setting the inherited type, name, description and icon;
 * the description text mentions Coal and Wood Sticks, but no crafting logic appears in this class.
 */
package com.dalvenia.blockworld.entities.items.craft;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class FireItem extends GenericItem {

	public FireItem() {
		super();
		this.type = ITEMTYPE_INGREDIENT;
		this.name = "Fire";
		this.description = new String[]{"Fire is pure energy that modifies something. You need Coal and Wood Sticks to create some Fire."};
		this.icon = R.drawable.item_fire;
	}
	
	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		// Use is always permitted, and the two hooks that follow do nothing.
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}
}
