/*
 * Orders crafting recipes by ascending required level; recipes needing the same level compare as
 * equal.
 */
package com.dalvenia.blockworld.entities.crafting;

import com.dalvenia.blockworld.game.GameEngine;

import java.util.Comparator;

public class CraftingRecipeByLevelComparator implements Comparator<CraftingRecipe> {
	final GameEngine gameEngine;
	
	public CraftingRecipeByLevelComparator(GameEngine gameEngine) {
		this.gameEngine = gameEngine;
	}

	@Override
	public int compare(CraftingRecipe object1, CraftingRecipe object2) {
		int result = 0;
		
		// For example, levels 3 and 5 give -1, so the level-3 recipe sorts first.
		if(object1.levelRequired < object2.levelRequired) {
			return -1;
		}
		
		if(object1.levelRequired > object2.levelRequired) {
			return 1;
		}
		
		// Equal levels reach here and return 0.
		return result;
	}
	
}
