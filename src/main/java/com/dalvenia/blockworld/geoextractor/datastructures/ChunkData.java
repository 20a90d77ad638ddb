/*
 * Turns a chunk's render blocks into GPU cube meshes, draws them, and frees them again. buildMesh
 * groups the blocks by type and splits each group into meshes of at most MAX_CHUNK_SIZE cubes.
 * prepareUninitialized then builds any missing meshes, uploads them and sets their textures, and
 * drawMesh draws only after that has set initialized. voidMesh clears the GPU buffers and resets
 * meshes and initialized, so the next prepareUninitialized rebuilds everything.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.geoextractor.GeoExtractorEngine;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.CubeMesh;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

public class ChunkData {

	/**
	 * chunk data
	 */
	public final long chunkCode;
	public final ArrayList<RenderBlock> chunk;
	public ArrayList<CubeMesh> meshes;
	
	
	/**
	 * chunk management data
	 */
	public double weightToPlayer = 0;
	boolean initialized = false;
	
	public ChunkData(long code,
			ArrayList<RenderBlock> chunk) {

		this.chunkCode = code;
		this.chunk = chunk;
		
	}
	
	/**
	 * 
	 * @return returns copy of the object
	 */
	public ChunkData getCopy() {
		// Only the blocks are deep-copied; meshes and initialized are not carried over, so the
		// copy starts unbuilt.
		ArrayList<RenderBlock> dataCopy = new ArrayList<RenderBlock>();
		for(RenderBlock rb : chunk) {
			dataCopy.add(rb.getCopy()); 
		}
		return new ChunkData(chunkCode, dataCopy);
	}
	
	
	/**
	 * 288 * 3 = 864 cubes per mesh; for example, 2000 blocks of one type give meshes of 864, 864
	 * and 272.
	 */
	public static final int MAX_CHUNK_SIZE = 288 * 3;
	public void buildMesh(GeoExtractorEngine geoExtractor) {
		// An empty chunk leaves meshes null, so prepareUninitialized never marks it initialized
		// and drawMesh draws nothing.
		if(chunk.size() <= 0) return;
		
		// reserve array list
		this.meshes = new ArrayList<CubeMesh>();
		
		// sort chunk by block type
		HashMap<Integer, ArrayList<RenderBlock>> blockTypeSorter = new HashMap<Integer, ArrayList<RenderBlock>>();
		for(RenderBlock block : this.chunk) {
			
			if(geoExtractor != null) geoExtractor.checkBreak();
			
			if(!blockTypeSorter.containsKey(block.value)) blockTypeSorter.put(block.value, new ArrayList<RenderBlock>());
			blockTypeSorter.get(block.value).add(block);
		}
		
		// create individual meshes for each single block type
		for(Integer blockType : blockTypeSorter.keySet()) {
			
			if(geoExtractor != null) geoExtractor.checkBreak();
			
			int blockTypeLeft = blockTypeSorter.get(blockType).size();
			int blockTypeStart = 0;
			// blockTypeLeft counts blocks not yet assigned to a mesh; for 2000 blocks it goes
			// 1136, then 272, then 0.
			int size = Math.min(ChunkData.MAX_CHUNK_SIZE, blockTypeSorter.get(blockType).size());
			blockTypeLeft -= size;
			CubeMesh mesh = new CubeMesh(size, blockType);
			meshes.add(mesh);
			for(RenderBlock block : blockTypeSorter.get(blockType)) {
				
				if(geoExtractor != null) geoExtractor.checkBreak();
				
				// When the current mesh is full, a new one is sized from the remainder before this
				// block is added.
				if(blockTypeStart == size) {
					blockTypeStart = 0;
					size = Math.min(ChunkData.MAX_CHUNK_SIZE, blockTypeLeft);
					blockTypeLeft -= size;
					mesh = new CubeMesh(size, blockType);
					meshes.add(mesh);
				}
				
				mesh.addCube(
						block.clusterX * block.size, block.clusterY * block.size, block.clusterZ * block.size,
						block.tX, block.tY, block.tZ, block.sX, block.sY, block.sZ, block.levelDifference, block.orginalCoordinateX, block.orginalCoordinateY, block.orginalCoordinateZ,
						block.clusterX, block.clusterY, block.clusterZ);
				
				blockTypeStart += 1;
			}			
		}
					
	}
	
	public boolean drawMesh(OpenGLRenderer renderer) {	
		GL11 gl = renderer.glReference;
		
		if(this.meshes != null && this.initialized) {
			for(CubeMesh mesh : this.meshes) {
				if(mesh.blockType == BlockManager.BLOCKID_WATER) {
					int tex = R.drawable.tex_water1;					
					// The phase cycles every 800000000 ns (0.8 s), offset per chunk by
					// weightToPlayer; thirds of the cycle pick water textures 1, 2 and 3.
					long mode = (long) (System.nanoTime() + this.weightToPlayer * 2000d) % 800000000;					
					if(mode > 533000000) tex = R.drawable.tex_water3;
					else if(mode > 266000000) tex = R.drawable.tex_water2;
					mesh.setTexture(renderer.textureManager.getTexture(tex, false, true, true, true));
				}
				mesh.draw(gl, true);
			}
			return true;			
		}
		
		return true;
	}
	
	/**
	 * Prepares a ChunkData, which has not already been initialized
	 * @param renderer
	 */
	public void prepareUninitialized(OpenGLRenderer renderer) {
		GL11 gl = renderer.glReference;
		
		if(this.meshes == null) {
			// Built without an extractor, so no checkBreak calls occur here.
			this.buildMesh(null);
		}
		
		if(this.meshes != null && !this.initialized) {
			
			for(CubeMesh mesh : this.meshes) {
				mesh.bufferToGPU(gl);
				mesh.setTexture(renderer.textureManager.getTexture(renderer.blockManager.get(mesh.blockType).textureResourceId, false, true, true, true));
			}
			
			this.initialized = true;
		}
	}
	
	public void voidMesh(GL11 gl) {
		// Only initialized chunks hold GPU buffers to clear.
		if(this.initialized) {
			for(CubeMesh mesh : this.meshes) {
				mesh.clearBuffers(gl);
			}			
			this.meshes.clear();
			this.meshes = null;
			this.initialized = false;
		}	
	}
	
}
