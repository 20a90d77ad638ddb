/*
 * Drives item selection and deletion through the menu and the quick menu of a started adventure
 * game, and checks how a grid layout handles taps on a disabled cell. The menu tests start from a
 * game holding three each of sand, earth and stone and work through a MenuScreen. They compare the
 * engine's selected item with the quick menu the renderer received. A selection made in the menu
 * shows in the quick menu only after a further game step, which selectInMenu takes. The grid test
 * renders a layout itself and feeds it raw pointer events.
 */
package com.dalvenia.blockworld.game.datastructures.inventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.menu.MenuScreen;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.synchronizer.datastructures.QuickMenuItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InventoryManagerTest {
	/**
	 * The hand is already in the quick menu before any selection, since the first selection yields
	 * sand followed by hand.
	 */
	static final int HAND = ItemManager.ITEMID_TOOL_DEFAULTHAND, SAND = 2, STONE = 3, EARTH = 8;

	@Test
	public void itemsSelectedInTheMenuAndQuickMenuKeepTheLastThreeInTheQuickMenu() throws Exception
	{
		MenuScreen menu = startWithSandEarthAndStone();
		SteppedGame game = menu.game;
		GameEngine engine = game.engine;

		selectInMenu(menu, "Sand");
		assertEquals(SAND, engine.inventoryManager.getSelectedItem().itemId);
		assertFalse(engine.menuManager.opened);
		// Newest selection first: sand goes in front of the hand.
		assertArrayEquals(new int[] { SAND, HAND }, quickMenu(game));

		selectInMenu(menu, "Earth");
		assertArrayEquals(new int[] { EARTH, SAND, HAND }, quickMenu(game));

		// the third quick menu row selects the hand again without changing the quick menu
		menu.touch(30, 2 * 68 + 30);
		// The touch at y 166 (2 * 68 + 30) lands 30 pixels into the third row, taking rows to be
		// 68 high.
		assertEquals(HAND, engine.inventoryManager.getSelectedItem().itemId);
		assertArrayEquals(new int[] { EARTH, SAND, HAND }, quickMenu(game));

		// a fourth item pushes out the oldest entry, but not the one selected just before
		selectInMenu(menu, "Stone");
		// Trace from {EARTH, SAND, HAND} with the hand last selected: stone goes in front, the
		// hand moves up behind it, and sand, now the oldest, drops out.
		assertArrayEquals(new int[] { STONE, HAND, EARTH }, quickMenu(game));
		// The front entry, the item just chosen, carries the selected flag.
		assertTrue(game.renderer.gameDataReceiver.quickMenuItems.get(0).selected);
	}

	@Test
	public void selectedItemDeletedThroughItsContextMenuLeavesInventoryAndQuickMenu() throws Exception
	{
		MenuScreen menu = startWithSandEarthAndStone();
		GameEngine engine = menu.game.engine;
		selectInMenu(menu, "Sand");
		// Choosing sand closed the menu, so it is reopened and scrolled to the inventory before
		// the long press.
		menu.open();
		menu.scrollToEnd();

		menu.hold("Sand");
		menu.tap("Delete");
		// The confirmation text is matched exactly as the game writes it.
		assertTrue(menu.texts().contains("Do you realy want to delete Sand ?"));
		menu.tap("Yes, delete it!");

		assertNull(engine.inventoryManager.findObjectInInventory(SAND));
		// Deleting the selected item moves the selection back to the hand.
		assertEquals(HAND, engine.inventoryManager.getSelectedItem().itemId);
		assertFalse(menu.texts().contains("Sand"));
		assertTrue(menu.texts().contains("Earth"));
		menu.open();
		// Only the hand remains: earth was never selected in this test, so it was never in the
		// quick menu.
		assertArrayEquals(new int[] { HAND }, quickMenu(menu.game));
	}

	@Test
	public void disabledGridCellTakesNoTapWhereItWasDrawn() throws Exception
	{
		GameEngine engine = startWithSandEarthAndStone().game.engine;
		// A one-element array serves as a counter the lambda can change.
		int[] clicks = { 0 };
		LinearGridCellElement cell = new LinearGridCellElement(1);
		cell.setOnClickEvent((gameEngine, event) -> clicks[0]++);
		LinearGridLayout grid = new LinearGridLayout();
		grid.addCellElement(cell);
		// drawn at the top left, 128 x 128 under a margin of 10
		grid.processRendering(engine, new RenderPointer(0, 480, 800, 480));
		tap(engine, grid);
		assertEquals(1, clicks[0]);

		// The grid is rendered again before the second tap so it uses the cell's new state; the
		// count must stay at 1.
		cell.enabled = false;
		grid.processRendering(engine, new RenderPointer(0, 480, 800, 480));
		tap(engine, grid);
		assertEquals(1, clicks[0]);
	}

	private static void tap(GameEngine engine, LinearGridLayout grid)
	{
		// A down and an up at the same point make one click; (64, 80) lies inside the cell's
		// square.
		grid.processEvents(engine, new PointerEvent(0, PointerEvent.ACTION_DOWN, 64, 80));
		grid.processEvents(engine, new PointerEvent(0, PointerEvent.ACTION_UP, 64, 80));
	}

	private static MenuScreen startWithSandEarthAndStone() throws Exception
	{
		// The first step starts the engine before items are added; the second lets the menu screen
		// see them.
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		game.engine.inventoryManager.add(new InventoryObject(SAND, 3));
		game.engine.inventoryManager.add(new InventoryObject(EARTH, 3));
		game.engine.inventoryManager.add(new InventoryObject(STONE, 3));
		return new MenuScreen(game.step(1));
	}

	/** Opens the menu, taps the item in the inventory at the end of the home page, and lets the game note the selection. */
	private static void selectInMenu(MenuScreen menu, String item) throws Exception
	{
		menu.open();
		menu.scrollToEnd();
		menu.tap(item);
		menu.game.step(1);
	}

	/** The item ids of the quick menu as the renderer received it. */
	private static int[] quickMenu(SteppedGame game)
	{
		// Reads the renderer's copy, so the test checks what actually reaches drawing.
		ArrayList<QuickMenuItem> items = game.renderer.gameDataReceiver.quickMenuItems;
		int[] ids = new int[items.size()];
		for(int i = 0; i < ids.length; i++)
			ids[i] = items.get(i).itemId;
		return ids;
	}
}
