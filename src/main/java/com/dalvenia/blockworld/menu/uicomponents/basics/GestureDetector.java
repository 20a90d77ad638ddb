/*
 * Tracks active pointers by id and turns two-finger spread into a scale value that is sent to a
 * change handler. On each event the pointer map is updated first, then transitions into and out of
 * the two-pointer state are detected against lastPointerCount. Entering the pinch takes a
 * reference distance and sets the renderer-wide voidAllEventTranslatorTimers flag, which
 * EventTranslator.renderTick reads to cancel long presses. Leaving the pinch sends a final change,
 * clears that flag and blocks pass-through for 100 ms.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Vector2d;

import java.util.HashMap;

public class GestureDetector extends AbstractUiComponent {

    public HashMap<Integer, PointerEvent> pointers = new HashMap<Integer, PointerEvent>();
    public double maxScale = Double.MAX_VALUE;
    /**
     * Keeps the scale above zero so it never collapses and the ratio in processEvents stays
     * usable.
     */
    public double minScale = 0.000001;
    public double scaleFactor = 1;
    int lastPointerCount = 0;
    double referenceWeight = 1;
    double referenceSize = 1;
    long blockAnyUserInputTimestamp = 0;
    public double scale = 1;
    GestureDetectorChangeEvent eventChange = null;

    public GestureDetector(GestureDetectorChangeEvent eventChangeHandler) {
        super();
        // A high z-index presumably lets this overlay see pointer events before the components
        // below it.
        this.zIndex = 1000;
        this.setEventChange(eventChangeHandler);
    }

    public void setEventChange(GestureDetectorChangeEvent handler) {
        eventChange = handler;
    }

    public void reset() {
        pointers.clear();
        blockAnyUserInputTimestamp = 0;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        return;
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent pointerEvent) {
        boolean passThrough = false;
        // Events with a negative id never change the pointer map.
        if(pointerEvent.id >= 0) {
            if(pointerEvent.action == PointerEvent.ACTION_DOWN) pointers.put(pointerEvent.id, pointerEvent);
            else if(pointerEvent.action == PointerEvent.ACTION_MOVE) pointers.put(pointerEvent.id, pointerEvent);
            else if(pointerEvent.action == PointerEvent.ACTION_UP) pointers.remove(Integer.valueOf(pointerEvent.id));
        }

        // second pointer made its way in
        if(lastPointerCount != 2 && pointers.size() == 2) {
            PointerEvent p1 = pointers.get(pointers.keySet().toArray()[0]);
            PointerEvent p2 = pointers.get(pointers.keySet().toArray()[1]);
            // Stores the current finger spread together with the scale at that moment, so the
            // pinch continues from the existing scale instead of jumping back to 1.
            referenceWeight = new Vector2d(p1.x-p2.x, p1.y-p2.y).weight() / scaleFactor;
            referenceSize = this.scale;
            gameEngine.menuManager.menuRenderer.voidAllEventTranslatorTimers = true; // suppress context menus while pinching
        }

        // one of the two pointers made its way out
        if(lastPointerCount == 2 && pointers.size() != 2) {
            // True marks the final value of a pinch; a move from two pointers to three also counts
            // as the pinch ending.
            if(eventChange != null) eventChange.onChange(gameEngine, this.scale, true);
            gameEngine.menuManager.menuRenderer.voidAllEventTranslatorTimers = false;
            // 1000000*100 ns is 100 ms, so the finger still down after a pinch does not
            // immediately act as a tap.
            blockAnyUserInputTimestamp = System.nanoTime() + 1000000*100;
        }

        lastPointerCount = pointers.size();

        // if 2 pointers
        if(pointers.size() == 2) {
            PointerEvent p1 = pointers.get(pointers.keySet().toArray()[0]);
            PointerEvent p2 = pointers.get(pointers.keySet().toArray()[1]);

            double weight = new Vector2d(p1.x-p2.x, p1.y-p2.y).weight() / scaleFactor;
            // Scale follows the ratio of spreads; e.g. referenceWeight 100, referenceSize 1.5 and
            // a current weight of 200 give a scale of 3.
            this.scale = (weight / referenceWeight) * referenceSize;

            // clamp and reset cursors
            if(this.scale > this.maxScale || this.scale < this.minScale) {
                this.scale = Math.min(Math.max(this.scale, this.minScale), this.maxScale);
                // Re-anchoring at the clamped value means pinching back in shrinks the scale right
                // away, rather than first undoing the overshoot past the limit.
                referenceWeight = new Vector2d(p1.x-p2.x, p1.y-p2.y).weight() / scaleFactor;
                referenceSize = this.scale;
            }
            // call event
            if(System.nanoTime() > blockAnyUserInputTimestamp && eventChange != null) {
                eventChange.onChange(gameEngine, this.scale, false);
            }
        }
        else {
            // Events are passed through only when exactly two pointers are not down and the
            // post-pinch block has expired.
            if(System.nanoTime() >= blockAnyUserInputTimestamp) passThrough = true;
        }

        return passThrough;
    }
}
