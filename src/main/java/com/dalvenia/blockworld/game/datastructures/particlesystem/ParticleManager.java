package com.dalvenia.blockworld.game.datastructures.particlesystem;

import android.util.Log;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

import java.util.ArrayList;

/**
 * technical details...
 * - existing particles are never removed from loadedParticles except in this class
 * - particles to add or delete are queued and only applied after a full pass over loadedParticles
 */
public class ParticleManager {

	/* allowed particle types for parameter "type" */
	public static final int TYPE_WATERMOVER = 0;
	public static final int TYPE_GENERICBLOCKREMOVER = 1;
	public static final int TYPE_TREELEAVESCLEANUP = 2;
	public static final int TYPE_TREELEAVESCLEANUPREMOVER = 3;


	final ArrayList<UnifiedParticle> loadedParticles = new ArrayList<UnifiedParticle>();

	final ArrayList<UnifiedParticle> candidatesForDeleting = new ArrayList<UnifiedParticle>();
	final ArrayList<UnifiedParticle> candidatesForAdding = new ArrayList<UnifiedParticle>();

	int currentlyProcessedIndex = 0;

	final GameEngine gameEngine;

	public ParticleManager(final GameEngine gameEngine) {
		this.gameEngine = gameEngine;
	}

	public void perform() {
		final long timeStart = System.nanoTime();

		while (currentlyProcessedIndex < loadedParticles.size()) {
			final UnifiedParticle particle = loadedParticles.get(currentlyProcessedIndex);
			Log.v("tester", "PROCESSING PARTICLE " + currentlyProcessedIndex);
			particle.process(gameEngine);
			currentlyProcessedIndex++;

			// take care of not processing particles longer than 5 ms per call
			if (System.nanoTime() - timeStart > 5000000) {
				break;
			}
		}

		// if all particles have been processed: add new ones and remove old ones
		if (currentlyProcessedIndex == loadedParticles.size()) {
			currentlyProcessedIndex = 0;
			
			for (final UnifiedParticle particle : candidatesForDeleting) {
				loadedParticles.remove(particle);
			}
			candidatesForDeleting.clear();
			
			for (final UnifiedParticle particle : candidatesForAdding) {
				loadedParticles.add(particle);
			}
			candidatesForAdding.clear();
		}
	}

	/**
	 * Check if the particle which is placed at the given position is available.
	 * When the type-parameter is used, the returned boolean will only be TRUE if also the type of the particle is the same.
	 *
	 * @param position position of the particle
	 * @param particleType type of the particle, if this argument is NULL the type will be ignored
	 * @return TRUE if a particle was found
	 */
	public boolean isParticle(final Coordinate position, final Integer particleType) {
		boolean particleFound = false;
		
		for (final UnifiedParticle particle : loadedParticles) {
			if (particle.position.equals(position) && (particleType == null || particleType == particle.type)) {
				particleFound = true;
				break;				
			}
		}
		
		return particleFound;
	}

	/**
	 * Removes all particles which are at the given position.
	 * When the type-parameter is used, only particles of the given type will be removed.
	 * 
	 * @param position position to check
	 * @param particleType type of the particle, if this argument is NULL the type will be ignored
	 */
	public void removeAll(final Coordinate position, final Integer particleType) {
		for (final UnifiedParticle particle : loadedParticles) {
			if (particle.position.equals(position) && (particleType == null || particleType == particle.type)) {
				remove(particle);			
			}		
		}
	}
	
	/**
	 * Adds a particle to the internal queue of new particles.
	 * The particle will be added to the list of "real" particles when the current iteration over these "real" particles is finished.
	 * @param particle particle to add
	 */
	public void add(final UnifiedParticle particle) {
		candidatesForAdding.add(particle);
	}
	
	public void remove(final UnifiedParticle particle) {
		candidatesForDeleting.add(particle);
	}
	
}
