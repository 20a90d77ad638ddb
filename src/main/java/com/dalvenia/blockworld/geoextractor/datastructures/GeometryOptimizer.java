/*
 * Converts the octree nodes extracted for one chunk into RenderBlock transforms, then merges runs
 * of matching neighbours to cut the number of blocks drawn. optimize fills renderList with one
 * block per node and sorts it with RenderBlockClusterXComparator. It folds each run of same-value,
 * same-level blocks stepping by size along X into one block. It then re-sorts the survivors with
 * RenderBlockClusterYComparator and folds the still-unmerged ones along Y. The working lists are
 * fields reused between calls, and each loop step calls geoExtractorEngine.checkBreak.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.geoextractor.GeoExtractorEngine;

import java.util.ArrayList;
import java.util.Collections;

public class GeometryOptimizer {
	final ArrayList<RenderBlock> renderList = new ArrayList<RenderBlock>(200);
	ArrayList<RenderBlock> renderListWithClusters = new ArrayList<RenderBlock>(200);
	/**
	 * Replaced by a new list at the start of each optimize call, so a list returned earlier is not
	 * cleared by a later call.
	 */
	ArrayList<RenderBlock> renderListWithClusters2 = new ArrayList<RenderBlock>(200);
	ArrayList<RenderBlock> renderListWithClusters3 = new ArrayList<RenderBlock>(200);
	final GeoExtractorEngine geoExtractorEngine;
	
	public GeometryOptimizer(GeoExtractorEngine geoExtractorEngine)
	{
		this.geoExtractorEngine = geoExtractorEngine;
	}

	public ArrayList<RenderBlock> optimize(Coordinate currentChunk,
			ArrayList<OctNode> extractedCubes) {
		
		renderListWithClusters.clear();
		renderListWithClusters2 = new ArrayList<RenderBlock>(200);
		
		currentChunk.normalizeTo(0);
		renderList.clear();
		for(OctNode octNode : extractedCubes)
		{
			geoExtractorEngine.checkBreak();
			
			Coordinate octNodeCoordinate = octNode.getCoordinate();
			// The copy keeps the coordinate as it was before normalizeTo(4); its level gives
			// levelDifference.
			Coordinate originalOctNodeCoordinate = octNodeCoordinate.getCopy();
			octNodeCoordinate.normalizeTo(4);
			
			// Positive means a coarser node spanning 2^d unit cells per axis; negative means a
			// finer node drawn scaled down.
			int levelDifference = 4 - originalOctNodeCoordinate.level;
			
			
			float size = 1;
			float translationCorrection = 0;
			
			if(levelDifference > 0) {
				size = 1 << levelDifference;
				float selfValue = 0.5f;
				// Sums 0.5 + 1 + ... + 2^(d-1) = (2^d - 1) / 2. For d = 2 that gives size 4 and a
				// correction of 1.5.
				for(int i = 0; i < levelDifference; i++) {
					translationCorrection += selfValue;
					selfValue *= 2;
				}
			}
			
			RenderBlock block = new RenderBlock();
			
			if(levelDifference < 0) {
				float scaleFactor = (float)(1.0 / Math.pow(2, -levelDifference));
				
				float substractValue = 0.5f;
				// For d = -1 this gives 0.5, for d = -2 it gives 1.5, and for d = -3 it gives 3.5.
				for(int i = 1; i < -levelDifference; i++)
					substractValue += i;
				
				block.orginalCoordinateX = originalOctNodeCoordinate.x;
				block.orginalCoordinateY = originalOctNodeCoordinate.y;
				block.orginalCoordinateZ = originalOctNodeCoordinate.z;
				block.addScale(scaleFactor, scaleFactor, scaleFactor);
				// The chunk coordinate is multiplied by 2^-d to match the finer node's units. For
				// d = -2, chunk x 3 becomes 12 and the scale is 0.25.
				block.addTranslation(currentChunk.x << -levelDifference, currentChunk.y << -levelDifference, currentChunk.z << -levelDifference);
				block.addTranslation(originalOctNodeCoordinate.x - substractValue, originalOctNodeCoordinate.y - substractValue, originalOctNodeCoordinate.z - substractValue);
			} else {
				block.addTranslation(currentChunk.x, currentChunk.y, currentChunk.z);
				block.addTranslation(octNodeCoordinate.x, octNodeCoordinate.y, octNodeCoordinate.z);
			}
			// Only non-zero when levelDifference > 0; see the loop above.
			if(translationCorrection != 0) {
				block.addTranslation(translationCorrection, translationCorrection, translationCorrection);
			}
			
			block.levelDifference = levelDifference;
			block.size = size;
			block.value = octNode.value;
			
			renderList.add(block);
		}
		
		
		
		Collections.sort(renderList, new RenderBlockClusterXComparator());
		
		
		renderListWithClusters.clear();
		// Setup X --------------------------------------------------------------------------------------------------------------------------------------------
		for (int i = 0; i < renderList.size(); i++) {
			geoExtractorEngine.checkBreak();
			RenderBlock renderBlock = renderList.get(i);
			
			int n = 1;
			// Relies on the sort placing candidates for a run next to each other. A match needs
			// exact float equality of tY and tZ, and tX must equal the start plus n times size.
			while ((i + n < renderList.size()) && renderList.get(i + n).levelDifference == renderBlock.levelDifference && renderList.get(i + n).value == renderBlock.value 
					&& renderList.get(i + n).tY == renderBlock.tY 
					&& renderList.get(i + n).tZ == renderBlock.tZ)
			{
				if(renderList.get(i + n).tX == renderBlock.tX + (n * renderBlock.size))
				{
					n++;
				} else {
					break;
				}
			}

			if (n > 1) {
				// Moves the kept block to the middle of the run. Three size-1 blocks at tX 0, 1
				// and 2 give n = 3, tX 1 and clusterX 3.
				renderBlock.addTranslation((n - 1) * renderBlock.size / 2.0f, 0, 0);
				renderBlock.clusterX = n;
				// Skips the blocks that were folded in, so only the first block of each run
				// reaches the result.
				i = i + n - 1;
			}

			renderListWithClusters.add(renderBlock);
		}
		
		// Setup Y --------------------------------------------------------------------------------------------------------------------------------------------
		Collections.sort(renderListWithClusters, new RenderBlockClusterYComparator());
		renderListWithClusters2.clear();
		for (int i = 0; i < renderListWithClusters.size(); i++) {
			geoExtractorEngine.checkBreak();
			RenderBlock renderBlock = renderListWithClusters.get(i);
			
			// blocks already merged along X are passed through unchanged
			if(renderBlock.clusterX != 1)
			{
				renderListWithClusters2.add(renderBlock);
				continue;
			}
			
			int n = 1;
			// Only blocks that were not merged along X can join a Y run. Because merged blocks are
			// not dropped from the sorted list, one can sit between two candidates and end a run
			// early.
			while ((i + n < renderListWithClusters.size()) && renderListWithClusters.get(i + n).levelDifference == renderBlock.levelDifference && renderListWithClusters.get(i + n).clusterX == 1 && renderListWithClusters.get(i + n).value == renderBlock.value 
					&& renderListWithClusters.get(i + n).tX == renderBlock.tX
					&& renderListWithClusters.get(i + n).tZ == renderBlock.tZ)
			{
				if(renderListWithClusters.get(i + n).tY == renderBlock.tY + (n * renderBlock.size))
				{
					n++;
				} else {
					break;
				}
			}

			if (n > 1) {
				// Recentres along Y just as the X pass does along X. Its tX is left untouched.
				renderBlock.addTranslation(0, (n - 1) * renderBlock.size / 2.0f, 0);
				renderBlock.clusterY = n;
				i = i + n - 1;
			}

			renderListWithClusters2.add(renderBlock);
		}
		
		
		
		return renderListWithClusters2;
	}

}
