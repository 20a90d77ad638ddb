package com.dalvenia.blockworld.game.datastructures.mobs;

import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.entities.GenericMob;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.utils.Vector3d;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Takes all operations on the mobs
 */
public class MobManager {

	public static final int DEFAULT_MONSTERTYPE = 1;
	public static final float DEFAULT_MONSTER_AMOUNT = 1.0f;
	public static final int MONSTERTYPES_ALL = 1;
	public static final int MONSTERTYPES_HARMLESS = 0;

	public final ArrayList<GenericMob> mobs = new ArrayList<GenericMob>();
	public boolean hideMobHudInfo = false;

	final GameEngine gameEngine;
	final MobSpawner mobSpawner;

	ArrayList<GenericMob> mobsToRemove = new ArrayList<GenericMob>();

	/**
	 * Constructor
	 * @param gameEngine Game Engine instance to work on
	 */
	public MobManager(GameEngine gameEngine) {
		this.gameEngine = gameEngine;
		mobSpawner = new MobSpawner(gameEngine);
	}

	/**
	 * Performs one single game engine loop for all managed MOBs - Spawning! Moving! Killing!
	 * Special attention is paid to the time that the MOB processing currently costs.
	 * If the time currently costs more than 15ms, then the MOBs won't get physic calculation.
	 */
	public void perform() {
		// first, remove mobs that were marked for removal
		for (GenericMob mob : mobsToRemove) {
			mobs.remove(mob);
		}
		mobsToRemove.clear();

		// second: respawn mobs
		mobSpawner.performSpawning();

		// sort mobs by distance to player to process the "nearer" mobs first
		for (GenericMob mob : mobs) {
			mob.distanceToPlayer = new Vector3d(gameEngine.player.x - mob.x, gameEngine.player.y - mob.y, gameEngine.player.z - mob.z).weight();
		}
		Collections.sort(mobs, new MobDistanceComparator());

		// in this loop we take care of moving mobs and let them interact on the given path and decide how to move
		long totalTime = 0;
		for (GenericMob mob : mobs) {
			long time = System.nanoTime();

			// check for mob actions like movement
			mob.process(gameEngine);

			// do physic calculation only while the 15ms time budget is not used up
			if (totalTime < 15000000){
				gameEngine.physicEngine.perform(mob);
			}

			// recover from attacks (e.g. slowly heal damage ;))
			mob.processRecover(gameEngine);
			totalTime += (System.nanoTime() - time);
		}


	}

	float getPhysicalSolidFactor(float x, float y, float z, int level) {
		float solidFactor = 1.0f;

		OctNode node = gameEngine.worldManager.staticDataManager.getNode(x, y, z, level);
		if (node != null) {
			GenericBlock block = gameEngine.blockManager.blockMap.get(node.value);
			if (block != null) {
				solidFactor = block.physicalSolidFactor;
			}
		}
		return solidFactor;
	}

	boolean isSolid(float x, float y, float z, int level) {
		return (getPhysicalSolidFactor(x, y, z, level) == 1.0f);
	}

    public void remove(GenericMob mob) {
		hideMobHudInfo = true;
		mobsToRemove.add(mob);
    }

	public void clearAllMobs() {
		mobs.clear();
	}
}
