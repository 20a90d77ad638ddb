/*
 * A quest that completes once the count statistic for itemId reaches count;
 * QuestManager.checkInventoryItemQuest reads both fields, which are fixed at construction.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

public class InventoryItemCountQuest extends GenericQuest {

	final int itemId;
	final float count;
	public InventoryItemCountQuest(int questId, int itemId, float count, String questName, int order, String description) {
		super(questId, questName, GenericQuest.TYPE_INVENTORYITEMCOUNTQUEST, order, description);
		this.itemId = itemId;
		this.count = count;
	}

}
