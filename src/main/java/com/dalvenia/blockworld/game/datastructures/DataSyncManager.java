package com.dalvenia.blockworld.game.datastructures;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.entities.GenericMob;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.buffs.Buff;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager2D;
import com.dalvenia.blockworld.rendering.datastructures.PlayerInformation;
import com.dalvenia.blockworld.rendering.datastructures.RenderingOptions;
import com.dalvenia.blockworld.rendering.datastructures.Texture;
import com.dalvenia.blockworld.synchronizer.datastructures.QuickMenuItem;

import java.util.ArrayList;

/**
 * Copies game-thread state into gameEngine.renderDataSynchronizer for the render thread. Lists
 * there are emptied and refilled on every sync, so they only ever hold the current frame.
 */
public class DataSyncManager {
	
	GameEngine gameEngine;	
	
	ArrayList<QuickMenuItem> quickMenuItemList = new ArrayList<QuickMenuItem>();
	/**
	 * Read back from the render synchronizer on each sync. It stays 30 until the first sync has
	 * run.
	 */
	public int currentFps = 30;
	
	
	/**
	 * Default constructor
	 * @param pEngine Reference to the GameEngine
	 */
	public DataSyncManager(GameEngine pEngine) {
		gameEngine = pEngine;
	}
	
	
	/**
	 * Main method of DataSynchronizer
	 * Will call other functions to execute the synchronization e.g. update mob positions or hud information
	 */
	public void sendGameDataToRenderThread() {
		
		// prepare playerinventory for quick menu
		prepareSelectionHistory();
		
		// start copy process
		synchronized (gameEngine.renderDataSynchronizer) {
			                         
			// copy the current fps
			currentFps = gameEngine.renderDataSynchronizer.currentFps;
			
			// send game data
			sendPlayerData();
			sendMobData();
			// Uses quickMenuItemList, which prepareSelectionHistory fills before the lock is
			// taken. Calling this without that step first sends a stale or empty quick menu.
			sendHudData();
			sendBuffData();
			
			// send other information
			send2dGameData();
			
			// disable information about menu
			disableMenuInformation();
		}
		
		// request rerendering the screen
		gameEngine.activity.glView.requestRender();
	}
	
	
	/**
	 * Casts userControlManager to UserControlManager2D, so any other control manager type throws
	 * ClassCastException here. Must run while holding the renderDataSynchronizer lock.
	 */
	void send2dGameData() {
		// active zoom
		gameEngine.renderDataSynchronizer.activeZoom = ((UserControlManager2D)gameEngine.userControlManager)
				.activeZoom;
		
		// player image
		gameEngine.renderDataSynchronizer.playerImage = gameEngine.player.playerImage;
		
		// zoom button visibility
		gameEngine.renderDataSynchronizer.zoomButtonActive = 
				((UserControlManager2D)gameEngine.userControlManager).zoomButtonPointer != null;
	}
	
	
	/**
	 * Runs outside the render lock so the lookups below do not lengthen the time the lock is held.
	 * Preconditions: itemManager.get must return an item for every history entry, and
	 * getSelectedItem must be non-null. A history item missing from the inventory is listed with
	 * count 0.
	 */
	void prepareSelectionHistory() {
		
		// reset
		quickMenuItemList.clear();
		
		// iterate history
		for(int i = 0; i < gameEngine.inventoryManager.selectionHistory.size(); i++) {						
			
			// get data from itemManager
			GenericItem item = gameEngine.itemManager.get(gameEngine.inventoryManager.selectionHistory.get(i).itemId);
						
			// get inventory object
			InventoryObject inventoryObject = gameEngine.inventoryManager.findObjectInInventory(item.itemId);
						
			// generate QuickMenuItem
			QuickMenuItem qmItem = new QuickMenuItem(item.name, item.itemId, 
					(inventoryObject != null) ? inventoryObject.count : 0f,	
					item.icon, (gameEngine.inventoryManager.getSelectedItem().itemId == item.itemId));
						
			// add to List
			quickMenuItemList.add(qmItem);
		}
	}
	
	
	/**
	 * Must run while holding the renderDataSynchronizer lock. Rebuilds the render-side quick menu
	 * from quickMenuItemList.
	 */
	void sendHudData() {
		
		// gamemode
		gameEngine.renderDataSynchronizer.gameDataInformation.gameMode = gameEngine.gameMode;
		
		// size menu
		gameEngine.renderDataSynchronizer.gameDataInformation.showSizeMenu = 
				gameEngine.userControlManager.showSizeMenu;
		
		// undo
		gameEngine.renderDataSynchronizer.gameDataInformation.undoAvailable =
				gameEngine.undoManager.canUndo();
		
		// gamepad move controller position
		if(gameEngine.userControlManager.moveControllerPointer != null 
				&& gameEngine.userControlManager.moveControllerPointer < 0) {
			// the pointer id is not on the screen any more
			gameEngine.renderDataSynchronizer.gameDataInformation.virtualGamepadMoveControllerX = -999f;
			// -999 marks the controller as not shown. A null pointer id does not count as gone: it
			// falls through to the else branch and sends the live coordinates.
			gameEngine.renderDataSynchronizer.gameDataInformation.virtualGamepadMoveControllerY = -999f;
		} else {
			gameEngine.renderDataSynchronizer.gameDataInformation.virtualGamepadMoveControllerX = 
					gameEngine.userControlManager.moveControllerX;
			gameEngine.renderDataSynchronizer.gameDataInformation.virtualGamepadMoveControllerY = 
					gameEngine.userControlManager.moveControllerY;
		}
				

		// clear quick menu
		gameEngine.renderDataSynchronizer.quickMenuItems.clear();
		
		// add every item form List
		for(QuickMenuItem item: quickMenuItemList) {
			// Adds copies, because quickMenuItemList is cleared and refilled by the game thread on
			// the next sync.
			gameEngine.renderDataSynchronizer.quickMenuItems.add(item.getCopy());
		}
		
		// selected icon
		gameEngine.renderDataSynchronizer.gameDataInformation.selectedInventoryItemIconResource = 
				gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).icon;
		
		// itemtype of selected item
		gameEngine.renderDataSynchronizer.gameDataInformation.selectedInventoryItemType = 
				gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).type;	
				
		// selected object
		gameEngine.renderDataSynchronizer.gameDataInformation.selectedObject = 
				(gameEngine.player.selectedObject != null) ? gameEngine.player.selectedObject.getCopy() : null;
				
		// action progressbar
		gameEngine.renderDataSynchronizer.gameDataInformation.processStatus = gameEngine.player.processStatus;
				
		// selected precision
		gameEngine.renderDataSynchronizer.gameDataInformation.selectedPrecision = gameEngine.inventoryManager.selectedPrecision;
		
		// player health
		gameEngine.renderDataSynchronizer.gameDataInformation.playerHealth = gameEngine.player.health;
		gameEngine.renderDataSynchronizer.gameDataInformation.playerMaxHealth = gameEngine.player.maxHealth;
		
		// player mana
		gameEngine.renderDataSynchronizer.gameDataInformation.playerMana = gameEngine.player.mana;
		gameEngine.renderDataSynchronizer.gameDataInformation.playerMaxMana = gameEngine.player.maxMana;
		
		// player xp
		gameEngine.renderDataSynchronizer.gameDataInformation.playerXp = gameEngine.player.xp;
		gameEngine.renderDataSynchronizer.gameDataInformation.playerLevel = gameEngine.player.level;
		
		// show mob hud
		gameEngine.renderDataSynchronizer.gameDataInformation.hideMobHudInfo = gameEngine.mobManager.hideMobHudInfo;
		
		
		// block above player
		OctNode blockAboveThePlayer = gameEngine.worldManager.staticDataManager.getNode(
				gameEngine.player.x, gameEngine.player.y + 1.75f, gameEngine.player.z, 0);		
		// hud effect when player is within a liquid need to check if the value is liquid
		int currentTranslucentMaterial = 0;
		// Samples the block 1.75 above player.y. Only water is forwarded as a translucent
		// material, and every other block or a missing node gives 0.
		if(blockAboveThePlayer != null && blockAboveThePlayer.value == BlockManager.BLOCKID_WATER) {
			currentTranslucentMaterial = blockAboveThePlayer.value;
		}
		
		// rendering options
		gameEngine.renderDataSynchronizer.gameDataInformation.renderingOptions = new RenderingOptions(			
				gameEngine.configurationManager.getInteger("video_viewing_distance", 20),
				currentTranslucentMaterial,
				gameEngine.configurationManager.getBoolean("performance_autooptimization", true),
				gameEngine.configurationManager.getInteger("performance_visualstyle", Texture.DEFAULT_VISUALSTYLE)
				);
		
	}	
	
	
	/**
	 * A new PlayerInformation is built on each sync, so the render side swaps in the whole object
	 * instead of seeing fields change one at a time.
	 */
	void sendPlayerData() {
		
		// copy the playerinformation to the renderthread
		gameEngine.renderDataSynchronizer.playerInformation = 
			new PlayerInformation(
					gameEngine.player.x, gameEngine.player.y, gameEngine.player.z,
					gameEngine.player.pitch, gameEngine.player.yaw,
					gameEngine.player.lookAtX, gameEngine.player.lookAtY, gameEngine.player.lookAtZ);
	}
	
	
	void sendMobData() {
		// clear
		gameEngine.renderDataSynchronizer.mobs.clear();
		
		for(GenericMob mob:gameEngine.mobManager.mobs) {
			// Adds each mob's representation rather than the mob itself.
			gameEngine.renderDataSynchronizer.mobs.add(mob.getRepresentation());
		}
	}
	
	
	void sendBuffData() {
		// clear
		gameEngine.renderDataSynchronizer.buffs.clear();
		
		for(Buff buff:gameEngine.buffManager.buffList) {
			gameEngine.renderDataSynchronizer.buffs.add(buff.getCopy());
		}
	}
	
	
	/**
	 * Clears menuInformation on every game sync, so any menu text shows only until the next sync.
	 */
	void disableMenuInformation() {
		// dispose menu representation text
		gameEngine.renderDataSynchronizer.menuInformation = null;
	}
}
