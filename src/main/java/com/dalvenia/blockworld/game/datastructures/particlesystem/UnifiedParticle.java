/*
 * Base particle holding a type, a world position and a duration; subclasses override process and
 * call this base version first.
 */
package com.dalvenia.blockworld.game.datastructures.particlesystem;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

public class UnifiedParticle {

	long objectCreationTimestamp = System.nanoTime();
	public long duration;

	public int type;
	public Coordinate position;

	public UnifiedParticle(final int type, final Coordinate position, final long duration) {
		this.type = type;
		this.position = position;
		this.duration = duration;
	}

	public UnifiedParticle getCopy() {
		return new UnifiedParticle(type, position, duration);
	}

	public void process(final GameEngine gameEngine) {
		// Overwrites the constructor's duration with the nanoseconds elapsed since this object was
		// created.
		duration = (System.nanoTime() - objectCreationTimestamp);
	}

}
