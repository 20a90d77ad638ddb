/*
 * Places the selected build item's material into the world cell the player targets once a cast
 * time has elapsed. The constructor calls initializeAction, which checks the item, the target cell
 * and, in adventure mode, the mana cost, then captures the target cell and the start and end times
 * and sets isInitialized. The owner calls updateAction repeatedly: it re-initializes when the
 * target changes and reports progress on player.processStatus while the timer runs. On completion
 * it writes the block, invalidates the chunk, pays mana and records effects. oncePerformed limits
 * a tap to one placement unless the item has autoFire.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.particlesystem.particles.WaterMoverParticle;
import com.dalvenia.blockworld.game.datastructures.userinteraction.AbstractUserInteractionController;
import com.dalvenia.blockworld.game.datastructures.userinteraction.undo.UndoTransaction;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.geoextractor.datastructures.CoordinateWithOctNode;
import com.dalvenia.blockworld.synchronizer.datastructures.TemporaryGeometry;

public class UserInteractionBuildItemController extends AbstractUserInteractionController {
    final GameEngine gameEngine;

    public UserInteractionBuildItemController(GameEngine gameEngine){
        this.gameEngine = gameEngine;

        initializeAction();
    }

    /**
     * Set after the first completed placement; with autoFire off it stops further work for this
     * controller.
     */
    boolean oncePerformed = false;
    boolean multipleProcessingPerTap = false;
    /**
     * Adventure-mode mana cost from the last initialization; stays null in other modes and is only
     * paid on completion.
     */
    Float manaRequired = null;

    void initializeAction(){
        // Progress is cleared first so an aborted initialization shows no bar.
        gameEngine.player.processStatus = 0;
        if ((gameEngine.inventoryManager.getSelectedItem() == null) ||														//no item selected
                (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).type == GenericItem.ITEMTYPE_BUILD)) {	//or is buildable

            if (gameEngine.player.selectedObject != null){
                OctNode node = gameEngine.worldManager.staticDataManager.getNode(
                        gameEngine.player.selectedObject.x,
                        gameEngine.player.selectedObject.y,
                        gameEngine.player.selectedObject.z,
                        gameEngine.player.selectedObject.level);

                // A non-leaf node means the cell is subdivided and holds content, so placement is
                // refused with a status message and isInitialized stays false.
                if ((node != null) && (!node.isLeaf)){
                    gameEngine.messageManager.setStatusMessage("Area is not empty!", 3000);
                    return;
                }
            }

            if ((gameEngine.player.selectedObject != null) && (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePrecondition(gameEngine.inventoryManager.getSelectedItem(), gameEngine))){

                multipleProcessingPerTap = gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).autoFire;

                if (gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) {
                    manaRequired = 2.0F;
                    // The base cost of 2 is halved per precision step and floored at 1: precision
                    // 0 costs 2, precision 1 costs 1, and precision 2 gives 0.5, which is raised
                    // to 1.
                    manaRequired = Math.max(1, manaRequired / new Float(1 << gameEngine.inventoryManager.selectedPrecision));

                    // The check uses the rounded-up cost, while completion subtracts the unrounded
                    // value.
                    if (gameEngine.player.mana < Math.ceil(manaRequired)){

                        //not enough mana
                        if (gameEngine.messageManager.lastNotEnoughManaNotification < System.nanoTime() - 5000000000L){
                            gameEngine.messageManager.addFastNotificationMessage("You need " + ((int) Math.ceil(manaRequired)) + " POWER to cast this block!", R.drawable.hud_message_action);
                            gameEngine.messageManager.lastNotEnoughManaNotification = System.nanoTime();
                        }
                        return;
                    }
                }

                startTime = System.nanoTime();
                // cast_duration is in milliseconds; multiplying by 1000000 gives nanoseconds to
                // match System.nanoTime.
                duration = ((long) gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).cast_duration * 1000000);
                if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER){
                    // A negative duration puts endTime before startTime, so the first updateAction
                    // already finds the timer expired and places at once.
                    duration = - 10;
                }

                gameEngine.vibrationManager.touch();

                endTime = startTime + duration;


                // The target is snapped to integer cell coordinates; these stored values are both
                // the write location and the reference for actionNeedsReinitialization.
                selectedObjectX = (int) Math.floor(gameEngine.player.selectedObject.x);
                selectedObjectY = (int) Math.floor(gameEngine.player.selectedObject.y);
                selectedObjectZ = (int) Math.floor(gameEngine.player.selectedObject.z);
                selectedObjectLevel = gameEngine.player.selectedObject.level;

                // Only reached when every check passed; any earlier return leaves the action
                // uninitialized so updateAction retries it.
                isInitialized = true;
            }
        }
    }

    boolean isInitialized = false;

    int selectedObjectX;
    int selectedObjectY;
    int selectedObjectZ;
    int selectedObjectLevel;

    /**
     * True when no valid action exists or the player now targets a different cell or level;
     * updateAction then restarts the timer from scratch.
     */
    boolean actionNeedsReinitialization(){
        return	(!isInitialized) ||
                (gameEngine.player.selectedObject == null) ||
                (selectedObjectX != gameEngine.player.selectedObject.x) ||
                (selectedObjectY != gameEngine.player.selectedObject.y) ||
                (selectedObjectZ != gameEngine.player.selectedObject.z) ||
                (selectedObjectLevel != gameEngine.player.selectedObject.level);
    }

    long lastNotEnoughManaMessage = 0;

    long startTime;
    long duration;
    long endTime;
    @Override
    public void updateAction(){
        // Without autoFire, work stops after the first placement; with autoFire, each completion
        // clears isInitialized so the next call starts a new cast.
        if ((multipleProcessingPerTap) || (oncePerformed == false)){

            //init
            if (actionNeedsReinitialization()){
                initializeAction();
            }

            //action
            if (isInitialized){
                float nsElapsed = System.nanoTime() - startTime;
                // endTime - startTime equals duration; with a 500 ms cast, 250 ms in sets
                // processStatus to 0.5.
                if (nsElapsed < endTime - startTime) {
                    gameEngine.player.processStatus = (nsElapsed) / (endTime - startTime);

                    // Cancelling and then vibrating on each frame gives a continuous short buzz
                    // while casting.
                    gameEngine.vibrationManager.cancel();
                    gameEngine.vibrationManager.vibrate(10);

                } else {

                    // The material comes from the selected item, so completion is skipped while
                    // nothing is selected.
                    if (gameEngine.inventoryManager.getSelectedItem() != null) {
                        oncePerformed = true;

                        //undo
                        if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER){
                            // The undo transaction is created before setValue writes the new
                            // material.
                            gameEngine.undoManager.addTransaction(new UndoTransaction(gameEngine, new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel)));
                        }

                        //process action
                        int buildMaterial = gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).build_material;

                        gameEngine.worldManager.staticDataManager.setValue(
                                selectedObjectX,
                                selectedObjectY,
                                selectedObjectZ,
                                selectedObjectLevel,
                                buildMaterial);

                        //invalidate nodes
                        gameEngine.geometryExtractionBroker.deleteChunk(new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel));

                        //cleanup
                        gameEngine.player.processStatus = 0;

                        // Cleared so the next updateAction runs initializeAction again,
                        // re-checking mana and resetting the timer.
                        isInitialized = false;

                        //special handle: water
                        if (buildMaterial == BlockManager.BLOCKID_WATER){
                            // Every neighbour that getNeighbours returns holding air gets a
                            // WaterMoverParticle, started from a copy of its coordinate.
                            for (CoordinateWithOctNode neighbour : gameEngine.worldManager.staticDataManager.getNeighbours(0, 0, -1, 0, 0, 0, new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel))){
                                if (neighbour.octNode.value == BlockManager.BLOCKID_AIR){
                                    gameEngine.particleManager.add(new WaterMoverParticle(neighbour.getCopy(), 0));
                                }
                            }
                        }

                        //pay mana...
                        if ((gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) && (manaRequired != null) && (manaRequired > 0)) {
                            // The unrounded cost is paid and earns five XP per mana point, rounded
                            // down: a cost of 2 gives 10 XP.
                            gameEngine.player.mana -= manaRequired;
                            gameEngine.player.receiveXp((int) Math.floor(manaRequired * 5.0F), false);
                        }

                        //enable drawing this node as highlighted...
                        synchronized (gameEngine.renderDataSynchronizer) {
                            // The entry is appended while holding the renderDataSynchronizer lock
                            // and is stamped with the current time.
                            gameEngine.renderDataSynchronizer.temporaryGeometry.add(new TemporaryGeometry(new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel), TemporaryGeometry.TYPE_ADD, System.nanoTime()));
                        }

                        //do after function
                        gameEngine.player.playerLastActionStart = System.nanoTime();
                        gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePostAction(gameEngine.inventoryManager.getSelectedItem(), gameEngine);

                        gameEngine.soundManager.playSound(R.raw.add_block, 0.4F);
                    }
                }
            }
        }
    }

    @Override
    public void cancelAction(){
        // Only the progress display is reset; target and timer remain, and
        // actionNeedsReinitialization decides whether they are reused.
        gameEngine.player.processStatus = 0;
    }
}
