/*
 * A quest that completes once the max statistic for itemId reaches max; QuestManager compares it
 * with InventoryItemStatistic.max, not with the item's count.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

public class InventoryItemMaxQuest extends GenericQuest {

	final int itemId;
	final float max;
	public InventoryItemMaxQuest(int questId, int itemId, float max, String questName, int order, String description) {
		super(questId, questName, GenericQuest.TYPE_INVENTORYITEMMAXQUEST, order, description);
		this.itemId = itemId;
		this.max = max;
	}

}
