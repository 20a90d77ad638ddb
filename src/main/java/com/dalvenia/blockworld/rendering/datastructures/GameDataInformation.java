/*
 * Groups the game state that HUD and scene drawing read, as plain public fields. The initializers
 * set the starting values: adventure mode, level 1, 50 of 100 health, 30 of 30 mana, 50 XP and the
 * default item icon.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.SelectedObject;
import com.dalvenia.blockworld.synchronizer.datastructures.StatusMessage;

public class GameDataInformation {
    //General information
    public int gameMode = GameEngine.GAMEMODE_ADVENTURE;

    public boolean showSizeMenu = false;
    public boolean undoAvailable = false;
    public float virtualGamepadMoveControllerX = 0;
    public float virtualGamepadMoveControllerY = 0;
    public int selectedInventoryItemIconResource = R.drawable.item_default;
    public int selectedInventoryItemType = 0;

    public SelectedObject selectedObject = null;
    public int selectedPrecision = 0;
    public float processStatus = 0;
    public StatusMessage statusMessage = null;

    public int playerLevel = 1;

    public float playerHealth = 50f, playerMaxHealth = 100f;
    public float playerMana = 30f, playerMaxMana = 30f;
    public int playerXp = 50;

    public boolean hideMobHudInfo = false;

    /**
     * Stays null until assigned, so any reader must check it before use.
     */
    public RenderingOptions renderingOptions = null;
}
