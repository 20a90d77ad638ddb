/*
 * Drives the option pages with taps and key presses, then checks each choice in the "BW" shared
 * preferences and in the engine. Before each test a loaded game opens the menu and its Options
 * page, so every test starts there.
 */
package com.dalvenia.blockworld.menu.pages.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.ConfigurationManager;
import com.dalvenia.blockworld.menu.MenuScreen;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionPagesTest {
	SteppedGame game;
	SharedPreferences stored;
	MenuScreen menu;

	@Before
	public void openMenu() throws Exception
	{
		game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		// These are the preferences that a new ConfigurationManager reads back below, opened with
		// mode 0 (private).
		stored = game.activity.getSharedPreferences("BW", 0);
		menu = new MenuScreen(game);
		menu.open();
		menu.tap("Options");
	}

	@Test
	public void touchedAudioOptionIsStoredAndTheBackButtonGoesBackOnePage() throws Exception
	{
		assertTrue(menu.texts().toString(), menu.texts().containsAll(Arrays.asList("Audio", "Performance", "Gameplay", "Controls", "Sensors")));
		menu.tap("Audio");
		assertTrue(menu.texts().contains("Sound Volume"));

		// the first "30%" belongs to the sound volume
		menu.tap("30%");
		// The volume is checked three ways: as stored, as reread through a fresh
		// ConfigurationManager, and as applied live by the sound manager.
		assertEquals(0.3f, stored.getFloat("audio_sound_volume", -1), 1e-6f);
		assertEquals(0.3f, new ConfigurationManager(game.activity).getFloat("audio_sound_volume", -1f), 1e-6f);
		assertEquals(0.3f, game.engine.soundManager.getSoundVolume(), 1e-6f);

		// Each back press goes up one level: from Audio to Options, then to the Game Menu, then
		// closing the menu.
		menu.back();
		assertTrue(menu.texts().containsAll(Arrays.asList("Options", "Audio")));
		menu.back();
		assertTrue(menu.texts().contains("Game Menu"));
		menu.back();
		assertFalse(game.engine.menuManager.opened);
	}

	@Test
	public void keyPressedWhileRecordingIsBoundToItsActionOnly() throws Exception
	{
		menu.tap("Controls");
		menu.tap("Setup Hardware Keys...");
		menu.tapBeside("Jump");
		assertTrue(menu.texts().contains("< Press key to bind >"));
		menu.key(KeyEvent.KEYCODE_J);
		// The default of 1 differs from any bound key, so a missing entry fails the check.
		assertEquals(KeyEvent.KEYCODE_J, stored.getInt("keybinding_jump", 1));
		assertTrue(menu.texts().contains("Character J"));

		// the menu key is recorded too (it closes nothing meanwhile) and leaves its old action unbound
		menu.tapBeside("Use Item");
		menu.key(KeyEvent.KEYCODE_MENU);
		assertTrue(game.engine.menuManager.opened);
		assertEquals(KeyEvent.KEYCODE_MENU, game.engine.userControlManager.getKeycode("action"));
		// The menu action reads 1 once its key has moved to the Use Item action.
		assertEquals(1, game.engine.userControlManager.getKeycode("menu"));

		// once recorded, further keys bind nothing
		menu.key(KeyEvent.KEYCODE_K);
		// A fresh ConfigurationManager reads the stored binding, which still holds the menu key
		// after K was pressed.
		assertEquals(KeyEvent.KEYCODE_MENU, new ConfigurationManager(game.activity).getInteger("keybinding_action", 1).intValue());
	}

	@Test
	public void integerOptionIsStoredButLiteCannotChangeMonsterSettings() throws Exception
	{
		menu.tap("Performance");
		menu.tap("Retro (8bit)");
		assertEquals(1, stored.getInt("performance_visualstyle", -1));
		// Changing the visual style sets the synchronizer's flag that resets the renderer's
		// textures.
		assertTrue(game.engine.renderDataSynchronizer.resetTextures);

		menu.back();
		menu.tap("Gameplay");
		menu.tap("None");
		// Tapping None stores nothing under game_monsteramount.
		assertFalse(stored.contains("game_monsteramount"));
	}
}
