package com.dalvenia.blockworld.io.datastructures.mapgenerator;

import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.IoEngine;

import java.util.ArrayList;

/**
 * abstrakte Klasse für die Kartengeneratoren. Diese verfügen alle über eine processChunk Methode,
 * die für eine Position im Raum die Generierung von Blöcken übernimmt.
 */

public abstract class AbstractMapGenerator {
	
	/**
	 * @param chunkCoordinate die abzuarbeitende Partition.
	 * @param octree das mit Daten zu füllende Objekt.
	 */
	public abstract void processChunk(IoEngine ioEngine, Coordinate chunkCoordinate, Octree octree, ArrayList<PostMapAction> postMapActions);

}
