/*
 * Shows a detail page for one item: icon and name, description paragraphs, a property table chosen
 * by item type, and a grid of recipes that mention the item. The constructor only attaches an
 * empty layout with margins. All content is rebuilt inside show, which clears that layout first.
 * addProperty appends rows to the same layout, so it is meant to be called while show is filling
 * it. Inventory and crafting data are read from the engine on each show, so counts and recipes
 * reflect the state when the page appears.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.entities.crafting.CraftingRecipe;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.menu.pages.crafting.CraftingRecipesOverviewPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ImageElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.utils.Color;

import java.util.ArrayList;

public class ItemInfoPage extends AbstractPage {
	/**
	 * Root container for all page content; emptied and refilled on every show.
	 */
	LinearLayout layout = new LinearLayout();
	final GenericItem item;

	public ItemInfoPage(GameEngine gameEngine, GenericItem item) {
		this.item = item;

		addUiComponent(layout);

		layout.setMargin(25, 25, 25, 25);
	}

	/**
	 * Each call creates a separate one-row grid with a name cell and a value cell. The outer
	 * layout stacks these grids one under another, so properties appear in call order.
	 */
	void addProperty(String name, String value) {
		LinearGridLayout grid = new LinearGridLayout();
		grid.cellSize = 23;
		grid.textSize = 18;

		LinearGridCellElement nameCell = new LinearGridCellElement(5);
		nameCell.labelColor = Color.BLACK;
		nameCell.label = name;
		LinearGridCellElement valueCell = new LinearGridCellElement(10);
		valueCell.labelColor = Color.BLACK;
		valueCell.label = value;

		grid.addCellElement(nameCell);
		grid.addCellElement(valueCell);

		layout.addUiComponent(grid);
	}

	@Override
	public void open(GameEngine gameEngine) {
	}

	@Override
	public void show(GameEngine gameEngine) {
		// Set on every show, so this page's background replaces whatever the previous page set.
		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_background;

		// Without this clear, each time the page is shown again all sections would be appended a
		// second time below the old ones.
		layout.clearAllUiComponents();

		LinearLayout horizontalLayout = new LinearLayout();
		horizontalLayout.flow = LinearLayout.FLOW_HORIZONTAL;
		layout.addUiComponent(horizontalLayout);

		horizontalLayout.addUiComponent(new ImageElement(item.icon, 64, 64));
		horizontalLayout.addUiComponent(new FreeSpaceElement(20, 0));
		horizontalLayout.addUiComponent(new TextParagraph(item.name,
				PaintFactory.getPaint(60, 255, 255, 255, 255), true));

		layout.addUiComponent(new FreeSpaceElement(0, 30));

		// Reading length requires description to be non-null. An empty array skips both the
		// heading and the trailing 30-unit spacer.
		if (item.description.length > 0) {
			layout.addUiComponent(new TextParagraph("Description", PaintFactory
					.getPaint(22, 255, 255, 255, 255), true));
			for (String paragraph : item.description) {
				layout.addUiComponent(new FreeSpaceElement(0, 15));
				layout.addUiComponent(new TextParagraph(paragraph, PaintFactory
						.getPaint(18), true));
			}

			layout.addUiComponent(new FreeSpaceElement(0, 30));
		}

		layout
				.addUiComponent(new TextParagraph("Properties", PaintFactory
						.getPaint(22, 255, 255, 255, 255), true));
		layout.addUiComponent(new FreeSpaceElement(0, 10));
		// The "You have" row appears only when the inventory lookup finds the item. The detailed
		// count string is built from a second lookup.
		if (gameEngine.inventoryManager.findObjectInInventory(item.itemId) != null)
			addProperty("You have", InventoryObject
					.getDetailedCountString(gameEngine.inventoryManager
							.findObjectInInventory(item.itemId)));

		// mining tool
		if (item.type == GenericItem.ITEMTYPE_TOOL) {
			addProperty("Type", "Mining Tool");
			// Example: a manaEfficiencyFactor of 0.75 gives 100 * 0.25 = 25, shown as "25 %". The
			// int cast truncates, so 0.333 gives 66.7, shown as "66 %".
			addProperty("Efficiency", "Reduces POWER-costs by "
					+ (int) (100 * (1 - item.manaEfficiencyFactor)) + " %");
			// Durability is listed only for dropable items.
			if (item.dropable)
				addProperty("Durability", item.durabilitiy
						+ " actions on an average");
			// The damage value is floored, then cast to int, so 7.9 is shown as "7".
			addProperty("Damage", "" + (int) Math.floor(item.damage));
		}

		// weapon
		if (item.type == GenericItem.ITEMTYPE_WEAPON) {
			addProperty("Type", "Weapon");
			if (item.dropable)
				addProperty("Durability", item.durabilitiy
						+ " actions on an average");
			addProperty("Damage", "" + (int) Math.floor(item.damage));
		}

		// block item
		if (item.type == GenericItem.ITEMTYPE_BUILD) {
			addProperty("Type", "Block Item");
			// The shown cost is the fixed text "5 POWER" and does not depend on the item.
			addProperty("POWER-Costs", "" + 5 + " POWER");
		}

		// crafting ingredient
		if (item.type == GenericItem.ITEMTYPE_INGREDIENT) {
			addProperty("Type", "Crafting Ingredient");
		}

		ArrayList<CraftingRecipe> relevantRecipes = gameEngine.craftingManager
				.getAllRecipesWithItemId(item.itemId);

		// The whole recipe section, spacers included, is added only when at least one recipe
		// refers to this item.
		if (relevantRecipes.size() > 0) {
			layout.addUiComponent(new FreeSpaceElement(0, 30));
			layout.addUiComponent(new TextParagraph("Relevant Recipes",
					PaintFactory.getPaint(22, 255, 255, 255, 255), true));
			layout.addUiComponent(new FreeSpaceElement(0, 10));

			LinearGridLayout relevantRecipesGrid = new LinearGridLayout();
			layout.addUiComponent(relevantRecipesGrid);
			for (CraftingRecipe recipe : relevantRecipes) {
				// The cell builder receives this page as its third argument.
				relevantRecipesGrid
						.addCellElement(CraftingRecipesOverviewPage
								.getCellForRecipe(gameEngine, recipe, this));
			}
		}
	}

	@Override
	public void hide(GameEngine gameEngine) {
	}

	@Override
	public void close(GameEngine gameEngine) {
	}
}
