/*
 * Options page for monster amount, monster types and gravity, built once in the constructor under
 * the same background hook as the other option pages. When the licence check reports no full
 * version, a restriction notice is added and both monster selectors are set non-modifiable.
 * Gravity stays editable either way. show is the only lifecycle method with an effect: each time
 * the page appears, it enables a builder-mode hint based on the engine's current game mode.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.mobs.MobManager;
import com.dalvenia.blockworld.game.datastructures.physicengine.PhysicEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.RestrictionInfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.SelectionElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ArbitraryRenderingCode;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;

public class GameplayOptionPage extends AbstractPage {
	LinearLayout layout = new LinearLayout();

	/**
	 * Kept as a field so show can switch it on or off; it is added to the layout exactly once.
	 */
	InfoBlock passiveMonstersInBuilderMode = new InfoBlock(
			"Hint: You can't interact with monsters in Builder Mode.",
			"monsters_passive_in_bm");

	public GameplayOptionPage(final GameEngine gameEngine) {
		addUiComponent(new ArbitraryRenderingCode(new Runnable() {

			@Override
			public void run() {
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.menu_options_cell_gameplay, 0, 0,
						gameEngine.userControlManager.viewWidth * 32,
						gameEngine.userControlManager.viewHeight * 2);
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.alphab_40, 0, 0,
						gameEngine.userControlManager.viewWidth,
						gameEngine.userControlManager.viewHeight);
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

		layout.addUiComponent(new TextParagraph("Gameplay", PaintFactory
				.getPaint(48, 255, 255, 255, 255), true));

		/*
		 * MONSTERS
		 */

		layout.addUiComponent(new FreeSpaceElement(0, 20));
		layout.addUiComponent(new TextParagraph("Monsters", PaintFactory
				.getPaint(24, 255, 255, 255, 255), true));
		layout.addUiComponent(new FreeSpaceElement(0, 15));

		// The licence check runs only at construction. Both the notice and the selectors'
		// modifiable flags keep the result they had when the page was built.
		if (!LicenceManager.isFullVersion()) {
			layout
					.addUiComponent(new RestrictionInfoBlock(
							"Changing the monsters settings is not available in the LITE version. You are currently playing a free game intended for testing proposes. Please buy BlockWorld to support further developments. Thank you!"));
			layout.addUiComponent(new FreeSpaceElement(0, 15));
		}

		layout.addUiComponent(passiveMonstersInBuilderMode);

		/*
		 * AMOUNT
		 */

		layout.addUiComponent(new TextParagraph("Amount", PaintFactory.getPaint(
				20, 0, 0, 0, 150), false));

		// A negative height, so the selector is pulled 10 units toward the small grey label above
		// it.
		layout.addUiComponent(new FreeSpaceElement(0, -10));
		// A float setting under "game_monsteramount". Options run from 0 ("None") to 10
		// ("Extreme"), with 1 as "Normal".
		SelectionElement monstersAmountSelector = new SelectionElement(gameEngine,
				SelectionElement.TYPE_FLOAT, "game_monsteramount", MobManager.DEFAULT_MONSTER_AMOUNT, 2);
		monstersAmountSelector.addOptions("None", 0f);
		monstersAmountSelector.addOptions("A Few", 0.4f);
		monstersAmountSelector.addOptions("Normal", 1f);
		monstersAmountSelector.addOptions("Massive", 2.5f);
		monstersAmountSelector.addOptions("Extreme", 10f);
		// False without the full version, which leaves the selector showing its value but not
		// changeable.
		monstersAmountSelector.modifiable = LicenceManager.isFullVersion();
		layout.addUiComponent(monstersAmountSelector);

		/*
		 * TYPES
		 */

		layout.addUiComponent(new FreeSpaceElement(0, 20));
		layout.addUiComponent(new TextParagraph("Types", PaintFactory.getPaint(
				20, 0, 0, 0, 150), false));

		layout.addUiComponent(new FreeSpaceElement(0, -10));
		// An int setting whose two options are the MobManager type constants, not plain numbers.
		SelectionElement monstersTypeSelector = new SelectionElement(gameEngine,
				SelectionElement.TYPE_INT, "game_monstertypes", MobManager.DEFAULT_MONSTERTYPE, 4);
		monstersTypeSelector.addOptions("Only Friendly Monsters", MobManager.MONSTERTYPES_HARMLESS);
		monstersTypeSelector.addOptions("All Monsters", MobManager.MONSTERTYPES_ALL);
		monstersTypeSelector.modifiable = LicenceManager.isFullVersion();
		// Any change clears every current mob through the mob manager, so mobs spawned under the
		// previous type setting do not remain.
		monstersTypeSelector.setOnChangeEvent(new Runnable() {

			@Override
			public void run() {
				gameEngine.mobManager.clearAllMobs();
			}
		});
		layout.addUiComponent(monstersTypeSelector);

		/*
		 * GRAVITY
		 */

		layout.addUiComponent(new FreeSpaceElement(0, 35));
		layout.addUiComponent(new TextParagraph("Gravity", PaintFactory
				.getPaint(24, 255, 255, 255, 255), true));
		// A float setting under "game_gravity". It has no licence restriction, and 1f is labelled
		// "Normal".
		SelectionElement gravitySelector = new SelectionElement(gameEngine,
				SelectionElement.TYPE_FLOAT, "game_gravity", PhysicEngine.DEFAULT_GRAVITY, 2);
		gravitySelector.addOptions("Very Low", 0.1f);
		gravitySelector.addOptions("Low", 0.45f);
		gravitySelector.addOptions("Normal", 1f);
		layout.addUiComponent(gravitySelector);

	}

	@Override
	public void open(GameEngine gameEngine) {
	}

	@Override
	public void show(GameEngine gameEngine) {
		// Re-evaluated on every show, so the hint follows a game mode change made since the page
		// was last shown.
		passiveMonstersInBuilderMode.enabled = gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER;
	}

	@Override
	public void hide(GameEngine gameEngine) {
	}

	@Override
	public void close(GameEngine gameEngine) {
	}
}
