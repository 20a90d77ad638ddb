package com.dalvenia.blockworld.utils;

public class AnimationProgressCalculator 
{
	/**
	 * Returns the elapsed fraction of the duration, capped at 1.
	 */
	public static float calculateProgress(long startTime, long durationInMs)
	{
		// Milliseconds become nanoseconds to match System.nanoTime: 250 ms adds 250,000,000.
		long endTime = startTime + durationInMs*1000000;
		return Math.min(1f, (System.nanoTime() - startTime) / (float)(endTime-startTime));
	}
	
	public static float smoothstep(float edge0, float edge1, float x) 
	{
	    // Scale relative to the edges
	    x = (x - edge0)/(edge1 - edge0);
	    // Clamp x to 0..1 range
	    x = Math.min(1, Math.max(0, x));
	    // Evaluate the polynomial
	    return x*x*(3-2*x);
	}
}
