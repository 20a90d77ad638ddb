/*
 * Picks the next chunk to turn into render geometry and builds it, all on the engine thread. Each
 * perform call copies player state and chunk status changes out of the
 * GeoExtractorDataSynchronizer. It queues chunks the renderer dropped for uncaching, then chooses
 * a chunk near the player and requests its data when it is missing. Once the data is buffered, it
 * extracts surface nodes, optimizes them into a ChunkData and posts that in chunkTransmit. Two
 * maps keep state with the STATUS constants: chunkStatus for data and chunkRenderStatus for
 * geometry.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import android.util.Log;

import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.game.datastructures.world.ChunkStatusNotification;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.GeoExtractorEngine;
import com.dalvenia.blockworld.utils.MemoryHelper;
import com.dalvenia.blockworld.utils.Vector3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ChunkManager {

	final GeoExtractorEngine geoExtractorEngine;
	
	public float viewingDistance = 20;
	public Vector3d playerPosition;
	public Vector3d lookAtVector;

	/**
	 * Local copy of the IO-busy flag. It is set when a request is queued, so at most one chunk is
	 * requested per candidate scan, and it is refreshed from the synchronizer on each perform.
	 */
	public boolean ioThreadIsBusy;	
	
	/**
	 * Replaced on every perform by a reference to the synchronizer's map, so lookups here read the
	 * map the other side fills.
	 */
	HashMap<Long, Octree> chunkData = new HashMap<Long, Octree>();
	
	
	/**
	 * The statuses are ordered and compared with <= and >=. A render status of OUTDATED or lower
	 * means geometry is needed; a data status of BUFFERED or higher means octree data is present.
	 */
	public static final int STATUS_UNBUFFERED = 0;
	public static final int STATUS_OUTDATED = 1;
	public static final int STATUS_BUFFERED = 2;
	
	
	/**
	 * Data status per encoded chunk key, fed from chunkStatusNotifications; a missing key reads as
	 * UNBUFFERED.
	 */
	public HashMap<Long, Integer> chunkStatus = new HashMap<Long, Integer>();
	/**
	 * Geometry status per encoded chunk key: BUFFERED after chunking, OUTDATED after a re-extract
	 * or delete, and removed when the renderer unbuffers the chunk.
	 */
	public HashMap<Long, Integer> chunkRenderStatus = new HashMap<Long, Integer>();
	
	public final GeometryOptimizer geometryOptimizer;
	
	public ChunkManager(GeoExtractorEngine geoExtractorEngine) {
		this.geoExtractorEngine = geoExtractorEngine;
		geometryOptimizer = new GeometryOptimizer(geoExtractorEngine);
	}
	
	
	
	public void perform() {
	
		// get data from geoExtractorDataSynchronizer
		synchronized (geoExtractorEngine.geoExtractorDataSynchronizer) {
			// Nothing happens until the game has published a player position.
			if(geoExtractorEngine.geoExtractorDataSynchronizer.position == null) return;
			
			while(geoExtractorEngine.geoExtractorDataSynchronizer.chunkStatusNotifications.size() > 0) {
				ChunkStatusNotification n = geoExtractorEngine.geoExtractorDataSynchronizer.chunkStatusNotifications.remove(0);
				chunkStatus.put(n.chunkCode, n.mode);
			}
			
			while(geoExtractorEngine.geoExtractorDataSynchronizer.chunksToReGeoExtract.size() > 0) {
				Coordinate c = geoExtractorEngine.geoExtractorDataSynchronizer.chunksToReGeoExtract.remove(0);
				// Marks the chunk for re-extraction and disables throttling until the next chunk
				// is finished.
				this.chunkRenderStatus.put(StaticDataManager.encodeChunkPosition(c), ChunkManager.STATUS_OUTDATED);
				geoExtractorEngine.speedUpProcess = true;
			}
			
			playerPosition = geoExtractorEngine.geoExtractorDataSynchronizer.position.getCopy();
			viewingDistance = geoExtractorEngine.geoExtractorDataSynchronizer.viewingDistance;
			
			lookAtVector = geoExtractorEngine.geoExtractorDataSynchronizer.lookAtVector.getCopy();
			ioThreadIsBusy = geoExtractorEngine.geoExtractorDataSynchronizer.ioThreadIsBusy;
			
			this.chunkData = geoExtractorEngine.geoExtractorDataSynchronizer.chunkData;
			
			geoExtractorEngine.checkBreakTime = geoExtractorEngine.geoExtractorDataSynchronizer.checkBreakTime;
			
		}
		
		synchronized (geoExtractorEngine.renderDataSynchronizer) {
			for(Long c : geoExtractorEngine.renderDataSynchronizer.unbufferedChunks) {
				this.chunkRenderStatus.remove(c);
				
				// Lock order here is renderer synchronizer first, then the extractor synchronizer
				// nested inside it.
				synchronized (geoExtractorEngine.geoExtractorDataSynchronizer) {
					geoExtractorEngine.geoExtractorDataSynchronizer.chunksToUncache.add(c);
				}
				
			}
			geoExtractorEngine.renderDataSynchronizer.unbufferedChunks.clear();
			
			// The renderer has not taken the previous result yet; only one ChunkData is handed
			// over at a time, so work waits for a later call.
			if(geoExtractorEngine.renderDataSynchronizer.chunkTransmit != null) return;
		}
		
		
		// nextChunk survives across calls: if its data is not buffered yet, it is retried on the
		// next perform without a rescan.
		if(nextChunk == null) {
			nextChunk = this.getNextChunkToProcess();
		}
		
		if(nextChunk != null && this.getChunkStatus(nextChunk) >= ChunkManager.STATUS_BUFFERED) {
			MemoryHelper.runGC();
			performChunking(nextChunk);
			Log.v("bwgeo", "Finished chunking of " + nextChunk);
			// Cleared even when no source node was found, so the next call scans again.
			nextChunk = null;
		}
		
	}

	Coordinate nextChunk = null;
	ArrayList<ChunkCandidate> candidatesList = new ArrayList<ChunkCandidate>();
	long lastNextChunkRenew = 0;
	
	
	Coordinate getNextChunkToProcess() {
		// Shifting level-0 block coordinates to level -4 divides by 16 with floor: x 35.7 becomes
		// 35 and then chunk 2, and x -1 becomes chunk -1.
		Coordinate currentChunk = new Coordinate((int) Math.floor(playerPosition.x), (int) Math.floor(playerPosition.y), (int) Math.floor(playerPosition.z)).normalizeTo(-4);
		lastNextChunkRenew = System.nanoTime();
		
		int chunkViewingDistance = 1;
		int chunkHeightViewingDistance = 0;
		// Size of the scanned box in x,y: a viewingDistance below 40 gives 3×3 chunks, 40–99 gives
		// 9×5, and 100 or more gives 15×7.
		if(viewingDistance >= 40) chunkHeightViewingDistance = 1;
		if(viewingDistance >= 100) chunkHeightViewingDistance = 2;
		
		// the horizontal extent is three times the vertical one
		int chunkWidthViewingDistance = chunkHeightViewingDistance * 3;
		
		HashMap<Long, Coordinate> candidates = new HashMap<Long, Coordinate>();
		
		for(int dist = 1; dist <= chunkViewingDistance; dist ++) {
			
			for(int x = -(dist + chunkWidthViewingDistance); x <= (dist + chunkWidthViewingDistance); x ++) {
				for(int y = -(dist + chunkHeightViewingDistance); y <= (dist + chunkHeightViewingDistance); y ++) {
					for(int z = -(dist + chunkWidthViewingDistance); z <= (dist + chunkWidthViewingDistance); z ++) {
						this.geoExtractorEngine.checkBreak();
						// Every z iteration yields the same x,y key, and the containsKey check
						// keeps a single entry for it.
						Coordinate c = new Coordinate(currentChunk.x + x, currentChunk.y + y, 0, -4);
						Long encodedCoordinate = StaticDataManager.encodeChunkPosition(c);
						// Only chunks whose geometry is missing or outdated become candidates.
						if(!candidates.containsKey(encodedCoordinate) && this.getChunkRenderStatus(c) <= ChunkManager.STATUS_OUTDATED) {
							candidates.put(encodedCoordinate, c);							
						}
					}	
				}				
			}			
		}
	
		if (candidates.size() > 0) {
			candidatesList.clear();
		
			Vector3d invertedlookAtVector = new Vector3d(-lookAtVector.x, -lookAtVector.y, -lookAtVector.z);
			for(Coordinate c : candidates.values()) {
				this.geoExtractorEngine.checkBreak();
				// Returning to level 0 multiplies by 16, and adding 8 aims at the chunk centre;
				// chunk 2 spans 32–47, so its centre is 40.
				Coordinate cs = c.getCopy().normalizeTo(0);
				Vector3d vec2chunk = new Vector3d(playerPosition.x - (cs.x + 8f), playerPosition.y - (cs.y + 8f), playerPosition.z - (cs.z + 8f));
				double weight = vec2chunk.weight();
				double angle = vec2chunk.angleBetween(invertedlookAtVector);
				double degreeAngle = Math.toDegrees(angle);
				
				candidatesList.add(new ChunkCandidate(c, weight));
			}
			// The throwaway instance serves only as the comparator, so the smallest weight comes
			// first. When no candidates were found, the list is not cleared and the previous list
			// is walked again.
			Collections.sort(candidatesList, new ChunkCandidate(null, 0));
		}
	
		if(candidatesList.size() > 0) {
			for(ChunkCandidate candidate : candidatesList) {
				this.geoExtractorEngine.checkBreak();
				
				// requestChunk sets ioThreadIsBusy, so only the first unbuffered candidate in
				// sorted order is requested.
				if(!ioThreadIsBusy && this.getChunkStatus(candidate.chunkCoordinate) == ChunkManager.STATUS_UNBUFFERED) {
					Log.v("bwgeo","request => " + candidate.chunkCoordinate);
					this.requestChunk(candidate.chunkCoordinate);
				}
				
				// Returns the nearest candidate whose data is loaded and whose geometry is still
				// needed.
				if(this.getChunkStatus(candidate.chunkCoordinate) >= ChunkManager.STATUS_BUFFERED 
						&& getChunkRenderStatus(candidate.chunkCoordinate) <= ChunkManager.STATUS_OUTDATED) {
					Log.v("bwgeo", "choose next chunk => " + candidate.chunkCoordinate);
					return candidate.chunkCoordinate;
				}				
			}
		}

		return null;
	}
	
	int getChunkStatus(Coordinate c) {
		long chunkCode = StaticDataManager.encodeChunkPosition(c);
		return this.chunkStatus.containsKey(chunkCode) ? this.chunkStatus.get(chunkCode) : ChunkManager.STATUS_UNBUFFERED;
	}
	
	
	
	void requestChunk(Coordinate chunkToRequest) {
		long storageKey = StaticDataManager.encodeChunkPosition(chunkToRequest);
		
		synchronized (geoExtractorEngine.geoExtractorDataSynchronizer) {			
			// The IO side reads chunksToRequest, and the shared busy flag is set under the same
			// lock.
			geoExtractorEngine.geoExtractorDataSynchronizer.chunksToRequest.add(storageKey);
			geoExtractorEngine.geoExtractorDataSynchronizer.ioThreadIsBusy = true;
		}
		ioThreadIsBusy = true;
		
	}

	public OctNode getSourceNode(Coordinate currentChunk) {
		OctNode sourceNode = null;
		
		// Here an OUTDATED data status still counts as usable source data, while perform starts
		// chunking only at BUFFERED.
		if(this.getChunkStatus(currentChunk) >= ChunkManager.STATUS_OUTDATED) {
			long storageKey = StaticDataManager.encodeChunkPosition(currentChunk);
			
			if(this.chunkData.containsKey(storageKey)) sourceNode = this.chunkData.get(storageKey).data;
		}
		
		
		return sourceNode;
	}
	
	void performChunking(Coordinate currentProcessedChunk) {
			
		OctNode sourceNode = this.getSourceNode(currentProcessedChunk);
		
		if(sourceNode != null) {	
			ArrayList<OctNode> currentAllChunkNodes;
			// A leaf root stands for the whole chunk, so it becomes the only node processed.
			if(sourceNode.isLeaf) {
				currentAllChunkNodes = new ArrayList<OctNode>();
				currentAllChunkNodes.add(sourceNode);
			}
			else {
				currentAllChunkNodes = sourceNode.getAllChildren();
			}
			
			// collect the non-empty nodes lying on the chunk's top z layer
			ArrayList<OctNode> surfaceNodes = new ArrayList<OctNode>();
			for(int i=0; i< currentAllChunkNodes.size(); i++) {
				this.geoExtractorEngine.checkBreak();
				OctNode node = currentAllChunkNodes.get(i);
				if(node.value != 0) {
					Coordinate currentChunkNodeCoordinate = node.getCoordinate();
					// Top z index at the node's level: level 8 gives 1<<4 = 16 cells, so z must be
					// 15; level 4 gives z 0.
					if(currentChunkNodeCoordinate.z == (1 << (currentChunkNodeCoordinate.level-4))-1) {
						surfaceNodes.add(node);
					}
				}
			}
			
			ArrayList<RenderBlock> optimizedChunk = geometryOptimizer.optimize(currentProcessedChunk, surfaceNodes);
			
			ChunkData chunkResult = new ChunkData(StaticDataManager.encodeChunkPosition(currentProcessedChunk), optimizedChunk);
			chunkResult.buildMesh(this.geoExtractorEngine);
			
			synchronized(geoExtractorEngine.renderDataSynchronizer) {
				// Posting here makes later perform calls return early until the renderer clears
				// chunkTransmit.
				geoExtractorEngine.renderDataSynchronizer.chunkTransmit = chunkResult;
			}
			
			// Set only when a source node existed; otherwise the chunk stays a candidate.
			this.chunkRenderStatus.put(StaticDataManager.encodeChunkPosition(currentProcessedChunk), ChunkManager.STATUS_BUFFERED);
			geoExtractorEngine.speedUpProcess = false;
		}
	
	}
	
	int getChunkRenderStatus(Coordinate c) {
		long chunkCode = StaticDataManager.encodeChunkPosition(c);		
		return this.chunkRenderStatus.containsKey(chunkCode) ? this.chunkRenderStatus.get(chunkCode) : ChunkManager.STATUS_UNBUFFERED;
	}
	
	
	public void deleteChunk(Coordinate coordinate) {
		// Changes the caller's coordinate in place to chunk level.
		coordinate.normalizeTo(-4);
		this.chunkRenderStatus.put(StaticDataManager.encodeChunkPosition(coordinate), ChunkManager.STATUS_OUTDATED);
		this.lastNextChunkRenew = 0;
	}
	
}
