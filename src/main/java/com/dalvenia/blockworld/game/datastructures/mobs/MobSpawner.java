package com.dalvenia.blockworld.game.datastructures.mobs;

import android.util.Log;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericMob;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.entities.monster.AdultRamMonster;
import com.dalvenia.blockworld.entities.monster.AdultSheepMonster;
import com.dalvenia.blockworld.entities.monster.AngryFrogsterMonster;
import com.dalvenia.blockworld.entities.monster.BlueWolfMonster;
import com.dalvenia.blockworld.entities.monster.FriendlyFrogsterMonster;
import com.dalvenia.blockworld.entities.monster.GreyWolfMonster;
import com.dalvenia.blockworld.entities.monster.RedWolfMonster;
import com.dalvenia.blockworld.entities.monster.YoungRamMonster;
import com.dalvenia.blockworld.entities.monster.YoungSheepMonster;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.utils.Vector3d;

import java.util.ArrayList;

/**
 * Class for MOB spawn strategy
 */
public class MobSpawner {

    final GameEngine gameEngine;
    int maxNumOfTries = 3;
    float spawnRange = 25.0f;

    /**
     * Constructor for MOB Spawner
     * @param gameEngine Game Engine instance to work on
     */
    public MobSpawner(GameEngine gameEngine) {
        this.gameEngine = gameEngine;
    }

    /**
     * Spawns new monsters in the world to keep up the pace.
     * This methods takes the desired monster amount which can be specified by the user in the configuration. In addition, the number of mobs per chunk will be checked.
     * Finally, it takes care that no harmful mobs will be spawned within the monster action radius around the player.
     */
    public void performSpawning() {
        final float mobAmountFactor = gameEngine.configurationManager.getFloat("game_monsteramount", MobManager.DEFAULT_MONSTER_AMOUNT);
        // Overwrites the field's initial 25 on every call, so the spawn range is always 35 here.
        spawnRange = 35.0f;     // @todo migrate spawning range into configManager
        // With a factor of 1.5 this allows 15 mobs, and the per-chunk limit is round(1.5) = 2; the
        // per-chunk limit never drops below 1.
        int monsterAmount = Math.round(10.0f * mobAmountFactor);
        final int mobsPerChunkLimit = Math.max(1, Math.round(1.0f * mobAmountFactor));
        int selectedMonstertypes = gameEngine.configurationManager.getInteger("game_monstertypes", MobManager.DEFAULT_MONSTERTYPE);
        boolean allowHarmfullMonsters = (selectedMonstertypes == MobManager.MONSTERTYPES_ALL);
        if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
            allowHarmfullMonsters = false;
        }
        // remove too many mobs if the user just switched from "more monsters" to "less monsters"
        while (gameEngine.mobManager.mobs.size() > monsterAmount) {
            // Removes random mobs until the cap is met; a factor that rounds to 0 empties the
            // list.
            gameEngine.mobManager.mobs.remove((int) Math.floor(gameEngine.mobManager.mobs.size() * Math.random()));
        }

        // remove mobs which are out of range or whose chunk is unloaded
        ArrayList<GenericMob> trash = new ArrayList<GenericMob>();
        for (GenericMob mob : gameEngine.mobManager.mobs) {
            // Must map positions to chunks the same way getNumberOfMobsInChunk does, or the
            // per-chunk limit and this check disagree.
            Coordinate chunkCoordinate = (new Coordinate(mob.x, mob.y, mob.z, 0)).normalizeTo(-4);
            Vector3d toPlayerVec = new Vector3d((gameEngine.player.x - mob.x), (gameEngine.player.y - mob.y), (gameEngine.player.z - mob.z));
            if ((toPlayerVec.weight() > spawnRange)) {
                trash.add(mob);
            } else if (gameEngine.worldManager.staticDataManager.getChunkStatus(chunkCoordinate) < StaticDataManager.STATUS_LOADED) {
                Log.v("bwg", "REMOVED MOB BECAUSE OF CHUNK UNLOAD");
                trash.add(mob);
            }
        }
        for (GenericMob mob : trash) {
            gameEngine.mobManager.mobs.remove(mob);
        }


        // now lets spawn new ones
        int numOfTries = 0;
        while (gameEngine.mobManager.mobs.size() < monsterAmount) {
            // Every candidate position uses a try, whether it spawns a mob or not, so one call
            // adds at most maxNumOfTries mobs.
            if ((numOfTries++) >= maxNumOfTries) {
                break;
            }
            float x = Math.round(gameEngine.player.x - spawnRange + (Math.random() * 2 * spawnRange));
            float y = Math.round(gameEngine.player.y - spawnRange + (Math.random() * 2 * spawnRange));
            float z = Math.round(gameEngine.player.z - spawnRange + (Math.random() * 2 * spawnRange));
            //@todo mobs shall spawn from top to bottom to improve flying mob spawning
            z = 0;


            Coordinate chunkCoordinate = (new Coordinate(x, y, z, 0)).normalizeTo(-4);
            if (getNumberOfMobsInChunk(chunkCoordinate) >= mobsPerChunkLimit) {
                continue;
            }

            // Distance is taken before the 0.5 and 1.25 offsets are added below.
            double distToPlayer = Math.sqrt(Math.pow((x - gameEngine.player.x), 2) + Math.pow((y - gameEngine.player.y), 2) + Math.pow((z - gameEngine.player.z), 2));
            // monster level varies around the player level

            int monsterLevel = Math.max(1, (int) Math.floor((gameEngine.player.level - 1) + (3 * Math.random())));
            GenericMonster monster = null;
            x = x + 0.5f;
            z = z + 0.5f;
            // Blocks are read at the grid position. y is only raised above the ground afterwards,
            // so this order must stay.
            int topBlock = getBlockValue(x, y + 1.0f, z, 0);
            int groundBlock = getBlockValue(x, y, z, 0);
            y = y + 1.25f;
            // Only air above grass or air above stone can produce a monster; any other pair leaves
            // monster null.
            if ((topBlock == BlockManager.BLOCKID_AIR) && (groundBlock == BlockManager.BLOCKID_GRASS)) {
                if (monsterLevel <= 2) {
                    double value = Math.random();
                    if (value <= 0.2) {
                        monster = new YoungRamMonster(x, y, z, monsterLevel);
                    } else if (value <= 1) {
                        monster = new YoungSheepMonster(x, y, z, monsterLevel);
                    }
                } else if (monsterLevel <= 5) {
                    double value = Math.random();
                    if (value <= 0.2) {
                        monster = new AdultRamMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.3) {
                        monster = new BlueWolfMonster(x, y, z, monsterLevel);
                    } else {
                        monster = new AdultSheepMonster(x, y, z, monsterLevel);
                    }
                } else if (monsterLevel <= 10) {
                    // Split is 20% ram, 5% each wolf colour, 65% sheep.
                    double value = Math.random();
                    if (value <= 0.2) {
                        monster = new AdultRamMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.25) {
                        monster = new BlueWolfMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.3) {
                        monster = new GreyWolfMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.35) {
                        monster = new RedWolfMonster(x, y, z, monsterLevel);
                    } else {
                        monster = new AdultSheepMonster(x, y, z, monsterLevel);
                    }
                } else {
                    double value = Math.random();
                    if (value <= 0.2) {
                        monster = new AdultRamMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.3) {
                        monster = new BlueWolfMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.4) {
                        monster = new GreyWolfMonster(x, y, z, monsterLevel);
                    } else if (value <= 0.5) {
                        monster = new RedWolfMonster(x, y, z, monsterLevel);
                    } else {
                        monster = new AdultSheepMonster(x, y, z, monsterLevel);
                    }
                }
            } else if ((topBlock == BlockManager.BLOCKID_AIR) && (groundBlock == BlockManager.BLOCKID_STONE)) {
                // Stone ground only spawns above level 2: 65% friendly, 35% angry frogsters.
                if (monsterLevel > 2) {
                    if (Math.random() <= 0.65) {
                        monster = new FriendlyFrogsterMonster(x, y, z, monsterLevel);
                    } else {
                        monster = new AngryFrogsterMonster(x, y, z, monsterLevel);
                    }
                }
            }

            // check if monstertype is harmful and turned off by the user
            if ((!allowHarmfullMonsters) && (monster != null)) {
                // In builder mode harmful types were already dropped here, so the passive override
                // below only touches the remaining types.
                if ((monster.mentality == GenericMonster.MENTALITY_AGGRESSIVE) || (monster.mentality == GenericMonster.MENTALITY_PASSIVE_AGGRESSIVE)) {
                    monster = null;
                }
            }

            // in freebuilding mode all monsters are non danger
            if ((monster != null) && (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER)) {
                monster.mentality = GenericMonster.MENTALITY_PASSIVE;
            }

            // if a harmful mob has been spawned within too less distance to the player, it would disturb the players game, so we just drop it and respawn later
            if (monster != null) {
                // Harmful mobs are kept only when spawned beyond 1.2 times their action radius;
                // all other mobs are always added.
                if ((distToPlayer > (1.2f * monster.actionRadius)) || ((monster.mentality != GenericMonster.MENTALITY_AGGRESSIVE) && (monster.mentality != GenericMonster.MENTALITY_PASSIVE_AGGRESSIVE))) {
                    gameEngine.mobManager.mobs.add(monster);
                }
            }
        }
    }


    /**
     * Returns the number of mobs that currently live in a chunk
     * @param chunkCoordinate Coordinate of the chunk in default manner
     * @return Number of mobs in the chunk
     */
    int getNumberOfMobsInChunk(Coordinate chunkCoordinate) {
        int numberOfMobs = 0;
        for (GenericMob mob : gameEngine.mobManager.mobs) {
            Coordinate coordinate = new Coordinate(mob.x, mob.y, mob.z, 0).normalizeTo(-4);
            // Counts mobs whose normalized position matches all three chunk axes.
            if ((coordinate.x == chunkCoordinate.x) && (coordinate.y == chunkCoordinate.y) && (coordinate.z == chunkCoordinate.z)) {
                numberOfMobs++;
            }
        }

        return numberOfMobs;
    }

    /**
     * Returns the value of the block in the given position.
     * @param x X position in unit 1
     * @param y Y position in unit 1
     * @param z Z position in unit 1
     * @param level LOD Level of the coordinates in default manner
     * @return Returns the value at the given coordinate or "-1"
     */
    int getBlockValue(float x, float y, float z, int level) {
        // Returns -1 when no node exists at that position, so callers see -1 instead of a block
        // id.
        OctNode node = gameEngine.worldManager.staticDataManager.getNode(x, y, z, level);
        if (node != null) {
            return node.value;
        }

        return -1;
    }
}
