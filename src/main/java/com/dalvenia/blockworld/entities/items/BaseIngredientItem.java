/*
 * Item that only serves as crafting material: it has a name and an icon, its use is always
 * allowed, and using or selecting it changes nothing.
 */
package com.dalvenia.blockworld.entities.items;

import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class BaseIngredientItem extends GenericItem {

	public BaseIngredientItem(String name, int icon) {
		this.type = ITEMTYPE_INGREDIENT;
		this.name = name;
		this.icon = icon;
	}
	
	@Override
	public boolean usePrecondition(InventoryObject object, GameEngine gameEngine) {
		return true;
	}

	@Override
	public void usePostAction(InventoryObject object, GameEngine gameEngine) {
	}

	@Override
	public void select(InventoryObject object, GameEngine gameEngine) {
	}

}
