/*
 * Particle of type TREELEAVESCLEANUP that lasts one processing pass: its process updates the base
 * timing and then queues its own removal.
 */
package com.dalvenia.blockworld.game.datastructures.particlesystem.particles;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.particlesystem.ParticleManager;
import com.dalvenia.blockworld.game.datastructures.particlesystem.UnifiedParticle;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

/**
 * Currently this particle only destructs itself when it is processed.
 *
 */
public class TreeLeavesCleanupParticle extends UnifiedParticle {

	public TreeLeavesCleanupParticle(final Coordinate position, final long duration) {
		super(ParticleManager.TYPE_TREELEAVESCLEANUP, position, duration);
	}

	@Override
	public void process(final GameEngine gameEngine) {
		super.process(gameEngine);

		// Removal is only queued, so ParticleManager drops it after the current full pass, and
		// isParticle still finds it until then.
		gameEngine.particleManager.remove(this);
	}

}
