package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkDataComparator;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

/**
 * This class holds the chunk meshes the GeoExtractor sends and
 * hands back the ones which left the area around the player.
 */
public class MeshManager {
	final OpenGLRenderer renderer;

	public final HashMap<Long, ChunkData> chunks = new HashMap<Long, ChunkData>();

	public MeshManager(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
	}

	public void receiveGeometry() {
		synchronized (renderer.renderDataSynchronizer) {
			ChunkData chunkData = renderer.renderDataSynchronizer.chunkTransmit;
			if (chunkData != null) {
				ChunkData oldChunkData = chunks.put(chunkData.chunkCode, chunkData);
				if (oldChunkData != null) {
					oldChunkData.voidMesh(renderer.glReference);
				}
				// the ChunkManager waits for this before it sends the next chunk
				renderer.renderDataSynchronizer.chunkTransmit = null;
			}
		}
	}

	public void drawMeshes() {
		for (ChunkData chunkData : chunks.values()) {
			chunkData.prepareUninitialized(renderer);
			chunkData.drawMesh(renderer);
		}
	}

	public void unbufferChunk(GL11 gl, ChunkData chunkData) {
		chunkData.voidMesh(gl);
		chunks.remove(chunkData.chunkCode);
		synchronized (renderer.renderDataSynchronizer) {
			renderer.renderDataSynchronizer.unbufferedChunks.add(chunkData.chunkCode);
		}
	}

	/**
	 * Unbuffers the chunks outside the window of chunks the ChunkManager builds around the player.
	 * Chunks inside it would only be built again.
	 */
	public void postProcessing() {
		if (renderer.gameDataReceiver.gameData.renderingOptions == null) {
			return;
		}

		// the window of ChunkManager.getNextChunkToProcess()
		int viewingDistance = renderer.gameDataReceiver.gameData.renderingOptions.viewingDistance;
		int chunkHeightViewingDistance = 0;
		if (viewingDistance >= 40) chunkHeightViewingDistance = 1;
		if (viewingDistance >= 100) chunkHeightViewingDistance = 2;
		int chunkWidthViewingDistance = chunkHeightViewingDistance * 3;

		Coordinate playerChunk = new Coordinate(renderer.renderManager.playerInformation.x,
				renderer.renderManager.playerInformation.y, 0f).normalizeTo(-4);

		// weight 1 is the window's border
		ArrayList<ChunkData> sortedChunks = new ArrayList<ChunkData>(chunks.values());
		for (ChunkData chunkData : sortedChunks) {
			Coordinate chunk = StaticDataManager.decodeChunkPosition(chunkData.chunkCode);
			chunkData.weightToPlayer = Math.max(Math.abs(chunk.x - playerChunk.x) / (1.0 + chunkWidthViewingDistance),
					Math.abs(chunk.y - playerChunk.y) / (1.0 + chunkHeightViewingDistance));
		}
		Collections.sort(sortedChunks, new ChunkDataComparator());

		// from the farthest chunk back to the window
		for (int i = sortedChunks.size() - 1; i >= 0 && sortedChunks.get(i).weightToPlayer > 1; i--) {
			unbufferChunk(renderer.glReference, sortedChunks.get(i));
		}
	}
}
