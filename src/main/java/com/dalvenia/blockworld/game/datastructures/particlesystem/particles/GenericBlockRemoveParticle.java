package com.dalvenia.blockworld.game.datastructures.particlesystem.particles;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.particlesystem.ParticleManager;
import com.dalvenia.blockworld.game.datastructures.particlesystem.UnifiedParticle;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.geoextractor.datastructures.CoordinateWithOctNode;

/**
 * This particle cleans up after a block of some type had been removed.
 * Currently this means:
 * (1) queue cleanup particles for the leaves blocks next to a removed trunk or leaves block
 *
 */
public class GenericBlockRemoveParticle extends UnifiedParticle {


	/** old block type of the removed block, NULL means that the old type can not be determined  */
	Integer oldBlockType = null;

	public GenericBlockRemoveParticle(final int oldBlockType, final Coordinate position, final long duration) {
		super(ParticleManager.TYPE_GENERICBLOCKREMOVER, position, duration);

		this.oldBlockType = oldBlockType;
	}

	@Override
	public void process(final GameEngine gameEngine) {
		super.process(gameEngine);

		final OctNode current = gameEngine.worldManager.staticDataManager.getNode(position.x, position.y, position.z, position.level);

		if (oldBlockType != null && current != null && (oldBlockType == 5 || oldBlockType == 31 || oldBlockType == 4 || oldBlockType == 32)) {
			for (final CoordinateWithOctNode neighbour : gameEngine.worldManager.staticDataManager.getNeighbours(-1, 1, -1, 1, -1, 1, position))
				if (neighbour.octNode.value == 31 || neighbour.octNode.value == 4 || neighbour.octNode.value == 32)
			 		gameEngine.particleManager.add(new TreeLeavesCleanupParticle(neighbour.getCopy(), 0));
		}

		// destruct particle in any case
		gameEngine.particleManager.remove(this);
	}

}
