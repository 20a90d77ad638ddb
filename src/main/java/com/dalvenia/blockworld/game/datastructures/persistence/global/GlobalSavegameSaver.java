/*
 * Writes the global savegame in stages. Engine state for the player, completed quests, statistics,
 * inventory and buffs is serialized as XML into a .tmp file, gzipped into .gz and encrypted into
 * .enc, and the encrypted file then takes the savegame's path. Each temporary file sits beside the
 * target and is deleted once the next stage has consumed it. Tag and attribute names, and their
 * order, are what GlobalSavegameFileParser reads back. saveGame wraps the run and reports success
 * as a boolean instead of throwing.
 */
package com.dalvenia.blockworld.game.datastructures.persistence.global;

import android.util.Log;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.buffs.Buff;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.persistence.util.DesEncrypter;
import com.dalvenia.blockworld.game.datastructures.persistence.util.GzipCompressor;
import com.dalvenia.blockworld.game.datastructures.persistence.util.MemoryEfficientXmlSerializer;
import com.dalvenia.blockworld.game.datastructures.quest.GenericQuest;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.InventoryItemStatistic;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.MonsterKillStatistic;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalSavegameSaver {

    final GameEngine gameEngine;

    public GlobalSavegameSaver(GameEngine pEngine) {
        gameEngine = pEngine;
    }

    /** @return whether the savegame was written */
    public boolean saveGame() {

        Log.v("bwe", "[Persistence] Begin with saving global savegame");

        // Any exception, from IO, XML writing or encryption, is logged and turned into false.
        try {
            writeSaveFile(gameEngine.persistenceManager.getGlobalSavegame());
            Log.v("bwe", "[Persistence] Saving global completed");
            return true;
        } catch (Exception e) {
            Log.v("bwe", "[Persistence] Saving global failed! " + e.getMessage());
            return false;
        }
    }


    void writeSaveFile(File sgLocation) throws Exception {
         // write plain savegame
         // TODO use temp directory to save storage writes

        File plainSavegame = new File(sgLocation.getParentFile(), sgLocation.getName()+".tmp");
        // Deleting and recreating drops any leftover from an earlier failed save; the .gz and .enc
        // files below are handled the same way.
        plainSavegame.delete();
        plainSavegame.createNewFile();

        BufferedWriter sgWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(plainSavegame), "UTF8"));
        final MemoryEfficientXmlSerializer serializer = new MemoryEfficientXmlSerializer(sgWriter, null);

        serializer.startTag("Savegame");
        // Always 6, so the parser takes its version-5-and-later path and reads the seed attribute.
        serializer.attribute("version", 6 + "");
        serializer.attribute("hash", gameEngine.gameHash);
        serializer.attribute("seed", gameEngine.seed);
        serializer.attribute("mode", gameEngine.gameMode + "");
        // On load, true here combined with a non-full licence marks the savegame illegal.
        serializer.attribute("fullversion", LicenceManager.isFullVersion() + "");


        //Player
        serializer.startTag("Player");
        // Savegame's attributes precede this tag so the parser knows the version when Player
        // arrives; xp is read back with parseInt, so it must print as a whole number.
        serializer.attribute("x", gameEngine.player.x + "");
        serializer.attribute("y", gameEngine.player.y + "");
        serializer.attribute("z", gameEngine.player.z + "");
        serializer.attribute("yaw", gameEngine.player.yaw + "");
        serializer.attribute("pitch", gameEngine.player.pitch + "");
        serializer.attribute("health", gameEngine.player.health + "");
        serializer.attribute("xp", gameEngine.player.xp + "");
        serializer.endTag("Player");

        // Only completed quests are written, and the parser only ever sets completed to true, so
        // incomplete quests keep whatever value they have at load time.
        serializer.startTag("Quests");
        for (Integer questId : gameEngine.questManager.quests.keySet()) {
            final GenericQuest quest = gameEngine.questManager.quests.get(questId);
            if (quest.completed) {
                serializer.startTag("CompletedQuest");
                serializer.attribute("id", quest.questId + "");
                serializer.endTag("CompletedQuest");
            }
        }
        serializer.endTag("Quests");

        serializer.startTag("Statistics");
        // These container tags, like Quests, InventoryItemStatistics and Buffs, have no case in
        // the parser; only Statistics matters there, since opening it clears all statistics before
        // these entries are read.
        serializer.startTag("MonsterKillStatistics");
        for (Integer monsterId : gameEngine.statisticsManager.monsterKillStatistic.keySet()) {
            final MonsterKillStatistic monsterKillStatistic = gameEngine.statisticsManager.monsterKillStatistic.get(monsterId);
            serializer.startTag("MonsterKillStatistic");
            serializer.attribute("monsterId", monsterId + "");
            // Read back with parseInt, so it must print without a decimal part.
            serializer.attribute("count", monsterKillStatistic.count + "");
            serializer.endTag("MonsterKillStatistic");
        }
        serializer.endTag("MonsterKillStatistics");
        serializer.startTag("InventoryItemStatistics");
        for (Integer itemId : gameEngine.statisticsManager.inventoryItemStatistic.keySet()) {
            final InventoryItemStatistic inventoryItemStatistic = gameEngine.statisticsManager.inventoryItemStatistic.get(itemId);
            serializer.startTag("InventoryItemStatistic");
            serializer.attribute("itemId", itemId + "");
            serializer.attribute("count", inventoryItemStatistic.count + "");
            serializer.attribute("max", inventoryItemStatistic.max + "");
            serializer.endTag("InventoryItemStatistic");
        }
        serializer.endTag("InventoryItemStatistics");
        serializer.endTag("Statistics");

        //Inventory
        serializer.startTag("Inventory");
        serializer.attribute("selected", gameEngine.inventoryManager.selectedItem + "");
        serializer.attribute("precision", gameEngine.inventoryManager.selectedPrecision + "");
        for (InventoryObject inventoryObject : gameEngine.inventoryManager.list) {
            // Items whose definition is not saveable are left out; the parser adds the default
            // hand itself before reading these entries.
            if (gameEngine.itemManager.get(inventoryObject.itemId).saveable) {
                serializer.startTag("InventoryObject");
                serializer.attribute("id", inventoryObject.itemId + "");
                serializer.attribute("count", inventoryObject.count + "");
                serializer.endTag("InventoryObject");
            }
        }
        serializer.endTag("Inventory");

        // Buffs
        serializer.startTag("Buffs");
        for (Buff buff : gameEngine.buffManager.buffList) {
            // Lowercase buff still matches, since the parser compares names ignoring case.
            serializer.startTag("buff");
            serializer.attribute("type", buff.type + "");
            serializer.attribute("effect", buff.effect + "");
            serializer.attribute("timetolive", buff.timeToLive + "");
            serializer.endTag("buff");
        }
        serializer.endTag("Buffs");

        serializer.endTag("Savegame");
        serializer.endDocument();

        File plainSavegameCompressed = new File(sgLocation.getParentFile(), sgLocation.getName()+".gz");
        plainSavegameCompressed.delete();
        plainSavegameCompressed.createNewFile();

        // The plain XML is deleted only after compression finishes; if compress throws, it stays
        // until the next save deletes it.
        GzipCompressor.compress(plainSavegame, plainSavegameCompressed, null);
        // Delete plain file
        plainSavegame.delete();

        // Must use the same passphrase GlobalSavegameLoader decrypts with.
        DesEncrypter encrypter = new DesEncrypter("GameEngine BlockWorld");

        File plainSavegameEncrypted = new File(sgLocation.getParentFile(), sgLocation.getName()+".enc");
        plainSavegameEncrypted.delete();
        plainSavegameEncrypted.createNewFile();

        encrypter.encrypt(new FileInputStream(plainSavegameCompressed), new FileOutputStream(plainSavegameEncrypted), null);
        plainSavegameCompressed.delete();

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        final String date = dateFormat.format(new Date());

        // Only temporary files were touched up to here, so a failure earlier leaves the previous
        // savegame in place; the old file is then removed and the encrypted file renamed onto its
        // path.
        if (sgLocation.exists()) {
            sgLocation.delete();
        }


        plainSavegameEncrypted.renameTo(sgLocation);



    }
}
