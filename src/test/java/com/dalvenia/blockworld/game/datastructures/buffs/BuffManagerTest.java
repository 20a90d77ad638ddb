/*
 * Checks that a power regeneration potion, used with the action button, is taken from the
 * inventory and multiplies the mana the player regains per game loop pass, that a second potion
 * replaces the running buff rather than adding to it, and that the buff ends when its time to live
 * runs out. The regained amount is measured one pass at a time and compared with multiples of the
 * base rate. The buff list the renderer received is checked next to the engine's own.
 */
package com.dalvenia.blockworld.game.datastructures.buffs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuffManagerTest {
	// mana regained per game loop pass without a buff
	static final float MANA_PER_PASS = 0.05f;

	@Test
	public void potionUsedWithTheActionButtonRaisesPowerRegenerationUntilItRunsOut() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		GameEngine engine = game.engine;
		engine.inventoryManager.add(new InventoryObject(ItemManager.ITEMID_USE_POWERREGBOOST_50, 1));
		engine.inventoryManager.add(new InventoryObject(ItemManager.ITEMID_USE_POWERREGBOOST_100, 1));

		game.select(ItemManager.ITEMID_USE_POWERREGBOOST_50);
		game.pressAction();
		assertNull(engine.inventoryManager.findObjectInInventory(ItemManager.ITEMID_USE_POWERREGBOOST_50));
		// With the 50% buff one pass regains 1.5 * 0.05 = 0.075.
		assertEquals(1.5f * MANA_PER_PASS, manaRegainedInOnePass(game), 1e-5f);
		assertEquals("POWERREG +50% (5min)", game.renderer.gameDataReceiver.buffs.get(0).getLabel());

		// a second potion replaces the running buff instead of adding to it
		game.select(ItemManager.ITEMID_USE_POWERREGBOOST_100);
		game.pressAction();
		assertEquals(1, engine.buffManager.buffList.size());
		assertEquals(2.0f * MANA_PER_PASS, manaRegainedInOnePass(game), 1e-5f);

		// once its time is up the buff ends
		engine.buffManager.buffList.get(0).timeToLive = 1;
		// A time to live of 1 runs out within the next pass, so that pass already regains only the
		// base 0.05, and the buff leaves both lists.
		assertEquals(MANA_PER_PASS, manaRegainedInOnePass(game), 1e-5f);
		assertTrue(engine.buffManager.buffList.isEmpty());
		assertTrue(game.renderer.gameDataReceiver.buffs.isEmpty());
	}

	private static float manaRegainedInOnePass(SteppedGame game) throws Exception
	{
		// Starting from zero makes the mana read after one step equal to what that single pass
		// regained.
		game.engine.player.mana = 0;
		game.step(1);
		return game.engine.player.mana;
	}
}
