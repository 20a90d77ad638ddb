package com.dalvenia.blockworld.game.datastructures.mobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.entities.MonsterManager;
import com.dalvenia.blockworld.entities.monster.BlueWolfMonster;
import com.dalvenia.blockworld.entities.monster.YoungSheepMonster;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobManagerTest {
	/**
	 * Item id of wool.
	 */
	static final int WOOL = 11;

	@Test
	public void monsterKilledThroughTheActionButtonGivesLootKillStatisticXpAndLevelUp() throws Exception
	{
		SteppedGame game = startWithRoomForOneMonster();
		GameEngine engine = game.engine;
		// a wounded young sheep right beside the player: one hit of the hand (damage 5) kills it
		YoungSheepMonster sheep = new YoungSheepMonster(engine.player.x + 1, engine.player.y, engine.player.z, 1);
		sheep.health = 4;
		engine.mobManager.mobs.add(sheep);
		// Two wool beforehand, three after, so the sheep drops one.
		engine.inventoryManager.add(new InventoryObject(WOOL, 2));
		// One xp below level 2, so any xp from the kill reaches level 2.
		engine.player.xp = XpFormulas.getXpForLevel(2) - 1;

		game.pressAction();

		assertFalse(engine.mobManager.mobs.contains(sheep));
		assertEquals(3f, engine.inventoryManager.findObjectInInventory(WOOL).count, 0f);
		assertTrue(game.notifications().contains("You found WOOL"));
		assertEquals(1, engine.statisticsManager.monsterKillStatistic.get(MonsterManager.MONSTERID_SHEEP_FEMALE).count);
		// the kill completes the quest "Kill a Sheep", which pays a quest medal
		assertTrue(engine.questManager.quests.get(1000000).completed);
		assertNotNull(engine.inventoryManager.findObjectInInventory(ItemManager.ITEMID_CRAFT_QUESTMEDAL));
		assertTrue(engine.player.xp > XpFormulas.getXpForLevel(2));
		assertEquals(2, engine.player.level);
		// 120 is the max health at level 2.
		assertEquals(120f, engine.player.maxHealth, 0f);
		assertTrue(game.notifications().contains("You are now level 2"));
	}

	@Test
	public void aggressiveMonsterBitesThePlayerToDeathAndThePlayerRespawns() throws Exception
	{
		SteppedGame game = startWithRoomForOneMonster();
		GameEngine engine = game.engine;
		// Three off spawn, so the respawn shows as x returning to spawnX.
		engine.player.x = engine.player.spawnX + 3;
		// a blue wolf of level 1 bites for at least 2
		engine.mobManager.mobs.add(new BlueWolfMonster(engine.player.x + 1, engine.player.y, engine.player.z, 1));
		// Health 2, so a single bite of at least 2 takes it below 1.
		engine.player.health = 2;

		game.step(1);
		assertTrue(engine.player.health < 1);

		game.step(1);
		assertEquals(engine.player.spawnX, engine.player.x, 0f);
		// The respawn restores half of max health and clears the monsters.
		assertEquals(0.5f * engine.player.maxHealth, engine.player.health, 0.1f);
		assertTrue(engine.mobManager.mobs.isEmpty());
		assertTrue(game.notifications().contains("You died."));
	}

	@Test
	public void monstersHealSlowlyAndLeaveOutOfRangeOrWhenTheAmountIsNone() throws Exception
	{
		SteppedGame game = startWithRoomForOneMonster();
		GameEngine engine = game.engine;
		engine.configurationManager.setFloat("game_monsteramount", 0.4f);
		YoungSheepMonster woundedSheep = new YoungSheepMonster(engine.player.x + 1, engine.player.y, engine.player.z, 1);
		woundedSheep.health = 10;
		// 40 away is out of range; it is gone within the 11 passes.
		YoungSheepMonster farSheep = new YoungSheepMonster(engine.player.x + 40, engine.player.y, engine.player.z, 1);
		engine.mobManager.mobs.add(woundedSheep);
		engine.mobManager.mobs.add(farSheep);

		game.step(11);
		assertFalse(engine.mobManager.mobs.contains(farSheep));
		// a young sheep of level 1 has 25 health at most; it heals half a percent of it once in ten or so passes
		assertEquals(10.125f, woundedSheep.health, 1e-4f);

		// At amount 0, the remaining monsters are gone after one pass.
		engine.configurationManager.setFloat("game_monsteramount", 0f);
		game.step(1);
		assertTrue(engine.mobManager.mobs.isEmpty());
	}

	/** The loaded adventure world with the monster amount set so low that the spawner adds none beside a placed monster. */
	private static SteppedGame startWithRoomForOneMonster() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE);
		// Set before loading so the spawner uses it while the world loads; whatever spawned anyway
		// is cleared after.
		game.engine.configurationManager.setFloat("game_monsteramount", 0.1f);
		game.loaded();
		game.engine.mobManager.mobs.clear();
		return game;
	}
}
