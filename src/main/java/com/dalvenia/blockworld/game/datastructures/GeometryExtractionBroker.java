package com.dalvenia.blockworld.game.datastructures;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.utils.Vector3d;

/**
 * Moves data between the game thread and the geometry extractor through
 * geoExtractorDataSynchronizer. Every access happens under that object's lock.
 */
public class GeometryExtractionBroker {

	final GameEngine gameEngine;
	
	
	/**
	 * Default constructor
	 * @param gameEngine Reference to the GameEngine
	 */
	public GeometryExtractionBroker(GameEngine gameEngine) {
		this.gameEngine = gameEngine;
	}
	
	
	/**
	 * Method to add a request to delete a chunk geometry data 
	 * @param coordinate Chunkposition
	 */
	public void deleteChunk(Coordinate coordinate) {
		// send to geoextractor thread
		synchronized (gameEngine.geoExtractorDataSynchronizer) {
			// Queues a copy, so later changes to the caller's coordinate do not affect the queued
			// request.
			gameEngine.geoExtractorDataSynchronizer.chunksToReGeoExtract.add(coordinate.getCopy());
		}
	}
	
	
	/**
	 * This methods send important data to the geo extractor
	 */
	public void perform() {
		
		// send data to the geoextractor
		synchronized (gameEngine.geoExtractorDataSynchronizer) {			

			// send player Position for switching lod
			gameEngine.geoExtractorDataSynchronizer.position = new Vector3d(
					gameEngine.player.x,
					gameEngine.player.y,
					gameEngine.player.z);
			
			// send look at vector for frustum culling
			gameEngine.geoExtractorDataSynchronizer.lookAtVector = new Vector3d(
					gameEngine.player.lookAtX,
					gameEngine.player.lookAtY,
					gameEngine.player.lookAtZ);
									
			// send viewing distance for calculations
			gameEngine.geoExtractorDataSynchronizer.viewingDistance
				= gameEngine.configurationManager.getInteger("video_viewing_distance", 20);
						
			// send reference to chunk data
			gameEngine.geoExtractorDataSynchronizer.chunkData = 
					gameEngine.worldManager.staticDataManager.chunkData;
			
			// send time to break for loops
			gameEngine.geoExtractorDataSynchronizer.checkBreakTime = 
					gameEngine.configurationManager.getInteger("performance_threadcheckbreaktime2",
							5000000);
									
			// send chunks to request (first because the flagging 
			// as modified is done locally afterwards
			for(Long chunkPosition:gameEngine.geoExtractorDataSynchronizer.chunksToRequest) {
				// Chunk keys are packed longs and must be decoded before requesting.
				gameEngine.worldManager.staticDataManager.requestChunk(
						StaticDataManager.decodeChunkPosition(chunkPosition));
			}
			// Cleared while the lock is still held, so nothing the extractor queues between the
			// loop and the clear is lost.
			gameEngine.geoExtractorDataSynchronizer.chunksToRequest.clear();
			
			// send chunks to purge from memory 		
			for(Long chunkPosition:gameEngine.geoExtractorDataSynchronizer.chunksToUncache) {
				gameEngine.worldManager.staticDataManager.uncacheChunk(chunkPosition);
			}
			gameEngine.geoExtractorDataSynchronizer.chunksToUncache.clear();
																				
			// chunks to tag as modified
			for(Long chunkPosition:gameEngine.geoExtractorDataSynchronizer.chunksToTagAsModified) {
				// Overwrites whatever status the chunk had before.
				gameEngine.worldManager.staticDataManager.chunkStatus.put(chunkPosition, StaticDataManager.STATUS_MODIFIED);
			}
			gameEngine.geoExtractorDataSynchronizer.chunksToTagAsModified.clear();
								
			// scan io-buffer to know if we can save buffer data
			synchronized(gameEngine.ioDataSynchronizer) {
				// The io lock is nested inside the geo extractor lock. Code that needs both must
				// take them in this order to avoid deadlock. Busy means one or more io requests
				// are pending.
				gameEngine.geoExtractorDataSynchronizer.ioThreadIsBusy 
					= (gameEngine.ioDataSynchronizer.requestsForIoEngine.size() > 0);
			}
		}
	}
}
