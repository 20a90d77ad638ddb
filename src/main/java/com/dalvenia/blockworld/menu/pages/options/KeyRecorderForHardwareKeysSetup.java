/*
 * Captures hardware key releases for the hardware keys setup page and hands each recorded key code
 * to that page, but only while the page has an active setup; it draws nothing.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class KeyRecorderForHardwareKeysSetup extends AbstractUiComponent {
    final HardwareKeysSetupPage page;

    public KeyRecorderForHardwareKeysSetup(HardwareKeysSetupPage page) {
        this.page = page;
        // Uses the same zIndex of 9999 as SensorPreviewer.
        this.zIndex = 9999;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {

    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
        // hardware keys arrive as events with negative ids
        if (event.action == PointerEvent.ACTION_UP && event.id <= -1 && this.page.activeSetup != null) {
            // Negating the id turns it back into a positive key code, so id -24 is reported as 24.
            this.page.notifiyRecordedKey(gameEngine, -event.id);
            return false;
        }
        // Returns false after a key is recorded and true for every other event.
        return true;
    }
}
