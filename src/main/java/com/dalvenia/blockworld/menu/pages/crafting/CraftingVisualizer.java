/*
 * A UI component that draws one image sliding from a fixed start point towards a random point near
 * the top, growing as it goes. Each frame derives position and size from the elapsed-time progress
 * returned by AnimationProgressCalculator, with a 1000L duration argument. Once progress reaches
 * 1, nothing is drawn.
 */
package com.dalvenia.blockworld.menu.pages.crafting;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.AnimationProgressCalculator;

/*
 * Animates an image growing while it moves from a given point towards a random spot above the top of the screen.
 */
public class CraftingVisualizer extends AbstractUiComponent {
    final PointerEvent center;
    final PointerEvent target;

    final long creationTime;

    final int image;

    public CraftingVisualizer(PointerEvent craftingInterfaceCenter, int image) {
        this.center = craftingInterfaceCenter.getCopy();
        // The target x is random in [0, 1024) and y is -50.
        this.target = new PointerEvent(0, 0, (float)(Math.random() * 1024.0), -50);
        this.creationTime = System.nanoTime();
        this.image = image;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        float animationProg = AnimationProgressCalculator.calculateProgress(creationTime, 1000L);

        // After the animation ends the component stays but draws nothing.
        if (animationProg >= 1.0f) return;

        // Linear interpolation, e.g. center x 200, target x 800, progress 0.5 gives x 500.
        float x = center.x + (target.x - center.x) * animationProg;
        float y = center.y + (target.y - center.y) * animationProg;
        // The side length grows from 0 to 256 as progress runs from 0 to 1.
        float s = (1024.0f / 4.0f) * animationProg;

        // The y is subtracted from viewHeight, flipping the vertical axis for drawing.
        gameEngine.menuManager.menuRenderer.drawImage(image, x, gameEngine.userControlManager.viewHeight - y, s, s);
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
        return true;
    }
}
