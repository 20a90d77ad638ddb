/*
 * Drives geometry extraction on a worker thread. run enters an endless loop that idles while the
 * activity is inactive, and otherwise calls ChunkManager.perform and then sleeps 100 ms.
 * checkBreak is a throttle that the chunk manager calls from its inner loops. It reads
 * speedUpProcess and checkBreakTime, which the chunk manager writes from the same thread.
 */
package com.dalvenia.blockworld.geoextractor;

import android.util.Log;

import com.dalvenia.blockworld.geoextractor.datastructures.ChunkManager;
import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld2d.Main;

public class GeoExtractorEngine {

	final Main activity;
	public final GeoExtractorDataSynchronizer geoExtractorDataSynchronizer;
	public final RenderDataSynchronizer renderDataSynchronizer;
	public final ChunkManager chunkManager;
	
	/**
	 * Set by ChunkManager when a chunk must be re-extracted and cleared once a chunk is finished;
	 * while it is true, checkBreak never sleeps.
	 */
	public boolean speedUpProcess = false;
	/**
	 * Pause length in nanoseconds, overwritten from the synchronizer on every perform call.
	 */
	public int checkBreakTime = 5000000;
	
	public GeoExtractorEngine(Main activity,
			GeoExtractorDataSynchronizer geoExtractorDataSynchronizer,
			RenderDataSynchronizer renderDataSynchronizer) {

		this.chunkManager = new ChunkManager(this);
		
		// set global reference vars
		this.activity = activity;
		this.geoExtractorDataSynchronizer = geoExtractorDataSynchronizer;
		this.renderDataSynchronizer = renderDataSynchronizer;
	}

	public void initialize() {
		Log.v("bwe", "[E] Initializing Geometry Extractor Engine...");
	}
	
	public void run() 
	{
		Log.v("bwe", "[E] Starting up Geometry Extractor Engine...");
		
		this.loop();
		
		Log.v("bwe", "[E] Geometry Extractor Engine has been stopped...");
	}
	
	long lastBreak = System.nanoTime();
	
	void loop()
	{
		while (true) {
			// check if we are active or not
			
			while(!this.activity.appActive) {
				try { Thread.sleep(1500); } catch (InterruptedException e) { }
			}
			
			long starttime = System.nanoTime();
			
			
			chunkManager.perform();
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
	}

	// pauses the worker for checkBreakTime nanoseconds at most every 5 ms, unless speed-up is requested
	public void checkBreak() {
		if (!speedUpProcess && checkBreakTime >= 1 && lastBreak < (System.nanoTime() - (5 * 1000 * 1000))) {
			try {
				// The nanoseconds are truncated to whole milliseconds: 5000000 gives 5 ms, and
				// anything under 1000000 gives sleep(0).
				Thread.sleep((int) (checkBreakTime / (1000f * 1000f)));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			lastBreak = System.nanoTime();
		}
	}
	
}
