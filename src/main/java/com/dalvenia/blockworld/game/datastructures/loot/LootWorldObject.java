package com.dalvenia.blockworld.game.datastructures.loot;

/**
 * Simple data structure for a single world loot object
 */
public class LootWorldObject {
	float x;
	float y;
	float z;
	int level;
	float count;
	int itemId;

    public LootWorldObject(float x, float y, float z, int level, float count, int itemId) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.level = level;
		this.count = count;
		this.itemId = itemId;
	}



}
