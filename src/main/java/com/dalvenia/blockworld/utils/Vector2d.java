/*
 * Holds a mutable 2D vector with a length cached on first use and in-place normalization;
 * angleBetween normalizes both vectors, so calling it changes both.
 */
package com.dalvenia.blockworld.utils;

public class Vector2d {
	public double x = 0;
	public double y = 0;
	Double calculatedWeight = null;
	boolean isNormalized = false;
	
	public Vector2d(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
	
	public double weight()
	{
		if(calculatedWeight==null)
			calculatedWeight = Math.sqrt(Math.pow(x,2)+Math.pow(y,2));
		
		return calculatedWeight;
	}
	
	public void normalize()
	{
		if(isNormalized==true)
			return;
		
		double weight = weight();
		x = x/weight;
		y = y/weight;
		isNormalized = true;
	}
	
	public double angleBetween(Vector2d vec)
	{
		this.normalize();
		vec.normalize();
		double dot = x*vec.x + y*vec.y;
		// Rounding can push the dot product just outside [-1, 1], where acos returns NaN, so it is
		// clamped first.
		return Math.acos(Math.max(-1, Math.min(1, dot))); 
	}
	
	public Vector2d getCopy()
	{
		return new Vector2d(this.x, this.y);
	}
}
