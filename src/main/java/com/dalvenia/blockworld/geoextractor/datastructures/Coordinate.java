/*
 * Integer grid position tagged with an octree level, where each level step is a factor of two.
 * normalizeTo rescales the coordinate in place by bit shifts, and the distance helpers compare
 * positions without checking their levels.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

public class Coordinate {
	
	public int x = 0;
	public int y = 0;
	public int z = 0;
	public int level = 0;
	
	public Coordinate(float x, float y, float z, int level) {
		// Float inputs are floored, so -0.5 becomes -1, not 0.
		this.x = (int) Math.floor(x);
		this.y = (int) Math.floor(y);
		this.z = (int) Math.floor(z);
		this.level = level;
	}	
	
	public Coordinate(int x, int y, int z, int level) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.level = level;
	}
	
	public Coordinate(int x, int y, int z) {
		this(x, y, z, 0);
	}	

	public Coordinate(float x, float y, float z) {
		this(x, y, z, 0);
	}
	
	/** returns the same object */
	public Coordinate normalizeTo(int targetedLevel) {
		// A positive difference shifts left, doubling per level; otherwise an arithmetic right
		// shift floors, so x -17 at level 0 becomes -2 at level -4. Coarsening and then refining
		// loses the low bits.
		int levelDiff = targetedLevel - level;
		if(levelDiff > 0) {
			x <<= levelDiff;
			y <<= levelDiff;
			z <<= levelDiff;
		}
		else {
			levelDiff = Math.abs(levelDiff);
			x >>= levelDiff;
			y >>= levelDiff;
			z >>= levelDiff;
		}
		level = targetedLevel;
		return this;
	}
		
	
	public Coordinate getCopy() {
		return new Coordinate(x,y,z,level);
	}
	
	@Override
	public String toString() {
		return x + " | " + y + " | " + z + " @" + level;
	}

	/**
	 * This takes a Coordinate rather than an Object, so it overloads Object.equals, and hash-based
	 * collections don't use it.
	 */
	public boolean equals(Coordinate b) {
		return (this.x == b.x && this.y == b.y && this.z == b.z && this.level == b.level);
	}
	
	public double distance(Coordinate b) {
		// A null argument gives the fixed large value 9.999999999e9, as in the other distance
		// methods.
		return b == null ? 9.999999999e9 : Math.sqrt(this.distanceNoSqrt(b));
	}
	
	public double distanceNoSqrt(Coordinate b) {
		return b == null ? 9.999999999e9 : Math.pow((this.x - b.x), 2) + Math.pow((this.y - b.y), 2) + Math.pow((this.z - b.z), 2);
	}
	
	public double distanceFast(Coordinate b) {
		// Manhattan distance: the sum of absolute axis differences.
		return b == null ? 9.999999999e9 : Math.abs(this.x - b.x) + Math.abs(this.y - b.y) + Math.abs(this.z - b.z);
	}
	
}
