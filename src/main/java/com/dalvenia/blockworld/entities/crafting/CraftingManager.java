package com.dalvenia.blockworld.entities.crafting;

import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

/**
 * Holds the fixed recipe list, built once in the constructor. Lookups return recipes in insertion
 * order, and duplicate results are allowed.
 */
public class CraftingManager {
	public ArrayList<CraftingRecipe> recipes;
	
	/**
	 * Quick add
	 */
	void qAdd(int levelRequired, int result, int count, int ingredient1, int ingredientCount1) {
		// Arguments come in pairs: an item id followed by its count, first for the result and then
		// for each ingredient.
		add(levelRequired, new InventoryObject(result, count), new InventoryObject[] { new InventoryObject(ingredient1, ingredientCount1) });
	}
	
	/**
	 * Quick add
	 */
	void qAdd(int levelRequired, int result, int count, int ingredient1, int ingredientCount1, int ingredient2, int ingredientCount2) {
		add(levelRequired, new InventoryObject(result, count), new InventoryObject[] { new InventoryObject(ingredient1, ingredientCount1), new InventoryObject(ingredient2, ingredientCount2) });
	}
	
	/**
	 * Quick add
	 */
	void qAdd(int levelRequired, int result, int count, int ingredient1, int ingredientCount1, int ingredient2, int ingredientCount2, int ingredient3, int ingredientCount3) {
		add(levelRequired, new InventoryObject(result, count), new InventoryObject[] { new InventoryObject(ingredient1, ingredientCount1),
			new InventoryObject(ingredient2, ingredientCount2), new InventoryObject(ingredient3, ingredientCount3) });
	}
	
	/**
	 * params[0] is the level and params[1] the result item id; every further value is one
	 * ingredient id. With fewer than two values the array size goes negative and this throws. With
	 * exactly two, the recipe has no ingredients.
	 */
	void add(int... params) {
		InventoryObject[] ingredients = new InventoryObject[params.length - 2];
		
		for(int i = 2; i < params.length; i++) {
			ingredients[i - 2] = new InventoryObject(params[i]);
		}
		
		add(params[0], new InventoryObject(params[1]), ingredients);
	}
	
	void add(int levelRequired, InventoryObject result, InventoryObject[] ingredients) {
		recipes.add(new CraftingRecipe(result, ingredients, levelRequired));
	}
	
	/**
	 * Konstruktor
	 */
	public CraftingManager() {
		// Must be created before the first qAdd, since every add appends to this list.
		recipes = new ArrayList<CraftingRecipe>();
		
		// Bleche
		for(int i = 12; i <= 22; i++) {
			// Items 12 through 22 inclusive give eleven recipes, each turning 1 of 2000001 into 5
			// items at level 12.
			qAdd(12, i, 5, 2000001, 1);
		}
		
		// Drahtschlaufe
		qAdd(18, 1000103, 1, 2000001, 10);
		
		// Bio Gel
		qAdd(1, 2000008, 4, 5, 1);
		
		// Gurke
		qAdd(1, 1000100, 1, 3, 1, 2000008, 1);
		
		// Gummibärchen
		qAdd(1, 3000100, 1, 3, 2, 2000008, 1);
		
		// Saft
		qAdd(3, 6, 4, 5, 1);
		
		// Steinschwert
		qAdd(3, 9, 1, 8, 1, 3, 1);
		
		// Holztür
		qAdd(4, 23, 3, 3, 3, 33, 1);
		
		// Bogen
		qAdd(5, 34, 1, 3, 4);
		
		// Pfeil
		qAdd(5, 25, 1, 1, 1, 8, 1, 2000006, 5);
		
		// Ferngläschen
		qAdd(5, 3000101, 1, 2000000, 3, 2000008, 1);
		
		// Gurkengeneratoreninstanz
		qAdd(5, 4000001, 1, 2000006, 1, 41, 1);
		
		// Drahtschlaufenzünder
		qAdd(6, 2000010, 1, 2000003, 1, 2000008, 1);
		
		// Holyxyz
		qAdd(7, 1000101, 1, 27, 1, 2000008, 1);
		
		// Gurkendrehmaschine
		qAdd(8, 3000102, 1, 27, 2, 2000008, 1);
		
		// Helm
		qAdd(10, 36, 1, 3, 4);
		
		// Drahtschlaufendrehmaschine
		qAdd(10, 39, 5, 8, 5, 2000010, 1);
		
		// Saftkanister
		qAdd(10, 52, 1, 24, 2);
				
		// Gurkengeneratoreninstanzgenerator!!!
		qAdd(10, 4000002, 1, 2000006, 3, 41, 3);
		
		// Holyxyztasche
		qAdd(11, 1000102, 1, 1000101, 1, 2000010, 10);
				
		// Rucksack
		qAdd(11, 53, 1, 52, 1, 1, 1);
						
		// Säge
		qAdd(11, 60, 1, 6, 1);
						
		// Güteres Gummibärchendreh
		qAdd(12, 3000103, 1, 3000102, 1, 2000010, 10);
						
		// Allround Rucksack
		qAdd(12, 54, 1, 23, 2);
								
		// Schild
		qAdd(13, 38, 4, 5, 1, 2000006, 1);
								
		// Bogensehne
		qAdd(13, 49, 2, 34, 1);
								
		// Axt
		qAdd(13, 62, 1, 6, 1);
								
		// Kombinations Cloud System Receiver
		qAdd(14, 43, 5, 42, 5, 2000010, 1);
								
		// Erz Rucksack
		qAdd(14, 51, 1, 1, 3);
										
		// Rucksäcke der Stufen
		qAdd(14, 55, 4, 5, 1);
		// These recipes share level and ingredients and differ only in result, so each stays a
		// separate entry.
		qAdd(14, 56, 4, 5, 1);
		qAdd(14, 57, 4, 5, 1);
		qAdd(14, 58, 4, 5, 1);
		qAdd(14, 59, 4, 5, 1);
												
		// Brustpanzer
		qAdd(15, 37, 1, 3, 6);
												
		// Qe-n-Azer
		qAdd(15, 35, 3, 8, 3, 2000003, 1);
										
		// Axt II KILL KILL KILL
		qAdd(15, 63, 1, 5, 1);
										
		// Gurkengeneratoreninstanzgenerator MK2
		qAdd(15, 4000003, 1, 2000006, 5, 41, 5);
										
		// Elixier		
		qAdd(16, 45, 1, 27, 2);

		// Bogensehne II: Electric Boogaloo
		qAdd(16, 50, 2, 34, 1);
		
		// Säge	II & Boogaloo
		qAdd(16, 61, 1, 6, 1);
		
		// Stab
		qAdd(17, 44, 1, 42, 3);
		
		// Axt III: The Search for Gurken Axe
		qAdd(17, 65, 1, 5, 1);
		
		// Heizelixier
		qAdd(18, 47, 1, 27, 2);
		
		// Tränke
		qAdd(18, 48, 2, 37, 1);
		
		// Grov
		qAdd(19, 46, 1, 27, 2);
		
		// Axt IV: Axe Allegro
		qAdd(19, 64, 1, 5, 1);
		
	}
	
	
	/**
	 * Gibt eine Liste aller Rezepte zurück, die das Item haben bzw. brauchen
	 */
	public ArrayList<CraftingRecipe> getAllRecipesWithItemId(int itemId) {
		ArrayList<CraftingRecipe> result = new ArrayList<CraftingRecipe>();
		
		for(CraftingRecipe recipe : recipes) {
			// A matching result skips the ingredient scan, and the break stops at the first
			// matching ingredient, so each recipe is added at most once. If nothing matches, the
			// list is empty.
			if(recipe.result.itemId == itemId) {
				result.add(recipe);
			} else {
				for(InventoryObject ingredient : recipe.ingredients) {
					if(ingredient.itemId == itemId) {
						result.add(recipe);
						break;
					}
				}
			}
		}
		
		return result;
	}
	
}
