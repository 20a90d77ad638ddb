/*
 * Holds the game's quest catalogue keyed by quest id, and marks quests complete when the engine's
 * statistics reach their targets. The constructor registers the built-in quests through the add
 * methods, which give each quest an increasing order number from questOrder. The two check methods
 * take a monster or item id and read that id's current statistic from
 * gameEngine.statisticsManager. They then call complete on each matching quest whose completed
 * flag is not set and whose target is met. Completion state is kept on the quest objects stored in
 * quests.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

import android.util.Log;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.InventoryItemStatistic;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.MonsterKillStatistic;

import java.util.HashMap;

public class QuestManager {

	/**
	 * Its statisticsManager supplies the kill and item statistics, and it is passed to each
	 * quest's complete call.
	 */
	final GameEngine gameEngine;
	/**
	 * Keyed by quest id. HashMap iteration order is unspecified, so registration sequence is held
	 * in each quest's order field rather than in map order.
	 */
	public HashMap<Integer, GenericQuest> quests = new HashMap<Integer, GenericQuest>();
	
	public QuestManager(GameEngine gameEngine) {
		super();
		this.gameEngine = gameEngine;
		
		
		// Masterquests!
		addInventoryItemMaxQuest(1, 1, 1, "A Block of Grass","Welcome to the world of BlockWorld. I need to train you to be the BlockWorld Master. An important thing you need to know is how to pick up things. Grab your hand tool and pick up a block of grass.");
		// A quest's id and its position in the list differ: this quest has id 0 but order 1,
		// because order counts registrations.
		addInventoryItemMaxQuest(0, 3, 5, "Stone Hunt","Stones are an important ingredient for crafting and also looks very nice, but finding stone is not as easy as finding grass. You need to mine into the middle of earth and fight against hundreds of monsters. Just kidding. You'll find stones some meters under the earth. Get me at least five stones.");
		addInventoryItemMaxQuest(10, 5, 3, "Free a Tree!","I'm thinking that the trees are locked up by mother nature. Your task is to free a tree by collecting the parts of his trunk. He will appreciate it!");
		addInventoryItemMaxQuest(12, 2000008, 1, "The Crafting Lession","Now it's time to learn the secret of crafting. Deeply breath in. Breath out. Now concentrate and craft some woodsticks.");
		addInventoryItemMaxQuest(3, 1000100, 1, "The Almighty Working Hammer","Look at your hand! It's looking ugly from mining all stuff with it. We need to change that! You can use your crafting skills to create a Working Hammer.");
		addInventoryItemMaxQuest(8, 3000100, 1, "Pacifism in Practise 1","I'm not a friend of violence. Thus your mission is to crusade the pacifism with brutal force! Craft yourself a Stone Weapon to start your quest.");
		addInventoryItemMaxQuest(9, 3000101, 1, "Pacifism in Practise 2","I hope you brutally punished some monsters for not being pacifistic! You should have collected some bones. Reward yourself with a brand new crafted Bone Weapon!");
		addInventoryItemMaxQuest(11, 27, 3, "More Punishment 1","We want to create a weapon made of iron. We need that because we want to punish the monsters. Sounds nice, doesn't it? Now look for 3 pieces of Iron!");
		addInventoryItemMaxQuest(5, 3000102, 1, "More Punishment 2","Use the Iron you've found to craft an Iron Weapon! Then punish some monsters ;-)");
		addInventoryItemMaxQuest(2, 2000003, 1, "Force of Fire 1","There is another material you need to know about: Coal! You can find it somewhere in the ground. We need some coal to craft fire!");
		addInventoryItemMaxQuest(6, 2000010, 1, "Force of Fire 2","After you have found some Coal, you are now ready to craft some Fire!");
		addInventoryItemMaxQuest(7, 3000103, 1, "Force of Fire 3","Use the Fire to improve your Iron Weapon!");
		
		
		// Monster Quests!
		addMonsterKillQuest(1000000, 1, 1, "Kill a Sheep", null);
		addMonsterKillQuest(1000001, 2, 1, "Kill a Ram", null);
		addMonsterKillQuest(1000005, 7, 1, "Kill a Friendly Frogster", null);
		addMonsterKillQuest(1000006, 6, 1, "Kill an Angry Froger", null);
		addMonsterKillQuest(1000002, 4, 1, "Kill a Bluegrey Wolf", null);
		addMonsterKillQuest(1000003, 3, 1, "Kill a Grey Wolf", null);
		addMonsterKillQuest(1000004, 5, 1, "Kill a Red Wolf", null);
		
		
		
		// Advanced quests!
		addInventoryItemMaxQuest(2000000, 1, 100, "1 Grass, 2 Grass...", "Welcome to the advanced quests! In the first mission you should collect 100 Grass just to make sure you can count to 100!");
		addInventoryItemMaxQuest(2000001, 8, 100, "... 99 Earth, 100 Earth!", "Well, that is another stupid quest I'm giving you. But somebody must do this! After collecting 100 Earth you are ready for more advanced tasks.");
		// Uses the same monster id 5 as Kill a Red Wolf, and both read the one kill statistic, so
		// one completes at 1 kill and this one at 100.
		addMonsterKillQuest(2000002, 5, 100, "The Toilet Fear", "Red Wolfs steadily attack me when I'm on the pot behind a tree. Please do me favour and kill 100 Red Wolfs.");
		addInventoryItemMaxQuest(2000004, 29, 100, "I am rich", "Hey! I think you want to be very rich. Go down into the ground and mine 100 of gold.");
		addInventoryItemMaxQuest(2000005, 30, 100, "Ouch!", "I have a mission for you. Look for a desert in BlockWorld and collect 100 Cacti. But that might hurt!");
		addInventoryItemMaxQuest(2000003, 11, 100, "The Wool Master", "I want you to be the Wool Master. All you need to do is collect 100 Wool!");
		addMonsterKillQuest(2000007, 1, 100, "Sheep Massacre 1", "You might think that Sheep are sweet, nice looking animals, but you are wrong. They are evil. They must die. Kill at least 100 Sheep!");
		// Monster id 1 again with target 1000: at 100 kills Sheep Massacre 1 completes, while this
		// quest keeps waiting.
		addMonsterKillQuest(2000006, 1, 1000, "Sheep Massacre 2", "There are still Sheep left! Kill them! Come back if you've killed 1,000 of them.");
	}
	
	/**
	 * Although declared after the constructor, it is set to 0 before the constructor body runs, so
	 * the first registered quest gets order 0.
	 */
	int questOrder = 0;
	
	/**
	 * A duplicate id is only logged. put then replaces the earlier quest, and questOrder still
	 * advances, which leaves a gap in the order numbers.
	 */
	public void addMonsterKillQuest(int questId, int monsterId, int count , String questName, String description) {
		if(quests.containsKey(questId)) Log.e("bw", "DUPLICATE QUEST ID!!!");
		quests.put(questId, new MonsterKillQuest(questId, monsterId, count, questName, questOrder++, description));
	}
	
	/**
	 * Max quests are checked against the item statistic's max field; duplicate ids are handled as
	 * above.
	 */
	public void addInventoryItemMaxQuest(int questId, int itemId, float max , String questName, String description) {
		if(quests.containsKey(questId)) Log.e("bw", "DUPLICATE QUEST ID!!!");
		quests.put(questId, new InventoryItemMaxQuest(questId, itemId, max, questName, questOrder++, description));
	}
	
	/**
	 * Works like the max variant, except that completion compares against the statistic's count
	 * field.
	 */
	public void addInventoryItemCountQuest(int questId, int itemId, float count , String questName, String description) {
		if(quests.containsKey(questId)) Log.e("bw", "DUPLICATE QUEST ID!!!");
		quests.put(questId, new InventoryItemCountQuest(questId, itemId, count, questName, questOrder++, description));
	}
	
	
	/**
	 * If no statistic exists yet for monsterId, it returns without touching any quest. Otherwise
	 * it scans every quest and completes each kill quest for that monster that meets its target.
	 */
	public void checkMonsterKillQuest(int monsterId) {
		MonsterKillStatistic monsterKill = gameEngine.statisticsManager.monsterKillStatistic.get(monsterId);
		if(monsterKill == null) return;
		for(Integer id : quests.keySet()) {
			GenericQuest q = quests.get(id);
			if(q.type != GenericQuest.TYPE_MONSTERKILLQUEST) continue;
			MonsterKillQuest mkq = (MonsterKillQuest) quests.get(id);
			// A quest whose completed flag is set is not passed to complete again.
			if(mkq.completed) continue;
			if(mkq.monsterId != monsterId) continue;
			// The target is met at equality: a target of 1 completes once the statistic shows 1
			// kill.
			if(monsterKill.count < mkq.count) continue;
			mkq.complete(gameEngine);
		}
	}
	
	/**
	 * Handles both inventory quest kinds for one item in a single pass. Count quests compare
	 * against the statistic's count, and max quests against its max. Quests of other types match
	 * neither branch and are left alone.
	 */
	public void checkInventoryItemQuest(int itemId) {
		InventoryItemStatistic inventoryItem = gameEngine.statisticsManager.inventoryItemStatistic.get(itemId);
		if(inventoryItem == null) return;
		for(Integer id : quests.keySet()) {
			GenericQuest q = quests.get(id);
			if(q.type == GenericQuest.TYPE_INVENTORYITEMCOUNTQUEST) {
				InventoryItemCountQuest iq = (InventoryItemCountQuest) quests.get(id);
				if(iq.completed) continue;
				if(iq.itemId != itemId) continue;
				if(inventoryItem.count < iq.count) continue;
				iq.complete(gameEngine);
			} else if(q.type == GenericQuest.TYPE_INVENTORYITEMMAXQUEST) {
				InventoryItemMaxQuest iq = (InventoryItemMaxQuest) quests.get(id);
				if(iq.completed) continue;
				if(iq.itemId != itemId) continue;
				// Stone Hunt (item 3, max 5) completes once the item's max value reaches 5.0 or
				// more.
				if(inventoryItem.max < iq.max) continue;
				iq.complete(gameEngine);
			}
			
		}
	}
	
}
