/*
 * Runnable that, on whatever thread executes it, logs its start, builds an IoEngine from the
 * activity and synchronizer, initializes it and then hands control to its run method.
 */
package com.dalvenia.blockworld.io;

import android.util.Log;

import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld2d.Main;

public class IoThread implements Runnable {
	public final Main activity;
	IoDataSynchronizer ioDataSynchronizer;
	IoEngine ioEngine;

	public IoThread(Main main, IoDataSynchronizer ioDataSynchronizer) {
		this.activity = main;
		this.ioDataSynchronizer = ioDataSynchronizer;
	}

	@Override
	public void run() {
		Log.v("bwe", "[E] IoThread started");
		// The engine is created inside run, so it is built on the executing thread rather than the
		// one that constructed IoThread.
		ioEngine = new IoEngine(activity, ioDataSynchronizer);
		ioEngine.initialize();
		ioEngine.run();
	}
}
