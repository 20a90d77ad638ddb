/*
 * Loads and saves the savegame from repeated perform calls. Each call turns a pending
 * save-before-close into a save request, runs a queued save, then runs a queued load or new-game
 * setup, and finally marks data as saveable. Because loadingRequested starts true and
 * dataIsSaveable starts false, the first call never saves and always loads or creates a world.
 * requestSave and requestLoad only set flags, so their work happens on the next perform.
 */
package com.dalvenia.blockworld.game.datastructures.persistence;

import android.os.Environment;
import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.persistence.global.GlobalSavegameLoader;
import com.dalvenia.blockworld.game.datastructures.persistence.global.GlobalSavegameSaver;
import com.dalvenia.blockworld.game.datastructures.persistence.util.Base64;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

import java.io.File;

public class PersistenceManager {

	public static final String savegameCode = "GameEngine BlockWorld";

	/**
	 * Set again by requestLoad; cleared once a load or new-game setup has run.
	 */
	boolean loadingRequested = true;
	boolean savingRequested = false;

	/**
	 * False until the end of the first perform, which keeps the save branch from running before
	 * any world was loaded.
	 */
	boolean dataIsSaveable = false;

	final GameEngine gameEngine;
	final GlobalSavegameLoader globalSavegameLoader;
	final GlobalSavegameSaver globalSavegameSaver;

	
	public PersistenceManager(final GameEngine gameEngine) {
		this.gameEngine = gameEngine;
		this.globalSavegameLoader = new GlobalSavegameLoader(gameEngine);
		this.globalSavegameSaver = new GlobalSavegameSaver(gameEngine);
	}

	public void perform() {
		if (gameEngine.inputEventReceiver.saveBeforeClose) {
			gameEngine.inputEventReceiver.closeAfterSave = true;
			
			// requestSave(false) refuses in demo builder mode and when autosave is off; in those
			// cases activity.exit() is called right away, with no save.
			if(this.requestSave(false) == false)
				gameEngine.activity.exit();
		}
		
		// save game, don't do that when savegame is illegal or game was loaded but an error occurred (most data will be broken)
		if (gameEngine.illegalSavegame == false && gameEngine.errorLoadingSavegame == false && savingRequested && dataIsSaveable) {
			gameEngine.messageManager.setStatusMessage("Saving data...");
			Log.v("bwg", "BlockWorld starts saving process now");
			boolean saved = globalSavegameSaver.saveGame();
			// Cached chunks are saved even if saveGame reported failure; the saved flag only
			// controls the success notification.
			gameEngine.worldManager.staticDataManager.saveCachedChunks(gameEngine.inputEventReceiver.closeAfterSave);

			if (saved)
				gameEngine.messageManager.addNotificationMessage("Game saved!", R.drawable.hud_message_ok);
			Log.v("bwg", "BlockWorld finished saving process");

			savingRequested = false;
			gameEngine.inputEventReceiver.saveBeforeClose = false;
			
			if(gameEngine.inputEventReceiver.closeAfterSave)
				gameEngine.activity.exit();
			
			gameEngine.worldManager.staticDataManager.chunkStatus.put(StaticDataManager.encodeChunkPosition(new Coordinate(gameEngine.player.x, gameEngine.player.y, gameEngine.player.z).normalizeTo(-4)), StaticDataManager.STATUS_UNAVAILABLE);
			gameEngine.player.setSpawnPoint();
		}
		
		// load game...
		if (loadingRequested) {
			// purge old demo root data...
			if ((!LicenceManager.isFullVersion() && gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) || gameEngine.configurationManager.getInteger("savegame_slot", 1) == 999) {
				// Deletes every file in the slot's folder in demo builder mode or for slot 999.
				// The existence check below then finds no savegame unless a delete fails, and a
				// new world is generated.
				for (final File f : getGlobalSavegame().getParentFile().listFiles()) {
					f.delete();
				}
			}
		
			if (savegameExists()) {
				gameEngine.messageManager.setStatusMessage("Loading game...");
				// When errorLoadingSavegame is set afterwards, the spawn point, the status
				// clearing and the notification below are skipped.
				globalSavegameLoader.loadGame();

				// a failed load is shown by the game engine's error branch
				if (!gameEngine.errorLoadingSavegame) {
					gameEngine.player.setSpawnPoint();

					gameEngine.messageManager.clearStatusMessage();
					gameEngine.messageManager.addNotificationMessage("Savegame loaded!", R.drawable.hud_message_ok);
				}
			}
			else {
				// generate new game
				gameEngine.gameMode = gameEngine.configurationManager.getInteger("savegame_gamemode", GameEngine.GAMEMODE_ADVENTURE);
				// A random per-game hash: the text bwg followed by a random double,
				// Base64-encoded.
				gameEngine.gameHash = Base64.encodeBytes(("bwg"+Math.random()).getBytes());
				gameEngine.seed = gameEngine.configurationManager.getString("next_seed", "rebekka");
				gameEngine.worldManager.createPlayerWorldSpawn();

				gameEngine.messageManager.addNotificationMessage("Welcome to BlockWorld", R.drawable.hud_message_smiley);

				if (gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) {
					gameEngine.messageManager.addNotificationMessage("Feel free to walk around, dig, build...", R.drawable.hud_message_smiley);
					gameEngine.messageManager.addNotificationMessage("... and kill that damn monsters ;-)", R.drawable.hud_message_smiley);
				}
				else if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
					gameEngine.messageManager.addNotificationMessage("Feel free to express your creativity!", R.drawable.hud_message_smiley);
					gameEngine.messageManager.addNotificationMessage("You have all available block types.", R.drawable.hud_message_smiley);
					gameEngine.messageManager.addNotificationMessage("Keep JUMP BUTTON pressed to super-jump!", R.drawable.hud_message_smiley);
					// The builder-mode test is always true in this branch, so only the licence
					// decides.
					if (!LicenceManager.isFullVersion() && gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
						gameEngine.messageManager.addNotificationMessage("This is a demo! Your world will not be saved.", R.drawable.hud_message_error);
						gameEngine.messageManager.addNotificationMessage("Get the BlockWorld Full Version to enable saving!", R.drawable.hud_message_smiley);
					}
				}

				Runtime.getRuntime().availableProcessors();
				
				gameEngine.messageManager.addNotificationMessage("You can tune your Performance in the Options!", R.drawable.hud_message_info);

				gameEngine.inventoryManager.add(new InventoryObject(ItemManager.ITEMID_TOOL_DEFAULTHAND));

				if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
					// Applies to whichever item is selected after the default hand was added;
					// builder mode then gets its full block inventory.
					gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).target_range = 12;
					gameEngine.builderModeInventorySupervisor.fillInventory();
				}
			}

			Runtime.getRuntime().availableProcessors();

			// A later requestLoad sets the flag again and repeats this whole branch, including the
			// purge.
			loadingRequested = false;
		}

		// Still set only when the save branch did not run in this call; then the synchronizer's
		// copy of the flag is cleared under its lock.
		if (gameEngine.inputEventReceiver.saveBeforeClose) {
			synchronized (gameEngine.eventDataSynchronizer) {
				gameEngine.eventDataSynchronizer.saveBeforeClose = false;
			}
		}
		
		dataIsSaveable = true;
	}

	public void requestLoad() {
		this.loadingRequested = true;
	}

	/**
	 * Returns false and shows an error in demo builder mode. Otherwise it queues a save when
	 * autosave (default true) is on or the request is manual, and returns whether it queued one.
	 */
	public boolean requestSave(final boolean manualSaveRequest) {
		if (!LicenceManager.isFullVersion() && gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
			gameEngine.messageManager.addNotificationMessage("Saving is only available in the Full Version!", R.drawable.hud_message_error);
		
			return false;
		}
		else {
			if (gameEngine.configurationManager.getBoolean("other_autosave", true) || manualSaveRequest) {
				savingRequested = true;
				
				return true;
			}
		
			return false;
		}
	}

	/* check if SDCARD is available for opening the savegame file in the external storage directory */
	public static boolean canAccessExternalStorage() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount gives false.
		if ( Environment.MEDIA_MOUNTED.equals(state) )
			return true;

		return false;
	}

	/* gets file for writing to the global data storage */
	public File getGlobalSavegame() {
		// For slot 1 the path is .blockworld/t1/global.dat under external storage; parent folders
		// are created on every call, including calls from savegameExists.
		int saveSlot = gameEngine.configurationManager.getInteger("savegame_slot", 1);
		File savefile = new File(Environment.getExternalStorageDirectory(), ".blockworld/"+PersistenceManager.getSavegameFolder()+saveSlot+"/global.dat");
		savefile.getParentFile().mkdirs();
		
		return savefile;
	}
	
	public static String getSavegameFolder() {
		return "t";
	}

	public boolean savegameExists() {
		return getGlobalSavegame().exists();
	}
	
}
