/*
 * A count and max value for one item, which QuestManager compares against inventory quest targets.
 */
package com.dalvenia.blockworld.game.datastructures.quest.statistics;

public class InventoryItemStatistic {

	public float count=0, max=0;

	public InventoryItemStatistic(float count, float max) {
		super();
		this.count = count;
		this.max = max;
	}
	
	
}
