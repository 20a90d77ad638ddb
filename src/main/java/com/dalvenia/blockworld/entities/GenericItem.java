/*
 * Defines the abstract base for items: public fields with defaults for name, icon, type and
 * durability, further fields used for ability, building and weapon behaviour, and three abstract
 * hooks that each concrete item implements.
 */
package com.dalvenia.blockworld.entities;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public abstract class GenericItem {

	//Common data
	public String name 		    = "Unnamed items";
	/**
	 * Meant to hold one of the ITEMTYPE_ constants declared below.
	 */
	public int type				= ITEMTYPE_DEFAULT;
	public int itemId			= -1;
	public int icon				= R.drawable.item_default;
	public String[] description = {};
	public boolean saveable		= true;
	public boolean dropable		= true;
	public int durabilitiy		= 100;


    /******************************
     *   Ability specific data
     ******************************/

	//Ability basic
	public boolean autoFire 			= false;
    public long cast_duration           = 0;
    public long cooldown_duration       = 0;
	public boolean requiresMana			= true;
	public float manaEfficiencyFactor 	= 1.0F;

	//Ability Projectile Properties
	public int	target_range		= 5;
	
	//Building specific data
	public int build_material 		= BlockManager.BLOCKID_STONE;

	//Weapon specific data
	public float damage	= 0;
	
	//Item type identifier
	public static final int ITEMTYPE_DEFAULT    = 0;
	public static final int ITEMTYPE_TOOL     	= 1;
    public static final int ITEMTYPE_BUILD      = 2;
	public static final int ITEMTYPE_INGREDIENT = 3;
	public static final int ITEMTYPE_WEAPON     = 4;
	public static final int ITEMTYPE_USE     	= 5;

	/**
	 * All three hooks receive the inventory entry and the engine, so an item can read or change
	 * both; the order in which they run is decided by the code that calls them.
	 */
	public abstract void usePostAction(final InventoryObject invObj, final GameEngine core);
	public abstract boolean usePrecondition(final InventoryObject invObj, final GameEngine core);
	public abstract void select(final InventoryObject invObj, final GameEngine core);

}
