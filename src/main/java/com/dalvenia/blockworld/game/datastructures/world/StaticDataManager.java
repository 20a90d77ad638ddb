/*
 * Keeps the loaded world chunks in memory as octrees keyed by a packed long code, and trades them
 * with an IO thread through the shared ioDataSynchronizer queues. requestChunk queues a load, and
 * receiveProcessedRequests takes the answer, stores the octree with its pending post-map actions,
 * then applies any actions whose target chunk is now in memory. uncacheChunk and saveCachedChunks
 * hand chunks back for storing. getNode, setValue and getNeighbours turn a world coordinate at a
 * given level into the owning chunk plus a local octree address. chunkStatus records per chunk
 * whether it is unavailable, requested, loaded or modified, and that status decides what
 * saveCachedChunks writes out.
 */
package com.dalvenia.blockworld.game.datastructures.world;

import android.util.Log;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.geoextractor.datastructures.CoordinateWithOctNode;
import com.dalvenia.blockworld.io.datastructures.IoSyncRequest;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.PostMapAction;

import java.util.ArrayList;
import java.util.HashMap;

public class StaticDataManager {
	
	/**
	 * The status values are ordered; checks such as ">= STATUS_LOADED" rely on LOADED and MODIFIED
	 * being the two highest.
	 */
	public static final int STATUS_UNAVAILABLE = 0;
	public static final int STATUS_REQUESTED = 1;
	public static final int STATUS_LOADED = 2;
	public static final int STATUS_MODIFIED = 3;

	final GameEngine gameEngine;
	
	/**
	 * The offset makes each chunk axis nonnegative before packing, and each shifted axis gets a
	 * slot of CHUNK_ENCODE_MAX, so codes stay distinct while every axis stays inside the offset
	 * range.
	 */
	public static final int CHUNK_ENCODE_OFFSET = 1000000;
	public static final long CHUNK_ENCODE_MAX = CHUNK_ENCODE_OFFSET * 2;
	public static final long CHUNK_ENCODE_MAX_DOUBLE = CHUNK_ENCODE_MAX * CHUNK_ENCODE_MAX;

	// Contains out the Octrees of the given Chunks
	public HashMap<Long, Octree> chunkData = new HashMap<Long, Octree>();
	/**
	 * Holds the post-map actions a cached chunk still has to apply, possibly to another chunk;
	 * they stay here until their target chunk is loaded. Keyed like chunkData.
	 */
	public HashMap<Long, ArrayList<PostMapAction>> chunkPostMapActions = new HashMap<Long, ArrayList<PostMapAction>>();
	public ChunkStatus chunkStatus;
	
	public StaticDataManager(GameEngine gameEngine)
	{
		this.gameEngine = gameEngine;
		chunkStatus = new ChunkStatus(gameEngine);
	}
	
	public static long encodeChunkPosition(Coordinate coordinate)
	{
		// The passed coordinate itself is brought to chunk level -4 here, since the return value
		// is ignored; callers that still need the original pass a copy.
		coordinate.normalizeTo(-4);
		
		// Example: chunk (-1, 2, 3) gives 999999 * CHUNK_ENCODE_MAX_DOUBLE + 1000002 *
		// CHUNK_ENCODE_MAX + 1000003.
		long encoded = (coordinate.x + CHUNK_ENCODE_OFFSET) * CHUNK_ENCODE_MAX_DOUBLE +
				(coordinate.y + CHUNK_ENCODE_OFFSET) * CHUNK_ENCODE_MAX +
				(coordinate.z + CHUNK_ENCODE_OFFSET);
	
		return encoded;
	}
	
	public static Coordinate decodeChunkPosition(long encoded)
	{
		// Integer division peels the axes off from the highest slot down; the example above yields
		// 999999, 1000002 and 1000003, and subtracting the offset restores (-1, 2, 3) at level -4.
		int normalizedX = (int) Math.floor(encoded / CHUNK_ENCODE_MAX_DOUBLE);
		int normalizedY = (int) ((encoded - normalizedX * CHUNK_ENCODE_MAX_DOUBLE ) / CHUNK_ENCODE_MAX);
		int normalizedZ = (int) ((encoded - normalizedX * CHUNK_ENCODE_MAX_DOUBLE) - normalizedY * CHUNK_ENCODE_MAX);
			
		Coordinate coordinate = new Coordinate(normalizedX - CHUNK_ENCODE_OFFSET, normalizedY - CHUNK_ENCODE_OFFSET, normalizedZ - CHUNK_ENCODE_OFFSET, -4);
		
		return coordinate;
	}
	
	void receiveProcessedRequests()
	{
		IoSyncRequest request = null;
		// The queue is shared with the IO thread, so only the removal runs under its lock; at most
		// one answer is taken per call and the rest wait for later calls.
		synchronized(gameEngine.ioDataSynchronizer.requestsForGameEngine)
		{
			if(gameEngine.ioDataSynchronizer.requestsForGameEngine.size() > 0)
				request = gameEngine.ioDataSynchronizer.requestsForGameEngine.remove(0);
		}

		if(request != null)
		{
			if(request.type == IoSyncRequest.TYPE_CHUNK_LOADING) // Chunk Request
			{
				chunkStatus.put(request.chunk, StaticDataManager.STATUS_LOADED);
				
				chunkData.put(request.chunk, request.octree);
				// The new chunk's actions are stored before evaluation so they are applied as
				// well, and every other cached chunk's actions are rechecked because the new chunk
				// may be their target.
				chunkPostMapActions.put(request.chunk, request.postMapActions);
				
				// Evaluate if other Chunks must be modified
				evaluateOtherPostMapActions(decodeChunkPosition(request.chunk));
			}
		}
	}
	
	void evaluateOtherPostMapActions(Coordinate chunkToUpdate)
	{
		// Loops over every cached chunk, not just the new one, since each may hold actions
		// pointing into a neighbouring chunk.
		for(long code: chunkData.keySet())
		{
			Coordinate currentCoordinate = decodeChunkPosition(code);
			
			ArrayList<PostMapAction> deactivatedPostMapActions = chunkPostMapActions.get(code);

			if(chunkPostMapActions.get(code).size() > 0)
			{
				// Check all post map actions
				ArrayList<PostMapAction> activatedPostMapActions = new ArrayList<PostMapAction>();
				
				for(PostMapAction action: deactivatedPostMapActions)
				{
					// Action coordinates are local to the source chunk at action.level, where a
					// chunk is 1 << level cells wide.
					int maxAddressNumber = 1 << action.level;
					
					// Check about bounderies across different chunks
					int chunkAxisX = 0;
					int chunkAxisY = 0;
					int chunkAxisZ = 0;
					
					// Position inside the chunk that must be updated
					int localX = action.x;
					int localY = action.y;
					int localZ = action.z;
					
					// Coordinates outside the chunk are wrapped into a neighbouring chunk: at
					// level 4 (16 cells), x = -3 gives chunkAxisX -1 and localX 13, and x = 35
					// gives chunkAxisX 2 and localX 3.
					while(localX < 0)
					{
						chunkAxisX--;
						localX += maxAddressNumber;
					}
					
					while(localY < 0)
					{
						chunkAxisY--;
						localY += maxAddressNumber;
					}
					
					while(localZ < 0)
					{
						chunkAxisZ--;
						localZ += maxAddressNumber;
					}
					
					while(localX >= maxAddressNumber)
					{
						chunkAxisX++;
						localX -= maxAddressNumber;
					}
					
					while(localY >= maxAddressNumber)
					{
						chunkAxisY++;
						localY -= maxAddressNumber;
					}
					
					while(localZ >= maxAddressNumber)
					{
						chunkAxisZ++;
						localZ -= maxAddressNumber;
					}

					Coordinate actualChunkToUpdate = new Coordinate(currentCoordinate.x + chunkAxisX, currentCoordinate.y + chunkAxisY, currentCoordinate.z + chunkAxisZ, -4);
					
					// Only LOADED or MODIFIED targets receive the write; actions aimed at chunks
					// not in memory stay pending and are retried when the next chunk arrives.
					if(getChunkStatus(actualChunkToUpdate) >= StaticDataManager.STATUS_LOADED)
					{
						long actualCurrentCoordinateCode = encodeChunkPosition(actualChunkToUpdate);
						
						try
						{
							chunkData.get(actualCurrentCoordinateCode).setValue(localX, localY, localZ, action.level, action.value); 
							chunkStatus.put(actualCurrentCoordinateCode, StaticDataManager.STATUS_MODIFIED);
						} 
						catch(NullPointerException e)
						{}
			
						// Trigger geometry update for the given cube
						gameEngine.geometryExtractionBroker.deleteChunk(actualChunkToUpdate);
					
						// Applied actions are gathered and removed after the loop, because
						// removing from the list while iterating it would throw
						// ConcurrentModificationException.
						activatedPostMapActions.add(action);
					}
				}
				
				// remove the evaluated post map actions from the source
				for(PostMapAction a: activatedPostMapActions)
				{
					deactivatedPostMapActions.remove(a);
				}
			}
		}
	}
	
	public void uncacheChunk(long code)
	{
		chunkStatus.remove(code);

		// Send messge to free up the memory of this chunk
		IoSyncRequest request = new IoSyncRequest(IoSyncRequest.TYPE_CHUNK_STORE, code, chunkData.get(code), chunkPostMapActions.get(code), gameEngine.configurationManager.getInteger("game_levelgenerator_complexity", WorldManager.DEFAULT_LEVELGENERATOR_COMPLEXITY));
		synchronized(gameEngine.ioDataSynchronizer)
		{
			gameEngine.ioDataSynchronizer.requestsForIoEngine.add(request);	
		}
		
		chunkData.remove(code);
		chunkPostMapActions.remove(code);
		
		Log.v("bwg", "UNCACHED Chunk " + decodeChunkPosition(code));
	}
	
	// Client Methods
	public OctNode getNode(float x, float y, float z, int level)
	{
		// Math.floor before the cast sends negative positions to the lower cell, e.g. -0.5 to -1
		// rather than 0.
		return getNode((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z), level);
	}
	
	public OctNode getNode(double x, double y, double z, int level)
	{
		return getNode((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z), level);
	}
	
	public OctNode getNode(int x, int y, int z, int level)
	{
		Coordinate positionToChunk = new Coordinate(x, y, z, level);
		Coordinate chunkCoordinate = positionToChunk.normalizeTo(-4);
		
		long chunkCoordinateEncoded = encodeChunkPosition(chunkCoordinate);
		
		// Check if there is a Chunk for that position
		OctNode node = null;
		if(this.chunkData.containsKey(chunkCoordinateEncoded))
		{
			// Shifting the chunk coordinate by 4 + level gives the chunk origin in cells of the
			// requested level, and the octree is addressed at level + 4; at level 0, chunk x 2 has
			// origin 32, so world x 35 becomes local 3 at octree level 4. Returns null when the
			// chunk is not cached.
			node = this.chunkData.get(chunkCoordinateEncoded).getNode(x - (chunkCoordinate.x << (4 + level)), 
					y - (chunkCoordinate.y << (4 + level)), 
					z - (chunkCoordinate.z << (4 + level)), level + 4);
		}
		
		return node;	
	}
	
	public boolean setValue(int x, int y, int z, int level, int value)
	{
		Coordinate positionToChunk = new Coordinate(x, y, z, level);
		Coordinate chunkCoordinate = positionToChunk.normalizeTo(-4);
		
		long chunkCoordinateEncoded = encodeChunkPosition(chunkCoordinate);
		
		// Check if there is a Chunk for that position
		if(this.chunkData.containsKey(chunkCoordinateEncoded))
		{
			// Uses the same chunk-local mapping as getNode; marking the chunk modified afterwards
			// is what makes saveCachedChunks write it out.
			this.chunkData.get(chunkCoordinateEncoded).setValue(x - (chunkCoordinate.x << (4 + level)), 
					y - (chunkCoordinate.y << (4 + level)), 
					z - (chunkCoordinate.z << (4 + level)), level + 4, value);
			
			// Set chunk status to modified
			this.chunkStatus.put(chunkCoordinateEncoded, StaticDataManager.STATUS_MODIFIED);
			Log.v("bwg", "[IO] Chunk " + chunkCoordinate + " is now tagged as modified");
		
			// false means the chunk was not in memory and nothing changed; UndoTransaction.undo
			// reports that case as out of range.
			return true;
		}
		else
		{
			return false;
		}	
	}
	
	public ArrayList<CoordinateWithOctNode> getNeighbours(int fromX, int toX, int fromY, int toY, int fromZ, int toZ, Coordinate origin)
	{
		ArrayList<CoordinateWithOctNode> result = new ArrayList<CoordinateWithOctNode>();
		
		for(int x = fromX; x <= toX; x++)
			for(int y = fromY; y <= toY; y++)
				for(int z = fromZ; z <= toZ; z++)
				{
					// Only offsets along exactly one axis are visited, so diagonal cells and the
					// origin itself are skipped.
					if(((x != 0 && y == 0 && z == 0) || (x == 0 && y != 0 && z == 0) || (x == 0 && y == 0 && z != 0)))
					{					
						OctNode node = getNode(origin.x + x, origin.y + y, origin.z + z, origin.level);
						
						if(node != null)
						{
							if(node.isLeaf)
							{
								// Easy case: The node is not more detailed
								result.add(new CoordinateWithOctNode(origin.x + x, origin.y + y, origin.z + z, origin.level, node));	
							}
							else
							{
								// For a subdivided neighbour each leaf gets a world coordinate at
								// its own finer level: the leaf position minus the node position
								// at that level, plus the neighbour's world position at that
								// level.
								Coordinate insideWorldCoordinate = new Coordinate(origin.x + x, origin.y + y, origin.z + z, origin.level);
								
								Coordinate insideMapCoordinate = node.getCoordinate();
								
								ArrayList<OctNode> allLeaves = node.getAllChildren();
								
								for(OctNode leaf: allLeaves)
								{
									Coordinate compareWorldCoordinate = leaf.getCoordinate();

									Coordinate nodeOnSameLevel = insideMapCoordinate.getCopy(); 
									nodeOnSameLevel.normalizeTo(compareWorldCoordinate.level);
									
									Coordinate insideWorldCoordinateOnSameLevel = insideWorldCoordinate.getCopy();
									insideWorldCoordinateOnSameLevel.normalizeTo(compareWorldCoordinate.level - 4);
									
									Coordinate leafWorldCoordinate = insideWorldCoordinateOnSameLevel.getCopy();
									
									leafWorldCoordinate.x += compareWorldCoordinate.x - nodeOnSameLevel.x;
									leafWorldCoordinate.y += compareWorldCoordinate.y - nodeOnSameLevel.y;
									leafWorldCoordinate.z += compareWorldCoordinate.z - nodeOnSameLevel.z;
								
									int levelDelta = leafWorldCoordinate.level - insideWorldCoordinate.level;
									
									// the leaf touches the origin, which spans 1 << levelDelta cells on the leaf's level
									Coordinate originOnSameLevel = origin.getCopy().normalizeTo(leafWorldCoordinate.level);
									// The bounds run from one cell before the origin's span to one
									// cell after it, so only leaves bordering the origin's box are
									// kept; with levelDelta 2 and the origin at 8, x from 7 to 12
									// passes.
									if(leafWorldCoordinate.x >= originOnSameLevel.x - 1 && leafWorldCoordinate.x <= originOnSameLevel.x + (1 << levelDelta) && 
											leafWorldCoordinate.y >= originOnSameLevel.y - 1 && leafWorldCoordinate.y <= originOnSameLevel.y + (1 << levelDelta) && 
											leafWorldCoordinate.z >= originOnSameLevel.z - 1 && leafWorldCoordinate.z <= originOnSameLevel.z + (1 << levelDelta))
										result.add(new CoordinateWithOctNode(leafWorldCoordinate.x, leafWorldCoordinate.y, leafWorldCoordinate.z, leafWorldCoordinate.level, leaf));
								}
							}
						}							
					}
				}	
		
		return result;
	}
		
	public boolean isIoThreadBusy()
	{
		synchronized(gameEngine.ioDataSynchronizer)
		{
			return gameEngine.ioDataSynchronizer.isBusy;
		}
	}
	
	public boolean requestChunk(Coordinate chunkCoordinate)
	{
		long code = encodeChunkPosition(chunkCoordinate);
				
		// Only one load can be queued at a time: if the IO queue holds anything the call returns
		// false without touching the status, so callers retry later.
		synchronized(gameEngine.ioDataSynchronizer)
		{
			if(gameEngine.ioDataSynchronizer.requestsForIoEngine.size() <= 0)
			{
				IoSyncRequest request = new IoSyncRequest(IoSyncRequest.TYPE_CHUNK_LOADING, code, new Octree(), new ArrayList<PostMapAction>(), gameEngine.configurationManager.getInteger("game_levelgenerator_complexity", WorldManager.DEFAULT_LEVELGENERATOR_COMPLEXITY));
			
				// Seed, save path and break time are set in the same locked block as the request,
				// so the IO thread reads them together with it.
				gameEngine.ioDataSynchronizer.seed = gameEngine.seed.hashCode();
				gameEngine.ioDataSynchronizer.baseFilePath = gameEngine.persistenceManager.getGlobalSavegame().getParentFile().getAbsolutePath() + "/w0_";
						
				gameEngine.ioDataSynchronizer.requestsForIoEngine.add(request);
			
				gameEngine.ioDataSynchronizer.checkBreakTime = gameEngine.configurationManager.getInteger("performance_threadcheckbreaktime2", 5000000);
			}
			else
			{
				return false;
			}
		}
		
		chunkStatus.put(code, StaticDataManager.STATUS_REQUESTED);
		
		return true;
	}
	
	public int getChunkStatus(Coordinate chunkCoordinate)
	{
		long chunkCoordinateEncoded = encodeChunkPosition(chunkCoordinate);
		// Chunks never requested, or dropped by uncacheChunk, report STATUS_UNAVAILABLE.
		if(chunkStatus.containsKey(chunkCoordinateEncoded))
			return chunkStatus.get(chunkCoordinateEncoded);
		else
			return StaticDataManager.STATUS_UNAVAILABLE;
	}
	
	public void saveCachedChunks(boolean permanentSave)
	{
		if(permanentSave)
		{
			// On exit, queued load requests are dropped so the IO thread only works through
			// stores; they are gathered in trash first because removing while iterating the queue
			// would throw.
			synchronized(this.gameEngine.ioDataSynchronizer)
			{
				// Tell the IO engine that the application is exiting
				this.gameEngine.ioDataSynchronizer.exitApplication = true;
			
				// Remove pending chunk requests from the request queue
				ArrayList<IoSyncRequest> trash = new ArrayList<IoSyncRequest>();
				for(IoSyncRequest request: this.gameEngine.ioDataSynchronizer.requestsForIoEngine)
					if(request.type == IoSyncRequest.TYPE_CHUNK_LOADING)
						trash.add(request);
			
				for(IoSyncRequest request: trash)
					this.gameEngine.ioDataSynchronizer.requestsForIoEngine.remove(request);
			}
		}

		// Only MODIFIED chunks are written out and unmodified ones stay cached; keys are copied
		// first because uncacheChunk removes entries from chunkData.
		ArrayList<Long> openChunks = new ArrayList<Long>();
		for(long key: chunkData.keySet())
		{
			int status = getChunkStatus(decodeChunkPosition(key));
			
			if(status == StaticDataManager.STATUS_MODIFIED)
				openChunks.add(key);
		}	
		
		int chunksToSave = openChunks.size();
		
		for(long key: openChunks)
		{
			this.uncacheChunk(key);
			gameEngine.geometryExtractionBroker.deleteChunk(decodeChunkPosition(key));
		}
				
		// Wait for the IO thread to have no more ToDo's
		int stillInQueue;
		boolean ioThreadBusy;
		do
		{
			// receive any messages from IO thread
			this.receiveProcessedRequests();
			
			// Check if there are open tasks for the IO engine
			synchronized(this.gameEngine.ioDataSynchronizer)
			{
				this.gameEngine.ioDataSynchronizer.reducedProcessingPower = false;
				stillInQueue = this.gameEngine.ioDataSynchronizer.requestsForIoEngine.size();
				ioThreadBusy = this.gameEngine.ioDataSynchronizer.isBusy;
			}
			
			// With 4 chunks to save and 1 still queued, 75% is shown; other queued requests can
			// push the value below zero, which Math.max clamps to 0, and with nothing to save 0/0
			// is NaN, which the int cast shows as 0%.
			int savedChunks = chunksToSave - stillInQueue;
			float percentage = savedChunks / (float) chunksToSave;
			String message = "Saving data... " + (int) Math.max(0, (100 * percentage)) + "%";
			Log.v("bwg", "[BW] " + message);
			this.gameEngine.messageManager.setStatusMessage(message);
			
			// sleep cycle
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		} while(stillInQueue != 0 || ioThreadBusy); 
		
		// Let the RenderDataSynchronizer clear its current mesh
		synchronized(this.gameEngine.renderDataSynchronizer)
		{
			// Set under the render synchronizer's lock, as the IO flags above are under theirs.
			this.gameEngine.renderDataSynchronizer.clearCurrentMesh = true;
		}
		
	}
}
