package com.dalvenia.blockworld.game.datastructures.userinteraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.menu.MenuScreen;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Touch events at the places the HudDrawer draws the controls (HUD origin bottom-left, touch origin top-left, 800 x 480),
 * and hardware keys, with the player standing on a stone floor laid at the sea's surface under the spawn.
 */
@RunWith(RobolectricTestRunner.class)
public class UserControlTest {
	SteppedGame game;
	GameEngine engine;

	void stage() throws Exception
	{
		game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).onStoneFloor();
		engine = game.engine;
	}

	void key(int keyCode, int action) throws InterruptedException
	{
		// Keys go through the pointer event path: a negative key code as the pointer id, placed
		// off screen at -999.
		game.event(-keyCode, action, -999, -999);
		game.step(1);
	}

	@Test
	public void gyroscopeTurnsThePlayerOnlyWhenTheSensorsOptionsAssignIt() throws Exception
	{
		stage();
		float yaw = engine.player.yaw;
		// as SensorController hands over 0.1 rad turned around the device's x axis: no sensor is assigned by default
		engine.eventDataSynchronizer.sensorGyroX = 0.1f;
		game.step(1);
		assertEquals(yaw, engine.player.yaw, 0);

		// the gyroscope's x axis (option 7) on yaw turns the player by 59 degrees a radian
		engine.configurationManager.setInteger("control_sensor_yaw", 7);
		engine.eventDataSynchronizer.sensorGyroX = 0.1f;
		game.step(1);
		// 0.1 rad times 59 degrees a radian is 5.9 degrees.
		assertEquals(yaw + 5.9f, engine.player.yaw, 0.001f);
	}

	@Test
	public void touchControlsAtTheirHudPlacesSteerThePlayer() throws Exception
	{
		stage();
		// a short tap on the world aims from the player (the screen's centre) towards it and acts: the hand takes the grass there
		engine.worldManager.staticDataManager.setValue(-249, 2, 0, 0, BlockManager.BLOCKID_GRASS);
		// He faces left first, so the tap has to turn him.
		engine.player.lookAtX = -1;
		// The tap is right of the screen's centre (400, 240), so lookAtX becomes 1.
		game.event(0, PointerEvent.ACTION_DOWN, 600, 240);
		game.step(1);
		assertEquals(1, engine.player.lookAtX, 0);
		game.event(0, PointerEvent.ACTION_UP, 600, 240);
		game.step(1);
		assertEquals(BlockManager.BLOCKID_AIR, engine.worldManager.staticDataManager.getNode(-249, 2, 0, 0).value);
		float x = engine.player.x;

		// move pad (HUD: centred at 130, 110): pushed right walks right, pulled left turns the player
		game.event(0, PointerEvent.ACTION_DOWN, 230, 370);
		game.step(5);
		assertTrue(engine.player.x > x + 0.5f);
		game.event(0, PointerEvent.ACTION_MOVE, 30, 370);
		game.step(1);
		assertTrue(engine.player.lookAtX < 0);
		// released, the player slows down and stands
		game.event(0, PointerEvent.ACTION_UP, 30, 370);
		// Ten passes let him stop. The two passes after that must not move him.
		game.step(10);
		x = engine.player.x;
		game.step(2);
		assertEquals(x, engine.player.x, 0.001f);

		// jump button (HUD: 100 x 100 at width - 230, 30)
		game.press(620, 400);
		game.step(2);
		assertTrue(engine.player.isInAir);
		assertTrue(engine.player.y > 1.5f);

		// zoom slide (HUD: bottom centre), 100 pixels to the right
		game.event(2, PointerEvent.ACTION_DOWN, 400, 460);
		game.event(2, PointerEvent.ACTION_MOVE, 500, 460);
		game.step(1);
		assertTrue(game.renderer.gameDataReceiver.zoomButtonActive);
		game.event(2, PointerEvent.ACTION_UP, 500, 460);
		game.step(1);
		// A slide of 100 pixels gives a zoom of 1.8, which is also stored under "activezoom".
		assertEquals(1.8f, game.renderer.gameDataReceiver.activeZoom, 0.001f);
		assertEquals(1.8f, engine.configurationManager.getFloat("activezoom", 1f), 0.001f);

		// size button (HUD: 64 x 64 at width - 132, top), then the size menu's rows of 75 from y 79: Medium is learned at level 5
		game.tap(700, 30);
		assertTrue(game.renderer.gameDataReceiver.gameData.showSizeMenu);
		// Medium is the second row, y 154 to 229. Below level 5 the tap only closes the menu and
		// the precision stays 0.
		game.tap(600, 190);
		assertFalse(engine.userControlManager.showSizeMenu);
		assertEquals(0, engine.inventoryManager.selectedPrecision);
		engine.player.xp = XpFormulas.getXpForLevel(5);
		game.step(1);
		game.tap(700, 30);
		game.tap(600, 190);
		assertEquals(1, game.renderer.gameDataReceiver.gameData.selectedPrecision);

		// quick menu (HUD: 64 x 64 boxes down from the top left): the second box holds the hand again
		game.select(ItemManager.ITEMID_TOOL_WORKINGHAMMER, 1f);
		game.step(1);
		assertEquals(ItemManager.ITEMID_TOOL_WORKINGHAMMER, game.renderer.gameDataReceiver.quickMenuItems.get(0).itemId);
		// The second box spans touch y 64 to 128.
		game.tap(30, 100);
		assertEquals(ItemManager.ITEMID_TOOL_DEFAULTHAND, engine.inventoryManager.getSelectedItem().itemId);

		// menu button (HUD: 64 x 64 at the top right) opens the home page
		game.tap(780, 30);
		game.step(1);
		assertTrue(engine.menuManager.opened);
		List<String> texts = new MenuScreen(game).texts();
		assertTrue(texts.toString(), texts.containsAll(List.of("Crafting", "Quests", "Options")));
	}

	@Test
	public void hardwareKeysAndTrackballActAsTheKeySetupMapsThem() throws Exception
	{
		stage();
		float x = engine.player.x;

		// defaults: the d-pad walks, the menu key opens and closes the menu
		key(KeyEvent.KEYCODE_DPAD_LEFT, PointerEvent.ACTION_DOWN);
		game.step(4);
		key(KeyEvent.KEYCODE_DPAD_LEFT, PointerEvent.ACTION_UP);
		assertTrue(engine.player.x < x - 0.5f);
		assertTrue(engine.player.lookAtX < 0);

		key(KeyEvent.KEYCODE_MENU, PointerEvent.ACTION_DOWN);
		key(KeyEvent.KEYCODE_MENU, PointerEvent.ACTION_UP);
		game.step(1);
		assertTrue(engine.menuManager.opened);
		assertTrue(new MenuScreen(game).texts().contains("Crafting"));
		// A key up alone closes the menu again.
		key(KeyEvent.KEYCODE_MENU, PointerEvent.ACTION_UP);
		game.step(1);
		assertFalse(engine.menuManager.opened);

		// jump set to the trackball in the key setup (Main hands trackball presses on as key 99999)
		engine.userControlManager.setKeycode("jump", 99999);
		// The player is given time to stand, so the rise comes from the trackball press.
		game.step(5);
		assertFalse(engine.player.isInAir);
		key(99999, PointerEvent.ACTION_DOWN);
		key(99999, PointerEvent.ACTION_UP);
		game.step(2);
		assertTrue(engine.player.y > 1.5f);
	}

	@Test
	public void sizeMenuRowsAreWhereTheHudDrawsThemOnASmallScreen() throws Exception
	{
		stage();
		engine.player.xp = XpFormulas.getXpForLevel(5);
		// a 480 x 320 view, as TouchController reports it: the HUD is scaled by 0.6
		synchronized(engine.eventDataSynchronizer)
		{
			engine.eventDataSynchronizer.viewWidth = 480f;
			engine.eventDataSynchronizer.viewHeight = 320f;
		}
		game.step(1);
		// size button (HUD: 38.4 square at width - 79.2, top); the Medium row is drawn 45 high from y 92.4
		game.tap(420, 20);
		assertTrue(engine.userControlManager.showSizeMenu);
		game.tap(350, 100);
		assertEquals(1, engine.inventoryManager.selectedPrecision);
	}
}
