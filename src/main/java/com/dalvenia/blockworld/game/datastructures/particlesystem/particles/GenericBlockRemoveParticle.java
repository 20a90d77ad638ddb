package com.dalvenia.blockworld.game.datastructures.particlesystem.particles;

import com.dalvenia.blockworld.entities.BlockManager;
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

	/**
	 * The int argument is boxed, so oldBlockType is never null for particles built through this
	 * constructor.
	 */
	public GenericBlockRemoveParticle(final int oldBlockType, final Coordinate position, final long duration) {
		super(ParticleManager.TYPE_GENERICBLOCKREMOVER, position, duration);

		this.oldBlockType = oldBlockType;
	}

	/**
	 * Runs once: the particle removes itself at the end whether or not any cleanup particles were
	 * queued.
	 */
	@Override
	public void process(final GameEngine gameEngine) {
		super.process(gameEngine);

		final OctNode current = gameEngine.worldManager.staticDataManager.getNode(position.x, position.y, position.z, position.level);

		// Neighbour leaves are queued only when the node at the position exists and the removed
		// block was a pine trunk or one of the three leaves types.
		if (oldBlockType != null && current != null && (oldBlockType == BlockManager.BLOCKID_TREE_PINE || oldBlockType == BlockManager.BLOCKID_LEAVES_BLUE || oldBlockType == BlockManager.BLOCKID_LEAVES_GREEN || oldBlockType == BlockManager.BLOCKID_LEAVES_ORANGE)) {
			// The ranges -1 to 1 on all three axes cover the 3x3x3 cube around the position,
			// including the position itself.
			for (final CoordinateWithOctNode neighbour : gameEngine.worldManager.staticDataManager.getNeighbours(-1, 1, -1, 1, -1, 1, position))
				if (neighbour.octNode.value == BlockManager.BLOCKID_LEAVES_BLUE || neighbour.octNode.value == BlockManager.BLOCKID_LEAVES_GREEN || neighbour.octNode.value == BlockManager.BLOCKID_LEAVES_ORANGE)
			 		gameEngine.particleManager.add(new TreeLeavesCleanupParticle(neighbour.getCopy(), 0));
		}

		// destruct particle in any case
		gameEngine.particleManager.remove(this);
	}

}
