/*
 * The kill total for one monster, checked against MonsterKillQuest targets.
 */
package com.dalvenia.blockworld.game.datastructures.quest.statistics;

public class MonsterKillStatistic {

	public int count = 0;

	public MonsterKillStatistic(int count) {
		super();
		this.count = count;
	}
	
}
