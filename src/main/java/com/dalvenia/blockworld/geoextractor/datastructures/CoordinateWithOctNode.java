/*
 * A Coordinate that also carries an octree node, set at construction and publicly writable.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import com.dalvenia.blockworld.game.datastructures.octree.OctNode;

public class CoordinateWithOctNode extends Coordinate {

	public OctNode octNode = null;
	
	public CoordinateWithOctNode(int x, int y, int z, int level, OctNode node) {
		super(x, y, z, level);
		this.octNode = node;
	}
	
}
