/*
 * Fills one chunk octree with generated world blocks for a given seed and complexity. Complexity 2
 * writes a single value for the whole chunk, chosen by the chunk's vertical position, plus an
 * occasional tree at ground level. Other complexities sample a block per cell through
 * getUnitBlockFor, which asks the biosphere map which biotope generator to use. They then draw
 * vegetation per column and finish with the octree's full classification. Both biotope generators
 * share one WorldBaseAttribute, so height, tunnels and material noise match across biotope
 * borders.
 */
package com.dalvenia.blockworld.io.datastructures.mapgenerator.world;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.IoEngine;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.AbstractMapGenerator;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.ChunkDrawer;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.DeterministicRandomizer;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.PostMapAction;
import com.dalvenia.blockworld.utils.worlddrawer.TreeDrawer;

import java.util.ArrayList;

/**
 * Karten Generator für weltartigen Inhalt. Es stehen 5 Biotope von der Eiswelt bis zur Wüste zur Wahl.
 * <br><br>
 * Für den Übergang von einem zum anderen Biotop gibt es ein gemeinsames Hintergrundgerüst (WorldBaseAttribute).
 */

public class WorldMapGenerator extends AbstractMapGenerator {
	
	final long seed;
	final WorldBaseAttribute worldBaseAttribute;
	
	final DesertBiotopeGenerator desertBiotopeGenerator;
	final GrasslandBiotopeGenerator grasslandBiotopeGenerator;
	
	/**
	 * 2 selects the one-value prefill, 0 samples at half resolution, and any other value samples
	 * at full resolution.
	 */
	final int complexity;
	
	
	
	public WorldMapGenerator(final long seed, final int complexity) {
		worldBaseAttribute = new WorldBaseAttribute(seed);
		desertBiotopeGenerator = new DesertBiotopeGenerator(seed, worldBaseAttribute);
		grasslandBiotopeGenerator = new GrasslandBiotopeGenerator(seed, worldBaseAttribute);

		this.seed = seed;
		this.complexity = complexity;
	}



	/**
	 * @param chunkCoordinate Koordinate des Chunks anstelle einer x,y,z Koordinate
	 * @param octree Octree, der mit Daten gefüllt wird.
	 */
	@Override
	public void processChunk(IoEngine ioEngine, final Coordinate chunkCoordinate, final Octree octree, final ArrayList<PostMapAction> postMapActions) {

		if (complexity==2) {
                        // write the base values aka Prefill
			final DeterministicRandomizer randomizer = new DeterministicRandomizer(seed, chunkCoordinate.x, chunkCoordinate.y, chunkCoordinate.z);

			if (chunkCoordinate.y > 0) {
				octree.setValue(0,0,0,0, BlockManager.BLOCKID_AIR);
				
			} else if (chunkCoordinate.y == 0) {
				octree.setValue(0,0,0,0, BlockManager.BLOCKID_AIR);

				// Thirty percent of ground-level chunks get one tree, placed at x and z from 2 to
				// under 16, with trunk height 3 to 12.
				if (randomizer.getFloat()<0.3) {
					final ChunkDrawer chunkDrawer = new ChunkDrawer(octree, postMapActions);

					int treeLeavesMaterial = BlockManager.BLOCKID_LEAVES_ORANGE;
					if (randomizer.getFloat()>0.66)		treeLeavesMaterial = BlockManager.BLOCKID_LEAVES_GREEN;
					else if (randomizer.getFloat()>0.33)	treeLeavesMaterial = BlockManager.BLOCKID_LEAVES_BLUE;

					TreeDrawer.drawSimpleTree(chunkDrawer, 2.F+randomizer.getFloat()*14, 0, 2.F+randomizer.getFloat()*14, 4, (int)(randomizer.getFloat()*10.F + 3.F), BlockManager.BLOCKID_TREE_PINE, treeLeavesMaterial);
				}
				
			} else if (chunkCoordinate.y == -1) {
				// The chunk right below ground level is grass, or stone with chance 0.1.
				octree.setValue(0,0,0,0, (randomizer.getFloat()<0.1) ? BlockManager.BLOCKID_STONE : BlockManager.BLOCKID_GRASS);
				
			} else {
				// Deeper chunks take one entry of randomBlockTypes; the floor of a draw times 22
				// gives an index from 0 to 21.
				octree.setValue(0,0,0,0, randomBlockTypes[(int)Math.floor(randomizer.getFloat()*randomBlockTypes.length)]);
			}
			
		} else {
			Coordinate lCordinates = chunkCoordinate.getCopy().normalizeTo(0);
			
			// The edge length comes from the negative chunk level; level -4 gives 16 cells at
			// detail level 4.
			int neueKantenLaenge = (int)Math.pow(2,-chunkCoordinate.level);
			int neueDetailStufe = -chunkCoordinate.level;
			
			// Complexity 0 halves the edge and writes one level coarser, sampling every second
			// block: level -4 gives 8 cells at level 3, spaced 2 apart.
			if (complexity==0)
				neueKantenLaenge = (int)Math.floor(0.5 * neueKantenLaenge);
			
			for (int x=0;x<neueKantenLaenge;x++) 
			{
                            // The exit flag is checked under the synchronizer lock once per x row;
                            // when it is set, generation ends early and vegetation and
                            // classification are skipped.
                            synchronized(ioEngine.ioDataSynchronizer) 
                            {
                                if (ioEngine.ioDataSynchronizer.exitApplication) 
                                {
                                    return;
                                }
                            }

                            for (int y=0;y<neueKantenLaenge;y++) 
                            {
                                ioEngine.checkBreak();

                                // only the layer z = 0 is filled
                                int z = 0;
                                if (z<neueKantenLaenge) 
                                {
                                    if (complexity==0)
                                        octree.setValue(x, y, z, (neueDetailStufe-1), getUnitBlockFor(lCordinates.x + x*2, lCordinates.y + y*2, lCordinates.z + z*2), false);
                                    else
                                        octree.setValue(x, y, z, neueDetailStufe, getUnitBlockFor(lCordinates.x + x, lCordinates.y + y, lCordinates.z + z), false);
                                }
                            }
			}
			
			// Vegetation runs after the terrain loop because grassland plants read back the blocks
			// written above.
			drawVegetation(ioEngine, chunkCoordinate, octree, postMapActions);
			
			// Each cell was set with false as the last argument; the octree's full classification
			// and optimization then runs once for the whole chunk.
			octree.fullClassificationAndOptimization(ioEngine);
		}
		

	}
	
	
	
	/**
	 * @param y the elevation value
	 * @return die Block-ID für die Position
	 */
	int getUnitBlockFor(final float x, final float y, final float z) {
		final int materialValue;
		
		// The biosphere depends only on x and z, so a whole column uses one biotope; four of the
		// five biospheres use the grassland rules.
		final int biosphere = worldBaseAttribute.getBiosphere(x, z);

		if (biosphere == WorldBaseAttribute.BIOSPHERE_ICESCAPE) {
			materialValue = grasslandBiotopeGenerator.getUnitBlockFor(x, y, z);
		}

		else if (biosphere == WorldBaseAttribute.BIOSPHERE_NORTHLANDS) {
			materialValue = grasslandBiotopeGenerator.getUnitBlockFor(x, y, z);
		}
		
		else if (biosphere == WorldBaseAttribute.BIOSPHERE_GRASSLANDS) {
			materialValue = grasslandBiotopeGenerator.getUnitBlockFor(x, y, z);
		}
		
		else if (biosphere == WorldBaseAttribute.BIOSPHERE_SOUTHLANDS) {
			materialValue = grasslandBiotopeGenerator.getUnitBlockFor(x, y, z);
		}
		
		else if (biosphere == WorldBaseAttribute.BIOSPHERE_DESERT) {
			materialValue = desertBiotopeGenerator.getUnitBlockFor(x, y, z);
		}
		
		else
			materialValue = BlockManager.BLOCKID_AIR;
				
		return materialValue;
	}
	
	
	
	/**
	 * Walks every x,z column of the chunk at full edge length, picks the biotope from the
	 * biosphere map and lets it draw into a ChunkDrawer, which queues blocks outside the chunk as
	 * PostMapActions.
	 */
	void drawVegetation(IoEngine ioEngine, final Coordinate chunkCoordinate, final Octree octree, final ArrayList<PostMapAction> postMapActions) {
		Coordinate lCordinates = chunkCoordinate.getCopy().normalizeTo(0);

		final int neueKantenLaenge = (int)Math.pow(2, -chunkCoordinate.level);
		final ChunkDrawer chunkDrawer = new ChunkDrawer(octree, postMapActions);
		
		for (int x=0;x<neueKantenLaenge;x++) {
			// checkBreak is called once per x row here, less often than during terrain filling.
			ioEngine.checkBreak();
			
			for (int z=0;z<neueKantenLaenge;z++) {
				final int biosphere = worldBaseAttribute.getBiosphere(lCordinates.x + x, lCordinates.z + z);

				if (biosphere == WorldBaseAttribute.BIOSPHERE_ICESCAPE) {
					grasslandBiotopeGenerator.drawVegetation(chunkDrawer, lCordinates, x, z);
				}

				else if (biosphere == WorldBaseAttribute.BIOSPHERE_NORTHLANDS) {
					grasslandBiotopeGenerator.drawVegetation(chunkDrawer, lCordinates, x, z);
				}
				
				else if (biosphere == WorldBaseAttribute.BIOSPHERE_GRASSLANDS) {
					grasslandBiotopeGenerator.drawVegetation(chunkDrawer, lCordinates, x, z);
				}
				
				else if (biosphere == WorldBaseAttribute.BIOSPHERE_SOUTHLANDS) {
					grasslandBiotopeGenerator.drawVegetation(chunkDrawer, lCordinates, x, z);
				}
				

				
				else if (biosphere == WorldBaseAttribute.BIOSPHERE_DESERT) {
					desertBiotopeGenerator.drawVegetation(chunkDrawer, lCordinates, x, z);
				}
			}
		}
	}
	
	
	
	/**
	 * Block IDs for deep prefilled chunks; entries that repeat are picked more often, for example
	 * 8 fills four of the 22 slots.
	 */
	int[] randomBlockTypes = new int[] {2, 3, 3, 3, 3,
			4, 5, 5,
			5, 8, 8, 8,
			8, 9, 10, 24,
			26, 28, 30, 31,
			32, 33};
}
