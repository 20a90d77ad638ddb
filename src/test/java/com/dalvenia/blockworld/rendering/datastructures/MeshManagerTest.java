package com.dalvenia.blockworld.rendering.datastructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeshManagerTest {
	@Test
	public void chunkLeftOutsideTheWindowAroundThePlayerIsUnbufferedAndUncached() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		// the chunks of the ground below the player and left and right of it
		float x = game.engine.player.x, y = game.engine.player.y - 16;
		// Chunks are 16 blocks wide, so x - 16 and x + 16 fall in the chunks beside the player's,
		// and y falls in the chunk below it.
		long left = chunk(x - 16, y), here = chunk(x, y), right = chunk(x + 16, y);
		// At most 100 steps are made, and the loop stops once all three chunks are meshed.
		for(int i = 0; i < 100 && !(received(game, left) && received(game, here) && received(game, right)); i++)
			game.step(1);

		// one chunk to the right: the left chunk is two chunks away, outside the window of one chunk
		ChunkData leftChunk = game.renderer.meshManager.chunks.get(left);
		// Counted before the move, so the deletions can be measured as a difference.
		int meshes = leftChunk.meshes.size(), buffersDeleted = game.gl.count("glDeleteBuffers");
		game.engine.player.x += 16;
		// Three steps let the move reach the game engine and then the renderer.
		game.step(3);
		assertFalse(received(game, left));
		// its meshes' buffers are deleted
		assertNull(leftChunk.meshes);
		// At least one buffer is deleted per mesh; other deletions may happen meanwhile, hence the
		// lower bound.
		assertTrue(game.gl.count("glDeleteBuffers") >= buffersDeleted + meshes);
		assertTrue(received(game, here));
		assertTrue(received(game, right));
		// the game let go of its blocks, the others stay
		StaticDataManager staticDataManager = game.engine.worldManager.staticDataManager;
		assertFalse(staticDataManager.chunkData.containsKey(left));
		assertEquals(StaticDataManager.STATUS_UNAVAILABLE, staticDataManager.getChunkStatus(StaticDataManager.decodeChunkPosition(left)));
		assertTrue(staticDataManager.chunkData.containsKey(here));
	}

	static long chunk(float x, float y)
	{
		return StaticDataManager.encodeChunkPosition(new Coordinate(x, y, 0f));
	}

	static boolean received(SteppedGame game, long chunk)
	{
		return game.renderer.meshManager.chunks.containsKey(chunk);
	}
}
