/*
 * Declares the bare-hand tool, flagged as neither saveable nor dropable, with a mana efficiency
 * factor of 1. Both select and the use check, which always returns true, set its damage from the
 * player's level.
 */
package com.dalvenia.blockworld.entities.items.tools;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class DefaultHandItem extends GenericItem {
	
	public DefaultHandItem() {
		super();
		this.type = ITEMTYPE_TOOL;
		this.name = "Your Hand";
		this.description = new String[]{"You can always count on your hand. It will never leave you, it can do nearly everything but it's rather ineffective."};
		this.icon = R.drawable.item_hand;
		
		this.target_range = 5;
		this.damage = 5;
		this.saveable = false;
		this.dropable = false;
		
		this.manaEfficiencyFactor = 1;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		select(inventoryObject, gameEngine);
		// Damage is 5 plus one per level above 1, so level 1 gives 5 and level 4 gives 8; this is
		// the same value select has just set.
		this.damage = 5 + (gameEngine.player.level - 1);
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {
		this.damage = 5 + (gameEngine.player.level - 1);
	}

}
