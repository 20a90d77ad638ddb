/*
 * Restores one saved chunk by first uncompressing the gzip file into a ".readable" copy beside it,
 * which a SAX parser then reads element by element. A "Chunk" element compares the file's version
 * with the octree's and marks older files for resaving. Each "N" element writes a leaf value, and
 * its surface flag when one is given, into the octree's root node. Each "A" element is appended as
 * a PostMapAction to the caller's list. A caught exception stops parsing with a log line but keeps
 * whatever was already applied, and the uncompressed copy is deleted afterwards either way.
 */
package com.dalvenia.blockworld.io.datastructures.persistence;

import android.util.Log;

import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.game.datastructures.persistence.util.GzipCompressor;
import com.dalvenia.blockworld.io.IoEngine;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.PostMapAction;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Liest eine vom ChunkSavegameSaver geschriebene Datei zurück in den Octree und die Liste der PostMapActions.
 */

public class ChunkSavegameLoader {
	
	final IoEngine ioEngine;
	
	public ChunkSavegameLoader(final IoEngine ioEngine) {
		this.ioEngine = ioEngine;
	}
	
	public void loadChunk(final File chunkFile, final Octree octree, final ArrayList<PostMapAction> postMapActions) {
		// The copy sits in the same directory, so a chunk file "c1" gives "c1.readable".
		final File readableChunkFile = new File(chunkFile.getParentFile(), chunkFile.getName()+".readable");
		
		try {
			GzipCompressor.uncompress(chunkFile, readableChunkFile, ioEngine);
			
			SAXParserFactory.newInstance().newSAXParser().parse(readableChunkFile, new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (qName.equals("Chunk")) {
						// files of older versions are written again in the current version
						if (Float.parseFloat(attributes.getValue("version")) < octree.version)
							octree.resaveAfterLoad = true;
					}
					
					else if (qName.equals("N")) {
						ioEngine.checkBreak();
						
						// A missing or non-numeric attribute makes parseInt throw, which ends the
						// whole load through the catch below, while nodes read earlier stay in the
						// octree.
						final int x = Integer.parseInt(attributes.getValue("x"));
						final int y = Integer.parseInt(attributes.getValue("y"));
						final int z = Integer.parseInt(attributes.getValue("z"));
						final int level = Integer.parseInt(attributes.getValue("l"));
						
						// Octree.setValue replaces z, but a saved leaf keeps its own z, so the root node is addressed directly
						octree.data.setValue(x, y, z, level, Integer.parseInt(attributes.getValue("v")), false);
						
						// surface state "-1" stays unclassified (null)
						final String surfaceState = attributes.getValue("c");
						// Any value other than "-1" sets the flag: "1" marks a surface, and
						// anything else, such as "0", marks it as not a surface.
						if (!surfaceState.equals("-1")) {
							final OctNode leaf = octree.data.getNode(x, y, z, level);
							leaf.isSurface = surfaceState.equals("1");
						}
					}
					
					else if (qName.equals("A")) {
						postMapActions.add(new PostMapAction(Integer.parseInt(attributes.getValue("x")),
								Integer.parseInt(attributes.getValue("y")),
								Integer.parseInt(attributes.getValue("z")),
								Integer.parseInt(attributes.getValue("l")),
								Integer.parseInt(attributes.getValue("v"))));
					}
				}
			});
		} catch (Exception e) {
			Log.v("bwio", "[IO] Loading chunk " + chunkFile.getName() + " failed! " + e.getMessage());
		}
		
		readableChunkFile.delete();
	}
}
