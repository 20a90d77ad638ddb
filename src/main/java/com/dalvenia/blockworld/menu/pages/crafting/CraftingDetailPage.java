/*
 * Shows one crafting recipe and lets the player craft it. Every show() clears the layout and
 * rebuilds it from the recipe, player level and inventory. In builder mode only a restriction
 * notice appears. Otherwise the page shows a header with the result item and owned count, an
 * optional level warning, ingredient cells coloured by whether enough of each is held, and a Craft
 * button when the recipe reports itself craftable. Pressing the button crafts, calls show() again
 * so counts and colours refresh, and adds flying result icons to the page; each ingredient cell
 * also offers a context menu that opens an item info page.
 */
package com.dalvenia.blockworld.menu.pages.crafting;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.entities.crafting.CraftingRecipe;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.menu.pages.homepage.InventoryCountDrawer;
import com.dalvenia.blockworld.menu.pages.homepage.ItemInfoPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.Button;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.RestrictionInfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ImageElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenu;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenuEntry;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;

public class CraftingDetailPage extends AbstractPage {

	LinearLayout layout = new LinearLayout();

	/**
	 * Fixed at construction; each show() reads it again to rebuild the whole view.
	 */
	final CraftingRecipe recipe;

	public CraftingDetailPage(final GameEngine gameEngine, CraftingRecipe recipe) {

		this.recipe = recipe;

		addUiComponent(layout);

		layout.setMargin(25f, 25f, 25f, 25f);
	}

	/**
	 * Empty because all content depends on live state and is built in show().
	 */
	@Override
	public void open(GameEngine gameEngine) {


	}

	@Override
	public void show(final GameEngine gameEngine) {

		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_crafting_background;

		// Looked up before the mode check and made final so the Craft button's handler can capture
		// its icon.
		final GenericItem resultItem = gameEngine.itemManager.get(recipe.result.itemId);
		// Removes everything from the previous show(), so repeated calls, including the one after
		// crafting, never duplicate elements.
		layout.clearAllUiComponents();
		// crafting is not available in builder mode
		if(gameEngine.gameMode != GameEngine.GAMEMODE_BUILDER) {
			
			LinearLayout horizontalLayout = new LinearLayout();
			horizontalLayout.flow = LinearLayout.FLOW_HORIZONTAL;
			layout.addUiComponent(horizontalLayout);
			horizontalLayout.addUiComponent(new ImageElement(resultItem.icon,64,64));
			horizontalLayout.addUiComponent(new FreeSpaceElement(20, 0));
			// The yield is appended only when above one, truncated to int: count 4 gives "Name
			// (4)", count 1 gives just the name.
			horizontalLayout.addUiComponent(new TextParagraph(resultItem.name + (recipe.result.count > 1?" (" + (int)recipe.result.count + ")":""),PaintFactory.getPaint(60,255,255,255,255),true));

			InventoryObject resultInInventory = gameEngine.inventoryManager.findObjectInInventory(resultItem.itemId);
			if(resultInInventory != null) {
				// The negative vertical spacer pulls the owned-count line up under the large
				// header title.
				layout.addUiComponent(new FreeSpaceElement(0, -30));

				LinearLayout horizontalLayout2 = new LinearLayout();
				horizontalLayout2.flow = LinearLayout.FLOW_HORIZONTAL;
				layout.addUiComponent(horizontalLayout2);

				horizontalLayout2.addUiComponent(new FreeSpaceElement(40, 0));
				horizontalLayout2.addUiComponent(new TextParagraph("(" + (int)resultInInventory.count + ")",PaintFactory.getPaint(20f),false));
				layout.addUiComponent(new FreeSpaceElement(0, 20));
			} else {
				// Same spacers plus an empty paragraph, so the layout below sits at the same
				// height whether or not the result item is owned.
				layout.addUiComponent(new FreeSpaceElement(0, -30));

				LinearLayout horizontalLayout2 = new LinearLayout();
				horizontalLayout2.flow = LinearLayout.FLOW_HORIZONTAL;
				layout.addUiComponent(horizontalLayout2);

				horizontalLayout2.addUiComponent(new FreeSpaceElement(40, 0));
				horizontalLayout2.addUiComponent(new TextParagraph("",PaintFactory.getPaint(20f),false));
				layout.addUiComponent(new FreeSpaceElement(0, 20));
			}

			// A warning only; whether crafting is offered is decided by recipe.isCraftable further
			// down.
			if(gameEngine.player.level < recipe.levelRequired) {
				layout.addUiComponent(new FreeSpaceElement(0, 30));
				layout.addUiComponent(new TextParagraph("Required Player Level: " + recipe.levelRequired,PaintFactory.getPaint(32, 220, 0, 0, 255),true));
			}
			{

				layout.addUiComponent(new FreeSpaceElement(0, 30));
				layout.addUiComponent(new TextParagraph("Required ingredients:",PaintFactory.getPaint(32,255,255,255,255),true));
				layout.addUiComponent(new FreeSpaceElement(0, 20));

				LinearGridLayout ingredientsGrid = new LinearGridLayout();
				layout.addUiComponent(ingredientsGrid);

				LinearGridCellElement cell;

				for(InventoryObject inventoryObject : recipe.ingredients) {

					final GenericItem ingredientItem = gameEngine.itemManager.get(inventoryObject.itemId);

					cell = new LinearGridCellElement(2);

					InventoryObject ingredientInInventory = gameEngine.inventoryManager.findObjectInInventory(ingredientItem.itemId);
					// True only when the inventory holds at least the required count: holding 3 of
					// 4 needed, or none at all, gives the red background.
					boolean hasIngredient = (ingredientInInventory != null && ingredientInInventory.count >= inventoryObject.count);

					cell.backgroundImage = hasIngredient?R.drawable.alphag_50:R.drawable.alphar_50;
					cell.layout.addUiComponent(new IngredientCellIcon(ingredientItem.icon));

					//Show amount if its drop able (adventure mode only)
					if(gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE && ingredientItem.dropable && ingredientInInventory != null)
						cell.layout.addUiComponent(new InventoryCountDrawer(ingredientInInventory.count, false));
					cell.label = (int)inventoryObject.count + " " + ingredientItem.name;
					// The label gets a white background only when the selected item is this very
					// ingredient object, since == compares references.
					cell.labelBackgroundImage = gameEngine.inventoryManager.getSelectedItem() == inventoryObject?R.drawable.alphaw_100:null;
					cell.labelColor = Color.BLACK;

					// Kept in a local because inside the anonymous handler `this` would refer to
					// the handler, not the page.
					final CraftingDetailPage page = this;
					cell.setOnContextmenuEvent(new EventHandler() {

						@Override
						public void run(GameEngine gameEngine, PointerEvent pointerEvent) {

							final ContextMenu menu = new ContextMenu(page);
							menu.addCellElement(new ContextMenuEntry("Details", "See detailed infomation about " + ingredientItem.name, new EventHandler() {

								@Override
								public void run(GameEngine gameEngine, PointerEvent pointerEvent) {

									// The context menu is hidden before navigating so it does not
									// stay on screen over the new page.
									menu.hide();
									gameEngine.menuManager.pageController.openPage(new ItemInfoPage(gameEngine, ingredientItem));
								}
							}));
							menu.show(pointerEvent, 300);
						}
					});
					ingredientsGrid.addCellElement(cell);
				}
			}
			if(recipe.isCraftable(gameEngine)) {

				final CraftingDetailPage page = this;
				layout.addUiComponent(new FreeSpaceElement(0, 20));
				layout.addUiComponent(new Button("Craft",200,64,new EventHandler() {

					@Override
					public void run(GameEngine gameEngine, PointerEvent pointerEvent) {

						// show() runs after craft so the rebuilt view reflects the new inventory,
						// and the button disappears if the recipe is no longer craftable.
						recipe.craft(gameEngine);
						page.show(gameEngine);
						// Adds one visualizer per result unit, e.g. four for a count of 4; they go
						// on the page itself rather than the layout, so the layout clear in show()
						// does not remove them.
						for(int x=0;x<recipe.result.count;x++)
							page.addUiComponent(new CraftingVisualizer(pointerEvent,resultItem.icon));
					}
				}));
			}
			// The early return means the restriction notice below is reached only in builder mode.
			return;
		}
		layout.addUiComponent(new RestrictionInfoBlock("Crafting is only available in Adventure Mode!"));
	}

	/**
	 * Nothing to tear down: content is rebuilt on each show().
	 */
	@Override
	public void hide(GameEngine gameEngine) {


	}

	@Override
	public void close(GameEngine gameEngine) {


	}
}
