package com.dalvenia.blockworld.game.datastructures;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;

public class InputEventReceiver {
	
	GameEngine gameEngine;

	public ArrayList<PointerEvent> pointerEvents = new ArrayList<PointerEvent>(); 
    		
	public float sensorGyroX = 0;
	public float sensorGyroY = 0;
	public float sensorGyroZ = 0;
	
	public float sensorOrientationYaw = 0;
	public float sensorOrientationPitch = 0;
	public float sensorOrientationRoll = 0;
	
	public boolean applicationActive = false;
	public boolean saveBeforeClose = false;
	public boolean closeAfterSave = false;
	

	/**
	 * Default constructor
	 * @param pEngine Reference to the GameEngine
	 */
	public InputEventReceiver(GameEngine pEngine) {
		gameEngine = pEngine;
	}
	

	/**
	 * This methods can be called to receive events from the eventDataSynchronizer
	 */
	public void receiveEvents() {
		// check the eventqueue if something happened
		synchronized (gameEngine.eventDataSynchronizer) {
			// receive views information
			receiveViewInformation();
			
			// receive touch events
			receiveTouchEvents();			
			
			// receive sensor events
			receiveSensorEvents();
			
			// receive application events
			receiveApplicationEvents();
		}
	}
	
	
	void receiveViewInformation() {
		gameEngine.userControlManager.viewWidth = gameEngine.eventDataSynchronizer.viewWidth;
		gameEngine.userControlManager.viewHeight = gameEngine.eventDataSynchronizer.viewHeight;			
	}
	
	
	void receiveTouchEvents() {
		// collect pointer events
		for(PointerEvent gameEvent:gameEngine.eventDataSynchronizer.pointerEvents) {
			pointerEvents.add(gameEvent.getCopy());
		}
		// delete eventlist
		gameEngine.eventDataSynchronizer.pointerEvents.clear();
	}
	
	
	void receiveSensorEvents() {
		// gryo sensor
		sensorGyroX = gameEngine.eventDataSynchronizer.sensorGyroX;
		sensorGyroY = gameEngine.eventDataSynchronizer.sensorGyroY;
		sensorGyroZ = gameEngine.eventDataSynchronizer.sensorGyroZ;
		
		// reset collector
		gameEngine.eventDataSynchronizer.sensorGyroX = 0;
		gameEngine.eventDataSynchronizer.sensorGyroY = 0;
		gameEngine.eventDataSynchronizer.sensorGyroZ = 0;
		
		// orientation sensor
		sensorOrientationYaw = gameEngine.eventDataSynchronizer.sensorOrientationYaw;
		sensorOrientationPitch = gameEngine.eventDataSynchronizer.sensorOrientationPitch;
		sensorOrientationRoll = gameEngine.eventDataSynchronizer.sensorOrientationRoll;
	}

	
	void receiveApplicationEvents() {
		
		// get value
		saveBeforeClose = gameEngine.eventDataSynchronizer.saveBeforeClose;		
		
		// application state
		applicationActive = gameEngine.eventDataSynchronizer.applicationActive;
		
		// close menu if the application should save before closing
		if(saveBeforeClose && gameEngine.menuManager.opened) {
			gameEngine.menuManager.toggle();
		}
	}
}
