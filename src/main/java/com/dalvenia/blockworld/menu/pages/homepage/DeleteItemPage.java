/*
 * Builds a confirmation page for removing one inventory entry. The constructor looks up the
 * entry's item to name it in the prompt, then lays out a vertical column with the question, a
 * spacer and a row of two buttons. Yes removes the captured entry from the inventory manager and
 * closes the page. Cancel only closes it.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.Button;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

/**
 * Request for confirmation to delete an item.
 * 
 * @link com.dalvenia.blockworld.menu.pages.homepage.HomePage
 */
public class DeleteItemPage extends AbstractPage {
	/**
	 * Root vertical layout; the prompt, the spacer and the button row are all added to it in the
	 * constructor.
	 */
	LinearLayout layout = new LinearLayout();
	
	public DeleteItemPage(final GameEngine gameEngine, final InventoryObject inventoryObject) {
		// The looked-up item is used only for its name in the prompt; the removal below works on
		// inventoryObject itself.
		GenericItem item = gameEngine.itemManager.get(inventoryObject.itemId);
		
		addUiComponent(layout);
		layout.setMargin(25, 25, 25, 25);
		
		layout.addUiComponent(new TextParagraph("Do you realy want to delete " + item.name + " ?", PaintFactory.getPaint(26, 0, 0, 0, 255), true));
		
		layout.addUiComponent(new FreeSpaceElement(0, 30));
		
		LinearLayout horizontalLayout = new LinearLayout();
		// lay the buttons out side by side
		horizontalLayout.flow = LinearLayout.FLOW_HORIZONTAL;
		layout.addUiComponent(horizontalLayout);

		horizontalLayout.addUiComponent(new Button("Yes, delete it!", 220, 64, new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				// Removes the exact InventoryObject passed to the constructor before closing the
				// page, so the inventory changes only when Yes is pressed.
				gameEngine.inventoryManager.remove(inventoryObject);
				gameEngine.menuManager.pageController.closeCurrentPage();
			}
		}));
		
		// Horizontal gap of 20 between the two buttons.
		horizontalLayout.addUiComponent(new FreeSpaceElement(20, 0));
		
		horizontalLayout.addUiComponent(new Button("Cancel", 150, 64, new EventHandler() {
			@Override
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.menuManager.pageController.closeCurrentPage();
			}
		}));
	}
	
	@Override
	public void open(GameEngine gameEngine) {}

	@Override
	public void show(GameEngine gameEngine) {
		// Sets the menu background each time the page is shown; open, hide and close have nothing
		// to do.
		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_background;
	}
	
	@Override
	public void hide(GameEngine gameEngine) {
	}

	@Override
	public void close(GameEngine gameEngine) {}
}
