package com.dalvenia.blockworld.entities.crafting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.menu.ProxiedRenderRequest;
import com.dalvenia.blockworld.menu.pages.crafting.CraftingDetailPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CraftingManagerTest {
	static final int TREE_WOOD = 5, STONE = 3, WOODPLANK = 6;

	@Test
	public void craftButtonTurnsTheIngredientsIntoTheResult() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE);
		GameEngine engine = game.engine;
		game.step(1);
		engine.inventoryManager.add(new InventoryObject(TREE_WOOD, 1));

		game.event(0, 2, 780, 40);
		game.event(0, 1, 780, 40);
		game.step(2);
		tap(game, "Crafting", 30);
		tap(game, "Wood Stick", 30);
		scrollToBottom(game);
		tap(game, "Craft", 0);

		assertNull(engine.inventoryManager.findObjectInInventory(TREE_WOOD));
		assertEquals(4f, engine.inventoryManager.findObjectInInventory(ItemManager.ITEMID_CRAFT_WOODSTICK).count, 0f);
		// the crafted wood sticks complete the quest "The Crafting Lession"
		assertTrue(engine.questManager.quests.get(12).completed);
		// the page now shows the count owned and no longer offers to craft
		assertNotNull(textAt(engine, "(4)"));
		assertNull(textAt(engine, "Craft"));
	}

	@Test
	public void recipeWithoutItsIngredientOrAboveThePlayerLevelGivesItsReasonAndCraftsNothing() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE);
		GameEngine engine = game.engine;
		game.step(1);
		engine.inventoryManager.add(new InventoryObject(STONE, 1));
		engine.inventoryManager.add(new InventoryObject(TREE_WOOD, 1));

		// the working hammer needs a stone and a wood stick: the wood stick (slot 1) is missing
		CraftingRecipe hammer = recipeFor(engine, ItemManager.ITEMID_TOOL_WORKINGHAMMER);
		ArrayList<NotCraftableReason> reasons = hammer.getNotCraftableReason(engine);
		assertEquals(1, reasons.size());
		assertEquals(NotCraftableReason.REASON_INGREDIENT_MISSING, reasons.get(0).reason);
		assertEquals(1, reasons.get(0).missingIngredientSlot);
		hammer.craft(engine);
		assertNull(engine.inventoryManager.findObjectInInventory(ItemManager.ITEMID_TOOL_WORKINGHAMMER));
		assertEquals(1f, engine.inventoryManager.findObjectInInventory(STONE).count, 0f);

		// woodplanks need level 3, though the tree wood is there
		CraftingRecipe woodplanks = recipeFor(engine, WOODPLANK);
		reasons = woodplanks.getNotCraftableReason(engine);
		assertEquals(1, reasons.size());
		assertEquals(NotCraftableReason.REASON_LEVEL_TOO_LOW, reasons.get(0).reason);
		engine.menuManager.toggle(new CraftingDetailPage(engine, woodplanks));
		game.step(1);
		scrollToBottom(game);
		assertNotNull(textAt(engine, "Required Player Level: 3"));
		assertNull(textAt(engine, "Craft"));
	}

	private static CraftingRecipe recipeFor(GameEngine engine, int itemId)
	{
		for(CraftingRecipe recipe : engine.craftingManager.recipes)
			if(recipe.result.itemId == itemId)
				return recipe;
		return null;
	}

	/** Scrolls the open menu page to its bottom and draws it again. */
	private static void scrollToBottom(SteppedGame game) throws Exception
	{
		AbstractPage page = game.engine.menuManager.pageController.getCurrentPage();
		page.scrollTop = Math.max(0, page.pageHeight - game.engine.userControlManager.viewHeight);
		game.step(1);
	}

	/** Taps dy above where the open menu page drew the text (GL coordinates, y up). */
	private static void tap(SteppedGame game, String text, float dy) throws Exception
	{
		float[] position = textAt(game.engine, text);
		assertNotNull(text + " drawn", position);
		float y = game.engine.userControlManager.viewHeight - position[1] - dy;
		game.event(0, 2, position[0], y);
		game.event(0, 1, position[0], y);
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
}
