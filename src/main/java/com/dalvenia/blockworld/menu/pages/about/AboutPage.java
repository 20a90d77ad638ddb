/*
 * Builds an information page. The constructor lays out a fixed header: a logo picked by licence
 * state, the title, a version label and a credit line. Below it sits a one-cell action grid whose
 * cell closes the menu and requests a screenshot. Last comes propertiesLayout, an empty container
 * that show() clears and refills with rows of live game data each time the page is displayed, so
 * position, XP and memory are current on every visit. The open, hide and close hooks do nothing.
 */
package com.dalvenia.blockworld.menu.pages.about;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ImageElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;

public class AboutPage extends AbstractPage {

	/**
	 * Root container for the whole page; every element, including the property rows, is nested
	 * under it.
	 */
	LinearLayout layout = new LinearLayout();

	public AboutPage(final GameEngine gameEngine) {

		addUiComponent(layout);
		layout.setMargin(25f, 25f, 25f, 25f);

		LinearLayout horizontalLayout = new LinearLayout();
		horizontalLayout.flow = LinearLayout.FLOW_HORIZONTAL;
		layout.addUiComponent(horizontalLayout);

		// The full-version logo is used when the licence check passes, the lite logo otherwise.
		int iconId = LicenceManager.isFullVersion()?R.drawable.menu_logo_blockworld:R.drawable.menu_logo_blockworldlite;
		horizontalLayout.addUiComponent(new ImageElement(iconId,64,64));
		horizontalLayout.addUiComponent(new FreeSpaceElement(30, 0));
		TextParagraph textParagraph;
		horizontalLayout.addUiComponent(textParagraph = new TextParagraph("BlockWorld",PaintFactory.getPaint(60), true));
		// Caps the title paragraph at 340 wide so the horizontal row fits beside the 64 by 64 icon
		// and the spacers.
		textParagraph.maxWidth = 340;
		horizontalLayout.addUiComponent(new FreeSpaceElement(5, 0));
		horizontalLayout.addUiComponent(new TextParagraph("0.19.5-beta", PaintFactory.getPaint(20f), true));
		layout.addUiComponent(new FreeSpaceElement(0, 30));
		layout.addUiComponent(new TextParagraph("Created 2011 by Alex Example", PaintFactory.getPaint(20f), true));

		layout.addUiComponent(new FreeSpaceElement(0, 30));
		LinearGridLayout menuGrid = new LinearGridLayout();
		layout.addUiComponent(menuGrid);

		LinearGridCellElement cell;
		cell = new LinearGridCellElement(2);
		cell.backgroundImage = R.drawable.menu_cell_2makescreenshot;
		cell.label = "Take Screenshot";
		cell.labelBackgroundImage = R.drawable.alphab_100;
		cell.setOnClickEvent(new EventHandler() {

			@Override
			public void run(GameEngine gameEngine, PointerEvent pointerPoint) {
				// The menu is toggled first, then both flags are written inside a lock on the
				// shared synchronizer, so any code that also locks it sees the two values set
				// together; the watermark choice comes from the other_screenshotwatermark setting
				// and defaults to true.
				gameEngine.menuManager.toggle();
				synchronized(gameEngine.renderDataSynchronizer) {
					gameEngine.renderDataSynchronizer.takeScreenshot = true;
					gameEngine.renderDataSynchronizer.takeScreenshotWithWatermark = gameEngine.configurationManager.getBoolean("other_screenshotwatermark", true);
				}
			}
		});
		menuGrid.addCellElement(cell);
		layout.addUiComponent(new FreeSpaceElement(0, 35));

		// propertiesLayout is declared below, but field initializers run before the constructor
		// body, so it is already non-null here; it stays empty until show() fills it.
		layout.addUiComponent(propertiesLayout);
	}

	LinearLayout propertiesLayout = new LinearLayout();

	/**
	 * Appends one label/value row as its own two-cell grid (each cell width 8, black text, cell
	 * size 23, text size 18) to propertiesLayout, so rows appear in call order.
	 */
	void addProperty(String title, String value) {

		LinearGridLayout grid = new LinearGridLayout();
		grid.cellSize = 23;
		grid.textSize = 18;

		LinearGridCellElement cell;
		cell = new LinearGridCellElement(8);
		cell.labelColor = Color.BLACK;
		cell.label = title;
		grid.addCellElement(cell);
		cell = new LinearGridCellElement(8);
		cell.labelColor = Color.BLACK;
		cell.label = value;
		grid.addCellElement(cell);

		propertiesLayout.addUiComponent(grid);
	}

	/**
	 * Nothing to prepare here: static content is built in the constructor and live rows in show().
	 */
	@Override
	public void open(GameEngine gameEngine) {


	}

	@Override
	public void show(GameEngine gameEngine) {

		gameEngine.menuManager.pageController.menuBackground = R.drawable.alphaw_100;

		// Clearing first stops rows from piling up, since without it each show() would append
		// another full set.
		propertiesLayout.clearAllUiComponents();

		addProperty("Version", "0.19.5-beta");
		addProperty("Player Level", gameEngine.player.level + "");
		addProperty("Player Position", (int)gameEngine.player.x + "   " + (int)gameEngine.player.y + "   " + (int)gameEngine.player.z);
		// Shows progress within the current level, not total XP: xp minus the current level's
		// threshold, over the span to the next level; e.g. thresholds 100 for level 2 and 250 for
		// level 3 with xp 130 give "30 / 150 XP".
		addProperty("Expierience Points", gameEngine.player.xp - XpFormulas.getXpForLevel(gameEngine.player.level) + " / " + (XpFormulas.getXpForLevel(gameEngine.player.level + 1) - XpFormulas.getXpForLevel(gameEngine.player.level)) + " XP");
		// The slot defaults to 1 when unset, and any mode other than adventure is labelled
		// builder.
		addProperty("Game Slot", gameEngine.configurationManager.getInteger("savegame_slot", 1) + " " + (gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE?"(Adventure Mode)":"(Builder mode)"));

		// Used heap is total minus free runtime memory, divided by 1024 in integer arithmetic;
		// e.g. total 8388608 and free 2097152 bytes give "6144 / 8192 KB".
		addProperty("Used Memory", (int)(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory()) / 1024 + " / " + (int)(Runtime.getRuntime().totalMemory()) / 1024 + " KB");
	}

	@Override
	public void hide(GameEngine gameEngine) {


	}

	@Override
	public void close(GameEngine gameEngine) {


	}
}
