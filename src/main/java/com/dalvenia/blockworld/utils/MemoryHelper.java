/*
 * Requests garbage collection only when memory is nearly exhausted.
 */
package com.dalvenia.blockworld.utils;

public class MemoryHelper {
	public static void runGC(){
		Runtime rt = Runtime.getRuntime();
		// The threshold 1<<20 is 1,048,576 bytes. freeMemory counts only the unused part of the
		// current heap.
		if(rt.freeMemory() < (1<<20)){
			rt.gc();  
		}
	}
}
