/*
 * Builds an options page where each of six actions gets a row with its name and a button cell.
 * Clicking a button arms that action for rebinding, and the next key code passed to
 * notifiyRecordedKey is stored through the user control manager. The keys and keyNames arrays run
 * in parallel, and keyCellButtonTable maps each action id to its button cell so labels can be
 * rebuilt from stored key codes. setKey and notifiyRecordedKey share activeSetup and processKeys:
 * setKey marks the waiting action and clears processKeys, and notifiyRecordedKey ignores keys
 * until an action is waiting, then sets processKeys back to true.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.elements.ArbitraryRenderingCode;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;
import com.dalvenia.blockworld.utils.KeyCodeResolver;

import java.util.HashMap;

public class HardwareKeysSetupPage extends AbstractPage {
    LinearLayout layout = new LinearLayout();
    /**
     * Filled in the constructor with one entry per action id; setLabelsForAllCells and
     * notifiyRecordedKey walk its key set.
     */
    HashMap<String, LinearGridCellElement> keyCellButtonTable = new HashMap<String, LinearGridCellElement>();
    /**
     * Id of the action waiting for a key, or null when no rebinding is in progress.
     */
    String activeSetup = null;
    /**
     * Action ids passed to the user control manager; index i pairs with keyNames[i], so both
     * arrays must keep the same length and order.
     */
    final String[] keys = new String[]{
            "menu", "jump", "action", "undo", "move_left", "move_right"
    };
    final String[] keyNames = new String[]{
            "Open Menu", "Jump", "Use Item", "Undo", "Move Left", "Move Right"
    };

    public HardwareKeysSetupPage(final GameEngine gameEngine) {
        this.addUiComponent(new ArbitraryRenderingCode(new Runnable() {
            @Override
            public void run() {
                gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_options_cell_controls, 0, 0, gameEngine.userControlManager.viewWidth * 32.0f, gameEngine.userControlManager.viewHeight * 2.0f);
                gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_40, 0, 0, gameEngine.userControlManager.viewWidth, gameEngine.userControlManager.viewHeight);
                // The light strip starts at 87.5% of the view height plus scrollTop, so it moves
                // with scrolling; with an 800-pixel view and scrollTop 0 it begins at y=700.
                gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphaw_10, 0, gameEngine.userControlManager.viewHeight * 0.875f + scrollTop, gameEngine.userControlManager.viewWidth, 1024);

            }
        }));

        this.addUiComponent(new KeyRecorderForHardwareKeysSetup(this));
        this.addUiComponent(layout);

        layout.setMargin(25, 25, 25, 25);

        layout.addUiComponent(new TextParagraph("Hardware Key Setup", PaintFactory.getPaint(48, 255, 255, 255, 255), true));
        layout.addUiComponent(new FreeSpaceElement(0, 35));

        for (int i = 0; i < this.keys.length; i++) {
            final String keyId = this.keys[i];
            String keyName = this.keyNames[i];
            LinearGridLayout grid = new LinearGridLayout();
            grid.cellSize = 50;
            grid.textSize = 23;
            LinearGridCellElement element = new LinearGridCellElement(4);
            element.label = keyName;
            grid.addCellElement(element);

            final LinearGridCellElement buttonCell = new LinearGridCellElement(6);
            // Placeholder only; show replaces it with the stored binding through
            // setLabelsForAllCells.
            buttonCell.label = "Undefined";
            grid.addCellElement(buttonCell);
            this.keyCellButtonTable.put(keyId, buttonCell);
            layout.addUiComponent(grid);

            // keyId and buttonCell are final per loop pass, so each row's handler rebinds its own
            // action and cell.
            final HardwareKeysSetupPage page = this;
            buttonCell.setOnClickEvent(new EventHandler() {
                @Override
                public void run(GameEngine gameEngine, PointerEvent event) {
                    page.setKey(gameEngine, keyId, buttonCell);
                }
            });
        }

    }

    /**
     * If another action was already waiting, all labels are reset first so only one cell shows the
     * prompt; the clicked cell is then highlighted and becomes activeSetup.
     */
    void setKey(GameEngine gameEngine, String keyId, LinearGridCellElement cell) {
        this.processKeys = false;
        if (this.activeSetup != null) {
            this.setLabelsForAllCells(gameEngine);
        }
        cell.label = "< Press key to bind >";
        cell.labelColor = Color.BLACK;
        cell.backgroundImage = R.drawable.alphar_100;
        this.activeSetup = keyId;
    }

    void setLabelsForAllCells(GameEngine gameEngine) {
        for (String keyId : this.keyCellButtonTable.keySet()) {
            int keyCode = gameEngine.userControlManager.getKeycode(keyId);
            LinearGridCellElement cell = this.keyCellButtonTable.get(keyId);
            // Code 1 is the same value notifiyRecordedKey writes to clear a duplicate, so a
            // cleared action shows grey "Undefined"; any other code shows its resolved name in
            // white.
            if (keyCode == 1) {
                cell.label = "Undefined";
                cell.labelColor = new Color(150, 150, 150);
            } else {
                cell.label = KeyCodeResolver.getKeyCodeName(keyCode);
                cell.labelColor = Color.WHITE;
            }
            // Resetting every background removes the red prompt highlight left by setKey.
            cell.backgroundImage = R.drawable.alphab_50;

        }
    }

    /**
     * Does nothing unless setKey armed an action.
     */
    public void notifiyRecordedKey(GameEngine gameEngine, int keyCode) {
        if (this.activeSetup != null) {
            // delete old binding
            for (String keyId : this.keyCellButtonTable.keySet()) {
                if (keyCode == gameEngine.userControlManager.getKeycode(keyId)) {
                    gameEngine.userControlManager.setKeycode(keyId, 1);
                }
            }

            // set new binding
            gameEngine.userControlManager.setKeycode(this.activeSetup, keyCode);
            this.setLabelsForAllCells(gameEngine);
            // Key processing is restored and the waiting state dropped only after the new binding
            // is saved and shown.
            this.processKeys = true;
            this.activeSetup = null;
        }

    }

    @Override
    public void open(GameEngine gameEngine) {

    }

    @Override
    public void show(GameEngine gameEngine) {
        // Labels are rebuilt on every show so they match the stored bindings and lose any prompt
        // highlight; activeSetup and processKeys are left unchanged.
        this.setLabelsForAllCells(gameEngine);
    }

    @Override
    public void hide(GameEngine gameEngine) {

    }

    @Override
    public void close(GameEngine gameEngine) {
    }
}
