/*
 * Declares the Working Hammer, whose durability of 50 is the lowest set among these tools and
 * whose mana efficiency factor of 0.5 is the highest among the hammers. Its use check invokes
 * select, which is empty, before returning true, so no condition ever blocks use; the post-use
 * hook hands durability handling to DurabilityPerformer.
 */
package com.dalvenia.blockworld.entities.items.tools;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class WorkingHammerItem extends GenericItem {

	public WorkingHammerItem() {
		super();
		this.type = ITEMTYPE_TOOL;
		this.name = "Working Hammer";
		this.description = new String[]{"The Working Hammer is a simple tool used for mining and crafting. You should always carry some of them with you."};
		this.icon = R.drawable.item_workinghammer;
		
		this.target_range = 5;
		this.damage = 5;
		this.durabilitiy = 50;
		this.manaEfficiencyFactor = 0.5f;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		select(inventoryObject, gameEngine);
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {
		// Passes this item, whose durability field starts at 50.
		DurabilityPerformer.performDurability(this, inventoryObject, gameEngine);
	}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}

}
