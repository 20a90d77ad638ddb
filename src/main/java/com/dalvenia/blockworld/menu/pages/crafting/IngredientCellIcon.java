/*
 * Draws one image as a square whose side is 60% of the render area's height, centred horizontally
 * in the area and placed just below its vertical centre.
 */
package com.dalvenia.blockworld.menu.pages.crafting;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class IngredientCellIcon extends AbstractUiComponent {
    int imageResource = 0;

    public IngredientCellIcon(int imageResource) {
        this.imageResource = imageResource;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        float s = renderPointer.height * 0.6f;
        // Worked example: with width 200 and height 100, s is 60, xDist is 70 and yDist is 20.
        float xDist = renderPointer.width * 0.5f - s * 0.5f;
        float yDist = renderPointer.height * 0.5f - s * 0.5f;
        // Scaling yDist by 1.1 moves the icon past centre, so yDist 20 becomes 22.
        gameEngine.menuManager.menuRenderer.drawImage(imageResource, renderPointer.x + xDist, renderPointer.y + yDist * 1.1f, s, s);
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
        return true;
    }
}
