package com.dalvenia.blockworld.io.datastructures.mapgenerator.world;

import com.dalvenia.blockworld.io.datastructures.noise.Noise2D;
import com.dalvenia.blockworld.io.datastructures.noise.Noise3D;

/**
 * Basis-Daten/Methoden für die Karten-Generierung für den Übergang von einem Biotyp zu einem anderen.
 * (z.B. für eine durchgehende Grundhöhe)
 */

public class WorldBaseAttribute {
	final long seed;
	final Noise2D heightMapBaseNoise;
	final Noise2D heightMapExponentalNoise;
	final Noise3D materialNoise;
	final Noise3D tunnelNoise;
	final Noise2D biosphereNoise;
	
	
	
	public static final int BIOSPHERE_ICESCAPE = 0;
	public static final int BIOSPHERE_NORTHLANDS = 1;
	public static final int BIOSPHERE_GRASSLANDS = 2;
	public static final int BIOSPHERE_SOUTHLANDS = 3;
	public static final int BIOSPHERE_DESERT = 4;
	

	
	public WorldBaseAttribute(final long seed) {
		this.seed = seed;
		// Each noise gets its own seed offset, so the fields differ but all follow from the one
		// world seed.
		heightMapBaseNoise = new Noise2D(seed, 256);
		heightMapExponentalNoise = new Noise2D(331+seed, 256);
		materialNoise = new Noise3D(2+seed, 256);
		tunnelNoise = new Noise3D(3+seed, 256);
		biosphereNoise = new Noise2D(99+seed, 256);
	}
	
	/**
	 * Bezugshöhe für Abweichung von Material (gen. + Vegetation)
	 * @return die Höhe
	 */
	public int getReferenceHeight(final float x, final float z) {
		// A noise value of 0.5 gives height 0, 0.75 gives 16.
		float noiseHeightPosition = -32.F + 64.F*heightMapBaseNoise.getFractalNoise(x*0.01F, z*0.01F);
		// Where exp is above 0.8, positive heights are raised to exp+0.2, e.g. 16 with exp 0.9
		// becomes 16^1.1, about 21.
		final float exp = heightMapExponentalNoise.getFractalNoise(x*0.01F, z*0.01F);
		// a negative height has no fractional power
		if (exp>0.8F && noiseHeightPosition>0)
			noiseHeightPosition = (float)Math.pow(noiseHeightPosition, exp+0.2);
		
		// floor rounds negative heights down, so -0.5 becomes -1, not 0 as a plain cast would
		// give.
		return (int)Math.floor(noiseHeightPosition);
	}
	

	
	/**
	 * Unterirdischer Tunnel im Hintergrund-Profil
	 * @return true, wenn an der Position ein Tunnel liegt
	 */
	public boolean isTunnel(final float x, final float y, final float z) {
		final float tunnelProbability = tunnelNoise.getTurbulenceNoise(x*0.01F, y*0.01F, z*0.01F);
		if (tunnelProbability<0.1F)
			return true;

		return false;
	}
	

	
	/**
	 * Liefert den Lebensraum für eine Position auf der Landkarte.
	 */
	public int getBiosphere(final float x, final float z) {
		// The low frequency makes biospheres much larger than height features. Tests run from high
		// to low with exclusive bounds, so exactly 0.75 is southlands.
		final float distanceDegree = biosphereNoise.getFractalNoise(x*0.0035F, z*0.0035F);
				
		if (distanceDegree>0.75)		return BIOSPHERE_DESERT;
		if (distanceDegree>0.55)		return BIOSPHERE_SOUTHLANDS;
		if (distanceDegree>0.4)			return BIOSPHERE_GRASSLANDS;
		if (distanceDegree>0.25)		return BIOSPHERE_NORTHLANDS;
										return BIOSPHERE_ICESCAPE;
	}
	
}
