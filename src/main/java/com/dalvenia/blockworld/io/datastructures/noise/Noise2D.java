package com.dalvenia.blockworld.io.datastructures.noise;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Zweidimensionales Gradientenrauschen (Perlin Noise). Die Permutationstabelle wird aus dem Seed
 * gemischt, derselbe Seed liefert also immer dieselbe Landschaft.
 */

public class Noise2D {
	static final int OCTAVES = 4;
	
	final int mask;
	final int[] permutation;
	
	/**
	 * @param seed Seed für das Mischen der Permutationstabelle
	 * @param size Anzahl der Einträge der Permutationstabelle (Zweierpotenz)
	 */
	public Noise2D(final long seed, final int size) {
		mask = size-1;
		
		final ArrayList<Integer> table = new ArrayList<Integer>();
		for (int i=0;i<size;i++)
			table.add(i);
		Collections.shuffle(table, new Random(seed));
		
		// the table is stored twice, so the hashed index of a lattice point never runs over the end
		permutation = new int[size*2];
		for (int i=0;i<size*2;i++)
			permutation[i] = table.get(i & mask);
	}
	
	/**
	 * Summe über die Oktaven; die Werte liegen zwischen 0 und 1 (nur selten knapp darüber oder darunter).
	 */
	public float getFractalNoise(final float x, final float y) {
		float sum = 0;
		float frequency = 1;
		for (int octave=0;octave<OCTAVES;octave++) {
			sum += getNoise(x*frequency, y*frequency)/frequency;
			frequency *= 2;
		}
		
		return 0.5F+0.5F*sum;
	}
	
	/**
	 * Rauschwert einer Oktave zwischen -1 und 1
	 */
	float getNoise(float x, float y) {
		final int xFloor = (int)Math.floor(x);
		final int yFloor = (int)Math.floor(y);
		final int xi = xFloor & mask;
		final int yi = yFloor & mask;
		x -= xFloor;
		y -= yFloor;
		
		final float u = fade(x);
		final float v = fade(y);
		
		final int a = permutation[xi]+yi;
		final int b = permutation[xi+1]+yi;
		
		return lerp(v, lerp(u, grad(permutation[a], x, y), grad(permutation[b], x-1, y)),
				lerp(u, grad(permutation[a+1], x, y-1), grad(permutation[b+1], x-1, y-1)));
	}
	
	static float fade(final float t) {
		return t*t*t*(t*(t*6-15)+10);
	}
	
	static float lerp(final float t, final float a, final float b) {
		return a+t*(b-a);
	}
	
	/**
	 * Skalarprodukt aus dem Abstand zum Gitterpunkt und einem der vier diagonalen Gradienten
	 */
	static float grad(final int hash, final float x, final float y) {
		switch (hash & 3) {
			case 0:		return x+y;
			case 1:		return -x+y;
			case 2:		return x-y;
			default:	return -x-y;
		}
	}
}
