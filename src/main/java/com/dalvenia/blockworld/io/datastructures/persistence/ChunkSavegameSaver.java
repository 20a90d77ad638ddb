package com.dalvenia.blockworld.io.datastructures.persistence;

import android.util.Log;

import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.game.datastructures.persistence.util.GzipCompressor;
import com.dalvenia.blockworld.game.datastructures.persistence.util.MemoryEfficientXmlSerializer;
import com.dalvenia.blockworld.io.IoEngine;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.PostMapAction;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Speichert einen Chunk (gefüllte Blätter des Octrees und ausstehende PostMapActions) als
 * gzip-komprimierte XML-Datei.
 */

public class ChunkSavegameSaver {
	
	final IoEngine ioEngine;
	
	public ChunkSavegameSaver(final IoEngine ioEngine) {
		this.ioEngine = ioEngine;
	}
	
	/**
	 * @param baseFilePath Pfad und Präfix der Chunk-Dateien im Savegame-Ordner
	 * @param chunkCode der kodierte Chunk (StaticDataManager.encodeChunkPosition)
	 * @return die Datei des Chunks
	 */
	public File getChunkFile(final String baseFilePath, final long chunkCode) {
		// The chunk code is appended in decimal to the prefix, e.g. "slot1/chunk_" and 42 give
		// "slot1/chunk_42"; a negative code adds a minus sign.
		return new File(baseFilePath + chunkCode);
	}
	
	public void saveChunk(final File chunkFile, final Octree octree, final ArrayList<PostMapAction> postMapActions) {
		// write plain xml, then compress it into the chunk file
		final File plainChunkFile = new File(chunkFile.getParentFile(), chunkFile.getName()+".tmp");
		try (final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(plainChunkFile), "UTF8"))) {
			final MemoryEfficientXmlSerializer serializer = new MemoryEfficientXmlSerializer(writer, ioEngine);
			
			serializer.startTag("Chunk");
			serializer.attribute("version", octree.version + "");
			octree.data.getXmlContent(serializer);
			for (PostMapAction postMapAction : postMapActions)
				postMapAction.getXmlContent(serializer);
			serializer.endTag("Chunk");
			serializer.endDocument();
			
			GzipCompressor.compress(plainChunkFile, chunkFile, ioEngine);
		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal and the chunk file may be
			// absent.
			Log.v("bwio", "[IO] Saving chunk " + chunkFile.getName() + " failed! " + e.getMessage());
		} finally {
			// Runs on success and on failure, so the uncompressed copy never stays behind.
			plainChunkFile.delete();
		}
	}
}
