/*
 * Applies a plain global savegame to the game engine as a SAX parser streams its XML. Each start
 * tag is matched by local name, ignoring case, and its attributes are parsed straight into engine
 * state for the player, inventory, buffs, completed quests and statistics. End tags and text carry
 * no data. Order matters: the Savegame tag must come first so its version is known when Player is
 * read, and Statistics and Inventory must open before their entries.
 */
package com.dalvenia.blockworld.game.datastructures.persistence.global;

import android.util.Log;

import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.InventoryItemStatistic;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.MonsterKillStatistic;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * read a game state xml file of the global state of a player.
 *
 * TODO cleanup code of savegame file xml versions older then version 5.0
 */
public class GlobalSavegameFileParser extends DefaultHandler {

    final GameEngine gameEngine;

    /**
     * Stays -1 until the Savegame tag is read, so a Player tag seen before it takes the
     * older-than-5 path.
     */
    float saveGameVersion = -1;


    boolean inWorldTag = false;

    public GlobalSavegameFileParser(GameEngine pEngine) {
        gameEngine = pEngine;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {

        Log.v("bwtest", "INFO : localName = " + localName + " / qName = " + qName + " / uri = " + uri);
        Log.v("bwtest", "Start Element :" + localName);

        if(localName.equalsIgnoreCase("SAVEGAME")) {
            // A missing version or mode attribute makes these parse calls throw, which aborts the
            // parse; values already applied stay in the engine.
            saveGameVersion = Float.parseFloat(attributes.getValue("version"));
            gameEngine.gameMode = Integer.parseInt(attributes.getValue("mode"));
            gameEngine.gameHash = attributes.getValue("hash");

            // Files older than version 5 carry no seed, so the engine's seed is left as it was.
            if(saveGameVersion >= 5) {
                gameEngine.seed = attributes.getValue("seed");
            }

            final boolean saveGameFullversion = Boolean.parseBoolean(attributes.getValue("fullversion"));
            // parseBoolean returns false for a missing attribute, so such a file is never marked
            // illegal; the flag is only ever set here, never cleared.
            if(saveGameFullversion && !LicenceManager.isFullVersion()) {
                gameEngine.illegalSavegame = true;
            }
        }



        if(localName.equalsIgnoreCase("PLAYER")) {
            gameEngine.player.x = Float.parseFloat(attributes.getValue("x"));
            gameEngine.player.y = Float.parseFloat(attributes.getValue("y"));
            gameEngine.player.z = Float.parseFloat(attributes.getValue("z"));

            gameEngine.player.yaw = Float.parseFloat(attributes.getValue("yaw"));
            gameEngine.player.pitch = Float.parseFloat(attributes.getValue("pitch"));

            gameEngine.player.health = Float.parseFloat(attributes.getValue("health"));
            gameEngine.player.xp =     Integer.parseInt(attributes.getValue("xp"));

            if(saveGameVersion < 5) {
                // Relies on saveGameVersion from the earlier Savegame tag; the spawn is created
                // after the stored position is applied.
                gameEngine.worldManager.createPlayerWorldSpawn();
            }
        }

        if(localName.equalsIgnoreCase("INVENTORY")) {
            gameEngine.inventoryManager.add(new InventoryObject(ItemManager.ITEMID_TOOL_DEFAULTHAND));
            if(gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
                // Runs before the stored selection is read below, so it acts on whatever item is
                // selected at that moment.
                gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).target_range = 12;
                gameEngine.builderModeInventorySupervisor.fillInventory();
            }

            gameEngine.inventoryManager.selectedItem = Integer.parseInt(attributes.getValue("selected"));
            gameEngine.inventoryManager.selectedPrecision  = Integer.parseInt(attributes.getValue("precision"));
        }

        if(localName.equalsIgnoreCase("BUFF")) {
            gameEngine.buffManager.addBuff(Integer.parseInt(attributes.getValue("type")), Float.parseFloat(attributes.getValue("effect")), Long.parseLong(attributes.getValue("timetolive")));
        }

        if(localName.equalsIgnoreCase("INVENTORYOBJECT")) {

            gameEngine.inventoryManager.add(new InventoryObject(Integer.parseInt(attributes.getValue("id")), Float.parseFloat(attributes.getValue("count"))), true);
        }

        if(localName.equalsIgnoreCase("COMPLETEDQUEST")) {
            int id = Integer.parseInt(attributes.getValue("id"));

            // Unknown quest ids are skipped rather than failing the load.
            if(gameEngine.questManager.quests.containsKey(id)) {
                gameEngine.questManager.quests.get(id).completed = true;
            }
        }

        if(localName.equalsIgnoreCase("STATISTICS")) {
            // Clearing when the container opens makes the entries that follow replace, not merge
            // with, the statistics the engine already held.
            gameEngine.statisticsManager.clearAllStatistics();
        }

        if(localName.equalsIgnoreCase("MONSTERKILLSTATISTIC")) {
            final int monsterId = Integer.parseInt(attributes.getValue("monsterId"));
            // Read with parseInt, so "3" loads but "3.0" throws.
            final int count = Integer.parseInt(attributes.getValue("count"));
            gameEngine.statisticsManager.monsterKillStatistic.put(monsterId, new MonsterKillStatistic(count));
        }
        if(localName.equalsIgnoreCase("INVENTORYITEMSTATISTIC")) {
            final int itemId = Integer.parseInt(attributes.getValue("itemId"));
            final float count = Float.parseFloat(attributes.getValue("count"));
            final float max = Float.parseFloat(attributes.getValue("max"));
            gameEngine.statisticsManager.inventoryItemStatistic.put(itemId, new InventoryItemStatistic(count, max));
        }


    }

    /**
     * Nothing to do here: every value is taken from start-tag attributes, and text between tags is
     * ignored below.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
    }
}
