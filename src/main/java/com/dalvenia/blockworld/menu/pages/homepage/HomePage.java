/*
 * Builds the game menu's main page. The constructor creates the four sub-pages once and fills a
 * fixed grid of menu cells that open them, save, or save and exit, plus an Upgrade cell when the
 * licence is not the full version. Below that, show() clears the inventory grid and rebuilds it
 * from the inventory manager every time the page appears. Each inventory cell selects its item on
 * tap and opens a Details/Delete context menu on long press. A pinch gesture detector feeds
 * setInventoryGridScale, which resizes both grids together and stores the final scale in
 * configuration.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import android.graphics.Paint;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.menu.pages.about.AboutPage;
import com.dalvenia.blockworld.menu.pages.crafting.CraftingRecipesOverviewPage;
import com.dalvenia.blockworld.menu.pages.options.OptionsOverviewPage;
import com.dalvenia.blockworld.menu.pages.quests.QuestsPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.GestureDetector;
import com.dalvenia.blockworld.menu.uicomponents.basics.GestureDetectorChangeEvent;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenu;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenuEntry;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;

/**
 * This is the main page of the game menu. It contains mostly UI Controls which open sub pages.
 * At the bottom there is an inventory which can be accessed from here.
 */
public class HomePage extends AbstractPage {
	/**
	 * Rebuilt from scratch in show(); only its cell size, margin and text size carry over between
	 * showings.
	 */
	final LinearGridLayout inventoryGrid = new LinearGridLayout();
	final LinearGridLayout mainMenuGrid = new LinearGridLayout();
	/**
	 * Content of the first menu cell; its text size follows the grid scale.
	 */
	final BlockWorldMainCell blockWorldMainCell = new BlockWorldMainCell();
	
	/**
	 * Both hints sit around the inventory grid and are switched on or off in show() by inventory
	 * size: the hold hint from 4 items, the zoom hint only above 10.
	 */
	final InfoBlock  holdInfoBlock = new InfoBlock("Hold your finger for some time on an item to open the item context menu.", "homepage_inventory_contextmenu");
	final InfoBlock zoomInfoBlock = new InfoBlock("Use the two finger pinch to zoom your inventory!", "homepage_inventory_pinch2zoom");
	
	/**
	 * Each sub-page is built once, and the same instance is passed to openPage on every tap.
	 */
	final CraftingRecipesOverviewPage craftingRecipesOverviewPage;
	final OptionsOverviewPage optionsOverviewPage;
	final AboutPage aboutPage;
	final QuestsPage questsPage;
	
	final GestureDetector inventoryResizer;
	
	/*
	 * Constructor
	 */
	public HomePage(GameEngine gameEngine) {
		craftingRecipesOverviewPage = new CraftingRecipesOverviewPage(gameEngine);
		optionsOverviewPage = new OptionsOverviewPage(gameEngine);
		aboutPage = new AboutPage(gameEngine);
		questsPage = new QuestsPage(gameEngine);
		
		// One paint shared by both headlines.
		Paint headlineStyle = PaintFactory.getPaint(30, 159, 210, 140, 255);
		
		LinearLayout mainLayout = new LinearLayout();
		mainLayout.setMargin(25, 25, 25, 25);
		addUiComponent(mainLayout);
		
		mainLayout.addUiComponent(new TextParagraph("Game Menu", headlineStyle, true));
		mainLayout.addUiComponent(new FreeSpaceElement(0,15));
		
		mainLayout.addUiComponent(mainMenuGrid);
		
		mainLayout.addUiComponent(new FreeSpaceElement(0,35));
		
		LinearGridCellElement cell;
		
		// Built with 2 where the other menu cells use 1; it holds blockWorldMainCell instead of a
		// label and opens the about page.
		cell = new LinearGridCellElement(2);
		cell.backgroundImage = R.drawable.alphaw_100;
		cell.layout.addUiComponent(blockWorldMainCell);
		cell.setOnClickEvent(new EventHandler(){
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.menuManager.pageController.openPage(aboutPage);
			}}
		);
		mainMenuGrid.addCellElement(cell);
		
		cell = new LinearGridCellElement(1);
		cell.backgroundImage = R.drawable.menu_cell_crafting;
		cell.label = "Crafting";
		cell.labelBackgroundImage = R.drawable.alphab_100;
		cell.setOnClickEvent(new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.menuManager.pageController.openPage(craftingRecipesOverviewPage);
			}
		});
		mainMenuGrid.addCellElement(cell);
		
		cell = new LinearGridCellElement(1);
		cell.backgroundImage = R.drawable.menu_cell_quest;
		cell.label = "Quests";
		cell.labelBackgroundImage = R.drawable.alphab_100;
		cell.setOnClickEvent(new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.menuManager.pageController.openPage(questsPage);
			}
		});
		mainMenuGrid.addCellElement(cell);
		
		cell = new LinearGridCellElement(1);
		cell.backgroundImage = R.drawable.menu_cell_options;
		cell.label = "Options";
		cell.labelBackgroundImage = R.drawable.alphab_100;
		cell.setOnClickEvent(new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.menuManager.pageController.openPage(optionsOverviewPage);
			}
		});
		mainMenuGrid.addCellElement(cell);
		
		cell = new LinearGridCellElement(1);
		cell.backgroundImage = R.drawable.menu_cell_save;
		cell.label = "Save";
		cell.labelBackgroundImage = R.drawable.alphab_100;
		cell.setOnClickEvent(new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				// Save and Save & Exit run the same steps and differ only in the closeAfterSave
				// value handed to the input event receiver before the menu is toggled.
				gameEngine.persistenceManager.requestSave(true);
				gameEngine.inputEventReceiver.closeAfterSave = false;
				gameEngine.menuManager.toggle();
			}
		});
		mainMenuGrid.addCellElement(cell);
		
		cell = new LinearGridCellElement(1);
		cell.backgroundImage = R.drawable.menu_cell_saveexit;
		cell.label = "Save & Exit";
		cell.labelBackgroundImage = R.drawable.alphab_100;
		cell.setOnClickEvent(new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.persistenceManager.requestSave(true);
				gameEngine.inputEventReceiver.closeAfterSave = true;
				gameEngine.menuManager.toggle();
			}
		});
		mainMenuGrid.addCellElement(cell);
		
		// Checked once at construction, so the Upgrade cell is present or absent for the page's
		// whole life.
		if(!LicenceManager.isFullVersion()){
			cell = new LinearGridCellElement(1);
			cell.backgroundImage = R.drawable.menu_cell_gofull;
			cell.label = "Upgrade!";
			cell.labelBackgroundImage = R.drawable.alphab_100;
			cell.setOnClickEvent(new EventHandler() {
				@Override
				public void run(GameEngine gameEngine, PointerEvent event) {
					gameEngine.liteSellingManager.openMarket();
				}
			});
			
			mainMenuGrid.addCellElement(cell);
		}
		
		mainLayout.addUiComponent(new TextParagraph("My Inventory", headlineStyle, true));
		mainLayout.addUiComponent(new FreeSpaceElement(0,15));
		
		mainLayout.addUiComponent(holdInfoBlock);
		
		mainLayout.addUiComponent(inventoryGrid);
		
		mainLayout.addUiComponent(zoomInfoBlock);
		
		// Captured so the anonymous listener can call setInventoryGridScale on this page.
		final HomePage page = this;
		inventoryResizer = new GestureDetector(new GestureDetectorChangeEvent() {

			@Override
			public void onChange(GameEngine gameEngine, double scale, boolean end) {
				// Every intermediate scale is applied at once for live resizing, but it is written
				// to configuration only when the gesture ends, so one pinch causes one write.
				page.setInventoryGridScale(scale);
				if(end) gameEngine.configurationManager.setFloat("inventory_grid_scale", (float) scale);
			}
		});
		// Detector tuning; 0.3 and 1.75 are the scale bounds handed to it.
		inventoryResizer.scaleFactor = 3;
		inventoryResizer.minScale = 0.3f;
		inventoryResizer.maxScale = 1.75d;
		
		// Must run after inventoryResizer is assigned above, because setInventoryGridScale writes
		// its scale; restores the saved scale, or 1 when none is stored.
		setInventoryGridScale(gameEngine.configurationManager.getFloat("inventory_grid_scale", 1f));
		
		addUiComponent(inventoryResizer);
	}
	/**
	 * Derives every size from scale: the cell is 128 times scale, the margin is 10% of the cell
	 * clamped to 2..10, and the text is 18% clamped to 8..18, both rounded. At scale 1 this gives
	 * cell 128, margin 10 (12.8 capped) and text 18 (23.04 capped). At 0.3 it gives cell 38.4,
	 * margin 4 (3.84 rounded) and text 8 (6.912 raised).
	 */
	void setInventoryGridScale(double scale){
		inventoryResizer.scale = scale;
		inventoryGrid.cellSize = 128f * (float) scale;
		inventoryGrid.margin = Math.round(Math.max(2, Math.min(10,inventoryGrid.cellSize * 0.1f)));
		inventoryGrid.textSize = Math.round(Math.min(18,Math.max(8,inventoryGrid.cellSize * 0.18f)));
		
		mainMenuGrid.cellSize = 128f * (float) scale;
		// Reads inventoryGrid.cellSize, which equals mainMenuGrid.cellSize because both were just
		// set to 128 times scale.
		mainMenuGrid.margin = Math.round(Math.max(2, Math.min(10,inventoryGrid.cellSize * 0.1f)));
		mainMenuGrid.textSize = Math.round(Math.min(18,Math.max(8,inventoryGrid.cellSize * 0.18f)));
		
		blockWorldMainCell.textSize = Math.round(Math.min(18,Math.max(8,inventoryGrid.cellSize * 0.18f)));
	}

	@Override
	public void open(GameEngine gameEngine) {
	}
	
	@Override
	public void show(final GameEngine gameEngine){
		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_background;
		
		holdInfoBlock.enabled = 4 <= gameEngine.inventoryManager.list.size();
		zoomInfoBlock.enabled = 10 < gameEngine.inventoryManager.list.size();
		inventoryResizer.reset();
		// Clearing and refilling on every show makes the grid reflect the inventory's current
		// contents, counts and selection.
		inventoryGrid.clear();
		
		final HomePage homepage = this;
		
		int index = 0;
		for (final InventoryObject inventoryObject : gameEngine.inventoryManager.list) {
			GenericItem item = gameEngine.itemManager.get(inventoryObject.itemId);
			LinearGridCellElement cell = new LinearGridCellElement(1);
			// Selection is compared by reference. The selected entry gets alphab_100 behind the
			// cell and alphaw_100 behind its label; the others get alphaw_50 and no label
			// background.
			cell.backgroundImage = gameEngine.inventoryManager.getSelectedItem() == inventoryObject ? R.drawable.alphab_100 : R.drawable.alphaw_50;
			
			// Final copy of the list position for the tap handler; selectItem takes an index, so
			// it stays correct only while the list order is unchanged since this show.
			final int itemIndex = index;
			
			cell.layout.addUiComponent(new InventoryCellIcon(item.icon));
			
			// item counts are only shown in adventure mode
			if(gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE && item.dropable)
				cell.layout.addUiComponent(new InventoryCountDrawer(inventoryObject.count, gameEngine.inventoryManager.getSelectedItem() == inventoryObject));
			
			cell.label = item.name;
			cell.labelBackgroundImage = gameEngine.inventoryManager.getSelectedItem() == inventoryObject ? R.drawable.alphaw_100 : null;
			cell.labelColor = Color.BLACK;
			
			cell.setOnClickEvent(new EventHandler() {
				@Override
				public void run(GameEngine gameEngine, PointerEvent event) {
					gameEngine.inventoryManager.selectItem(itemIndex);
					gameEngine.menuManager.toggle();
				}
			});
			
			cell.setOnContextmenuEvent(new EventHandler() {
				@Override
				public void run(final GameEngine gameEngine, PointerEvent event) {
					
					
					// A fresh context menu is built on every long press, owned by this page.
					final ContextMenu menu = new ContextMenu(homepage);
					
					menu.addCellElement(new ContextMenuEntry("Details", "See detailed infomation about " + item.name, new EventHandler() {
						@Override
						public void run(GameEngine gameEngine, PointerEvent event) {
							menu.hide();
							gameEngine.menuManager.pageController.openPage(new ItemInfoPage(gameEngine, item));
						}
					}));
					// Details is always offered, Delete only for dropable items; Delete hands the
					// InventoryObject itself to DeleteItemPage rather than its index.
					if(item.dropable)menu.addCellElement(new ContextMenuEntry("Delete", "Delete this item", new EventHandler() {
						@Override
						public void run(GameEngine gameEngine, PointerEvent event) {
							menu.hide();
							gameEngine.menuManager.pageController.openPage(new DeleteItemPage(gameEngine, inventoryObject));
						}
					}));
					
					menu.show(event, 300f);
				}
			});
			
			inventoryGrid.addCellElement(cell);
			// Advances in step with the for-each loop so itemIndex matches the entry's place in
			// the list.
			index++;
		}
	}

	@Override
	public void hide(GameEngine gameEngine) {
	}

	/**
	 * open, hide and close have no work; all refreshing happens in show().
	 */
	@Override
	public void close(GameEngine gameEngine) {
	}
}
