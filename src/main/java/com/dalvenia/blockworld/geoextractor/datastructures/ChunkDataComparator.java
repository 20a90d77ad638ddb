/*
 * Orders ChunkData ascending by weightToPlayer; equal or NaN values compare as 0.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import java.util.Comparator;

public class ChunkDataComparator implements Comparator<ChunkData> {

	@Override
	public int compare(ChunkData object1, ChunkData object2) {
		
		return (object1.weightToPlayer < object2.weightToPlayer) ? -1 : (object1.weightToPlayer > object2.weightToPlayer) ? 1 : 0;
		
	}

}
