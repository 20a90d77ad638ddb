/*
 * Copies the state the game engine publishes in the renderer's shared render data synchronizer
 * into fields that rendering code reads without holding a lock. receiveData takes the
 * synchronizer's monitor and writes the current view size and frame rate back into it. It then
 * runs each receive step and finally acts on the texture-reset and clear-mesh flags. Most list
 * steps clear a local list and refill it with getCopy results. Messages, screenshot requests and
 * expired loot animations are instead consumed, so the synchronizer loses them once they are read.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.datastructures.buffs.Buff;
import com.dalvenia.blockworld.game.datastructures.loot.LootCollectAnimation;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.menu.MenuInformation;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.CubeMesh;
import com.dalvenia.blockworld.synchronizer.datastructures.CombatMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.QuickMenuItem;
import com.dalvenia.blockworld.synchronizer.datastructures.TemporaryGeometry;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

/**
 * This class is responsible for synchronizing data from the GameEngine with the renderer.
 * All data serves as local copies.
 */
public class GameDataReceiver {
    /**
     * The same instance is kept for the object's lifetime, and receiveGameDataObject overwrites
     * its fields one by one on each call.
     */
    public final GameDataInformation gameData = new GameDataInformation();
    public final ArrayList<TemporaryGeometry> temporaryGeometry = new ArrayList<>();
    public final ArrayList<MobRepresentation> mobs = new ArrayList<>();

    /**
     * These defaults hold only until the first receive2DGameData call replaces them.
     */
    public float activeZoom = 1.0f;
    public int playerImage = R.drawable.person_standing;
    public boolean zoomButtonActive = false;

    final OpenGLRenderer renderer;

    public int currentTranslucentMaterial = 0;


    /**
     * This class only appends to these two lists, so entries accumulate here until something else
     * removes them.
     */
    public ArrayList<NotificationMessage> notificationMessages = new ArrayList<>();
    public ArrayList<CombatMessage> combatMessages = new ArrayList<>();
    public ArrayList<QuickMenuItem> quickMenuItems = new ArrayList<>();
    public ArrayList<Buff> buffs = new ArrayList<>();
    public MenuInformation menuInformation = null;

    /**
     * takeScreenshot is set true in receiveMenuInformation but never set back to false in this
     * class.
     */
    public boolean takeScreenshot = false, takeScreenshotWithWatermark = true;


    public GameDataReceiver(OpenGLRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Copies the data of the GameEngine from the synchronizer so that
     * the renderer can work with local copies of it.
     */
    public boolean receiveData() {
        final GL11 g = renderer.glReference;
        // Every read and write of the synchronizer happens inside this lock, so the engine cannot
        // change it halfway through a copy; the view size and fps flow the other way, from
        // renderer to engine.
        synchronized (renderer.renderDataSynchronizer) {
            this.renderer.renderDataSynchronizer.viewWidth = renderer.currentWidth;
            this.renderer.renderDataSynchronizer.viewHeight = renderer.currentHeight;
            this.renderer.renderDataSynchronizer.currentFps = renderer.currentFps;
            receivePlayerInformation();
            receiveGameDataObject();
            receiveTemporaryGeometry();
            receiveMobData();
            receiveMenuInformation();
            receiveMessages();
            receiveQuickMenuData();
            receiveLootCollectorAnimations();
            receiveBuffs();
            receive2DGameData();

            // Textures are reloaded only while no menu is open, and then with a 10% chance per
            // call. The flag stays set until a reload actually happens, so at 60 calls per second
            // the reset lands after about ten frames on average.
            if (renderer.renderDataSynchronizer.resetTextures && renderer.gameDataReceiver.menuInformation == null) {
                if (Math.random() < 0.1) {
                    renderer.renderDataSynchronizer.resetTextures = false;
                    for (ChunkData chunkData : renderer.meshManager.chunks.values()) {
                        if (chunkData.meshes != null) {
                            for (CubeMesh mesh : chunkData.meshes) {
                                // Each mesh gets the texture registered for its block type's
                                // resource id.
                                mesh.setTexture(renderer.textureManager.getTexture(renderer.blockManager.get(mesh.blockType).textureResourceId,
                                        false, true, true, true));
                            }
                        }
                    }
                }
            }

            if (renderer.renderDataSynchronizer.clearCurrentMesh) {
                renderer.renderDataSynchronizer.clearCurrentMesh = false;
                // Chunks are collected first so that the loop does not run over the live map while
                // unbufferChunk works; if unbufferChunk removes entries from that map, iterating
                // it directly would throw ConcurrentModificationException.
                ArrayList<ChunkData> chunksToKill = new ArrayList<>();
                for (ChunkData chunkData : renderer.meshManager.chunks.values()) {
                    chunksToKill.add(chunkData);
                }
                for (ChunkData chunkData : chunksToKill) {
                    renderer.meshManager.unbufferChunk(g, chunkData);
                }
                // Both return paths give true, so a caller cannot tell from the result whether
                // meshes were cleared.
                return true;
            }
        }
        return true;
    }

    private void receiveBuffs() {
        // Buffs are replaced wholesale each call, so buffs removed on the engine side disappear
        // here too.
        buffs.clear();
        for (Buff buff : renderer.renderDataSynchronizer.buffs) {
            buffs.add(buff.getCopy());
        }
    }

    private void receive2DGameData() {
        this.activeZoom = renderer.renderDataSynchronizer.activeZoom;
        this.playerImage = renderer.renderDataSynchronizer.playerImage;
        this.zoomButtonActive = renderer.renderDataSynchronizer.zoomButtonActive;
    }

    /**
     * If the synchronizer holds no player information, the render manager keeps whatever copy it
     * had before.
     */
    void receivePlayerInformation() {
        if (renderer.renderDataSynchronizer.playerInformation != null) {
            renderer.renderManager.playerInformation = renderer.renderDataSynchronizer.playerInformation.getCopy();
        }
    }

    /**
     * Primitive and resource fields are assigned directly. selectedObject, statusMessage and
     * renderingOptions are copied with getCopy when present and set to null otherwise, so a value
     * cleared by the engine is cleared here as well.
     */
    void receiveGameDataObject() {
        this.gameData.gameMode = renderer.renderDataSynchronizer.gameDataInformation.gameMode;
        this.gameData.showSizeMenu = renderer.renderDataSynchronizer.gameDataInformation.showSizeMenu;
        this.gameData.undoAvailable = renderer.renderDataSynchronizer.gameDataInformation.undoAvailable;
        this.gameData.virtualGamepadMoveControllerX = renderer.renderDataSynchronizer.gameDataInformation.virtualGamepadMoveControllerX;
        this.gameData.virtualGamepadMoveControllerY = renderer.renderDataSynchronizer.gameDataInformation.virtualGamepadMoveControllerY;
        this.gameData.selectedInventoryItemIconResource = renderer.renderDataSynchronizer.gameDataInformation.selectedInventoryItemIconResource;
        this.gameData.selectedInventoryItemType = renderer.renderDataSynchronizer.gameDataInformation.selectedInventoryItemType;
        this.gameData.selectedObject = renderer.renderDataSynchronizer.gameDataInformation.selectedObject != null ? renderer.renderDataSynchronizer.gameDataInformation.selectedObject.getCopy() : null;
        this.gameData.processStatus = renderer.renderDataSynchronizer.gameDataInformation.processStatus;
        this.gameData.selectedPrecision = renderer.renderDataSynchronizer.gameDataInformation.selectedPrecision;
        this.gameData.statusMessage = renderer.renderDataSynchronizer.gameDataInformation.statusMessage != null ? renderer.renderDataSynchronizer.gameDataInformation.statusMessage.getCopy() : null;
        this.gameData.playerHealth = renderer.renderDataSynchronizer.gameDataInformation.playerHealth;
        this.gameData.playerMaxHealth = renderer.renderDataSynchronizer.gameDataInformation.playerMaxHealth;
        this.gameData.playerMana = renderer.renderDataSynchronizer.gameDataInformation.playerMana;
        this.gameData.playerMaxMana = renderer.renderDataSynchronizer.gameDataInformation.playerMaxMana;
        this.gameData.playerXp = renderer.renderDataSynchronizer.gameDataInformation.playerXp;
        this.gameData.playerLevel = renderer.renderDataSynchronizer.gameDataInformation.playerLevel;
        this.gameData.hideMobHudInfo = renderer.renderDataSynchronizer.gameDataInformation.hideMobHudInfo;

        this.gameData.renderingOptions = renderer.renderDataSynchronizer.gameDataInformation.renderingOptions != null ? renderer.renderDataSynchronizer.gameDataInformation.renderingOptions.getCopy() : null;


    }

    void receiveTemporaryGeometry() {
        this.temporaryGeometry.clear();
        for (TemporaryGeometry temporaryGeometryItem : this.renderer.renderDataSynchronizer.temporaryGeometry) {
            temporaryGeometry.add(temporaryGeometryItem.getCopy());
        }
    }

    void receiveMobData() {
        mobs.clear();
        for (MobRepresentation mobRepresentation : renderer.renderDataSynchronizer.mobs) {
            mobs.add(mobRepresentation.getCopy());
        }
    }

    /**
     * menuInformation mirrors the synchronizer exactly, and null means no menu, which also enables
     * the texture reset in receiveData.
     */
    void receiveMenuInformation() {
        if (renderer.renderDataSynchronizer.menuInformation != null) {
            menuInformation = renderer.renderDataSynchronizer.menuInformation.getCopy();
        } else {
            menuInformation = null;
        }

        // The request is consumed by resetting the synchronizer flag, so one request sets the
        // local flag only once, together with its watermark choice.
        if (renderer.renderDataSynchronizer.takeScreenshot) {
            renderer.renderDataSynchronizer.takeScreenshot = false;
            takeScreenshotWithWatermark = renderer.renderDataSynchronizer.takeScreenshotWithWatermark;
            takeScreenshot = true;
        }
    }

    /**
     * Each message is copied and then the source list is cleared, so every message is delivered to
     * the renderer exactly once.
     */
    void receiveMessages() {
        for (NotificationMessage notificationMessage : renderer.renderDataSynchronizer.notificationMessages) {
            this.notificationMessages.add(notificationMessage.getCopy());
        }
        renderer.renderDataSynchronizer.notificationMessages.clear();

        for (CombatMessage combatMessage : renderer.renderDataSynchronizer.combatMessages) {
            this.combatMessages.add(combatMessage.getCopy());
        }
        renderer.renderDataSynchronizer.combatMessages.clear();
    }

    void receiveQuickMenuData() {
        quickMenuItems.clear();
        for (QuickMenuItem quickMenuItem : renderer.renderDataSynchronizer.quickMenuItems) {
            quickMenuItems.add(quickMenuItem.getCopy());
        }
    }

    /**
     * Holds copies of only those loot animations that are at most one second old when
     * receiveLootCollectorAnimations runs.
     */
    public final ArrayList<LootCollectAnimation> lootCollectAnimations = new ArrayList<>();

    void receiveLootCollectorAnimations() {
        lootCollectAnimations.clear();
        // Expired animations are gathered first and removed after the loop, because removing from
        // the list being iterated would throw ConcurrentModificationException.
        ArrayList<LootCollectAnimation> trash = new ArrayList<>();
        for (LootCollectAnimation animation : renderer.renderDataSynchronizer.lootCollectionAnimations) {
            // 1000000000 ns is one second. For example, with nanoTime at 5.0e9 a timestamp of
            // 3.8e9 is below 4.0e9, so that animation is dropped. nanoTime is read again for each
            // animation.
            if (animation.timestamp < System.nanoTime() - 1000000000L) {
                trash.add(animation);
            } else {
                lootCollectAnimations.add(animation.getCopy());
            }
        }
        for (LootCollectAnimation animation : trash) {
            // remove takes out the first element equal to the animation; expired ones are deleted
            // from the shared list, not merely skipped.
            renderer.renderDataSynchronizer.lootCollectionAnimations.remove(animation);
        }
    }
}
