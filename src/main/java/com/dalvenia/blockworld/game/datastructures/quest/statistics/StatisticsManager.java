/*
 * Keeps running per-id statistics in two maps, one for monster kills and one for inventory item
 * amounts. Each add call updates its map and then has the game engine's quest manager re-check
 * quests for the same id, so quests see the new values.
 */
package com.dalvenia.blockworld.game.datastructures.quest.statistics;

import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.game.GameEngine;

import java.util.HashMap;

public class StatisticsManager {
	
	final GameEngine gameEngine;
	public final HashMap<Integer, MonsterKillStatistic> monsterKillStatistic = new HashMap<Integer, MonsterKillStatistic>();
	public final HashMap<Integer, InventoryItemStatistic> inventoryItemStatistic = new HashMap<Integer, InventoryItemStatistic>();
	
	public StatisticsManager(GameEngine gameEngine) {
		super();
		this.gameEngine = gameEngine;
	}
	
	public void clearAllStatistics() {
		monsterKillStatistic.clear();
		inventoryItemStatistic.clear();
	}
	
	public void addMonsterKill(GenericMonster genericMonster) {
		// The first kill of an id creates its entry with a count of 1; later kills increment it.
		if(!monsterKillStatistic.containsKey(genericMonster.id)) {
			monsterKillStatistic.put(genericMonster.id, new MonsterKillStatistic(1));
		} else {
			monsterKillStatistic.get(genericMonster.id).count++;
		}
		// Called after the count changes, so the check sees this kill.
		gameEngine.questManager.checkMonsterKillQuest(genericMonster.id);
	}

	public void addItemToInventory(int itemId, float delta, float current) {
		if(!inventoryItemStatistic.containsKey(itemId)) {
			// The first entry takes delta as its count and current as its max.
			inventoryItemStatistic.put(itemId, new InventoryItemStatistic(delta, current));
		} else {
			InventoryItemStatistic inventoryItem = inventoryItemStatistic.get(itemId);
			inventoryItem.count += delta;
			// Max keeps the highest amount ever seen and never drops: for example, (3, 3) then
			// (-1, 2) gives count 2 and max 3.
			inventoryItem.max = Math.max(inventoryItem.max, current);
		}
		gameEngine.questManager.checkInventoryItemQuest(itemId);
	}

	
}
