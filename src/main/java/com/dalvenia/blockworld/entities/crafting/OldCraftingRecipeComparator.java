/*
 * Orders crafting recipes with craftable ones first, then lower required level first, then a
 * recipe whose result matches the active object's item ahead of one whose result does not; any
 * other pair compares equal.
 */
package com.dalvenia.blockworld.entities.crafting;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.Comparator;

public class OldCraftingRecipeComparator implements Comparator<CraftingRecipe> {
	final GameEngine gameEngine;
	final InventoryObject activeObject;
	
	public OldCraftingRecipeComparator(GameEngine gameEngine, InventoryObject activeObject) {
		this.gameEngine = gameEngine;
		this.activeObject = (activeObject == null ? null : activeObject);
	}

	@Override
	public int compare(CraftingRecipe object1, CraftingRecipe object2) {
		int result = 0;
		
		// Craftability is recomputed against the live game state on every comparison, so a sort
		// follows the player's current level and inventory.
		if(object1.isCraftable(gameEngine) && !object2.isCraftable(gameEngine)) {
			result = -1;
		} else if(!object1.isCraftable(gameEngine) && object2.isCraftable(gameEngine)) {
			result = 1;
		} else {
			if(object1.levelRequired < object2.levelRequired) {
				result = -1;
			} else if(object1.levelRequired > object2.levelRequired) {
				result = 1;
			} else {
				// A null active object skips this final tie-break.
				if(activeObject != null && object1.result.itemId == activeObject.itemId && object2.result.itemId != activeObject.itemId) {
					result = -1;
				} else if(activeObject != null && object2.result.itemId == activeObject.itemId && object1.result.itemId != activeObject.itemId) {
					result = 1;
				}
			}
		}
		
		return result;
	}

	
	
}
