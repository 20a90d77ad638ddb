package com.dalvenia.blockworld.game.datastructures.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.persistence.util.DesEncrypter;
import com.dalvenia.blockworld.game.datastructures.persistence.util.GzipCompressor;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.MonsterKillStatistic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersistenceManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedAdventureGameLoadsBackOnItsSlot() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		GameEngine engine = game.engine;
		// five stones complete the quest "Stone Hunt" (id 0), which gives a quest medal (2000001)
		engine.inventoryManager.add(new InventoryObject(3, 5));
		// Two kills of monster 1, checked after loading.
		engine.statisticsManager.monsterKillStatistic.put(1, new MonsterKillStatistic(2));
		engine.player.x = -245.5f;
		engine.player.y = 12f;
		engine.player.health = 42f;
		engine.player.xp = 1234;
		// a stone block in the air of the player's chunk, which is stored in its chunk file
		assertTrue(engine.worldManager.staticDataManager.setValue(-250, 14, 0, 0, 3));
		// The seed and hash must survive the round trip unchanged.
		String seed = engine.seed;
		String hash = engine.gameHash;

		// The pass that saves waits for the modified chunks to be stored, so it needs the IO
		// thread running beside it.
		assertTrue(engine.persistenceManager.requestSave(true));
		stepWithIoThread(game);
		assertTrue(engine.persistenceManager.getGlobalSavegame().exists());
		assertTrue(game.notifications().contains("Game saved!"));

		// A new game on the same slot loads the savegame on its first pass.
		SteppedGame loaded = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		engine = loaded.engine;
		assertTrue(loaded.notifications().contains("Savegame loaded!"));
		assertEquals(seed, engine.seed);
		assertEquals(hash, engine.gameHash);
		assertEquals(-245.5f, engine.player.x, 0);
		assertEquals(12f, engine.player.y, 0);
		// the pass after loading lets the player recover a little
		assertEquals(42f, engine.player.health, 0.5f);
		assertEquals(1234, engine.player.xp);
		assertEquals(5, engine.inventoryManager.findObjectInInventory(3).getCount());
		assertEquals(1, engine.inventoryManager.findObjectInInventory(2000001).getCount());
		assertTrue(engine.questManager.quests.get(0).completed);
		assertFalse(engine.questManager.quests.get(1).completed);
		assertEquals(2, engine.statisticsManager.monsterKillStatistic.get(1).count);
		// The max of 5 is the five stones held at once.
		assertEquals(5f, engine.statisticsManager.inventoryItemStatistic.get(3).max, 0);

		// The chunks load only here, so the block is read after this.
		loaded.loaded();
		assertEquals(3, engine.worldManager.staticDataManager.getNode(-250, 14, 0, 0).value);
	}

	@Test
	public void liteBuilderDemoIsNotSaved() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_BUILDER);
		GameEngine engine = game.engine;
		// as cmd://run_buildermodedemo; a demo world left from before is purged
		engine.configurationManager.setInteger("savegame_slot", 999);
		File savegame = engine.persistenceManager.getGlobalSavegame();
		Files.write(savegame.toPath(), new byte[] {1, 2, 3});
		game.step(1);
		assertFalse(savegame.exists());
		assertTrue(game.notifications().contains("This is a demo! Your world will not be saved."));

		// Saving is refused whether forced or not.
		assertFalse(engine.persistenceManager.requestSave(true));
		assertFalse(engine.persistenceManager.requestSave(false));
		assertTrue(game.notifications().contains("Saving is only available in the Full Version!"));
		game.step(1);
		assertFalse(savegame.exists());
		assertFalse(game.notifications().contains("Game saved!"));
	}

	@Test
	public void fullVersionSavegameIsIllegalInTheLiteVersionAndKept() throws Exception
	{
		File savegame = newSavegame();
		String xml = readSavegame(savegame, PersistenceManager.savegameCode);
		assertTrue(xml.contains("fullversion=\"false\""));
		// Flipping the flag makes the lite version see a full version savegame.
		writeSavegame(savegame, xml.replace("fullversion=\"false\"", "fullversion=\"true\""), PersistenceManager.savegameCode);
		// These bytes are kept to show later that no save overwrote the file.
		byte[] written = Files.readAllBytes(savegame.toPath());

		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(2);
		assertTrue(game.engine.illegalSavegame);
		assertEquals("Illegal savegame!", game.renderer.gameDataReceiver.gameData.statusMessage.text);
		assertTrue(game.notifications().contains("This savegame requires full version!"));

		// Even a forced save leaves the file byte for byte as it was.
		game.engine.persistenceManager.requestSave(true);
		game.step(1);
		assertArrayEquals(written, Files.readAllBytes(savegame.toPath()));
	}

	@Test
	public void unreadableSavegameShowsTheLoadErrorAndIsKept() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE);
		File savegame = game.engine.persistenceManager.getGlobalSavegame();
		// The bytes are neither DES nor gzip, so loading fails.
		Files.write(savegame.toPath(), "this is no savegame".getBytes("UTF-8"));

		game.step(2);
		assertEquals("Loading from external memory failed", game.renderer.gameDataReceiver.gameData.statusMessage.text);
		assertTrue(game.notifications().containsAll(Arrays.asList("The device wasn't able to load data from", "the external storage. Maybe another",
				"program has locked the access.", "Try to reset you game state to restart.")));
		assertFalse(game.notifications().contains("Savegame loaded!"));

		game.engine.persistenceManager.requestSave(true);
		game.step(1);
		// After the failed load, the forced save has not overwritten the file.
		assertEquals("this is no savegame", new String(Files.readAllBytes(savegame.toPath()), "UTF-8"));
	}

	/** Starts a new adventure game on slot 1 and saves it. */
	static File newSavegame() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).step(1);
		game.engine.persistenceManager.requestSave(true);
		game.step(1);
		return game.engine.persistenceManager.getGlobalSavegame();
	}

	/** The savegame's XML, read back as GlobalSavegameLoader does (DES, then gzip). */
	String readSavegame(File savegame, String passphrase) throws Exception
	{
		// The rule deletes these temporary files after the test.
		File compressed = folder.newFile();
		File xml = folder.newFile();
		// Decrypting comes before uncompressing, the reverse of the writing order.
		new DesEncrypter(passphrase).decrypt(new FileInputStream(savegame), new FileOutputStream(compressed), null);
		GzipCompressor.uncompress(compressed, xml, null);
		return new String(Files.readAllBytes(xml.toPath()), "UTF-8");
	}

	/** Writes the XML as GlobalSavegameSaver does (gzip, then DES). */
	void writeSavegame(File savegame, String text, String passphrase) throws Exception
	{
		File xml = folder.newFile();
		File compressed = folder.newFile();
		Files.write(xml.toPath(), text.getBytes("UTF-8"));
		GzipCompressor.compress(xml, compressed, null);
		new DesEncrypter(passphrase).encrypt(new FileInputStream(compressed), new FileOutputStream(savegame), null);
	}

	/** Steps once with an IO thread beside the game loop: saving waits in the pass until the modified chunks are stored. */
	static void stepWithIoThread(SteppedGame game) throws Exception
	{
		// The thread polls the IO receiver every 2 ms until told to stop. An interrupt also ends
		// it.
		AtomicBoolean stop = new AtomicBoolean();
		Thread ioThread = new Thread(() -> {
			while(!stop.get())
			{
				game.io.ioSyncDataReceiver.receive();
				try
				{
					Thread.sleep(2);
				}
				catch(InterruptedException e)
				{
					return;
				}
			}
		});
		ioThread.start();
		try
		{
			game.step(1);
		}
		finally
		{
			// Runs even if the step throws. The join ensures no receive runs after the method
			// returns.
			stop.set(true);
			ioThread.join();
		}
	}
}
