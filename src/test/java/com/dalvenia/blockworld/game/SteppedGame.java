package com.dalvenia.blockworld.game;

import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.widget.TextView;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.game.datastructures.ConfigurationManager;
import com.dalvenia.blockworld.game.datastructures.EngineThreadManager;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.GeoExtractorEngine;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.IoEngine;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.synchronizer.EventDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld2d.Main;
import com.dalvenia.blockworld2d.Start;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL11;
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
	/**
	 * Both permits start at 0. pass lets the game thread run one loop pass. passDone is released
	 * when it is back in beginLoop, so between steps the game thread is parked, and the test reads
	 * and writes engine state without racing it.
	 */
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
		// Only beginLoop blocks; endLoop is emptied so a pass never sleeps.
		Field threadManager = GameEngine.class.getField("engineThreadManager");
		threadManager.setAccessible(true);
		threadManager.set(engine, new EngineThreadManager() {
			@Override
			public void beginLoop()
			{
				// the pass before has ended, with endLoop or by restarting the loop
				passDone.release();
				// An interrupt does not end the wait; the thread stays parked here when the test
				// ends.
				pass.acquireUninterruptibly();
				super.beginLoop();
			}

			@Override
			public void endLoop()
			{
				// no pause between passes
			}
		});
		Thread gameThread = new Thread(engine::run);
		// Daemon, so the parked game thread does not keep the JVM alive after the tests.
		gameThread.setDaemon(true);
		gameThread.start();
		// Returns only once the game thread first reaches beginLoop, so all engine.run does before
		// its loop has finished.
		passDone.acquireUninterruptibly();
	}

	/** Runs the game loop n passes, each followed by the geo extractor's, the IO thread's and the GL thread's work. */
	public SteppedGame step(int n) throws InterruptedException
	{
		for(int i = 0; i < n; i++)
		{
			pass.release();
			// If the game thread throws or hangs, passDone is never released; the timeout fails
			// the test instead of blocking it.
			assertTrue("game loop pass ended", passDone.tryAcquire(20, TimeUnit.SECONDS));
			geo.chunkManager.perform();
			// Drained until empty, so every IO answer is in place before the next pass.
			while(!io.ioDataSynchronizer.requestsForIoEngine.isEmpty())
				io.ioSyncDataReceiver.receive();
			frame();
		}
		return this;
	}

	/** Steps until the chunk the player stands in is loaded. */
	public SteppedGame loaded() throws InterruptedException
	{
		// Gives up after 200 passes without failing; the caller's asserts then show it.
		for(int i = 0; i < 200 && engine.worldManager.staticDataManager.getChunkStatus(new Coordinate(engine.player.x, engine.player.y, engine.player.z).normalizeTo(-4)) < StaticDataManager.STATUS_LOADED; i++)
			step(1);
		step(1);
		return this;
	}

	/**
	 * Loads the world with monsters off and lays a stone floor at the sea's surface (y 0, x -256 to -241) under the spawn:
	 * the player stands on it at x -250.5, looking right, so that his action reaches the cell (-249, 2).
	 */
	public SteppedGame onStoneFloor() throws InterruptedException
	{
		// Set before loading, so the world loads with monsters off.
		engine.configurationManager.setFloat("game_monsteramount", 0f);
		loaded();
		for(int x = -256; x < -240; x++)
			engine.worldManager.staticDataManager.setValue(x, 0, 0, 0, BlockManager.BLOCKID_STONE);
		engine.player.x = -250.5f;
		engine.player.y = 1f;
		engine.player.energyY = 0f;
		return step(2);
	}

	/** Does the GL thread's part: the surface on the first call, then one frame. */
	public void frame()
	{
		if(renderer.glReference == null)
		{
			renderer.onSurfaceCreated(gl.gl, null);
			// 800 x 480 is the screen size the tap coordinates in the tests assume.
			renderer.onSurfaceChanged(gl.gl, 800, 480);
		}
		renderer.onDrawFrame(gl.gl);
	}

	/** Hands a pointer or key event to the game as TouchController does. */
	public void event(int pointerId, int action, float x, float y)
	{
		// The list is shared with the game thread, so it is added to under the synchronizer's
		// lock.
		synchronized(engine.eventDataSynchronizer)
		{
			engine.eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerId, action, x, y));
		}
	}

	/** Taps the screen position: down and up in one pass. */
	public void tap(float x, float y) throws InterruptedException
	{
		// Both events go into the same pass.
		event(0, PointerEvent.ACTION_DOWN, x, y);
		event(0, PointerEvent.ACTION_UP, x, y);
		step(1);
	}

	/** Holds a finger on the screen position for one pass and lifts it in the next, as on a button. */
	public void press(float x, float y) throws InterruptedException
	{
		event(0, PointerEvent.ACTION_DOWN, x, y);
		step(1);
		event(0, PointerEvent.ACTION_UP, x, y);
		step(1);
	}

	/** Presses the action button (HUD: 100 x 100 at width - 130, 95 from the bottom). */
	public void pressAction() throws InterruptedException
	{
		// The button's centre: x = 800 - 130 + 50 = 720, y = 480 - 95 - 50 = 335.
		press(720, 335);
	}

	/** Selects the inventory item. */
	public void select(int itemId)
	{
		// An item that is not in the inventory gives index -1.
		engine.inventoryManager.selectItem(engine.inventoryManager.list.indexOf(engine.inventoryManager.findObjectInInventory(itemId)));
	}

	/** Adds the item to the inventory, kept out of the statistics so that no quest is done by it, and selects it. */
	public void select(int itemId, float count)
	{
		engine.inventoryManager.add(new InventoryObject(itemId, count), true);
		select(itemId);
	}

	/** The texts of the notifications shown or waiting to be shown. */
	public List<String> notifications()
	{
		List<String> texts = new ArrayList<>();
		for(NotificationMessage message : renderer.gameDataReceiver.notificationMessages)
			texts.add(message.text);
		synchronized(engine.renderDataSynchronizer)
		{
			for(NotificationMessage message : engine.renderDataSynchronizer.notificationMessages)
				texts.add(message.text);
		}
		return texts;
	}

	/** Draws one frame and answers its draw calls in order, each as { mode, texture bound }. */
	public List<int[]> drawCalls()
	{
		List<int[]> draws = new ArrayList<>();
		// A one-element array so the lambda can change it. Draws before any glBindTexture record
		// texture 0.
		int[] bound = { 0 };
		GL11 recorder = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) -> {
			if(method.getName().equals("glBindTexture"))
				bound[0] = (Integer) args[1];
			else if(method.getName().startsWith("glDraw"))
				draws.add(new int[] { (Integer) args[0], bound[0] });
			return method.invoke(gl.gl, args);
		});
		// This does not create the surface; a step() or frame() must have run before.
		renderer.onDrawFrame(recorder);
		return draws;
	}
}
