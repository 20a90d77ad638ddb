/*
 * Checks how quests react to items added to and removed from the inventory: a wool count quest
 * added by the test, the built-in "Stone Hunt" and the grass quest. Completion is read from the
 * quest manager, payouts from the quest medal count and the player's xp, and totals from the
 * inventory item statistic. The quests page must then report the number completed. Counts and
 * medals carry over from one step to the next, so the order of steps matters.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryManager;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.InventoryItemStatistic;
import com.dalvenia.blockworld.menu.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuestManagerTest {
	static final int GRASS = 1, STONE = 3, WOOL = 11;
	/**
	 * Keys into questManager.quests; the wool quest exists only after the test adds it.
	 */
	static final int QUEST_BLOCK_OF_GRASS = 1, QUEST_STONE_HUNT = 0, WOOL_GATHERER = 3000000;

	@Test
	public void collectedItemsCompleteCountAndMaxQuestsOnceWithMedalAndXp() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		GameEngine engine = game.engine;
		InventoryManager inventory = engine.inventoryManager;
		// Completes once three wool have been collected in total.
		engine.questManager.addInventoryItemCountQuest(WOOL_GATHERER, WOOL, 3, "Wool Gatherer", null);

		// a count quest counts all wool ever collected, also what is gone again
		inventory.add(new InventoryObject(WOOL, 2));
		inventory.remove(inventory.findObjectInInventory(WOOL));
		assertFalse(engine.questManager.quests.get(WOOL_GATHERER).completed);
		inventory.add(new InventoryObject(WOOL, 1));
		assertTrue(engine.questManager.quests.get(WOOL_GATHERER).completed);
		InventoryItemStatistic wool = engine.statisticsManager.inventoryItemStatistic.get(WOOL);
		// count 3 is all wool ever added (2 + 1); max 2 is the most held at once, the first 2
		// before they were removed.
		assertEquals(3f, wool.count, 0f);
		assertEquals(2f, wool.max, 0f);
		assertEquals(1f, inventory.findObjectInInventory(ItemManager.ITEMID_CRAFT_QUESTMEDAL).count, 0f);
		assertTrue(engine.player.xp >= 160);

		// "Stone Hunt" wants five stones held at once
		inventory.add(new InventoryObject(STONE, 3));
		inventory.remove(inventory.findObjectInInventory(STONE));
		inventory.add(new InventoryObject(STONE, 3));
		// After removal only the second three are held, below five; two more make five.
		assertFalse(engine.questManager.quests.get(QUEST_STONE_HUNT).completed);
		inventory.add(new InventoryObject(STONE, 2));
		assertTrue(engine.questManager.quests.get(QUEST_STONE_HUNT).completed);
		assertEquals(2f, inventory.findObjectInInventory(ItemManager.ITEMID_CRAFT_QUESTMEDAL).count, 0f);

		// a completed quest pays once; items excluded from the statistic (savegame, builder mode) complete nothing
		inventory.add(new InventoryObject(STONE, 5));
		// The true flag keeps this grass out of the statistic, so the grass quest stays open, and
		// the five extra stones pay Stone Hunt nothing more.
		inventory.add(new InventoryObject(GRASS, 1), true);
		assertFalse(engine.questManager.quests.get(QUEST_BLOCK_OF_GRASS).completed);
		assertEquals(2f, inventory.findObjectInInventory(ItemManager.ITEMID_CRAFT_QUESTMEDAL).count, 0f);

		// the quests page counts them
		MenuScreen menu = new MenuScreen(game);
		menu.open();
		menu.tap("Quests");
		// Two completed: the wool quest and Stone Hunt.
		String completed = "You completed 2 / " + engine.questManager.quests.size() + " quests. For every completed";
		assertTrue(menu.texts().toString(), menu.texts().stream().anyMatch(text -> text.startsWith(completed)));
	}
}
