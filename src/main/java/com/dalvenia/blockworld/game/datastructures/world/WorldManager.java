/*
 * Creates and owns a StaticDataManager, and each call to perform has it receive processed
 * requests. It also holds the level generator and world type constants, and places the player at a
 * fixed spawn position.
 */
package com.dalvenia.blockworld.game.datastructures.world;

import com.dalvenia.blockworld.game.GameEngine;

public class WorldManager {
	
	public static final int LEVELGENERATOR_COMPLEXITY_LOW = 0;
	public static final int LEVELGENERATOR_COMPLEXITY_NORMAL = 1;
	public static final int LEVELGENERATOR_COMPLEXITY_FLAT = 2;
	public static final int DEFAULT_LEVELGENERATOR_COMPLEXITY = LEVELGENERATOR_COMPLEXITY_NORMAL;
	
	public static final int WORLDTYPE_EARTH = 0;
	
	public final int chunkLevel = 4;
	
	final GameEngine gameEngine;
	public final StaticDataManager staticDataManager;
	
	public WorldManager(final GameEngine gameEngine)
	{
		this.gameEngine = gameEngine;
		this.staticDataManager = new StaticDataManager(gameEngine);
	}
	
	public void perform()
	{
		this.staticDataManager.receiveProcessedRequests();
	}
	
	public void createPlayerWorldSpawn()
	{
		gameEngine.player.x = -348;
		gameEngine.player.y = 6;
		gameEngine.player.z = -35;
	
		gameEngine.player.x = -250.5f;
		gameEngine.player.y = 10f;
		gameEngine.player.z = +.5f;
		// setSpawnPoint runs last, after x, y and z hold (-250.5, 10, 0.5).
		gameEngine.player.setSpawnPoint();
	}
}
