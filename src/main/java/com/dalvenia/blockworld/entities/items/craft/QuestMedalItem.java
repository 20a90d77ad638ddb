/*
 * Declares the Quest Medal ingredient, setting the inherited type, name, description and icon like
 * the other ingredients, with empty post-use and select hooks and a use check that returns true.
 */
package com.dalvenia.blockworld.entities.items.craft;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class QuestMedalItem extends GenericItem {

	public QuestMedalItem() {
		super();
		this.type = ITEMTYPE_INGREDIENT;
		this.name = "Quest Medal";
		this.description = new String[]{"The Quest Medal is the reward for a succeeded quest. You can use it to craft some special items."};
		this.icon = R.drawable.item_questmedal;
		// Unlike the other ingredients here, this one clears the inherited dropable flag.
		this.dropable = false;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}
}
