/*
 * Holds the player's inventory list, the index of the selected entry and a short history of
 * recently selected item ids. Adding merges counts by item id, removing resets the selection to
 * the first entry, and checkAddHistory keeps the history at three entries. Several methods go
 * through getSelectedItem, which needs a non-empty list.
 */
package com.dalvenia.blockworld.game.datastructures.inventory;

import com.dalvenia.blockworld.game.GameEngine;

import java.util.ArrayList;

public class InventoryManager {
public final ArrayList<InventoryObject> list=new ArrayList<InventoryObject>();
GameEngine gameEngine;
public InventoryManager(GameEngine pEngine) {
	gameEngine=pEngine;
}
public int selectedItem=0;
public int selectedPrecision=0;
public final ArrayList<InventoryHistoryEntry> selectionHistory=new ArrayList<InventoryHistoryEntry>();
Integer lastSelectedItemId=null;
public void add(InventoryObject inventoryObject) {
	add(inventoryObject, false);
}
public void add(InventoryObject inventoryObject, boolean excludeFromStatistic) {
	InventoryObject existingInventoryObject=null;
	// Ids unknown to the item manager are ignored. A fresh InventoryObject is stored, so the
	// caller's object is not kept, and the statistics receive both the added amount and the
	// resulting total.
	if(gameEngine.itemManager.itemMap.containsKey(inventoryObject.itemId)) {
		for(InventoryObject o:list) {
			if(o.itemId==inventoryObject.itemId) {
				existingInventoryObject=o;
				break;
			}
		}
		if(existingInventoryObject!=null) {
			existingInventoryObject.count=existingInventoryObject.count+inventoryObject.count;
			if(!excludeFromStatistic) gameEngine.statisticsManager.addItemToInventory(inventoryObject.itemId, inventoryObject.count, existingInventoryObject.count);
			return;
		} else {
			list.add(new InventoryObject(inventoryObject.itemId, inventoryObject.count));
			if(!excludeFromStatistic) gameEngine.statisticsManager.addItemToInventory(inventoryObject.itemId, inventoryObject.count, inventoryObject.count);
			return;
		}
	}
}
public InventoryObject getSelectedItem() {
	// An index left past the end after removals falls back to 0.
	if(selectedItem>=list.size()) selectedItem=0;
	return list.get(selectedItem);
}
public void remove(InventoryObject inventoryObject) {
	list.remove(inventoryObject);
	selectedItem=0;
	// Only the first history entry with the removed id is dropped.
	for(InventoryHistoryEntry i:selectionHistory) {
		if(i.itemId==inventoryObject.itemId) {
			selectionHistory.remove(i);
			break;
		}
	}
}
public void selectItem(int indexInInventoryList) {
	// Remembers the previous selection for checkAddHistory. An index beyond the list leaves the
	// selection unchanged.
	lastSelectedItemId=getSelectedItem().itemId;
	if(list.size()>indexInInventoryList) selectedItem=indexInInventoryList;
}
public InventoryObject findObjectInInventory(int itemId) {
	// Returns the first entry with that id, or null if none matches.
	InventoryObject inventoryObject=null;
	for(InventoryObject item:list) {
		if(item.itemId==itemId) {
			inventoryObject=item;
			break;
		}
	}
	return inventoryObject;
}
public void checkAddHistory() {
	boolean contains=false;
	for(InventoryHistoryEntry i:selectionHistory) if(i.itemId==getSelectedItem().itemId) {
		contains=true;
		break;
	}
	if(!contains) {
		selectionHistory.add(0, new InventoryHistoryEntry(getSelectedItem().itemId));
		// Trace with [A,B,C,D] where D was the previous selection: D is moved to index 1, giving
		// [A,D,B,C], and then C is dropped instead of D.
		while(selectionHistory.size()>3) {
			if(selectionHistory.get(3).itemId==lastSelectedItemId) { //last selection should not be removed when user only switches one item
				selectionHistory.add(1, selectionHistory.remove(3));
			}
			selectionHistory.remove(3);
		}
	}
}
}
