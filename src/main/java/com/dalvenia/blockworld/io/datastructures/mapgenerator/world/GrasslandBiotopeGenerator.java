/*
 * Decides grassland block types and places trees and bushes, sharing terrain height, tunnels and
 * material noise with WorldBaseAttribute. getUnitBlockFor picks a block from the height relative
 * to the reference surface and from a 3D noise value. drawVegetation then reads blocks already
 * written to the chunk octree, so it only finds ground to plant on after the terrain has been
 * filled.
 */
package com.dalvenia.blockworld.io.datastructures.mapgenerator.world;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.ChunkDrawer;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.DeterministicRandomizer;
import com.dalvenia.blockworld.utils.worlddrawer.TreeDrawer;

/**
 * Klasse, die für die Generierung von Lebenszonen im Bereich der Weidelandschaft verwendet wird.
 */

public class GrasslandBiotopeGenerator {

	final long seed;
	final WorldBaseAttribute worldBaseAttribute;
	
	public GrasslandBiotopeGenerator(final long initSeed, final WorldBaseAttribute worldBaseAttribute) {
		seed = initSeed;
		this.worldBaseAttribute = worldBaseAttribute;
	}



	/**
	 * Liefert die Block-ID für eine bestimmte Position.
	 * @param y the elevation value
	 */
	public int getUnitBlockFor(final float x, final float y, final float z) {
		int heightMapPosition = worldBaseAttribute.getReferenceHeight(x, z);
		
		int materialValue;

		// Open space and tunnels become water below level 0 and air above it, which gives a sea
		// level at 0.
		if (y>heightMapPosition || worldBaseAttribute.isTunnel(x, y, z)) {
			if (y<0)
				materialValue = BlockManager.BLOCKID_WATER;
			else
				materialValue = BlockManager.BLOCKID_AIR;
		}
		
		else if (y>2 || y<-2) {
			// Solid ground within two blocks of level 0 skips this branch and becomes sand;
			// elsewhere the material noise is sampled at a twentieth of the block scale.
			final float elementPrecessionProbability = worldBaseAttribute.materialNoise.getFractalNoise(x*0.05F, y*0.05F, z*0.05F);
			
			// From 16 upwards the noise picks mostly grass, with stone above 0.9, sand between 0.2
			// and 0.4 and earth stone at 0.2 or below.
			if (y>=16) {
				if (elementPrecessionProbability>0.9)
					materialValue = BlockManager.BLOCKID_STONE;
				else if (elementPrecessionProbability>0.4F)
					materialValue = BlockManager.BLOCKID_GRASS;
				else if (elementPrecessionProbability>0.2)
					materialValue = BlockManager.BLOCKID_SAND;
				else
					materialValue = BlockManager.BLOCKID_EARTH_STONE;
				
			} else {
				if (elementPrecessionProbability>0.7)
					materialValue = BlockManager.BLOCKID_EARTH;
				else if (elementPrecessionProbability>0.5F) {
					// With noise between 0.5 and 0.7, a block at or above level 0 is grass;
					// example: noise 0.6 at y -5 gives sand, and at y 5 gives grass.
					if (heightMapPosition==y && y>=0) {
						materialValue = BlockManager.BLOCKID_GRASS;
					} else {
						if (y<0)
							materialValue = BlockManager.BLOCKID_SAND;
						else
							materialValue = BlockManager.BLOCKID_GRASS;
					}
				}
				
				else if (heightMapPosition==y && y>=0) {
					// Below 0.5 noise, the exact surface block at or above level 0 still becomes
					// grass before ores are considered.
					materialValue = BlockManager.BLOCKID_GRASS;
				}
				
				else if (elementPrecessionProbability>0.3) {
					// Ores are narrow noise bands inside 0.3 to 0.5: limestone 0.45 to 0.5, coal
					// 0.42 to 0.425, iron 0.41 to 0.415, gold 0.40 to 0.402; the rest is stone.
					if (elementPrecessionProbability>0.45 && elementPrecessionProbability<0.5)
						materialValue = BlockManager.BLOCKID_LIMESTONE;
					else if (elementPrecessionProbability>0.42 && elementPrecessionProbability<0.425)
						materialValue = BlockManager.BLOCKID_COAL;
					else if (elementPrecessionProbability>0.41 && elementPrecessionProbability<0.415)
						materialValue = BlockManager.BLOCKID_IRON_ORE;
					else if (elementPrecessionProbability>0.40 && elementPrecessionProbability<0.402)
						materialValue = BlockManager.BLOCKID_GOLD_ORE;
					
					else
						materialValue = BlockManager.BLOCKID_STONE;
				} else {
					materialValue = BlockManager.BLOCKID_EARTH_STONE;
				}
			}
			
		} else
			materialValue = BlockManager.BLOCKID_SAND;
				
		return materialValue;
	}
	
	/**
	 * Zeichnet die Vegetation für den Biotop und nutzt die Position des Hintergrund-Modells.
	 * @param chunkDrawer Der Chunk-Zugriff
	 * @param worldCoordinate Position des Chunks
	 * @param x Ursprungsverschiebung innerhalb des Chunks in x-Richtung.
	 * @param z Ursprungsverschiebung innerhalb des Chunks in z-Richtung.
	 */
	public void drawVegetation(ChunkDrawer chunkDrawer, Coordinate worldCoordinate, int x, int z) {
		int heightMapPosition = worldBaseAttribute.getReferenceHeight(worldCoordinate.x + x, worldCoordinate.z + z);
		// Columns whose surface lies below 2 get no plants.
		if (heightMapPosition<2)
			return;
		
		// if Chunk up to high or down to low
		if (worldCoordinate.y>heightMapPosition || heightMapPosition>=worldCoordinate.y+16)
			return;
		
		int y = heightMapPosition - worldCoordinate.y;
		// This reads the surface block already in the octree at level 4; only earth or grass can
		// carry plants, so the terrain must be written before this runs.
		int spaceMaterial = chunkDrawer.octree.getNode(x, y, z, 4).value;
		if (spaceMaterial==BlockManager.BLOCKID_EARTH || spaceMaterial==BlockManager.BLOCKID_GRASS) {
			DeterministicRandomizer randomizer = new DeterministicRandomizer(seed, worldCoordinate.x+x, worldCoordinate.y+y, worldCoordinate.z+z);
			
			// Two percent of columns get a tree; its leaf colour takes up to two more draws: green
			// above 0.66, else blue above 0.33 on a new draw, else orange.
			if (randomizer.getFloat()<0.02) {
				int treeLeavesMaterial = BlockManager.BLOCKID_LEAVES_ORANGE;	// default value
				if (randomizer.getFloat()>0.66) 		treeLeavesMaterial = BlockManager.BLOCKID_LEAVES_GREEN;
				else if (randomizer.getFloat()>0.33)	treeLeavesMaterial = BlockManager.BLOCKID_LEAVES_BLUE;

				// The trunk height is 3 to 8, and the tree starts one block above the surface.
				TreeDrawer.drawSimpleTree(chunkDrawer, x, y+1, z, 4, (int)(randomizer.getFloat()*6.F + 3.F), BlockManager.BLOCKID_TREE_PINE, treeLeavesMaterial);

				// Returning here keeps a bush from growing in the same column as a tree.
				return;
			}

			// Each bush extent rounds 0.8 times a draw, so it is 1 when the draw is at least 0.625
			// and 0 otherwise.
			if (randomizer.getFloat()<0.01)
				TreeDrawer.drawSimpleBush(chunkDrawer, x, y+1, z, 4, (int)Math.round(randomizer.getFloat()*0.8), (int)Math.round(randomizer.getFloat()*0.8), (int)Math.round(randomizer.getFloat()*0.8), BlockManager.BLOCKID_LEAVES_GREEN);
		}
	}
}
