package com.dalvenia.blockworld.entities.crafting;

public class NotCraftableReason {
	/**
	 * the player's level is below the required level
	 */
	public static final int REASON_LEVEL_TOO_LOW = 0;
	/**
	 * an ingredient is missing
	 */
	public static final int REASON_INGREDIENT_MISSING = 1;
	
	/**
	 * Die Ursache
	 */
	public final int reason;
	
	public int missingIngredientSlot = 0;
	
	public NotCraftableReason(int reason) {
		this.reason = reason;
	}
	
}
