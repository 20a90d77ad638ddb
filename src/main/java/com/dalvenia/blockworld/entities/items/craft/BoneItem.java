/*
 * Declares a crafting ingredient whose constructor sets the inherited type, name, a one-entry
 * description array and an icon resource. Its use check returns true with no condition, and its
 * post-use and select hooks are empty, so the class adds no behaviour beyond that display data.
 */
package com.dalvenia.blockworld.entities.items.craft;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class BoneItem extends GenericItem {
	
	public BoneItem() {
		super();
		this.type = ITEMTYPE_INGREDIENT;
		this.name = "Bone";
		this.description = new String[]{"A bone is a part of a monsters. There is a small chance you can find inside dead monsters."};
		this.icon = R.drawable.item_bone;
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
