package com.dalvenia.blockworld.game.datastructures.userinteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.SelectedObject;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController.UserInteractionToolItemController;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mining, building and undo through the action and undo buttons, on a stone floor laid at the sea's surface
 * under the spawn: the player stands at x -250.5 on it, looking right, so his action reaches the cell (-249, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInteractionTest {
	/**
	 * The cell the player's action reaches from his place on the floor.
	 */
	static final int FRONT_X = -249, FRONT_Y = 2;

	SteppedGame game;
	GameEngine engine;
	StaticDataManager world;

	void stage(int gameMode) throws Exception
	{
		game = new SteppedGame(gameMode).onStoneFloor();
		engine = game.engine;
		world = engine.worldManager.staticDataManager;
	}

	int block(int x, int y, int level)
	{
		return world.getNode(x, y, 0, level).value;
	}

	String statusMessage()
	{
		// Null while no status message is shown.
		return game.renderer.gameDataReceiver.gameData.statusMessage == null ? null : game.renderer.gameDataReceiver.gameData.statusMessage.text;
	}

	@Test
	public void miningABlockWithAToolTakesItsLootXpAndMana() throws Exception
	{
		stage(GameEngine.GAMEMODE_ADVENTURE);
		world.setValue(FRONT_X, FRONT_Y, 0, 0, BlockManager.BLOCKID_STONE);
		game.select(ItemManager.ITEMID_TOOL_WORKINGHAMMER, 10);
		float mana = engine.player.mana;

		game.pressAction();
		assertEquals(BlockManager.BLOCKID_AIR, block(FRONT_X, FRONT_Y, 0));
		assertEquals(1f, engine.inventoryManager.findObjectInInventory(BlockManager.BLOCKID_STONE).count, 0f);
		// stone needs 10 power, the hammer half of it; XP is 5 per power, give or take a fifth
		assertEquals(mana - 5f, engine.player.mana, 0.2f);
		assertTrue("xp " + engine.player.xp, engine.player.xp >= 20 && engine.player.xp <= 30);

		// without the power the block stays
		world.setValue(FRONT_X, FRONT_Y, 0, 0, BlockManager.BLOCKID_STONE);
		// Two is less than the 5 that stone needs with the hammer.
		engine.player.mana = 2f;
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_STONE, block(FRONT_X, FRONT_Y, 0));
		assertTrue(game.notifications().toString(), game.notifications().contains("You need 5 POWER to mine this block!"));

		// water asks for level 10 (the laser needs no power, and works in XS size only)
		engine.messageManager.lastNotEnoughManaNotification = 0;
		world.setValue(FRONT_X, FRONT_Y, 0, 0, BlockManager.BLOCKID_WATER);
		game.select(ItemManager.ITEMID_TOOL_BLOCKLASER, 1);
		// Precision 3 is the XS size the laser needs.
		engine.inventoryManager.selectedPrecision = 3;
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_WATER, block(FRONT_X, FRONT_Y, 0));
		assertTrue(game.notifications().toString(), game.notifications().contains("Level 10 required to collect Water!"));

		// a selection where the world holds no node (its chunk is not loaded) starts no mining
		engine.player.selectedObject = new SelectedObject((byte) 0, 4096, FRONT_Y, 0, 0, null, null);
		new UserInteractionToolItemController(engine).updateAction();
		assertEquals(0f, engine.player.processStatus, 0f);
	}

	@Test
	public void buildingABlockTakesItFromTheInventoryAndCostsMana() throws Exception
	{
		stage(GameEngine.GAMEMODE_ADVENTURE);
		// a wall to build against: the block goes into the free cell in front of it
		world.setValue(FRONT_X + 1, FRONT_Y, 0, 0, BlockManager.BLOCKID_STONE);
		// A large block takes one whole stone, leaving 0.5.
		game.select(BlockManager.BLOCKID_STONE, 1.5f);
		float mana = engine.player.mana;
		int xp = engine.player.xp;

		game.pressAction();
		assertEquals(BlockManager.BLOCKID_STONE, block(FRONT_X, FRONT_Y, 0));
		assertEquals(0.5f, engine.inventoryManager.findObjectInInventory(BlockManager.BLOCKID_STONE).count, 0f);
		assertEquals(mana - 2f, engine.player.mana, 0.2f);
		// 2 power at 5 XP each is 10, give or take a fifth.
		assertTrue("xp " + engine.player.xp, engine.player.xp - xp >= 8 && engine.player.xp - xp <= 12);

		// half a stone is not enough for a large block
		world.setValue(FRONT_X, FRONT_Y, 0, 0, BlockManager.BLOCKID_AIR);
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_AIR, block(FRONT_X, FRONT_Y, 0));
		assertEquals("Not enough of Stone", statusMessage());

		// nor are 1.5 stones without the power
		engine.inventoryManager.add(new InventoryObject(BlockManager.BLOCKID_STONE, 1f), true);
		engine.player.mana = 1f;
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_AIR, block(FRONT_X, FRONT_Y, 0));
		assertTrue(game.notifications().toString(), game.notifications().contains("You need 2 POWER to cast this block!"));

		// a medium block is an eighth of a stone and half the power; it fills the half cell at the wall (x -248.5, y 2, z 0.5)
		engine.inventoryManager.selectedPrecision = 1;
		game.pressAction();
		// Level 1 index -497 is x -248.5, touching the wall. Index -498, away from the wall, stays
		// air.
		assertEquals(BlockManager.BLOCKID_STONE, world.getNode(-497, 4, 1, 1).value);
		assertEquals(BlockManager.BLOCKID_AIR, world.getNode(-498, 4, 1, 1).value);
		assertEquals(1.375f, engine.inventoryManager.findObjectInInventory(BlockManager.BLOCKID_STONE).count, 0f);
	}

	@Test
	public void undoButtonTakesBackBuildingAndMiningInBuilderMode() throws Exception
	{
		stage(GameEngine.GAMEMODE_BUILDER);
		world.setValue(FRONT_X + 1, FRONT_Y, 0, 0, BlockManager.BLOCKID_STONE);
		game.select(BlockManager.BLOCKID_SAND);
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_SAND, block(FRONT_X, FRONT_Y, 0));

		game.select(ItemManager.ITEMID_TOOL_DEFAULTHAND);
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_AIR, block(FRONT_X, FRONT_Y, 0));

		// the undo button (HUD: 64 x 64 at width - 200, top) takes back the mining, then the building
		game.tap(632, 30);
		assertEquals(BlockManager.BLOCKID_SAND, block(FRONT_X, FRONT_Y, 0));
		game.tap(632, 30);
		assertEquals(BlockManager.BLOCKID_AIR, block(FRONT_X, FRONT_Y, 0));
		// Nothing is left to undo, and the wall was never touched.
		assertFalse(engine.undoManager.canUndo());
		assertEquals(BlockManager.BLOCKID_STONE, block(FRONT_X + 1, FRONT_Y, 0));
	}
}
