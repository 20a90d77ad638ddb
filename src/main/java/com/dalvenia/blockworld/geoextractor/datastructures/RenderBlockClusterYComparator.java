/*
 * Orders blocks by value, then size, then tZ, then tX, and last tY. Blocks with the same value and
 * size in one column at fixed X and Z therefore sit next to each other in ascending tY, as the
 * Y-merge pass in GeometryOptimizer needs.
 */
package com.dalvenia.blockworld.geoextractor.datastructures;

import java.util.Comparator;

public class RenderBlockClusterYComparator implements Comparator<RenderBlock> {

	@Override
	public int compare(RenderBlock object1, RenderBlock object2) {
		if (object1.value < object2.value) {
			return -1;
		} else if (object1.value > object2.value) {
			return 1;
		} else {
			if (object1.size < object2.size) {
				return -1;
			} else if (object1.size > object2.size) {
				return 1;
			} else {
				if (object1.tZ < object2.tZ) {
					return -1;
				} else if (object1.tZ > object2.tZ) {
					return 1;
				} else {
					if (object1.tX < object2.tX) {
						return -1;
					} else if (object1.tX > object2.tX) {
						return 1;
					} else {
						// tY is compared last so each column's blocks come out in ascending height
						// order.
						if (object1.tY < object2.tY) {
							return -1;
						} else if (object1.tY > object2.tY) {
							return 1;
						} else {
							return 0;
						}
					}
				}
			}
		}
	}

}
