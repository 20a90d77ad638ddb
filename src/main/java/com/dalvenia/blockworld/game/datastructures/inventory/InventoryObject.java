/*
 * Pairs an item id with a float amount, so partial quantities can be stored. Counts are shown
 * floored, or with three decimals when the amount is fractional.
 */
package com.dalvenia.blockworld.game.datastructures.inventory;

import java.text.DecimalFormat;

public class InventoryObject {
public int itemId=0;
public float count=1;
public InventoryObject(int itemId) {
	this.itemId=itemId;
}
public InventoryObject(int itemId, float count) {
	this.itemId=itemId;
	this.count=count;
}
public int getCount() {
	// An amount of 2.7 gives 2.
	return (int)Math.floor(count);
}
public InventoryObject getCopy() {
	return new InventoryObject(this.itemId, this.count);
}
public static String getCountString(InventoryObject inventoryObject) {
	return String.valueOf((int)Math.floor(inventoryObject.count));
}
public static String getDetailedCountString(InventoryObject inventoryObject) {
	final String countString;
	// Whole amounts print like getCountString, so 3.0 prints as "3", while 2.5 prints as "2.500".
	if(inventoryObject.count-Math.floor(inventoryObject.count)==0) {
		countString=InventoryObject.getCountString(inventoryObject);
	} else {
		final DecimalFormat format=new DecimalFormat("0.000");
		countString=format.format(inventoryObject.count);
	}
	return countString;
}
}
