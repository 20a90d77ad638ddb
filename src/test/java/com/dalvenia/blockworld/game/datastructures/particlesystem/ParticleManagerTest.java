package com.dalvenia.blockworld.game.datastructures.particlesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The particles a mined block leaves, on a stone floor laid at the sea's surface (y 0) under the spawn:
 * the player stands at x -250.5 on it, looking right, and mines the block at (-249, 2) with a hammer.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticleManagerTest {
	SteppedGame game;
	GameEngine engine;
	StaticDataManager world;

	void stage() throws Exception
	{
		// The floor lies at y 0, so the player at x -250.5 stands on it at y 1 and his action
		// reaches the cell (-249, 2).
		game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).onStoneFloor();
		engine = game.engine;
		world = engine.worldManager.staticDataManager;
		game.select(ItemManager.ITEMID_TOOL_WORKINGHAMMER, 10);
	}

	/** Mines the block in front of the player with the action button (HUD: 100 x 100 at width - 130, 95 from the bottom). */
	void mine() throws InterruptedException
	{
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_AIR, block(-249, 2));
	}

	int block(int x, int y)
	{
		// Reads z 0 of the given layer. Level 1 cells are half size, so their indices are doubled:
		// -496 is x -248 and 4 is y 2.
		return world.getNode(x, y, 0, 0).value;
	}

	/** Steps (at most 10 passes, the particles take turns within a time budget) until the condition holds. */
	boolean stepUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Bounded at ten passes so a particle that never appears fails the test instead of hanging
		// it. The condition is checked once more so the caller can assert on the result.
		for(int i = 0; i < 10 && !condition.getAsBoolean(); i++)
			game.step(1);
		return condition.getAsBoolean();
	}

	@Test
	public void waterFlowsIntoTheHoleOfAMinedBlockAndDown() throws Exception
	{
		stage();
		// The water sits right of the block to mine, on stone of its own.
		world.setValue(-249, 2, 0, 0, BlockManager.BLOCKID_STONE);
		world.setValue(-248, 2, 0, 0, BlockManager.BLOCKID_WATER);
		world.setValue(-248, 1, 0, 0, BlockManager.BLOCKID_STONE);
		mine();

		// the water moves on after a quarter of a second per block: into the hole, then down to the floor
		for(int i = 0; i < 40 && block(-249, 1) != BlockManager.BLOCKID_WATER; i++)
		{
			// The flow is timed by the clock, not by passes, so each pass waits 50 ms; 40 passes
			// give two seconds for the two quarter-second moves.
			Thread.sleep(50);
			game.step(1);
		}
		assertEquals(BlockManager.BLOCKID_WATER, block(-249, 2));
		assertEquals(BlockManager.BLOCKID_WATER, block(-249, 1));
		assertEquals(BlockManager.BLOCKID_STONE, block(-249, 0));
		// The water does not spread sideways past the hole.
		assertEquals(BlockManager.BLOCKID_AIR, block(-250, 1));
	}

	@Test
	public void removingATreeTrunkQueuesCleanupParticlesAtItsLeaves() throws Exception
	{
		stage();
		world.setValue(-249, 2, 0, 0, BlockManager.BLOCKID_TREE_PINE);
		world.setValue(-249, 3, 0, 0, BlockManager.BLOCKID_LEAVES_GREEN);
		// beside it, half size leaves (the world's layer of that size is z 1): one touches the trunk, one lies behind it
		world.setValue(-496, 4, 0, 1, BlockManager.BLOCKID_LEAVES_GREEN);
		world.setValue(-495, 4, 0, 1, BlockManager.BLOCKID_LEAVES_GREEN);
		world.setValue(-249, 1, 0, 0, BlockManager.BLOCKID_STONE);
		mine();

		// the block remove particle runs after the mining and queues a cleanup particle at each leaves block touching it
		Coordinate top = new Coordinate(-249, 3, 0, 0), side = new Coordinate(-496, 4, 1, 1);
		assertTrue(stepUntil(() -> engine.particleManager.isParticle(top, null) && engine.particleManager.isParticle(side, null)));
		// The stone under the trunk and the leaves that do not touch it get no particle.
		assertFalse(engine.particleManager.isParticle(new Coordinate(-249, 1, 0, 0), null));
		assertFalse(engine.particleManager.isParticle(new Coordinate(-495, 4, 1, 1), null));
		// and the cleanup particles end
		assertTrue(stepUntil(() -> !engine.particleManager.isParticle(top, null) && !engine.particleManager.isParticle(side, null)));
	}
}
