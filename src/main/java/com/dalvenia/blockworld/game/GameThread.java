/*
 * A Runnable that, when run, builds a GameEngine from the activity and the four synchronizers
 * given at construction, calls its initialize and then its run, all on the thread executing this
 * run method.
 */
package com.dalvenia.blockworld.game;

import android.util.Log;

import com.dalvenia.blockworld.synchronizer.EventDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld2d.Main;

public class GameThread implements Runnable {
    public Main activity;
    final RenderDataSynchronizer renderDataSynchronizer;
    final EventDataSynchronizer eventDataSynchronizer;
    final IoDataSynchronizer ioDataSynchronizer;
    final GeoExtractorDataSynchronizer geoExtractorDataSynchronizer;

    /**
     * Null until run is called, since the engine is only created there.
     */
    GameEngine gameEngine;

    public GameThread(Main activity,
                      RenderDataSynchronizer renderDataSynchronizer,
                      EventDataSynchronizer eventDataSynchronizer,
                      IoDataSynchronizer ioDataSynchronizer,
                      GeoExtractorDataSynchronizer geoExtractorDataSynchronizer) {
        this.activity = activity;
        this.renderDataSynchronizer = renderDataSynchronizer;
        this.eventDataSynchronizer = eventDataSynchronizer;
        this.ioDataSynchronizer = ioDataSynchronizer;
        this.geoExtractorDataSynchronizer = geoExtractorDataSynchronizer;
    }

    @Override
    public void run() {
        Log.v("bwe", "[E] GameThread started");

        // The engine is built here rather than in the constructor, so it is constructed on the
        // thread executing run, and initialize is called before the engine's run on that thread.
        gameEngine = new GameEngine(activity, renderDataSynchronizer, eventDataSynchronizer, ioDataSynchronizer, geoExtractorDataSynchronizer);

        // INITIALIZE
        gameEngine.initialize();

        // START LOOP
        gameEngine.run();
    }
}
