/*
 * Describes one crafting recipe as a result stack, ingredient stacks and a minimum player level,
 * and checks or performs it against the player and inventory. getNotCraftableReason gathers every
 * failing condition, isCraftable is true only when that list is empty, and craft runs that check
 * before it takes any ingredient away.
 */
package com.dalvenia.blockworld.entities.crafting;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class CraftingRecipe {
	public final InventoryObject result;
	public final InventoryObject[] ingredients;
	public final int levelRequired;
	
	
	public CraftingRecipe(InventoryObject result, InventoryObject[] ingredients, int levelRequired) {
		this.result = result;
		this.ingredients = ingredients;
		this.levelRequired = levelRequired;
	}
	
	/**
	 * Lässt sich gerafted -> true
	 */
	public boolean isCraftable(GameEngine gameEngine) {
		return getNotCraftableReason(gameEngine).size() <= 0;
	}
	
	/**
	 * Warum lässt sich das zeug nicht craften?
	 * @return eine Liste von Gründen
	 */
	public ArrayList<NotCraftableReason> getNotCraftableReason(GameEngine gameEngine) {
		ArrayList<NotCraftableReason> result = new ArrayList<NotCraftableReason>();
		
		if(gameEngine.player.level < levelRequired) {
			result.add(new NotCraftableReason(NotCraftableReason.REASON_LEVEL_TOO_LOW));
		}	
		
		for(int i = 0; i < ingredients.length; i++) {
			InventoryObject objectInInventory = gameEngine.inventoryManager.findObjectInInventory(ingredients[i].itemId);
			
			// An absent stack and a stack that is too small count the same; e.g. needing 3 of an
			// item while holding 2 adds a missing-ingredient reason whose slot is this
			// ingredient's index i.
			if(objectInInventory == null || objectInInventory.count < ingredients[i].count) {
				NotCraftableReason reason = new NotCraftableReason(NotCraftableReason.REASON_INGREDIENT_MISSING);
				reason.missingIngredientSlot = i;
				result.add(reason);
			}
		}
		
		return result;
		
	}
	
	public void craft(GameEngine gameEngine) {
		if(!isCraftable(gameEngine)) {
			return;
		}
		
		for(int i = 0; i < ingredients.length; i++) {
			InventoryObject objectInInventory = gameEngine.inventoryManager.findObjectInInventory(ingredients[i].itemId);
			// The found stack is not null here, because isCraftable has just confirmed that each
			// ingredient's stack exists.
			objectInInventory.count -= ingredients[i].count;
			if(objectInInventory.count == 0) {
				gameEngine.inventoryManager.remove(objectInInventory);
			}
		}
		// A copy of the recipe's result is added, so the recipe's own object never goes into the
		// inventory.
		gameEngine.inventoryManager.add(result.getCopy());
	}
	
}
