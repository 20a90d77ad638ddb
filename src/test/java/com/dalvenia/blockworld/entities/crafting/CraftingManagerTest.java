/*
 * Crafting tests on a SteppedGame in adventure mode. One test crafts through the menu screens and
 * checks the inventory, the quest and the page. The other checks why recipes can't be crafted and
 * that crafting them changes nothing. It also checks how the old recipe comparator orders recipes
 * for the held item.
 */
package com.dalvenia.blockworld.entities.crafting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.menu.MenuScreen;
import com.dalvenia.blockworld.menu.pages.crafting.CraftingDetailPage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CraftingManagerTest {
	/**
	 * Item ids of the blocks used as ingredients and results.
	 */
	static final int TREE_WOOD = 5, STONE = 3, WOODPLANK = 6;

	@Test
	public void craftButtonTurnsTheIngredientsIntoTheResult() throws Exception
	{
		// step(1) runs one game loop pass, with the other threads' work, before the test touches
		// the engine.
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		GameEngine engine = game.engine;
		MenuScreen menu = new MenuScreen(game);
		engine.inventoryManager.add(new InventoryObject(TREE_WOOD, 1));

		menu.open();
		// Taps go by shown text: the crafting page, the wood stick recipe, then, after scrolling,
		// its craft button.
		menu.tap("Crafting");
		menu.tap("Wood Stick");
		menu.scrollToEnd();
		menu.tap("Craft");

		assertNull(engine.inventoryManager.findObjectInInventory(TREE_WOOD));
		// One tree wood becomes four wood sticks and is used up entirely.
		assertEquals(4f, engine.inventoryManager.findObjectInInventory(ItemManager.ITEMID_CRAFT_WOODSTICK).count, 0f);
		// the crafted wood sticks complete the quest "The Crafting Lession"
		assertTrue(engine.questManager.quests.get(12).completed);
		// the page now shows the count owned and no longer offers to craft
		assertTrue(menu.texts().contains("(4)"));
		assertFalse(menu.texts().contains("Craft"));
	}

	@Test
	public void recipeWithoutItsIngredientOrAboveThePlayerLevelGivesItsReasonAndCraftsNothing() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		GameEngine engine = game.engine;
		MenuScreen menu = new MenuScreen(game);
		engine.inventoryManager.add(new InventoryObject(STONE, 1));
		engine.inventoryManager.add(new InventoryObject(TREE_WOOD, 1));

		// the working hammer needs a stone and a wood stick: the wood stick (slot 1) is missing
		CraftingRecipe hammer = recipeFor(engine, ItemManager.ITEMID_TOOL_WORKINGHAMMER);
		// Only one reason is expected: the missing ingredient.
		ArrayList<NotCraftableReason> reasons = hammer.getNotCraftableReason(engine);
		assertEquals(1, reasons.size());
		assertEquals(NotCraftableReason.REASON_INGREDIENT_MISSING, reasons.get(0).reason);
		assertEquals(1, reasons.get(0).missingIngredientSlot);
		// Crafting while a reason remains neither adds the hammer nor takes the stone.
		hammer.craft(engine);
		assertNull(engine.inventoryManager.findObjectInInventory(ItemManager.ITEMID_TOOL_WORKINGHAMMER));
		assertEquals(1f, engine.inventoryManager.findObjectInInventory(STONE).count, 0f);

		// woodplanks need level 3, though the tree wood is there
		CraftingRecipe woodplanks = recipeFor(engine, WOODPLANK);
		reasons = woodplanks.getNotCraftableReason(engine);
		assertEquals(1, reasons.size());
		assertEquals(NotCraftableReason.REASON_LEVEL_TOO_LOW, reasons.get(0).reason);
		// The detail page is opened directly through the menu manager, and one pass lets the menu
		// draw it.
		engine.menuManager.toggle(new CraftingDetailPage(engine, woodplanks));
		game.step(1);
		menu.scrollToEnd();
		assertTrue(menu.texts().contains("Required Player Level: 3"));
		assertFalse(menu.texts().contains("Craft"));

		// of two recipes alike, the one for the item in hand comes first, whichever is compared first
		OldCraftingRecipeComparator comparator = new OldCraftingRecipeComparator(engine, new InventoryObject(STONE, 1));
		// A recipe whose result, stone, is the item in hand.
		CraftingRecipe stone = new CraftingRecipe(new InventoryObject(STONE, 1), new InventoryObject[] { new InventoryObject(WOODPLANK, 1) }, 3);
		// The result is negative with stone first and 1 with the arguments swapped, so the order
		// does not depend on which recipe is compared first.
		assertEquals(-1, comparator.compare(stone, woodplanks));
		assertEquals(1, comparator.compare(woodplanks, stone));
	}

	/**
	 * Searches the crafting manager's recipes in order by result item id and returns the first
	 * match, or null if there is none.
	 */
	private static CraftingRecipe recipeFor(GameEngine engine, int itemId)
	{
		for(CraftingRecipe recipe : engine.craftingManager.recipes)
			if(recipe.result.itemId == itemId)
				return recipe;
		return null;
	}
}
