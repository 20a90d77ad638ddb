/*
 * Follows chunks from generation through the IO engine to disk and back. A loaded game must have
 * saved the player's chunk next to its global savegame and meshed it. The generator must repeat
 * itself for one seed and fill exactly what the height map and tunnels leave closed. A stored
 * chunk must load back leaf for leaf and be resaved when its file has an older version. The
 * helpers build an IO engine that writes to a temporary folder and feed it requests on the test
 * thread. They also flatten octrees and post-map actions into string lists, so assertEquals
 * compares them by content and order.
 */
package com.dalvenia.blockworld.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.game.datastructures.world.WorldManager;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.io.datastructures.IoSyncRequest;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.PostMapAction;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.world.WorldBaseAttribute;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.world.WorldMapGenerator;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldStreamingTest {
	// the seed of a new game ("rebekka", the default next_seed) as the IO thread gets it
	static final long SEED = "rebekka".hashCode();

	/**
	 * TemporaryFolder gives each test its own directory, so a chunk file written by one test can
	 * never satisfy another test's existence checks.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void playerChunkIsGeneratedSavedInTheSlotAndMeshedForTheRenderer() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		String baseFilePath = game.engine.ioDataSynchronizer.baseFilePath;
		// Chunk files are named from baseFilePath, so sharing a parent with the global savegame
		// puts them in the same slot folder.
		assertEquals(game.engine.persistenceManager.getGlobalSavegame().getParentFile(), new File(baseFilePath).getParentFile());

		// Per the spans noted below (chunk x -16 covers x -256..-241), normalizeTo(-4) maps a
		// block position to its 16-block chunk, and that chunk's encoded code names both its file
		// and its mesh entry.
		Coordinate chunk = new Coordinate(game.engine.player.x, game.engine.player.y, game.engine.player.z).normalizeTo(-4);
		long code = StaticDataManager.encodeChunkPosition(chunk.getCopy());
		assertTrue(game.io.chunkSavegameSaver.getChunkFile(baseFilePath, code).exists());
		assertTrue(game.renderer.meshManager.chunks.containsKey(code));

		// the player's chunk is air; the one below holds the lake and its ground
		long ground = StaticDataManager.encodeChunkPosition(new Coordinate(chunk.x, chunk.y - 1, 0, -4));
		// The ground chunk may still be queued for IO; up to 30 steps give it time, and the bound
		// turns a lost chunk into a failed assert instead of an endless loop.
		for(int i = 0; i < 30 && !game.renderer.meshManager.chunks.containsKey(ground); i++)
			game.step(1);
		assertTrue(game.io.chunkSavegameSaver.getChunkFile(baseFilePath, ground).exists());
		// Besides the file and the mesh, the game's own block store must hold filled leaves for
		// the chunk.
		assertFalse(leaves(game.engine.worldManager.staticDataManager.chunkData.get(ground)).isEmpty());
		ChunkData mesh = game.renderer.meshManager.chunks.get(ground);
		assertFalse(mesh.meshes.isEmpty());
	}

	@Test
	public void oneSeedGeneratesTheSameWorldWithGroundUpToTheHeightMapAndOpenAbove() throws Exception
	{
		IoEngine io = io();
		// The same seed twice must give identical leaves, and seed plus one must give different
		// ones.
		Octree surface = generate(io, SEED, -16, -1);
		assertEquals(leaves(surface), leaves(generate(io, SEED, -16, -1)));
		assertNotEquals(leaves(surface), leaves(generate(io, SEED + 1, -16, -1)));

		// chunk x -16 spans x -256..-241, chunk y -1 spans y -16..-1 and chunk y 0 spans y 0..15
		Octree sky = generate(io, SEED, -16, 0);
		WorldBaseAttribute base = new WorldBaseAttribute(SEED);
		int groundBlocks = 0;
		for(int x = 0; x < 16; x++)
		{
			// Local column x lies at world x -256 + x, so column 0 reads the height at -256.
			int height = base.getReferenceHeight(-256 + x, 0);
			for(int y = 0; y < 16; y++)
			{
				assertEquals("air at " + x + "," + y, 0, sky.getNode(x, y, 0, 4).value);
				// below sea level the open space is water (24)
				int value = surface.getNode(x, y, 0, 4).value;
				// Local row y lies at world y - 16. For a height of -5, row 12 (y -4) is above it
				// and open, while row 11 (y -5) is ground unless a tunnel runs through it.
				boolean open = y - 16 > height || base.isTunnel(-256 + x, y - 16, 0);
				assertEquals("water at " + x + "," + (y - 16), open, value == 24);
				// No cell of the surface chunk is left empty: each is either water or ground.
				assertNotEquals(0, value);
				if(!open)
					groundBlocks++;
			}
		}
		// Without this check, an all-water chunk would pass the loop while never testing the
		// ground.
		assertTrue(groundBlocks > 0);

		// the height map has no steps, also where its exponent noise rises over a negative height (far to the left)
		for(int x = -20000; x < 20000; x++)
			assertTrue("step at " + x, Math.abs(base.getReferenceHeight(x + 1, 0) - base.getReferenceHeight(x, 0)) <= 4);
	}

	@Test
	public void storedChunkLoadsBackWithItsLeavesAndPostMapActions() throws Exception
	{
		IoEngine io = io();
		long code = StaticDataManager.encodeChunkPosition(new Coordinate(-16, -1, 0, -4));
		Octree octree = generate(io, SEED, -16, -1);
		// a stone the generator doesn't put there, so the chunk must come from its file
		octree.setValue(3, 15, 0, 4, 3);
		ArrayList<PostMapAction> actions = new ArrayList<PostMapAction>();
		actions.add(new PostMapAction(-1, 4, 0, 4, 5));
		// The store request writes the chunk and its actions to the file; the following load
		// starts from an empty octree, so everything it returns comes from that file.
		request(io, new IoSyncRequest(IoSyncRequest.TYPE_CHUNK_STORE, code, octree, actions, WorldManager.LEVELGENERATOR_COMPLEXITY_NORMAL));

		IoSyncRequest load = request(io, new IoSyncRequest(IoSyncRequest.TYPE_CHUNK_LOADING, code, new Octree(), new ArrayList<PostMapAction>(), WorldManager.LEVELGENERATOR_COMPLEXITY_NORMAL));
		// The receiver hands the request object itself back to the game engine's queue, and since
		// it sits at index 0 the store request was not queued back ahead of it.
		assertSame(load, io.ioDataSynchronizer.requestsForGameEngine.get(0));
		assertEquals(3, load.octree.getNode(3, 15, 0, 4).value);
		assertEquals(leaves(octree), leaves(load.octree));
		assertEquals(actions(actions), actions(load.postMapActions));
		// A file just written in the current format needs no resave.
		assertFalse(load.octree.resaveAfterLoad);
	}

	@Test
	public void chunkFileOfAnOlderVersionIsResavedInTheCurrentVersion() throws Exception
	{
		IoEngine io = io();
		long code = StaticDataManager.encodeChunkPosition(new Coordinate(-16, -1, 0, -4));
		File chunkFile = io.chunkSavegameSaver.getChunkFile(io.ioDataSynchronizer.baseFilePath, code);
		Octree old = generate(io, SEED, -16, -1);
		// saveChunk writes the octree's version into the file, so this chunk is stored with a
		// version the loader treats as older.
		old.version = 0.5f;
		io.chunkSavegameSaver.saveChunk(chunkFile, old, new ArrayList<PostMapAction>());

		IoSyncRequest load = request(io, new IoSyncRequest(IoSyncRequest.TYPE_CHUNK_LOADING, code, new Octree(), new ArrayList<PostMapAction>(), WorldManager.LEVELGENERATOR_COMPLEXITY_NORMAL));
		// The loader marks the chunk for resaving, and the blocks still come through unchanged.
		assertTrue(load.octree.resaveAfterLoad);
		assertEquals(leaves(old), leaves(load.octree));

		Octree again = new Octree();
		io.chunkSavegameLoader.loadChunk(chunkFile, again, new ArrayList<PostMapAction>());
		// A second plain load of the same file sees no flag, which shows the request rewrote the
		// file in the current version.
		assertFalse(again.resaveAfterLoad);
		assertEquals(leaves(old), leaves(again));
	}

	/** An IO engine at full speed whose chunk files go to the temporary folder. */
	IoEngine io()
	{
		IoDataSynchronizer synchronizer = new IoDataSynchronizer();
		// reducedProcessingPower is turned off on both the synchronizer and the engine, so chunks
		// are processed at full speed.
		synchronizer.reducedProcessingPower = false;
		synchronizer.seed = SEED;
		// Chunk file names are appended to this prefix inside the temporary folder.
		synchronizer.baseFilePath = folder.getRoot().getAbsolutePath() + "/w0_";
		IoEngine io = new IoEngine(null, synchronizer);
		io.reducedProcessingPower = false;
		return io;
	}

	/** Hands the request to the IO thread's receiver as the game engine does. */
	static IoSyncRequest request(IoEngine io, IoSyncRequest request)
	{
		// The queue is a field of the synchronizer, so it is filled under that object's lock.
		// receive() then processes it on this thread, so the request is finished when this method
		// returns.
		synchronized(io.ioDataSynchronizer)
		{
			io.ioDataSynchronizer.requestsForIoEngine.add(request);
		}
		io.ioSyncDataReceiver.receive();
		return request;
	}

	static Octree generate(IoEngine io, long seed, int chunkX, int chunkY)
	{
		Octree octree = new Octree();
		// Post-map actions produced by the generator go into a throwaway list, so only the octree
		// is compared.
		new WorldMapGenerator(seed, WorldManager.LEVELGENERATOR_COMPLEXITY_NORMAL).processChunk(io, new Coordinate(chunkX, chunkY, 0, -4), octree, new ArrayList<PostMapAction>());
		return octree;
	}

	/** The filled leaves (those a chunk file keeps) with position, block and surface state. */
	static List<String> leaves(Octree octree)
	{
		List<String> leaves = new ArrayList<String>();
		// A root leaf has no children, so it is taken on its own; otherwise every child node is
		// listed.
		List<OctNode> nodes = octree.data.isLeaf ? List.of(octree.data) : octree.data.getAllChildren();
		for(OctNode node : nodes)
			if(node.value != 0)
				leaves.add(node.getCoordinate() + "=" + node.value + "/" + node.isSurface);
		return leaves;
	}

	static List<String> actions(List<PostMapAction> actions)
	{
		List<String> list = new ArrayList<String>();
		for(PostMapAction a : actions)
			list.add(a.x + "," + a.y + "," + a.z + "@" + a.level + "=" + a.value);
		return list;
	}
}
