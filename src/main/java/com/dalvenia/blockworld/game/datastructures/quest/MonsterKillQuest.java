/*
 * A quest that completes once the kill statistic for monsterId reaches count;
 * QuestManager.checkMonsterKillQuest compares MonsterKillStatistic.count against this target.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

public class MonsterKillQuest extends GenericQuest {

	final int monsterId;
	final int count;
	
	public MonsterKillQuest(int questId, int monsterId, int count, String questName, int order, String description) {
		super(questId, questName, GenericQuest.TYPE_MONSTERKILLQUEST, order, description);
		this.monsterId = monsterId;
		this.count = count;
	}
}
