/*
 * Records one item id in the inventory's recent-selection history.
 */
package com.dalvenia.blockworld.game.datastructures.inventory;

public class InventoryHistoryEntry {
	public final int itemId;
	public InventoryHistoryEntry(int itemId) {
		this.itemId=itemId;
	}
}
