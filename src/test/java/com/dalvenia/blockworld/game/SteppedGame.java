package com.dalvenia.blockworld.game;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.widget.TextView;

import com.dalvenia.blockworld.game.datastructures.ConfigurationManager;
import com.dalvenia.blockworld.game.datastructures.EngineThreadManager;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.GeoExtractorEngine;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.IoEngine;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.synchronizer.EventDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld2d.Main;
import com.dalvenia.blockworld2d.Start;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GLStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test helper: Main's game engine on its own game thread, as GameThread runs it, but the loop
 * goes one pass per step() so that the test reads and changes the game between passes.
 * Each step then does the other threads' part: the geo extractor, the IO engine and the GL thread (with the GL stand-in).
 */
public class SteppedGame {
	public final Main activity;
	public final GameEngine engine;
	public final IoEngine io;
	public final GeoExtractorEngine geo;
	public final OpenGLRenderer renderer;
	public final GLStandIn gl = new GLStandIn();
	final Semaphore pass = new Semaphore(0);
	final Semaphore passDone = new Semaphore(0);

	public SteppedGame(int gameMode) throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Start.registerSounds();
		activity = Robolectric.buildActivity(Main.class).setup().get();
		ConfigurationManager config = new ConfigurationManager(activity);
		config.setInteger("savegame_gamemode", gameMode);
		config.setInteger("savegame_slot", 1);

		IoDataSynchronizer ioDataSynchronizer = new IoDataSynchronizer();
		RenderDataSynchronizer renderDataSynchronizer = new RenderDataSynchronizer();
		engine = new GameEngine(activity, renderDataSynchronizer, new EventDataSynchronizer(), ioDataSynchronizer, new GeoExtractorDataSynchronizer());
		renderer = new OpenGLRenderer(activity, renderDataSynchronizer);
		activity.glView = new GLSurfaceView(activity);
		activity.glView.setRenderer(renderer);
		activity.adView = new AdView(activity, AdSize.BANNER, "");
		activity.hudText = new TextView(activity);
		io = new IoEngine(activity, ioDataSynchronizer);
		geo = new GeoExtractorEngine(activity, engine.geoExtractorDataSynchronizer, renderDataSynchronizer);
		Field threadManager = GameEngine.class.getField("engineThreadManager");
		threadManager.setAccessible(true);
		threadManager.set(engine, new EngineThreadManager() {
			@Override
			public void beginLoop()
			{
				pass.acquireUninterruptibly();
				super.beginLoop();
			}

			@Override
			public void endLoop()
			{
				passDone.release();
			}
		});
		Thread gameThread = new Thread(engine::run);
		gameThread.setDaemon(true);
		gameThread.start();
	}

	/** Runs the game loop n passes, each followed by the geo extractor's, the IO thread's and the GL thread's work. */
	public void step(int n) throws InterruptedException
	{
		for(int i = 0; i < n; i++)
		{
			pass.release();
			assertTrue("game loop pass ended", passDone.tryAcquire(20, TimeUnit.SECONDS));
			geo.chunkManager.perform();
			while(!io.ioDataSynchronizer.requestsForIoEngine.isEmpty())
				io.ioSyncDataReceiver.receive();
			frame();
		}
	}

	/** Steps until the chunk the player stands in is loaded. */
	public SteppedGame loaded() throws InterruptedException
	{
		for(int i = 0; i < 200 && engine.worldManager.staticDataManager.getChunkStatus(new Coordinate(engine.player.x, engine.player.y, engine.player.z).normalizeTo(-4)) < StaticDataManager.STATUS_LOADED; i++)
			step(1);
		step(1);
		return this;
	}

	/** Does the GL thread's part: the surface on the first call, then one frame. */
	public void frame()
	{
		if(renderer.glReference == null)
		{
			renderer.onSurfaceCreated(gl.gl, null);
			renderer.onSurfaceChanged(gl.gl, 800, 480);
		}
		renderer.onDrawFrame(gl.gl);
	}

	/** Hands a pointer or key event to the game as TouchController does. */
	public void event(int pointerId, int action, float x, float y)
	{
		synchronized(engine.eventDataSynchronizer)
		{
			engine.eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerId, action, x, y));
		}
	}
}
