package com.dalvenia.blockworld.game.datastructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.menu.MenuScreen;
import com.dalvenia.blockworld.menu.pages.specialpages.ContestPage;
import com.dalvenia.blockworld.menu.pages.specialpages.LiteSellingPage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiteSellingManagerTest {
	/**
	 * Built once when the class loads, from the date as yyyyMMdd, so the contest flag is kept per
	 * day.
	 */
	static final String CONTEST_KEY = "contestnotification_" + new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** A lite adventure game whose player has played the given minutes before this start. */
	SteppedGame gamePlayed(int minutes, boolean contestSeenToday) throws Exception
	{
		// Written before SteppedGame builds the activity, so the engine finds them at start.
		// time_played is in seconds: 61 minutes is 3660.
		RuntimeEnvironment.getApplication().getSharedPreferences("BW", Context.MODE_PRIVATE).edit()
				.putInt("time_played", minutes * 60).putBoolean(CONTEST_KEY, contestSeenToday).commit();
		return new SteppedGame(GameEngine.GAMEMODE_ADVENTURE);
	}

	@Test
	public void sellingPageOpensAfterAnHourPlayedAndUpgradeOpensTheMarket() throws Exception
	{
		// 61 minutes is past the hour. The contest counts as seen today, so its page does not open
		// first.
		SteppedGame game = gamePlayed(61, true);
		// as if the engine had run the quarter of an hour the manager waits between two notifications
		game.engine.liteSellingManager.lastNotification = 0;
		game.step(1);
		assertTrue(game.engine.menuManager.opened);
		assertTrue(game.engine.menuManager.pageController.getCurrentPage() instanceof LiteSellingPage);

		press(game, "Buy BlockWorld");
		assertFalse(game.engine.menuManager.opened);
		Intent market = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The full version's market entry.
		assertEquals("market://details?id=com.dalvenia.blockworld2dfull", market.getDataString());
	}

	@Test
	public void contestPageOpensOnceADayUntilContinueIsPressed() throws Exception
	{
		// One minute is below the hour, so only the contest page opens.
		SteppedGame game = gamePlayed(1, false);
		game.step(1);
		assertTrue(game.engine.menuManager.opened);
		assertTrue(game.engine.menuManager.pageController.getCurrentPage() instanceof ContestPage);

		press(game, "Continue");
		assertFalse(game.engine.menuManager.opened);
		assertTrue(game.activity.getSharedPreferences("BW", Context.MODE_PRIVATE).getBoolean(CONTEST_KEY, false));
		// Three more passes without the page opening again.
		game.step(3);
		assertFalse(game.engine.menuManager.opened);
	}

	/** Scrolls the open page to its end (set directly: the menu's fling depends on the frame time) and taps the button with the label. */
	void press(SteppedGame game, String label) throws InterruptedException
	{
		MenuScreen menu = new MenuScreen(game.step(1));
		menu.scrollToEnd();
		menu.tap(label);
	}
}
