/*
 * Pairs a chunk coordinate with a sort key and also acts as its own comparator, ordering
 * candidates by ascending distance.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import java.util.Comparator;

public class ChunkCandidate implements Comparator<ChunkCandidate> {

	final Coordinate chunkCoordinate;
	final double distance;
	
	public ChunkCandidate(Coordinate chunkCoordinate, double distance) {
		this.chunkCoordinate = chunkCoordinate;
		this.distance = distance;
	}
	
	@Override
	public int compare(ChunkCandidate c1, ChunkCandidate c2) {
		
		return (c1.distance < c2.distance) ? -1 : (c1.distance > c2.distance) ? 1 : 0;
				
	}
	
}
