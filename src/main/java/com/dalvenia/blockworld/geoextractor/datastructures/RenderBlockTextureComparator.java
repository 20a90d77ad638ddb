/*
 * Orders blocks by value alone; any two blocks with the same value compare as equal.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import java.util.Comparator;

public class RenderBlockTextureComparator implements Comparator<RenderBlock> {

	@Override
	public int compare(RenderBlock object1, RenderBlock object2) {
		if (object1.value < object2.value) {
			return -1;
		} else if (object1.value > object2.value) {
			return 1;
		} else {
			// Collections.sort is stable, so equal-value blocks keep their prior relative order.
			return 0;
		}
	}

}
