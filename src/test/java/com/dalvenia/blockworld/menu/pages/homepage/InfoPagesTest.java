/*
 * Opens the menu by its HUD button and follows the logo cell to the about page, checking its texts
 * once scrolled to the end. Then it reopens the menu and reaches the hand's details through its
 * context menu in the inventory. MenuScreen reads what the last pass drew, so each check sees the
 * most recent step.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.menu.MenuScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
	@Test
	public void aboutPageAndItemDetailsShowTheirTexts() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		MenuScreen menu = new MenuScreen(game);
		menu.open();

		// the logo cell opens the about page
		menu.tap("BlockWorld 2D");
		menu.scrollToEnd();
		assertTrue(menu.texts().toString(), menu.texts().containsAll(Arrays.asList("BlockWorld", "Created 2011 by Alex Example", "Take Screenshot", "Player Level", "1", "Game Slot", "1 (Adventure Mode)")));

		// reopen the menu, scroll to the inventory, hold the hand for its context menu and pick its details
		game.engine.menuManager.toggle();
		// The first toggle closes the menu and the second opens it again at its home page; the
		// step draws that page for MenuScreen to read.
		game.engine.menuManager.toggle();
		game.step(1);
		menu.scrollToEnd();
		menu.hold("Your Hand");
		menu.tap("Details");
		assertTrue(menu.texts().toString(), menu.texts().containsAll(Arrays.asList("Your Hand", "Description", "Properties", "Type", "Mining Tool", "Damage", "5")));
		assertTrue(menu.texts().toString(), String.join(" ", menu.texts()).contains("You can always count on your hand."));
	}
}
