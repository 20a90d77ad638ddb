/*
 * Mines the world cell the player targets with a tool item once a cast time has elapsed, turning
 * it into air. The constructor calls initializeAction, which captures the target cell and start
 * time. In adventure mode it then checks the mana cost derived from the target's block data and
 * the player's level, before setting the end time and isInitialized. The owner calls updateAction
 * repeatedly: it re-initializes when the target changes and shows progress while the timer runs.
 * On completion it records undo, creates loot, clears the block, spawns particles, invalidates the
 * chunk and pays mana. oncePerformed limits a tap to one removal unless the tool has autoFire.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.particlesystem.particles.GenericBlockRemoveParticle;
import com.dalvenia.blockworld.game.datastructures.particlesystem.particles.WaterMoverParticle;
import com.dalvenia.blockworld.game.datastructures.userinteraction.AbstractUserInteractionController;
import com.dalvenia.blockworld.game.datastructures.userinteraction.undo.UndoTransaction;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.synchronizer.datastructures.TemporaryGeometry;

public class UserInteractionToolItemController extends AbstractUserInteractionController {

    final GameEngine gameEngine;

    public UserInteractionToolItemController(GameEngine gameEngine){
        this.gameEngine = gameEngine;

        initializeAction();
    }

    boolean oncePerformed = false;
    boolean multipleProcessingPerTap = false;
    /**
     * Mana cost computed during initialization; null when the item needs no mana, the block
     * defines no cost, or outside adventure mode.
     */
    Float manaRequired = null;

    void initializeAction(){
        gameEngine.player.processStatus = 0;

        if (((gameEngine.inventoryManager.getSelectedItem() == null) ||														//in case no item is in the hand
                (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).type == GenericItem.ITEMTYPE_TOOL)) &&        //or a mining tool
                (gameEngine.player.selectedObject != null)){

            if (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePrecondition(gameEngine.inventoryManager.getSelectedItem(), gameEngine)){

                // Cell and level are captured before the checks below, so
                // actionNeedsReinitialization compares against this cell even if initialization
                // stops early.
                selectedObjectX = (int) Math.floor(gameEngine.player.selectedObject.x);
                selectedObjectY = (int) Math.floor(gameEngine.player.selectedObject.y);
                selectedObjectZ = (int) Math.floor(gameEngine.player.selectedObject.z);
                selectedObjectLevel = gameEngine.player.selectedObject.level;

                multipleProcessingPerTap = gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).autoFire;

                // startTime is taken before the mana and level checks; it only matters once
                // isInitialized is set below.
                startTime = System.nanoTime();

                //calculate mana cost
                OctNode selectedNode = gameEngine.worldManager.staticDataManager.getNode(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel);
                // With no node, isInitialized stays false and each updateAction tries again.
                if (selectedNode == null)
                    return;     //nothing to mine where the world holds no node

                if 	((gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) &&
                        (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).requiresMana)){
                    // Reset so a cost from an earlier target does not carry over.
                    manaRequired = null;

                    if (selectedNode != null)
                        if (selectedNode.isLeaf == true){
                            manaRequired = gameEngine.blockManager.get(selectedNode.value).manaRequired;
                        } else {
                            manaRequired = 0f;
                            for (OctNode node : selectedNode.getAllChildren()){
                                Float nodeMana = gameEngine.blockManager.get(node.value).manaRequired;
                                if (nodeMana != null){
                                    manaRequired = Math.max(manaRequired, nodeMana);
                                }
                            }
                        }

                    if (manaRequired != null) {
                        // Scaled by the tool's efficiency, halved per precision step and floored
                        // at 1: a block cost of 8 with factor 0.5 at precision 1 gives 8 * 0.5 / 2
                        // = 2.
                        manaRequired = manaRequired * gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).manaEfficiencyFactor;
                        manaRequired = Math.max(1, manaRequired / new Float(1 << gameEngine.inventoryManager.selectedPrecision));

                        // Compared against the rounded-up cost; the unrounded value is what gets
                        // paid.
                        if (gameEngine.player.mana < Math.ceil(manaRequired)){

                            //not enough mana
                            if (gameEngine.messageManager.lastNotEnoughManaNotification < System.nanoTime() - 5000000000L){
                                // The 5-second throttle timestamp is shared with the level message
                                // below and with the build controller.
                                gameEngine.messageManager.addFastNotificationMessage("You need " + ((int) Math.ceil(manaRequired)) + " POWER to mine this block!", R.drawable.hud_message_action);
                                gameEngine.messageManager.lastNotEnoughManaNotification = System.nanoTime();
                            }
                            return;
                        }
                    }
                }

                //check level
                if 	((gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) &&
                        (gameEngine.player.level < gameEngine.blockManager.get(selectedNode.value).minimumRequiredLevelToMine)){
                    //level too low
                    if (gameEngine.messageManager.lastNotEnoughManaNotification < System.nanoTime() - 5000000000L){
                        // The level rule is checked after mana, so a player short on both sees the
                        // mana message; both messages share one timestamp and appear at most once
                        // per 5 seconds together.
                        gameEngine.messageManager.addFastNotificationMessage("Level " + gameEngine.blockManager.get(selectedNode.value).minimumRequiredLevelToMine +  " required to collect " + gameEngine.blockManager.get(selectedNode.value).name + "!", R.drawable.hud_message_action);
                        gameEngine.messageManager.lastNotEnoughManaNotification = System.nanoTime();
                    }
                    return;
                }

                // cast_duration in milliseconds is converted to nanoseconds; builder mode's
                // negative value makes the first update complete immediately.
                duration = ((long) gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).cast_duration * 1000000);
                if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER){
                    duration = - 10;
                }

                gameEngine.vibrationManager.touch();

                endTime = startTime + duration;

                // Reached only when every check passed.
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
     * True when no action is prepared or the target moved to another cell or level;
     * initializeAction then restarts the cast.
     */
    boolean actionNeedsReinitialization(){
        return 	(!isInitialized) ||
                (gameEngine.player.selectedObject == null) ||
                (selectedObjectX != gameEngine.player.selectedObject.x) ||
                (selectedObjectY != gameEngine.player.selectedObject.y) ||
                (selectedObjectZ != gameEngine.player.selectedObject.z) ||
                (selectedObjectLevel != gameEngine.player.selectedObject.level);
    }

    long startTime;
    long duration;
    long endTime;
    @Override
    public void updateAction(){
        // Without autoFire, one removal ends the work for this tap; with it, each completion
        // clears isInitialized and a new cast begins.
        if ((multipleProcessingPerTap) || (!oncePerformed)) {

            //init
            if (actionNeedsReinitialization()){
                initializeAction();  //if selectedobject != selected object from init
            }

            //action
            if (isInitialized){
                float nsElapsed = System.nanoTime() - startTime;
                // Progress is elapsed time over duration: 300 ms into a 600 ms cast shows 0.5. A
                // negative builder-mode duration skips this branch.
                if (nsElapsed < duration) {
                    gameEngine.player.processStatus = (nsElapsed) / (duration);

                    gameEngine.vibrationManager.cancel();
                    gameEngine.vibrationManager.vibrate(Math.round((10)));

                } else {

                    //process actions
                    oncePerformed = true;

                    //save last stat to undo history
                    if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER){
                        // The undo transaction is recorded before any change to the cell.
                        gameEngine.undoManager.addTransaction(new UndoTransaction(gameEngine, new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel)));
                    }

                    //loot
                    gameEngine.lootManager.lootCreator.createLootForBlock(
                            selectedObjectX,
                            selectedObjectY,
                            selectedObjectZ,
                            selectedObjectLevel);

                    //set block as air
                    int oldValue = gameEngine.worldManager.staticDataManager.getNode(
                            selectedObjectX,
                            selectedObjectY,
                            selectedObjectZ,
                            selectedObjectLevel).value;

                    // Loot is created and the old value read while the cell still holds its block;
                    // that value feeds the removal particle below.
                    gameEngine.worldManager.staticDataManager.setValue(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel, BlockManager.BLOCKID_AIR);

                    //water effect
                    gameEngine.particleManager.add(new WaterMoverParticle(new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel), 0));

                    //particles
                    gameEngine.particleManager.add(new GenericBlockRemoveParticle(oldValue, new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel), 0));

                    //update geometry
                    gameEngine.geometryExtractionBroker.deleteChunk(new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel));

                    //cleanup
                    gameEngine.player.processStatus = 0;

                    // This also makes the next autoFire cycle re-check mana and level.
                    isInitialized = false;          //to be initialized on next call

                    //pay mana...
                    if (	(gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) &&
                            (manaRequired != null) &&
                            (manaRequired > 0)){
                        // Pays the unrounded cost and grants five XP per mana point, rounded down:
                        // a cost of 2.5 gives 12 XP.
                        gameEngine.player.mana -= manaRequired;
                        gameEngine.player.receiveXp((int) Math.floor(manaRequired * 5.0F), false);
                    }

                    //enable drawing this node as highlighted...
                    synchronized (gameEngine.renderDataSynchronizer) {
                        // Appended as a removal entry for this cell, stamped with the current
                        // time, while holding the renderDataSynchronizer lock.
                        gameEngine.renderDataSynchronizer.temporaryGeometry.add(new TemporaryGeometry(new Coordinate(selectedObjectX, selectedObjectY, selectedObjectZ, selectedObjectLevel), TemporaryGeometry.TYPE_REMOVE, System.nanoTime()));
                    }

                    //do after function
                    gameEngine.player.playerLastActionStart = System.nanoTime();
                    // The post-use action runs after the block is cleared and mana is paid.
                    gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePostAction(gameEngine.inventoryManager.getSelectedItem(), gameEngine);

                    gameEngine.soundManager.playSound(R.raw.remove_block, 0.05F);
                }
            }
        }
    }

    @Override
    public void cancelAction(){
        // Only progress is reset; the prepared target and timer stay for
        // actionNeedsReinitialization to judge.
        gameEngine.player.processStatus = 0;
    }
}
