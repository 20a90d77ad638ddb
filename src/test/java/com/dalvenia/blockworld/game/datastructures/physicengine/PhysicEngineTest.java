package com.dalvenia.blockworld.game.datastructures.physicengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.player.Player;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's physics on a stone floor laid at the sea's surface (y 0) under the spawn. */
@RunWith(RobolectricTestRunner.class)
public class PhysicEngineTest {
	@Test
	public void thePlayerFallsJumpsAndHitsWallsAndOnlyALongFallHurts() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).onStoneFloor();
		StaticDataManager world = game.engine.worldManager.staticDataManager;
		Player player = game.engine.player;

		// three blocks: lands on the floor unhurt
		player.y = 4f;
		game.step(1);
		assertTrue(player.isInAir);
		assertTrue(player.y < 4f);
		game.step(30);
		assertFalse(player.isInAir);
		assertEquals(1f, player.y, 0f);
		assertEquals(player.maxHealth, player.health, 0f);

		// a jump (the jump button's push) rises about two and a half blocks and lands unhurt
		player.energyY = 0.4f;
		float top = player.y;
		for(int i = 0; i < 40; i++)
		{
			game.step(1);
			top = Math.max(top, player.y);
		}
		assertEquals(3.5f, top, 0.25f);
		assertEquals(1f, player.y, 0f);
		assertEquals(player.maxHealth, player.health, 0f);

		// eleven blocks: lands hurt (about 38 points, give or take a fifth)
		player.y = 12f;
		game.step(40);
		assertEquals(1f, player.y, 0f);
		assertTrue("health " + player.health, player.health < player.maxHealth - 25);
		assertTrue("health " + player.health, player.health > player.maxHealth - 50);

		// a wall three blocks high stops the walk (the move pad's push, each pass): the player's half width, a quarter block, keeps him off it
		world.setValue(-248, 1, 0, 0, BlockManager.BLOCKID_STONE);
		world.setValue(-248, 2, 0, 0, BlockManager.BLOCKID_STONE);
		world.setValue(-248, 3, 0, 0, BlockManager.BLOCKID_STONE);
		for(int i = 0; i < 20; i++)
		{
			// Set again every pass, as the move pad keeps pushing.
			player.energyX = 0.15f;
			game.step(1);
		}
		assertEquals(-248.25f, player.x, 0.001f);
	}
}
