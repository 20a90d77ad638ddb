package com.dalvenia.blockworld.game.datastructures;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.CombatMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.StatusMessage;

public class MessageManager {
	
	GameEngine gameEngine;
	
	public long lastNotEnoughManaNotification = 0;
	
	
	/**
	 * Default constructor
	 * @param pEngine The reference to the game engine
	 */
	public MessageManager(GameEngine pEngine) {
		gameEngine = pEngine;
	}
	

	/**
	 * Method to set the status message
	 * @param message
	 */
	public void setStatusMessage(String message) {
		setStatusMessage(message, 3600000000000L);
	}
	
	
	/**
	 * Method to set the status message and set the time to display in milliseconds
	 * @param message Message to show
	 * @param displayTimeLimitInMillils After this time the message will be removed from the hud (by the renderthread manager)
	 */
	public void setStatusMessage(String message, long displayTimeLimitInMillils) {		
		synchronized (gameEngine.renderDataSynchronizer) {
			 gameEngine.renderDataSynchronizer.gameDataInformation.statusMessage = new StatusMessage(message,
					 System.nanoTime() + 1000000 * displayTimeLimitInMillils);
		 }
		 
		// request rerendering the screen
		gameEngine.activity.glView.requestRender();
	}
	
	
	/**
	 * Method to set the status message to null
	 */
	public void clearStatusMessage() {		
		synchronized (gameEngine.renderDataSynchronizer) {
			 gameEngine.renderDataSynchronizer.gameDataInformation.statusMessage = null;
		}
	}	
	
	
	/**
	 * Method to add a fast notification message on the hud
	 * @param message
	 * @param icon
	 */
	public void addFastNotificationMessage(String message, int icon) {
		synchronized (gameEngine.renderDataSynchronizer) {
			gameEngine.renderDataSynchronizer.notificationMessages.add(
					new NotificationMessage(message, icon, true));
		}		
	}
	
	
	/**
	 * Method to add notification message on the hud
	 * @param message
	 * @param icon
	 */
	public void addNotificationMessage(String message, int icon) {
		synchronized (gameEngine.renderDataSynchronizer) {
			gameEngine.renderDataSynchronizer.notificationMessages.add(
					new NotificationMessage(message, icon));
		}		
	}
	
	
	/**
	 * Method to add a combat message on the hud
	 * @param message
	 * @param style
	 */
	public void addCombatMessage(String message, int style, float scale, long delay) {
		synchronized (gameEngine.renderDataSynchronizer) {
			gameEngine.renderDataSynchronizer.combatMessages.add(
					new CombatMessage(message, style, scale, delay));
		}		
	}
			
	
	/**
	 * Method to add a combat message on the hud
	 * @param message
	 * @param style
	 */
	public void addCombatMessage(String message, int style) {
		addCombatMessage(message, style, 1, 0);
	}	
}
