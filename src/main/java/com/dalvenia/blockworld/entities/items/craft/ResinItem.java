/*
 * Declares the Resin crafting ingredient: its constructor fills the inherited type, name, one-line
 * description and icon fields.
 */
package com.dalvenia.blockworld.entities.items.craft;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class ResinItem extends GenericItem {
	
	public ResinItem() {
		super();
		this.type = ITEMTYPE_INGREDIENT;
		this.name = "Resin";
		this.description = new String[]{"Resin is a glue-like liquid that comes out of a trees."};
		this.icon = R.drawable.item_resin;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		// Use is never refused, and the two hooks below perform no work, so the item only supplies
		// display data.
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}
}
