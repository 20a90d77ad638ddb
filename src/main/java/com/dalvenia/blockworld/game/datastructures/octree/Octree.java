package com.dalvenia.blockworld.game.datastructures.octree;

import android.util.Log;

import com.dalvenia.blockworld.io.IoEngine;

import java.util.ArrayList;

/**
 * The root holds the whole world, and z is always derived from the level.
 */
public class Octree {
	
	public OctNode data;
	public boolean resaveAfterLoad = false;
	public float version = 1.0f;
	
	public Octree() {
		this.data = new OctNode(null, -1, 0);
	}
	
	/**
	 * GET Node Command
	 * coordinatesTo destonation. This works only with absolute coordinates. The low exponent 
	 * says if the end depth was meant which limits all coordinate numbers and represents 
	 * the depth coded as coordinate range. 
	 */
	public OctNode getNode(int x, int y, int z, int level) {
		// The z argument is replaced by 2^(level-4) - 1, so level 8 always uses z = 15.
		OctNode node = null;
		// z is derived from the level, the passed z is not used
		z = (1 << (level - 4)) - 1;

		if (level == 0) {
			node = this.data;
		} else {
			// Negative x or y wrap once. At level 3, x = -1 becomes 7. Anything still outside
			// 0..2^level-1 returns null.
			int maxLimit = 1 << level;
			// calculate overorigin offset if overlining
			if(x < 0){
				x = x + maxLimit;
			}
			if(y < 0){
				y = y + maxLimit;
			}
			if(z < 0){
				z = z + maxLimit;
			}
			
			if(x > -1 && x < maxLimit && y > -1 && y < maxLimit && z > -1 && z < maxLimit){
				node = this.data.getNode(x, y, z, level);
			}else{
				Log.v("bwg", "OUT OF ADRESS LIMITATION");
			}
		}

		return node;

	}

	// SET Node command
	public void setValue(int x, int y, int z, int level, int newValue, boolean reclassify) {
		// z range translation
		z = (1 << level - 4) - 1;
		// start method
		this.data.setValue(x, y, z, level, newValue, reclassify);
	}
	
	/**
	 * The minus binds before the shift, so this equals 1 << (level - 4). Unlike getNode,
	 * coordinates are neither wrapped nor range-checked here.
	 */
	public void setValue(int x, int y, int z, int level, int newValue) {
		// z range translation
		z = (1 << level - 4) - 1;
		// start method
		this.data.setValue(x, y, z, level, newValue, true);
	}
	
	/** Forces the root element to trigger the octree full classification and optimization */
	public void fullClassificationAndOptimization(IoEngine ioEngine) {
		// check for breaks and emergency exits
		if(this.data.isLeaf){
			// only one element for this part, so just an surface
			this.data.isSurface = true;
		}else{
			// scan and categorize element
			ArrayList<OctNode> nodes = this.data.getAllChildren();
			// The leaf list is taken before merging. Leaves detached by an earlier merge have a
			// null parent and are skipped.
			int count = 0;
			for(OctNode n : nodes){
				// trigger the ioEngines break by requesting it to be sure
				ioEngine.checkBreak();
				// check for an exit request every 100 nodes
				if(count++ % 100 == 0){
					// Exiting here leaves the tree only partly merged.
					synchronized(ioEngine.ioDataSynchronizer){
						if(ioEngine.ioDataSynchronizer.exitApplication){
							return;
						}
					}
				}
				// perform parent opimisation
				if(n.parentNode != null){
					// With reclassify false a merge does not notify its parent, so each merge
					// collapses one level only.
					n.parentNode.tryToOptimize(false);
				}
			}
		}
		
	}

	/** Returns the size, meaning the number of nodes allocated */
	public long size() {
		return this.data.getSize();
	}
	
}
