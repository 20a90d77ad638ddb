/*
 * Declares the tempered variant of the iron hammer, which differs from the Iron Hammer only in
 * durability 250 instead of 100 and mana efficiency factor 0.35 instead of 0.4. The use check
 * calls the empty select hook and then returns true; after use, DurabilityPerformer receives the
 * item, its inventory entry and the engine.
 */
package com.dalvenia.blockworld.entities.items.tools;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class TemperedIronHammerItem extends GenericItem {
	
	public TemperedIronHammerItem() {
		super();
		this.type = ITEMTYPE_TOOL;
		this.name = "Tempered Iron Hammer";
		this.description = new String[]{"This iron hammer got improved by fire that makes it even stronger."};
		this.icon = R.drawable.item_ironhammer_tempered;
		
		this.target_range = 5;
		this.damage = 5;
		// 250 is 2.5 times the Iron Hammer's 100.
		this.durabilitiy = 250;
		
		this.manaEfficiencyFactor = 0.35f;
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
