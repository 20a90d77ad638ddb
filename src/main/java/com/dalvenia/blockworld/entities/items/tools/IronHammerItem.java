/*
 * Declares the Iron Hammer tool with range 5, damage 5, durability 100 and a mana efficiency
 * factor of 0.4. Its use check runs the empty select hook and returns true, and its post-use hook
 * passes the item, its inventory entry and the engine to DurabilityPerformer.
 */
package com.dalvenia.blockworld.entities.items.tools;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class IronHammerItem extends GenericItem {

	public IronHammerItem() {
		super();
		this.type = ITEMTYPE_TOOL;
		this.name = "Iron Hammer";
		this.description = new String[]{"The Iron Hammer is a strong tool that allows you to mine faster."};
		this.icon = R.drawable.item_ironhammer;
		
		this.target_range = 5;
		this.damage = 5;
		this.durabilitiy = 100;
		
		// 0.4 sits between the Tempered Iron Hammer's 0.35 and the Working Hammer's 0.5.
		this.manaEfficiencyFactor = 0.4f;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		select(inventoryObject, gameEngine);
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {
		DurabilityPerformer.performDurability(this, inventoryObject, gameEngine);
	}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}
	
}
