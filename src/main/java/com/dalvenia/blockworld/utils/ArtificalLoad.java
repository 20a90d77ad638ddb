/*
 * Blocks the calling thread by busy-waiting until the given number of milliseconds has passed.
 */
package com.dalvenia.blockworld.utils;

public class ArtificalLoad 
{
	public ArtificalLoad(long timeInMillis)
	{
		// Milliseconds are converted to nanoseconds. For example, 5 ms becomes a target 5,000,000
		// ns ahead.
		long timeTarget = System.nanoTime() + 1000000*timeInMillis;
		
		boolean wait = true;
		
		while(wait)
		{
			for(int i = 0; i<100000; i++)
			{
				if(System.nanoTime()>timeTarget)
				{
					wait=false;
					break;
				}
			}
		}
	}
}
