package com.dalvenia.blockworld.entities;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public abstract class GenericBlock {

	//General properties
	public float physicalSolidFactor		= 1.0f;
	public boolean isTransparent			= false;
	public String name						= "Unnamed block";
	public int textureResourceId			= R.drawable.tex_water1;
	public boolean textureWithAlphaChannel	= false;
	
	//Mining
	public Float manaRequired               = null;
	public int minimumRequiredLevelToMine	= 0; //Minimum required level
	
	//Internal properties
	public int blockId = -1;

	/**
	 * Generates the loot that the player get if he destroys the block
	 * @param levelDifference 	the level difference between block and player(negative or positive)
	 * @return ArrayList with the inventory objects.
	 */
	public abstract ArrayList<InventoryObject> generateLoot(final int levelDifference);
	
}
