/*
 * Takes at most one queued request per call from the shared synchronizer and carries it out on the
 * I/O side. Under the synchronizer's lock it copies the shared settings and removes the first
 * request, and the slow file and generation work then runs outside the lock. A loading request
 * either reads the chunk's savegame file or, when there is none, generates the chunk and writes
 * it, and is then queued back for the game engine. A storing request only writes the file. The
 * method is meant to be called repeatedly, and it clears the busy flag once the queue is empty.
 */
package com.dalvenia.blockworld.io.datastructures;

import android.util.Log;

import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.IoEngine;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.AbstractMapGenerator;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.world.WorldMapGenerator;
import com.dalvenia.blockworld.utils.MemoryHelper;

import java.io.File;

/**
 * Enthält die Methode IoSyncDataReceiver.receive().
 *
 * Diese übernimmt Aufträge vom IoDataSynchronizer und arbeitet sie in der IoEngine ab.
 */

public class IoSyncDataReceiver {
	
	final IoEngine ioEngine;
	
	public IoSyncDataReceiver(final IoEngine ioEngine) {
		this.ioEngine = ioEngine;
	}
	
	public void receive() {
		// These are filled only inside the lock, so the work below can run without holding it; a
		// null request means nothing was queued.
		IoSyncRequest ioRequest = null;
		Long seed = null;
		String baseFilePath = null;
		
		synchronized(ioEngine.ioDataSynchronizer) {
			// This is copied on every call, even when no request is waiting.
			ioEngine.reducedProcessingPower = ioEngine.ioDataSynchronizer.reducedProcessingPower;
			
			if (ioEngine.ioDataSynchronizer.requestsForIoEngine.size()>0) {
				ioEngine.ioDataSynchronizer.isBusy = true;
				// Requests are handled first in, first out, and isBusy is raised in the same
				// locked block that removes one.
				ioRequest = ioEngine.ioDataSynchronizer.requestsForIoEngine.remove(0);
				seed = ioEngine.ioDataSynchronizer.seed;
				baseFilePath = ioEngine.ioDataSynchronizer.baseFilePath;
				ioEngine.checkBreakTime = ioEngine.ioDataSynchronizer.checkBreakTime;
			}
		}
		
		if (ioRequest != null) {
			MemoryHelper.runGC();
			
			// ladeauftrag
			if (ioRequest.type == IoSyncRequest.TYPE_CHUNK_LOADING) {
				ioRequest.status = IoSyncRequest.STATUS_INPROCESS;
				
				final Coordinate chunkCoordinate = StaticDataManager.decodeChunkPosition(ioRequest.chunk);
				final long time = System.nanoTime();
				
				final File chunkSavegameFile = ioEngine.chunkSavegameSaver.getChunkFile(baseFilePath, ioRequest.chunk);
				if (chunkSavegameFile.exists()) {
					ioEngine.chunkSavegameLoader.loadChunk(chunkSavegameFile, ioRequest.octree, ioRequest.postMapActions);
					// An octree flagged for resave during loading is written back at once to the
					// same file.
					if (ioRequest.octree.resaveAfterLoad) {
						Log.v("bwio", "[IO] Chunk " + chunkCoordinate + " performs resave after upgrading");
						ioEngine.chunkSavegameSaver.saveChunk(chunkSavegameFile, ioRequest.octree, ioRequest.postMapActions);
					}
					Log.v("bwio", "[IO] Chunk " + chunkCoordinate + " loaded in " + (int)((System.nanoTime()-time)/1e6F) + " ms!");
				} else {
					// Only world type 0 has a generator here; for other types the octree is saved
					// as it was passed in.
					if (ioRequest.worldType == 0) {
						final AbstractMapGenerator mapGenerator = new WorldMapGenerator(seed, ioRequest.complexity);
						mapGenerator.processChunk(ioEngine, chunkCoordinate, ioRequest.octree, ioRequest.postMapActions);
					}
					Log.v("bwio", "[IO] Chunk " + chunkCoordinate + " generated in " + (int)((System.nanoTime()-time)/1e6F) + " ms!");
					
					// The generated chunk is saved right away, so the next load of this chunk
					// reads the file instead of generating it again.
					ioEngine.chunkSavegameSaver.saveChunk(chunkSavegameFile, ioRequest.octree, ioRequest.postMapActions);
				}
				
				// The status is set before the hand-over, so requests in the game engine's queue
				// are always marked processed.
				ioRequest.status = IoSyncRequest.STATUS_PROCESSED;
				synchronized(ioEngine.ioDataSynchronizer) {
					ioEngine.ioDataSynchronizer.requestsForGameEngine.add(ioRequest);
				}
			}
			
			if (ioRequest.type == IoSyncRequest.TYPE_CHUNK_STORE) {
				final File chunkSavegameFile = ioEngine.chunkSavegameSaver.getChunkFile(baseFilePath, ioRequest.chunk);
				ioEngine.chunkSavegameSaver.saveChunk(chunkSavegameFile, ioRequest.octree, ioRequest.postMapActions);
				
				// Store requests are not handed back; the octree reference is dropped after
				// writing.
				if (ioRequest.octree != null) {
					ioRequest.octree = null;
				}
			}
		}
		
		// Busy stays set while more requests wait, so it drops only after the last one is done.
		synchronized(ioEngine.ioDataSynchronizer) {
			if (ioEngine.ioDataSynchronizer.requestsForIoEngine.size()==0)
				ioEngine.ioDataSynchronizer.isBusy = false;
		}
	}
}
