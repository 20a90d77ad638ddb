package com.dalvenia.blockworld.game.datastructures.loot;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericMob;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

import java.util.ArrayList;

/**
 * Takes care of loot creation, for example if block is destroyed or mob is killed
 */
public class LootCreator {
	final GameEngine gameEngine;

	/**
	 * Constructor
	 * @param pEngine Game Engine instance to work on
	 */
	public LootCreator(GameEngine pEngine) {
		gameEngine = pEngine;
	}

	public void addMobLoot(GenericMob mob, float count, int itemId) {
		gameEngine.messageManager.addNotificationMessage("You found " + gameEngine.itemManager.get(itemId).name.toUpperCase() + (count != 1.0f ? " (Count: " + count + ")" : ""), R.drawable.hud_message_plus);
		gameEngine.lootManager.worldLoot.add(new LootWorldObject(mob.x, mob.y, mob.z, 0, count, itemId));

	}

	/**
	 * Creates world loot for the given block position.
	 * If the destroyed block is a leaf then just spawn the item from the leaf, otherwise spawn one item for each leaf
	 * @param x X position
	 * @param y Y position
	 * @param z Z position
	 * @param level Level of X Y Z
	 *
	 * @todo verify the level calculation
	 */
	public void createLootForBlock(int x, int y, int z, int level) {
		Coordinate rootCoordinate = new Coordinate(x, y, z, level);
		OctNode node = gameEngine.worldManager.staticDataManager.getNode(x, y, z, level);
		if (node != null) {
			if (node.isLeaf) {
				evaluateBlock(node, rootCoordinate);
			} else {
				for (OctNode childNode : node.getAllChildren()) {
					evaluateBlock(childNode, rootCoordinate);
				}
			}
		}
	}

	void evaluateBlock(OctNode node, Coordinate rootCoordinate) {
		//@todo calculate level difference and maxlevel
		Coordinate nodeCoordinate = node.getCoordinate();
		int levelDifference = Math.max(rootCoordinate.level, Math.max(gameEngine.inventoryManager.selectedPrecision, (nodeCoordinate.level - 4)));
		ArrayList<InventoryObject> loot = gameEngine.blockManager.get(node.value).generateLoot(levelDifference);
		if (loot != null && loot.size() > 0) {
			Coordinate chunkCoordinate = rootCoordinate.getCopy().normalizeTo(-4);
			Coordinate insideChunkCoordinate = node.getCoordinate();
			Coordinate chunkOnSameLevel = chunkCoordinate.getCopy().normalizeTo((insideChunkCoordinate.level - 4));
			Coordinate absoluteCoordinate = new Coordinate((chunkOnSameLevel.x + insideChunkCoordinate.x), (chunkOnSameLevel.y + insideChunkCoordinate.y), (chunkOnSameLevel.z + insideChunkCoordinate.z), insideChunkCoordinate.level - 4).normalizeTo(0);
			for (InventoryObject inventoryObject : loot) {
				LootWorldObject lootObject = new LootWorldObject(absoluteCoordinate.x, absoluteCoordinate.y, absoluteCoordinate.z, absoluteCoordinate.level, inventoryObject.count, inventoryObject.itemId);
				gameEngine.lootManager.worldLoot.add(lootObject);
			}

		}
	}
}
