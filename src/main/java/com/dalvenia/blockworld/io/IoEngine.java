/*
 * Runs a polling loop that calls ioSyncDataReceiver.receive() with a 10 ms pause between calls
 * while the activity reports appActive, and otherwise only rechecks every 1.5 s. The receiver,
 * saver and loader are each built with this engine, and checkBreak is a throttle that can be
 * called during long work.
 */
package com.dalvenia.blockworld.io;

import android.util.Log;

import com.dalvenia.blockworld.io.datastructures.IoSyncDataReceiver;
import com.dalvenia.blockworld.io.datastructures.persistence.ChunkSavegameLoader;
import com.dalvenia.blockworld.io.datastructures.persistence.ChunkSavegameSaver;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld2d.Main;

public class IoEngine {
	final Main activity;
	public final IoDataSynchronizer ioDataSynchronizer;
	public final IoSyncDataReceiver ioSyncDataReceiver = new IoSyncDataReceiver(
			this);
	public final ChunkSavegameSaver chunkSavegameSaver = new ChunkSavegameSaver(
			this);
	public final ChunkSavegameLoader chunkSavegameLoader = new ChunkSavegameLoader(
			this);

	public boolean reducedProcessingPower = true;
	/**
	 * Sleep length for checkBreak, so 5,000,000 ns gives a 5 ms sleep.
	 */
	public int checkBreakTime = 5000000; // in nanosekunden
	long lastBreak = System.nanoTime();

	public IoEngine(Main activity, IoDataSynchronizer ioDataSynchronizer) {
		this.activity = activity;
		this.ioDataSynchronizer = ioDataSynchronizer;
	}

	public void initialize() {
		Log.v("bwe", "[E] Initializing IO Engine...");
	}

	public void run() {
		Log.v("bwe", "[E] Starting up IO Engine...");
		loop();
		Log.v("bwe", "[E] IO Engine has been stopped...");
	}

	public void checkBreak() {

		// Sleeps only when throttling is on, the time is at least 1, and more than 5 ms have
		// passed since the last break; the value is divided by 1,000,000 and truncated, so
		// anything below 1,000,000 sleeps 0 ms.
		if (checkBreakTime >= 1 && reducedProcessingPower
				&& (lastBreak < System.nanoTime() - 5000000)) {
			try {
				Thread.sleep((int) (checkBreakTime / 1000000.0f));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Set after the sleep, so the next 5 ms window starts when the pause ends.
			lastBreak = System.nanoTime();
		}
	}

	void loop() {
		while (true) {
			// While the app is inactive, no data is received.
			if (!activity.appActive) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
				continue;
			}

			ioSyncDataReceiver.receive();

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
