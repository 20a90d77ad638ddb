/*
 * Options page for controls. It holds a heading, an info block, a button that opens the hardware
 * key setup page, and a vibration strength selector. The setup page is created once in the
 * constructor and kept in a final field, so every press of the button opens the same instance.
 * Everything else is also built once in the constructor, under the same three-image background
 * hook as the other option pages. The lifecycle methods do nothing.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.SelectionElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ArbitraryRenderingCode;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class ControlsOptionPage extends AbstractPage {
	LinearLayout layout = new LinearLayout();

	/**
	 * Assigned as the first step of the constructor, before the click handler that reads it is
	 * created.
	 */
	final HardwareKeysSetupPage hardwareKeysSetupPage;

	public ControlsOptionPage(final GameEngine gameEngine) {
		// Construction of the setup page happens here, when this page is built, not when the
		// button is first pressed.
		hardwareKeysSetupPage = new HardwareKeysSetupPage(gameEngine);

		addUiComponent(new ArbitraryRenderingCode(new Runnable() {

			@Override
			public void run() {
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.menu_options_cell_controls, 0, 0,
						gameEngine.userControlManager.viewWidth * 32,
						gameEngine.userControlManager.viewHeight * 2);
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.alphab_40, 0, 0,
						gameEngine.userControlManager.viewWidth,
						gameEngine.userControlManager.viewHeight);
				// The band starts at 0.875 of the view height plus scrollTop, so it scrolls along
				// with the content.
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.alphaw_10,
						0,
						gameEngine.userControlManager.viewHeight * 0.875f
								+ scrollTop,
						gameEngine.userControlManager.viewWidth, 1024);
			}
		}));

		addUiComponent(layout);

		layout.setMargin(25, 25, 25, 25);

		layout
				.addUiComponent(new TextParagraph("Controls", PaintFactory
						.getPaint(48, 255, 255, 255, 255), true));
		layout.addUiComponent(new FreeSpaceElement(0, 35));
		layout.addUiComponent(new TextParagraph("Hardware Keys", PaintFactory
				.getPaint(24, 255, 255, 255, 255), true));
		layout.addUiComponent(new InfoBlock(
				"Setup the Hardware Keys to use device buttons or a gamepad!",
				"controls_keys"));
		// The button is placed in its own one-cell grid, with cellSize 50 applied to that grid.
		LinearGridLayout hardwareKeyGrid = new LinearGridLayout();
		hardwareKeyGrid.cellSize = 50;
		LinearGridCellElement hardwareKeyButton = new LinearGridCellElement(6);
		hardwareKeyButton.label = "Setup Hardware Keys...";
		hardwareKeyButton.backgroundImage = R.drawable.alphab_50;
		// The handler's gameEngine parameter shadows the constructor's. The page is opened through
		// the engine passed in with the click.
		hardwareKeyButton.setOnClickEvent(new EventHandler() {
			public void run(GameEngine gameEngine, PointerEvent event) {
				gameEngine.menuManager.pageController
						.openPage(hardwareKeysSetupPage);
			}
		});
		hardwareKeyGrid.addCellElement(hardwareKeyButton);
		layout.addUiComponent(hardwareKeyGrid);
		layout.addUiComponent(new FreeSpaceElement(0, 35));
		layout.addUiComponent(new TextParagraph("Vibrations", PaintFactory
				.getPaint(24, 255, 255, 255, 255), true));
		// The setting is stored as a float under "control_vibrationstrength" with default 1f,
		// which matches the "100%" option.
		SelectionElement hapticFeedbackSelector = new SelectionElement(
				gameEngine, SelectionElement.TYPE_FLOAT,
				"control_vibrationstrength", 1f, 2);
		hapticFeedbackSelector.addOptions("Off", 0f);
		hapticFeedbackSelector.addOptions("25%", 0.25f);
		hapticFeedbackSelector.addOptions("50%", 0.5f);
		hapticFeedbackSelector.addOptions("100%", 1f);
		// The options go above 100%, up to 5f for "500%".
		hapticFeedbackSelector.addOptions("250%", 2.5f);
		hapticFeedbackSelector.addOptions("500%", 5f);
		layout.addUiComponent(hapticFeedbackSelector);
	}

	@Override
	public void open(GameEngine gameEngine) {
	}

	@Override
	public void show(GameEngine gameEngine) {
	}

	@Override
	public void hide(GameEngine gameEngine) {
	}

	@Override
	public void close(GameEngine gameEngine) {
	}

}
