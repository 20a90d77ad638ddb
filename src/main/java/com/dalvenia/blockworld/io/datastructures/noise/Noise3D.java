package com.dalvenia.blockworld.io.datastructures.noise;

/**
 * Dreidimensionales Gradientenrauschen (Perlin Noise). Die Permutationstabelle wird aus dem Seed
 * gemischt, derselbe Seed liefert also immer dieselbe Landschaft. Tabelle, Oktaven und Interpolation wie Noise2D.
 */

public class Noise3D extends Noise2D {
	/**
	 * @param seed Seed für das Mischen der Permutationstabelle
	 * @param size Anzahl der Einträge der Permutationstabelle (Zweierpotenz)
	 */
	public Noise3D(final long seed, final int size) {
		super(seed, size);
	}
	
	/**
	 * Summe über die Oktaven; die Werte liegen zwischen 0 und 1 (nur selten knapp darüber oder darunter).
	 */
	public float getFractalNoise(final float x, final float y, final float z) {
		float sum = 0;
		float frequency = 1;
		for (int octave=0;octave<OCTAVES;octave++) {
			sum += getNoise(x*frequency, y*frequency, z*frequency)/frequency;
			frequency *= 2;
		}
		
		return 0.5F+0.5F*sum;
	}
	
	/**
	 * Summe der Beträge über die Oktaven; nahe 0 an den Nulldurchgängen, meist unter 1.
	 */
	public float getTurbulenceNoise(final float x, final float y, final float z) {
		float sum = 0;
		float frequency = 1;
		for (int octave=0;octave<OCTAVES;octave++) {
			sum += Math.abs(getNoise(x*frequency, y*frequency, z*frequency))/frequency;
			frequency *= 2;
		}
		
		return sum;
	}
	
	/**
	 * Rauschwert einer Oktave zwischen -1 und 1
	 */
	float getNoise(float x, float y, float z) {
		final int xFloor = (int)Math.floor(x);
		final int yFloor = (int)Math.floor(y);
		final int zFloor = (int)Math.floor(z);
		final int xi = xFloor & mask;
		final int yi = yFloor & mask;
		final int zi = zFloor & mask;
		x -= xFloor;
		y -= yFloor;
		z -= zFloor;
		
		final float u = fade(x);
		final float v = fade(y);
		final float w = fade(z);
		
		final int a = permutation[xi]+yi;
		final int aa = permutation[a]+zi;
		final int ab = permutation[a+1]+zi;
		final int b = permutation[xi+1]+yi;
		final int ba = permutation[b]+zi;
		final int bb = permutation[b+1]+zi;
		
		return lerp(w, lerp(v, lerp(u, grad(permutation[aa], x, y, z), grad(permutation[ba], x-1, y, z)),
						lerp(u, grad(permutation[ab], x, y-1, z), grad(permutation[bb], x-1, y-1, z))),
				lerp(v, lerp(u, grad(permutation[aa+1], x, y, z-1), grad(permutation[ba+1], x-1, y, z-1)),
						lerp(u, grad(permutation[ab+1], x, y-1, z-1), grad(permutation[bb+1], x-1, y-1, z-1))));
	}
	
	/**
	 * Skalarprodukt aus dem Abstand zum Gitterpunkt und einem der zwölf Gradienten zu den Kantenmitten eines Würfels
	 */
	static float grad(final int hash, final float x, final float y, final float z) {
		final int h = hash & 15;
		final float u = h<8 ? x : y;
		final float v = h<4 ? y : (h==12 || h==14 ? x : z);
		
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
