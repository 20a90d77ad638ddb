/*
 * Runnable that builds the extraction engine inside run, so the engine, its ChunkManager and its
 * GeometryOptimizer are created on the worker thread. It then initializes the engine and hands
 * control to its loop.
 */
package com.dalvenia.blockworld.geoextractor;

import android.util.Log;

import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld2d.Main;

public class GeoExtractorThread implements Runnable {

	public final Main activity;
	final GeoExtractorDataSynchronizer geoExtractorDataSynchronizer;
	final RenderDataSynchronizer renderDataSynchronizer; 
	/**
	 * Null until run is called; it is assigned only on the worker thread.
	 */
	GeoExtractorEngine geoExtractorEngine;

	public GeoExtractorThread(Main activity,
			GeoExtractorDataSynchronizer geoExtractorDataSynchronizer,
			RenderDataSynchronizer renderDataSynchronizer) {
		this.activity = activity;
		this.geoExtractorDataSynchronizer = geoExtractorDataSynchronizer;
		this.renderDataSynchronizer = renderDataSynchronizer;
	}

	@Override
	public void run() {
		Log.v("bwe", "[E] GeoExtractorThread started");
		
		geoExtractorEngine = new GeoExtractorEngine(activity, geoExtractorDataSynchronizer, renderDataSynchronizer);
		geoExtractorEngine.initialize();
		// Blocks inside the engine's endless loop.
		geoExtractorEngine.run();
	}
}
