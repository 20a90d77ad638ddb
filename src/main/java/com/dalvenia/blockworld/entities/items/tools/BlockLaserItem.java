/*
 * Declares a tool item that can be used only while the inventory manager's selected precision is
 * at least 3. A rejected use returns false and posts a throttled error notification; an accepted
 * use is followed by a durability update through DurabilityPerformer.
 */
package com.dalvenia.blockworld.entities.items.tools;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class BlockLaserItem extends GenericItem {
	
	/**
	 * Timestamp, in System.nanoTime() units, of the last error notification; it starts at 0.
	 */
	long lastNotavailabeMessage = 0;

	public BlockLaserItem() {
		super();
		this.type = ITEMTYPE_TOOL;
		this.name = "Block Laser";
		this.description = new String[]{"The Block Laser is a very mighty tool than can quickly laser blocks with the XS precision size. You can receive the Block Laser as a high level reward from Quest Medals."};
		this.icon = R.drawable.item_laser;
		
		this.target_range = 5;
		this.damage = 5;
		this.durabilitiy = 10000;
		// Integer arithmetic makes this 5000/1000, which is 5.
		this.cast_duration = 5*1000/1000;
		
		this.autoFire = true;
		this.requiresMana = false;
	}

	@Override
	public boolean usePrecondition(InventoryObject inventoryObject, GameEngine gameEngine) {
		if (gameEngine.inventoryManager.selectedPrecision < 3) {
			// show the error at most every half second
			if ((System.nanoTime() - 500000000) > lastNotavailabeMessage) {
				gameEngine.messageManager.addNotificationMessage("Block Laser only works in XS Size Mode", R.drawable.hud_message_error);
				lastNotavailabeMessage = System.nanoTime();
			}
			return false;
		}
		
		return true;
	}

	@Override
	public void usePostAction(InventoryObject inventoryObject, GameEngine gameEngine) {
		DurabilityPerformer.performDurability(this, inventoryObject, gameEngine);
	}

	@Override
	public void select(InventoryObject inventoryObject, GameEngine gameEngine) {}
	
	

}
