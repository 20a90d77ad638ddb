/*
 * Immutable pair of a chunk code and status that ChunkStatus queues for each change.
 */
package com.dalvenia.blockworld.game.datastructures.world;

public class ChunkStatusNotification {
	public final long chunkCode;
	public final int mode;
	
	public ChunkStatusNotification(long chunkCode, int mode)
	{
		this.chunkCode = chunkCode;
		this.mode = mode;
	}

}
