/*
 * Counts frames and publishes the count as fps once per elapsed second.
 */
package com.dalvenia.blockworld.utils;

public class FpsCalculator {
	public int fps = 1;
	int framesPerPeriod = 0;
	long periodStart = System.nanoTime();
	public void addFrame()
	{
		framesPerPeriod++;
		// The count is published only once more than 1e9 ns have passed. Until the first full
		// second, fps keeps its initial 1.
		if(System.nanoTime()-periodStart>1000000000)
		{
			fps = framesPerPeriod;
			framesPerPeriod = 0;
			periodStart=System.nanoTime();
		}
		
	}
}
