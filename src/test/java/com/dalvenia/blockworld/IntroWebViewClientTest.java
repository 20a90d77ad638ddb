package com.dalvenia.blockworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.persistence.PersistenceManager;
import com.dalvenia.blockworld2d.Main;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IntroWebViewClientTest {
	Main activity;
	WebView webView;
	WebViewClient client;

	@Before
	public void startIntro()
	{
		// Runs before each test, so every test starts with its own activity and client.
		activity = Robolectric.buildActivity(Main.class).setup().get();
		webView = ReflectionHelpers.getField(activity, "webView");
		client = shadowOf(webView).getWebViewClient();
	}

	/** Follows a link of the intro page and returns what the client answers the page. */
	String follow(String command)
	{
		// The client's answer is read as the last URL the WebView loaded.
		client.shouldOverrideUrlLoading(webView, "cmd://" + command);
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void tutorialIsShownOnTheFirstTwoIntrosOnly()
	{
		assertTrue(follow("run_intro").endsWith(",true);"));
		assertTrue(follow("run_intro").endsWith(",true);"));
		// The third intro in the same activity answers false.
		assertTrue(follow("run_intro").endsWith(",false);"));
	}

	@Test
	public void liteWithAFullVersionKeyFileAnswersRunLiteButPurchased()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		follow("run_intro");
		// the registration the program has; the key file does not make isFullVersion() true
		LicenceManager licenceManager = new LicenceManager(activity);
		// The personal key is registered, so the page is told the purchase exists while
		// isFullVersion stays false.
		licenceManager.registerKey(licenceManager.getPersonalKey());

		assertEquals("javascript:runLiteButPurchased();", follow("run_intro"));
		assertFalse(LicenceManager.isFullVersion());
	}

	@Test
	public void worldManagerListsTheSlotFoldersAndDeletesOne() throws Exception
	{
		// Without mounted external storage, the list answers an access error.
		assertEquals("javascript:mediumAccessError();", follow("worldmanager_list"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder is the savegame folder name with the slot number appended, under .blockworld;
		// its global.dat file makes the slot show as used.
		File slot2 = new File(Environment.getExternalStorageDirectory(), ".blockworld/" + PersistenceManager.getSavegameFolder() + 2);
		slot2.mkdirs();
		assertTrue(new File(slot2, "global.dat").createNewFile());
		// There is one entry per slot, and the middle 1 is slot 2.
		assertEquals("javascript:worldManager_receiveList([0,1,0]);", follow("worldmanager_list"));

		// Deleting removes the folder and makes the page ask for the list again.
		assertEquals("javascript:worldManager_getlist();", follow("worldmanager_delete2"));
		assertFalse(slot2.exists());
		assertEquals("javascript:worldManager_receiveList([0,0,0]);", follow("worldmanager_list"));
	}

	@Test
	public void setSeedStoresTheNextSeedAndMeadowWhenEmpty()
	{
		follow("set_seedforest");
		assertEquals("forest", activity.getSharedPreferences("BW", Context.MODE_PRIVATE).getString("next_seed", null));
		// An empty seed after the prefix stores meadow.
		follow("set_seed");
		assertEquals("meadow", activity.getSharedPreferences("BW", Context.MODE_PRIVATE).getString("next_seed", null));
	}

	@Test
	public void linksOpenTheMarketOrTheWebPage()
	{
		follow("goto_buyblockworld2d");
		// Each getNextStartedActivity call takes the next intent, so the two links are checked in
		// order.
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.example.blockworld2dfull", market.getDataString());

		follow("goto_blockworld");
		Intent website = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://game-home.example", website.getDataString());
	}

	@Test
	public void exitKillsTheProcess()
	{
		follow("exit");
		// Passes when Robolectric's process shadow recorded a kill of this process's id.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
