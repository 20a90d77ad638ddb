package com.dalvenia.blockworld.game.datastructures.inventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.menu.ProxiedRenderRequest;
import com.dalvenia.blockworld.menu.pages.homepage.HomePage;
import com.dalvenia.blockworld.synchronizer.datastructures.QuickMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InventoryManagerTest {
	static final int HAND = ItemManager.ITEMID_TOOL_DEFAULTHAND, SAND = 2, STONE = 3, EARTH = 8;

	@Test
	public void itemsSelectedInTheMenuAndQuickMenuKeepTheLastThreeInTheQuickMenu() throws Exception
	{
		SteppedGame game = startWithSandEarthAndStone();
		GameEngine engine = game.engine;

		selectInMenu(game, "Sand");
		assertEquals(SAND, engine.inventoryManager.getSelectedItem().itemId);
		assertFalse(engine.menuManager.opened);
		assertArrayEquals(new int[] { SAND, HAND }, quickMenu(game));

		selectInMenu(game, "Earth");
		assertArrayEquals(new int[] { EARTH, SAND, HAND }, quickMenu(game));

		// the third quick menu row selects the hand again without changing the quick menu
		game.event(0, 2, 30, 2 * 68 + 30);
		game.event(0, 1, 30, 2 * 68 + 30);
		game.step(2);
		assertEquals(HAND, engine.inventoryManager.getSelectedItem().itemId);
		assertArrayEquals(new int[] { EARTH, SAND, HAND }, quickMenu(game));

		// a fourth item pushes out the oldest entry, but not the one selected just before
		selectInMenu(game, "Stone");
		assertArrayEquals(new int[] { STONE, HAND, EARTH }, quickMenu(game));
		assertTrue(game.renderer.gameDataReceiver.quickMenuItems.get(0).selected);
	}

	@Test
	public void selectedItemDeletedThroughItsContextMenuLeavesInventoryAndQuickMenu() throws Exception
	{
		SteppedGame game = startWithSandEarthAndStone();
		GameEngine engine = game.engine;
		selectInMenu(game, "Sand");
		openMenuAtInventory(game);

		// hold the finger on the item until its context menu opens
		float[] sand = textAt(engine, "Sand");
		game.event(0, 2, sand[0], 480 - sand[1] - 30);
		game.step(1);
		Thread.sleep(250);
		game.step(1);
		Thread.sleep(200);
		game.step(1);
		game.event(0, 1, sand[0], 480 - sand[1] - 30);
		tap(game, "Delete", 10, 5);
		assertNotNull(textAt(engine, "Do you realy want to delete Sand ?"));
		tap(game, "Yes, delete it!", 0, 0);

		assertNull(engine.inventoryManager.findObjectInInventory(SAND));
		assertEquals(HAND, engine.inventoryManager.getSelectedItem().itemId);
		assertNull(textAt(engine, "Sand"));
		assertNotNull(textAt(engine, "Earth"));
		game.event(0, 2, 780, 40);
		game.event(0, 1, 780, 40);
		game.step(2);
		assertArrayEquals(new int[] { HAND }, quickMenu(game));
	}

	private static SteppedGame startWithSandEarthAndStone() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE);
		game.step(1);
		game.engine.inventoryManager.add(new InventoryObject(SAND, 3));
		game.engine.inventoryManager.add(new InventoryObject(EARTH, 3));
		game.engine.inventoryManager.add(new InventoryObject(STONE, 3));
		game.step(1);
		return game;
	}

	/** Opens the menu, taps the item in the inventory grid of the home page, and lets the game note the selection. */
	private static void selectInMenu(SteppedGame game, String item) throws Exception
	{
		openMenuAtInventory(game);
		tap(game, item, 0, 30);
		game.step(1);
	}

	/** Opens the menu with the menu button, the home page scrolled to its bottom where the inventory is. */
	private static void openMenuAtInventory(SteppedGame game) throws Exception
	{
		game.event(0, 2, 780, 40);
		game.event(0, 1, 780, 40);
		game.step(2);
		HomePage page = game.engine.menuManager.homePage;
		page.scrollTop = page.pageHeight - game.engine.userControlManager.viewHeight;
		game.step(1);
	}

	/** Taps at the given offset from where the open menu page drew the text (GL coordinates, y up). */
	private static void tap(SteppedGame game, String text, float dx, float dy) throws Exception
	{
		float[] position = textAt(game.engine, text);
		assertNotNull(text + " drawn", position);
		float y = game.engine.userControlManager.viewHeight - position[1] - dy;
		game.event(0, 2, position[0] + dx, y);
		game.event(0, 1, position[0] + dx, y);
		game.step(2);
	}

	private static float[] textAt(GameEngine engine, String text) throws Exception
	{
		for(ProxiedRenderRequest request : engine.menuManager.menuInformation.renderRequests)
			if(text.equals(String.valueOf(field(request, "stringParameter1")).trim()))
				return new float[] { (Float) field(request, "floatParameter1"), (Float) field(request, "floatParameter2") };
		return null;
	}

	private static Object field(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** The item ids of the quick menu as the renderer received it. */
	private static int[] quickMenu(SteppedGame game)
	{
		ArrayList<QuickMenuItem> items = game.renderer.gameDataReceiver.quickMenuItems;
		int[] ids = new int[items.size()];
		for(int i = 0; i < ids.length; i++)
			ids[i] = items.get(i).itemId;
		return ids;
	}
}
