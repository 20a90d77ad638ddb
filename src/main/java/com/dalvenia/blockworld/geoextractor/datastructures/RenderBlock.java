/*
 * Mutable record of one drawable cube: translation (t), scale (s), edge length in unit cells
 * (size), block value, and merge counts per axis, with the node's level offset and original
 * integer coordinates. GeometryOptimizer builds these with the default constructor and changes
 * them through addTranslation and addScale.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

public class RenderBlock {
	public float tX = 0;
	public float tY = 0;
	public float tZ = 0;
	public float sX = 1;
	public float sY = 1;
	public float sZ = 1;
	/**
	 * Edge length in unit cells; it is 1 for nodes at or finer than level 4.
	 */
	public float size = 1;
	public int value = 0;
	/**
	 * Number of blocks folded into this one along each axis; 1 means not merged.
	 */
	public int clusterX = 1;
	public int clusterY = 1;
	public int clusterZ = 1;
	public int levelDifference = 0;
	public int orginalCoordinateX = 0;
	public int orginalCoordinateY = 0;
	public int orginalCoordinateZ = 0;
	
	public RenderBlock() {
	}

	public RenderBlock(float tX, float tY, float tZ, float sX, float sY, float sZ, float size,
			int value, int clusterX, int clusterY, int clusterZ, int levelDifference, int orginalCoordinateX, int orginalCoordinateY, int orginalCoordinateZ) {
		this.tX = tX;
		this.tY = tY;
		this.tZ = tZ;
		this.sX = sX;
		this.sY = sY;
		this.sZ = sZ;
		this.size = size;
		this.value = value;
		this.clusterX = clusterX;
		this.clusterY = clusterY;
		this.clusterZ = clusterZ;
		this.levelDifference = levelDifference;
		this.orginalCoordinateX = orginalCoordinateX;
		this.orginalCoordinateY = orginalCoordinateY;
		this.orginalCoordinateZ = orginalCoordinateZ;
	}
	
	
	public RenderBlock getCopy() {
		// Copies every field, including the cluster counts and original coordinates.
		return new RenderBlock(tX, tY, tZ, sX, sY, sZ, size, value, clusterX, clusterY, clusterZ, levelDifference, orginalCoordinateX, orginalCoordinateY, orginalCoordinateZ);
	}
	
	
	public void addTranslation(float pX, float pY, float pZ) {
		// Adds to the current values, so repeated calls add their offsets together.
		tX += pX;
		tY += pY;
		tZ += pZ;
	}

	public void addScale(float pX, float pY, float pZ) {
		// Multiplies the current scale, so repeated calls compound.
		sX *= pX;
		sY *= pY;
		sZ *= pZ;
	}

	@Override
	public String toString() {
		// Leaves out scale and cluster counts.
		return tX + " " + tY + " " + tZ + " " + "[" + size + "]" + " = " + value;
	}
}
