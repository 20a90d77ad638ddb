package com.dalvenia.blockworld.io.datastructures.mapgenerator;

import java.util.Random;

/**
 * Random, deren Generierung nicht von Externen Faktoren beeinflusst wird.
 */

public class DeterministicRandomizer {
	
	final Random randomizer;
	
        /**
         * Initialisiert den Seed des Deterministic Randomizers.
         * @param seed ist z.B. der Seed der Partitionsgenerierung.
         * @param x ist die Koordinate des Chunks in x-Richtung
         * @param y ist die Koordinate des Chunks in y-Richtung
         * @param z ist die Koordinate des Chunks in z-Richtung
         */
	public DeterministicRandomizer(final long seed, final long x, final long y, final long z) {
		// the seed combines the existent seed (seed) with shifted coordinate ranges (x,y,z)
		final long randomizerSeed = seed+(x<<20)+(y<<10)+(z<<30);
		randomizer = new Random(randomizerSeed);

		// with this we desynchronise the first value of end generations (the returned values are more random distributed)
		long initCounter = Math.abs(randomizerSeed%100);
		for (int i=0;i<initCounter;i++)
			randomizer.nextFloat();
	}
	
	/**
	 * a deterministic random float value between 0 and 1
	 */
	public float getFloat() {
		return randomizer.nextFloat();
	}
}
