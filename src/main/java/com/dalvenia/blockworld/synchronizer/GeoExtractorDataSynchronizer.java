package com.dalvenia.blockworld.synchronizer;

import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.game.datastructures.world.ChunkStatusNotification;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.utils.Vector3d;

import java.util.ArrayList;
import java.util.HashMap;

public class GeoExtractorDataSynchronizer {
	/*Player's Location in the 2D Representation*/
	public Vector3d position = null;
	public Vector3d lookAtVector = null;
	
	/*Synchronized with the Game Engine*/
	public boolean ioThreadIsBusy = false;
	
	/*Viewing distance in chunks (the viewing frustrum radius)*/
	public float viewingDistance = 20;
	
	
	/*======GE REQUEST-BASED CHUNK DATA RECEIVERS / QUEUES=========*/
	/*A queue of chunks that are about to be re-generated due to user modification*/
	public final ArrayList<Coordinate> chunksToReGeoExtract = new ArrayList<Coordinate>();
	/*A queue of chunks that are about to be thrown out of the queue due to their geographic distance*/
	public final ArrayList<Long> chunksToUncache = new ArrayList<Long>();
	/*Chunks that should be read from disk and will have to be generated in case they aren't present*/
	public final ArrayList<Long> chunksToRequest = new ArrayList<Long>();
	/*Chunks that are supposed to be tagged as modified to switch the rendering surface back to that one chunk
	 * Will require rebuilding (and we will only do so if they haven't been tagged as such before*/
	public final ArrayList<Long> chunksToTagAsModified = new ArrayList<Long>();
	/*The data structure that will hold chunk data for user modification to rebuild our rendering surface*/
	public HashMap<Long, Octree> chunkData = new HashMap<Long, Octree>();
	/*A queue of events containing the result of the Chunk Requests*/
	public final ArrayList<ChunkStatusNotification> chunkStatusNotifications = new ArrayList<ChunkStatusNotification>();
	
	/*==========ADJUSTABLE GEOEXTRACTOR THREAD PARAMETERS==================*/
	/*The number of time slices the Geo Extractor will check in before returning control of the renderer*/
	public int checkBreakTime = 5000000;

}
