/*
 * Maps chunk codes to status values and queues a ChunkStatusNotification on the engine's
 * geo-extractor synchronizer for every put or remove. The queue is changed only while holding that
 * synchronizer's monitor, so any code sharing the queue must lock the same object.
 */
package com.dalvenia.blockworld.game.datastructures.world;

import com.dalvenia.blockworld.game.GameEngine;

import java.util.HashMap;

public class ChunkStatus {
	public HashMap<Long, Integer> chunkStatus = new HashMap<Long, Integer>();
	final GameEngine gameEngine;
	
	public ChunkStatus(GameEngine gameEngine)
	{
		this.gameEngine = gameEngine;
	}
	
	public void put(long chunk, int status)
	{
		this.chunkStatus.put(chunk, status);
		
		synchronized(this.gameEngine.geoExtractorDataSynchronizer)
		{
			this.gameEngine.geoExtractorDataSynchronizer.chunkStatusNotifications.add(new ChunkStatusNotification(chunk, status));
		}
	}
		
	void remove(long chunk)
	{
		this.chunkStatus.remove(chunk);
		
		synchronized(this.gameEngine.geoExtractorDataSynchronizer)
		{
			// A removal is reported with STATUS_UNAVAILABLE rather than a separate removal mode.
			this.gameEngine.geoExtractorDataSynchronizer.chunkStatusNotifications.add(new ChunkStatusNotification(chunk, StaticDataManager.STATUS_UNAVAILABLE));
		}
	}
	
	int get(long chunk)
	{
		// Check containsKey first: a missing chunk gives null, which throws NullPointerException
		// when unboxed to int.
		return this.chunkStatus.get(chunk);
	}
	
	boolean containsKey(long chunk)
	{
		return this.chunkStatus.containsKey(chunk);
	}
}
