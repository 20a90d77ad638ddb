/*
 * Owns the game's managers and runs the game thread's endless update loop. Most managers are built
 * in field initializers and get this engine, so they can reach each other through its public
 * fields. The constructor stores the Android activity and the four data synchronizers, then builds
 * the managers that need them. A call to run() blocks in loop(). Each pass of loop() drains input
 * and then takes exactly one branch: sleep while the app is inactive, report a savegame error,
 * wait out a pause, drive the menu, or step the simulation through timed stages in a fixed order.
 */
package com.dalvenia.blockworld.game;

import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.entities.crafting.CraftingManager;
import com.dalvenia.blockworld.game.datastructures.ConfigurationManager;
import com.dalvenia.blockworld.game.datastructures.DataSyncManager;
import com.dalvenia.blockworld.game.datastructures.EngineThreadManager;
import com.dalvenia.blockworld.game.datastructures.GeometryExtractionBroker;
import com.dalvenia.blockworld.game.datastructures.InputEventReceiver;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.LiteSellingManager;
import com.dalvenia.blockworld.game.datastructures.MessageManager;
import com.dalvenia.blockworld.game.datastructures.SoundManager;
import com.dalvenia.blockworld.game.datastructures.VibrationManager;
import com.dalvenia.blockworld.game.datastructures.buffs.BuffManager;
import com.dalvenia.blockworld.game.datastructures.inventory.BuilderModeInventorySupervisor;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryManager;
import com.dalvenia.blockworld.game.datastructures.loot.LootManager;
import com.dalvenia.blockworld.game.datastructures.mobs.MobManager;
import com.dalvenia.blockworld.game.datastructures.particlesystem.ParticleManager;
import com.dalvenia.blockworld.game.datastructures.persistence.PersistenceManager;
import com.dalvenia.blockworld.game.datastructures.physicengine.PhysicEngine;
import com.dalvenia.blockworld.game.datastructures.player.Player;
import com.dalvenia.blockworld.game.datastructures.quest.QuestManager;
import com.dalvenia.blockworld.game.datastructures.quest.statistics.StatisticsManager;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager2D;
import com.dalvenia.blockworld.game.datastructures.userinteraction.undo.UndoManager;
import com.dalvenia.blockworld.game.datastructures.world.StaticDataManager;
import com.dalvenia.blockworld.game.datastructures.world.WorldManager;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.menu.MenuManager;
import com.dalvenia.blockworld.synchronizer.EventDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld2d.Main;

/**
 * Shared hub: other managers read and write its public, mostly mutable fields directly, so
 * changing a field's meaning affects every manager holding this engine.
 */
public class GameEngine {
    // RUNTIME-CONFIGURATION
    public static final boolean is3d = false;
    public static final boolean isFullVersion = false;
    public static final boolean developerMode = false;
    public static final String version = "0.19.5-beta";

    // CONSTANTS
    public static final int GAMEMODE_ADVENTURE = 0;
    /**
     * gameMode holds one of these two values and starts as GAMEMODE_ADVENTURE.
     */
    public static final int GAMEMODE_BUILDER = 1;

    /**
     * Starts null, and nothing in this class assigns it.
     */
    public String gameHash = null;

    // ANDROID-SPECIFIC ENTITIES
    public final Main activity;

    // ENGINE-COMPONENTS
    public final RenderDataSynchronizer renderDataSynchronizer;
    public final EventDataSynchronizer eventDataSynchronizer;
    public final IoDataSynchronizer ioDataSynchronizer;
    public final GeoExtractorDataSynchronizer geoExtractorDataSynchronizer;
    public final LicenceManager licenceManager;

    // WORLD
    public final BlockManager blockManager = new BlockManager();
    public final ItemManager itemManager = new ItemManager();
    public final CraftingManager craftingManager = new CraftingManager();
    public final WorldManager worldManager = new WorldManager(this);
    public final GeometryExtractionBroker geometryExtractionBroker = new GeometryExtractionBroker(this);

    // PLAYER
    public final Player player = new Player(this);

    // APPLICATION-STATE
    public boolean illegalSavegame = false;
    /**
     * Together with illegalSavegame, these flags are read by loop() on every pass and checked in
     * the order illegal, modified, error loading. The first one that is true replaces the whole
     * simulation step with error messages plus a persistence call.
     */
    public boolean modifiedSavegame = false;
    public boolean errorLoadingSavegame = false;

    // ENGINE-ENTITIES
    public final EngineThreadManager engineThreadManager = new EngineThreadManager();
    public final DataSyncManager dataSyncManager = new DataSyncManager(this);
    public final InputEventReceiver inputEventReceiver = new InputEventReceiver(this);
    public final InventoryManager inventoryManager = new InventoryManager(this);
    public final PhysicEngine physicEngine = new PhysicEngine(this);
    public final BuffManager buffManager = new BuffManager(this);
    public final PersistenceManager persistenceManager = new PersistenceManager(this);
    public final LootManager lootManager = new LootManager(this);
    public final MobManager mobManager = new MobManager(this);
    public final MessageManager messageManager = new MessageManager(this);
    public final StatisticsManager statisticsManager = new StatisticsManager(this);
    public final QuestManager questManager = new QuestManager(this);
    public final ParticleManager particleManager = new ParticleManager(this);
    public final SoundManager soundManager = new SoundManager(this);
    public final BuilderModeInventorySupervisor builderModeInventorySupervisor = new BuilderModeInventorySupervisor(this);
    public final UndoManager undoManager = new UndoManager(this);
    public final LiteSellingManager liteSellingManager = new LiteSellingManager(this);

    // ENGINE-PROPERTIES
    public int gameMode = GAMEMODE_ADVENTURE;
    public final VibrationManager vibrationManager;
    public final ConfigurationManager configurationManager;
    public final MenuManager menuManager;
    public final UserControlManager userControlManager;
    /**
     * Compared against System.nanoTime() in loop(), so it must be set in that clock's nanoseconds,
     * not in currentTimeMillis milliseconds.
     */
    public long pauseUntil = 0;

    // WORLD-DISPLAY-PROPERTIES
    public String seed = "wanderer";

    // PLAY-TIME-COUNTER
    int secondsPlayedOnStartup = 0;
    /**
     * Taken when the engine is constructed, so play time is counted from construction, not from
     * the first loop pass.
     */
    long timeInMillisOnStartup = System.currentTimeMillis();


    /**
     * Field initializers run before this body, so managers created there receive this engine while
     * activity and the synchronizers are still null. The four managers created below come after
     * those assignments and can use them.
     */
    public GameEngine(Main activity,
                      RenderDataSynchronizer renderDataSynchronizer,
                      EventDataSynchronizer eventDataSynchronizer,
                      IoDataSynchronizer ioDataSynchronizer,
                      GeoExtractorDataSynchronizer geoExtractorDataSynchronizer) {

        this.activity = activity;
        this.renderDataSynchronizer = renderDataSynchronizer;
        this.eventDataSynchronizer = eventDataSynchronizer;
        this.ioDataSynchronizer = ioDataSynchronizer;
        this.geoExtractorDataSynchronizer = geoExtractorDataSynchronizer;
        this.licenceManager = new LicenceManager(activity);

        this.vibrationManager = new VibrationManager(this);
        this.configurationManager = new ConfigurationManager(this.activity);
        this.menuManager = new MenuManager(this);
        this.userControlManager = new UserControlManager2D(this);

        // Saved play time from earlier sessions, defaulting to 0 on the first run. loop() adds
        // this session's elapsed seconds to it, so the saved value is never added twice.
        secondsPlayedOnStartup = configurationManager.getInteger("time_played", 0);
    }


    /**
     * Only logs; no component is set up here.
     */
    public void initialize() {
        Log.v("bwe", "[E] Initializing Game Engine...");
    }


    /**
     * Runs loop() on the calling thread and does not return while the loop keeps going.
     */
    public void run() {
        Log.v("bwe", "[E] Starting up Game Engine...");

        loop();

        Log.v("bwe", "[E] Game Engine has been stopped...");
    }


    /**
     * Each pass brackets its work with engineThreadManager.beginLoop() and endLoop(). The continue
     * statements for an inactive app and for a failed savegame load skip endLoop() for that pass.
     */
    void loop() {
        // Counts passes to throttle writing play time to the configuration.
        int persistenceCounter = 0;

        while(true) {
            engineThreadManager.beginLoop();

            // The comparison uses the value before the increment. The first write therefore
            // happens on the 11th pass and then once every 100 passes. Example: 3600 stored
            // seconds plus 90400 ms elapsed gives round(90.4) = 90, so 3690 is stored.
            if (persistenceCounter++ == 10) {
                configurationManager.setInteger("time_played",
                        secondsPlayedOnStartup +
                                Math.round((System.currentTimeMillis() - timeInMillisOnStartup) / 1000f));
            }
            // Wraps the counter at 100 back to 0, so it stays in 0..99 and matches 10 once per
            // cycle.
            persistenceCounter = persistenceCounter % 100;


            // Runs before the activity check, so input events are still drained while the app is
            // inactive.
            inputEventReceiver.receiveEvents();

            if (!activity.appActive) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {}
                // While inactive, the loop is restarted without ending it.
                continue;
            }
            else if (illegalSavegame) {
                // This branch and the next two run on every pass while their flag stays true. Each
                // pass sets the status again, queues the notifications again, and still calls
                // persistenceManager.perform().
                messageManager.setStatusMessage("Illegal savegame!");
                messageManager.addNotificationMessage("This savegame requires full version!", R.drawable.hud_message_error);
                messageManager.addNotificationMessage("If you have not purchased BlockWorld ...", R.drawable.hud_message_error);
                messageManager.addNotificationMessage("... you must purchase it to run this savegame.", R.drawable.hud_message_error);
                persistenceManager.perform();
            }
            else if (modifiedSavegame) {
                messageManager.setStatusMessage("Savegame corrupted!");
                messageManager.addNotificationMessage("BlockWorld has detected modified savegames.", R.drawable.hud_message_error);
                messageManager.addNotificationMessage("Do not modify the savegames!", R.drawable.hud_message_error);
                persistenceManager.perform();
            }
            else if (errorLoadingSavegame) {
                messageManager.setStatusMessage("Loading from external memory failed");
                messageManager.addNotificationMessage("The device wasn't able to load data from", R.drawable.hud_message_error);
                messageManager.addNotificationMessage("the external storage. Maybe another", R.drawable.hud_message_error);
                messageManager.addNotificationMessage("program has locked the access.", R.drawable.hud_message_error);
                messageManager.addNotificationMessage("Try to reset you game state to restart.", R.drawable.hud_message_error);
                persistenceManager.perform();
            }
            else if (pauseUntil > System.nanoTime()) {
                // Do nothing until pause is over.
            }
            else {
                // An open menu takes the place of the whole simulation step, so physics, mobs,
                // world updates and render sync all stop while it is open.
                if (menuManager.opened) {
                    menuManager.process();

                } else {
                    // Each stage sits between beginTakeTime and endTakeTime calls with the same
                    // label, so its time is measured under that label. A new stage needs a
                    // matching pair.
                    engineThreadManager.beginTakeTime("P");
                    {
                        persistenceManager.perform();
                    }
                    engineThreadManager.endTakeTime("P");
                    // A savegame that failed to load ends the pass here, the error branch takes over from the next pass.
                    if (errorLoadingSavegame) {
                        // Leaves before the remaining stages and endLoop(); the next pass reaches
                        // the errorLoadingSavegame branch before the simulation step.
                        continue;
                    }

                    engineThreadManager.beginTakeTime("LS");
                    {
                        liteSellingManager.perform();
                    }
                    engineThreadManager.endTakeTime("LS");

                    engineThreadManager.beginTakeTime("Phy");
                    {
                        // Physics only run once the player's chunk has reached status 2.
                        Coordinate currentChunk = new Coordinate(player.x, player.y, player.z).normalizeTo(-4);
                        // Only physics is skipped while the chunk is loading; the player, mob,
                        // world and sync stages below still run in the same pass.
                        if (worldManager.staticDataManager.getChunkStatus(currentChunk) < StaticDataManager.STATUS_LOADED) {
                            messageManager.setStatusMessage("Loading World...", 100);
                        } else {
                            physicEngine.perform(player);
                        }
                    }
                    engineThreadManager.endTakeTime("Phy");

                    engineThreadManager.beginTakeTime("Plyr");
                    {
                        // Buffs are applied before the look-at vector, selected object, recovery
                        // and user controls are worked out from the player's state in this pass.
                        buffManager.perform();
                        player.calculateLookAtVector();
                        player.calculateSelectedObject();
                        player.processRecover();
                        userControlManager.perform();
                        player.updateSelectedMobInfo();
                    }
                    engineThreadManager.endTakeTime("Plyr");

                    engineThreadManager.beginTakeTime("Part");
                    {
                        particleManager.perform();
                    }
                    engineThreadManager.endTakeTime("Part");

                    engineThreadManager.beginTakeTime("Dyn");
                    {
                        mobManager.perform();
                    }
                    engineThreadManager.endTakeTime("Dyn");

                    engineThreadManager.beginTakeTime("Loot");
                    {
                        // Runs after mobs and particles have been updated in this pass.
                        inventoryManager.checkAddHistory();
                        lootManager.lootCollector.perform();
                    }
                    engineThreadManager.endTakeTime("Loot");

                    engineThreadManager.beginTakeTime("SGeo");
                    {
                        // World management runs before the geometry extraction broker within the
                        // same timed stage.
                        worldManager.perform();
                        geometryExtractionBroker.perform();
                    }
                    engineThreadManager.endTakeTime("SGeo");

                    engineThreadManager.beginTakeTime("Sync");
                    {
                        // Comes after every stage that changes game state in this pass, so the
                        // render thread receives that pass's results.
                        dataSyncManager.sendGameDataToRenderThread();
                    }
                    engineThreadManager.endTakeTime("Sync");

                    engineThreadManager.beginTakeTime("V");
                    {
                        vibrationManager.performForceFeedback();
                    }
                    engineThreadManager.endTakeTime("V");
                }
            }

            // Reached by the error, pause, menu and normal branches, but not after either
            // continue.
            engineThreadManager.endLoop();
        }
    }
}
