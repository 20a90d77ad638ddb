/*
 * A double 3D vector that caches its length and normalizes itself at most once, for angles between
 * directions.
 */
package com.dalvenia.blockworld.utils;

public class Vector3d {
	public double x = 0;
	public double y = 0;
	public double z = 0;
	Double calculatedWeight = null;
	boolean isNormalized = false;
	
	public Vector3d(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public double weight()
	{
		if(calculatedWeight==null)
			calculatedWeight = Math.sqrt(Math.pow(x,2)+Math.pow(y,2)+Math.pow(z,2));
		
		return calculatedWeight;
	}
	
	public void normalize()
	{
		if(isNormalized==true)
			return;
		
		double weight = weight();
		x = x/weight;
		y = y/weight;
		z = z/weight;
		isNormalized = true;
	}
	
	public double angleBetween(Vector3d vec)
	{
		// Normalizes both vectors in place, vec included.
		this.normalize();
		vec.normalize();
		double dot = x*vec.x + y*vec.y + z*vec.z;
		// Clamps rounding overshoot so acos never gets NaN; (1,0,0) with (0,1,0) gives pi/2.
		return Math.acos(Math.max(-1, Math.min(1, dot))); 
	}
	
	public Vector3d getCopy()
	{
		return new Vector3d(this.x, this.y, this.z);
	}
}
