/*
 * Spreads water into an empty block. Once 250 ms have passed since the particle was created, an
 * air block that has water among its searched neighbours becomes water. Its chunk is then
 * refreshed and new particles are queued for any air below, so water flows down one block per
 * delay. The particle removes itself after that first check whether or not water moved; before the
 * delay it stays and is checked again on each pass.
 */
package com.dalvenia.blockworld.game.datastructures.particlesystem.particles;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.particlesystem.ParticleManager;
import com.dalvenia.blockworld.game.datastructures.particlesystem.UnifiedParticle;
import com.dalvenia.blockworld.game.datastructures.userinteraction.undo.UndoTransaction;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.geoextractor.datastructures.CoordinateWithOctNode;

import java.util.ArrayList;

public class WaterMoverParticle extends UnifiedParticle {

	public WaterMoverParticle(final Coordinate position, final long duration) {
		super(ParticleManager.TYPE_WATERMOVER, position, duration);
	}

	@Override
	public void process(final GameEngine gameEngine) {
		super.process(gameEngine);

		// wait 250 ms before the water moves on
		if (duration >= 250000000) {
			// Each queued follower starts at duration 0 with its own creation time, so a column of
			// three air blocks fills over at least 750 ms.
			final OctNode current = gameEngine.worldManager.staticDataManager.getNode(position.x, position.y, position.z, position.level);

			if (current != null && current.value == BlockManager.BLOCKID_AIR) {
				boolean waterAround = false;

				// search for water in one block distance around the particle position
				final ArrayList<CoordinateWithOctNode> blocks = gameEngine.worldManager.staticDataManager.getNeighbours(-1, 1, 0, 1, -1, 1, position);
				// The second offset pair is 0..1 rather than -1..1, so negative offsets on that
				// axis are left out of the search.
				for (final CoordinateWithOctNode cwon : blocks) {
					if (cwon.octNode.value == BlockManager.BLOCKID_WATER) {
						waterAround = true;
						break;
					}
				}

				// The undo transaction is built before setValue, while the block still holds air.
				if (waterAround) {
					// record user action to undo transaction
					if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) gameEngine.undoManager.addTransaction(new UndoTransaction(gameEngine, new Coordinate(position.x, position.y, position.z, position.level)));

					// set water at new position
					gameEngine.worldManager.staticDataManager.setValue(position.x, position.y, position.z, position.level, BlockManager.BLOCKID_WATER);

					// issue chunk refresh
					gameEngine.geometryExtractionBroker.deleteChunk(position.getCopy().normalizeTo(-4));

					// create water move particles for the empty block below
					for (final CoordinateWithOctNode cwon : gameEngine.worldManager.staticDataManager.getNeighbours(0, 0, -1, 0, 0, 0, position))
						if (cwon.octNode.value == BlockManager.BLOCKID_AIR) gameEngine.particleManager.add(new WaterMoverParticle(cwon.getCopy(), 0));
				}
			}

			// this particle is done
			gameEngine.particleManager.remove(this);
		}
	}

}
