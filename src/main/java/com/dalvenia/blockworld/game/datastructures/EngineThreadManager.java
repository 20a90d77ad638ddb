package com.dalvenia.blockworld.game.datastructures;

import android.util.Log;

import java.util.HashMap;

public class EngineThreadManager {
	
	final long gameLoopReferenceTime = 30000000L;	
	long startTime = 0;
	
	final HashMap<String, Long> timeTaker = new HashMap<String, Long>();
	
	
	/**
	 * Default Constructor
	 */
	public EngineThreadManager() {
		// nothing to do here
	}
	
	
	/**
	 * This method has to be called at the begin of every game loop to perform
	 * necessary actions for correct the thread speed
	 */
	public void beginLoop() {
		// reset tacker
		timeTaker.clear();
		
		// save start time
		startTime = System.nanoTime();
	}
	
	
	/**
	 * This method has to be called at the end of every game loop to perform
	 * necessary actions for correct the thread speed
	 */
	public void endLoop() {
		// calculate
		long threadRuntime = System.nanoTime() - startTime;
		long sleep = gameLoopReferenceTime - threadRuntime;
		
		// show threadRuntime (debug)
		float gameLoopTime = threadRuntime / 1000000.0f;
		if(gameLoopTime > 30) {
			// iterate tacker
			String timeString = "";
			for(String id:timeTaker.keySet()) {
				timeString += id + ": " + ((int) (timeTaker.get(id) / 1000000f)) + "ms | ";				
			}
			
			Log.v("bw_gameengine", "[ThreadManager] GameLoop took " + gameLoopTime + " ms | " + timeString);
		}
	
		// sleep
		if(sleep > 100) {
			try {
				Thread.sleep((int) (sleep / 1000000.0f));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Can be used to debug the performance of the thread manager
	 * @param id Identifier for a "taker object"
	 */
	public void beginTakeTime(String id) {
		timeTaker.put(id, System.nanoTime());
	}
	
	
	/**
	 * Can be used to debug the performance of the thread manager
	 * @param id Identifier for a "taker object"
	 */
	public void endTakeTime(String id) {
		timeTaker.put(id, System.nanoTime() - timeTaker.get(id));
	}
}
