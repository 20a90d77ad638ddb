/*
 * Decides desert block types and places desert plants, using the terrain height and tunnels from
 * the shared WorldBaseAttribute. Ground at or below the reference height is sand, and open space
 * and tunnels are air at level 0 and above but sand below it.
 */
package com.dalvenia.blockworld.io.datastructures.mapgenerator.world;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.ChunkDrawer;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.DeterministicRandomizer;
import com.dalvenia.blockworld.utils.worlddrawer.TreeDrawer;

public class DesertBiotopeGenerator {
	final long seed;
	final WorldBaseAttribute worldBaseAttribute;
	
	public DesertBiotopeGenerator(long initSeed, WorldBaseAttribute worldBaseAttribute) {
		seed = initSeed;
		this.worldBaseAttribute = worldBaseAttribute;
	}

	public int getUnitBlockFor(float x, float y, float z) {
		final int heightMapPosition = worldBaseAttribute.getReferenceHeight(x, z);
		
		// Example: with reference height 5 and no tunnel, y 7 gives air, y 3 gives sand, and open
		// space at y -3 also gives sand, so no water appears in this biotope.
		if (y>heightMapPosition || worldBaseAttribute.isTunnel(x, y, z)) {
			if (y<0)
				return BlockManager.BLOCKID_SAND;
		} else {
			return BlockManager.BLOCKID_SAND;
		}
		
		return BlockManager.BLOCKID_AIR;
	}
	
	public void drawVegetation(ChunkDrawer chunkDrawer, Coordinate worldCoordinate, int x, int z) {
		int heightMapPosition = worldBaseAttribute.getReferenceHeight(worldCoordinate.x + x, worldCoordinate.z + z);
		// Negative surface heights are clamped to 0, so plants stand at level 0 over sunken
		// ground.
		if (heightMapPosition<0)
			heightMapPosition = 0;
		
		// Only the chunk whose 16-block vertical range holds the surface draws here; surface 20
		// with chunk y 16 gives local y 4.
		if (worldCoordinate.y>heightMapPosition || heightMapPosition>=worldCoordinate.y+16)
			return;
		
		int y = heightMapPosition - worldCoordinate.y;
		// The randomizer is seeded by the world position, so the same column always gets the same
		// plant.
		DeterministicRandomizer randomizer = new DeterministicRandomizer(seed, worldCoordinate.x+x, worldCoordinate.y+y, worldCoordinate.z+z);
		
		// A cactus has chance 0.007 and height 3 to 5; a bush needs a failed cactus draw and then
		// a fresh draw below 0.0001.
		if (randomizer.getFloat()<0.007)
			TreeDrawer.drawSimpleCactus(chunkDrawer, x, y, z, 4, (int)(randomizer.getFloat()*3.0F + 3.0F), BlockManager.BLOCKID_CACTUS);
		else if (randomizer.getFloat()<0.0001)
			TreeDrawer.drawSimpleBush(chunkDrawer, x, y, z, 4, 1, 1, 1, BlockManager.BLOCKID_LEAVES_ORANGE);
	}

}
