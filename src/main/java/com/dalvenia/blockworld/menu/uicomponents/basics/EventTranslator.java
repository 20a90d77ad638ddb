/*
 * Turns raw touch events into click, long-press context-menu, focus and blur callbacks for one
 * rendered UI area. process() runs for each pointer event: a press inside the area starts tracking
 * that pointer, moving it out cancels the click, and lifting it fires the click. renderTick() must
 * run every frame, because the long-press check depends on elapsed time rather than on an incoming
 * event. Both methods share the tracked pointerId: whichever of them clears it first decides
 * whether a click or a context menu results.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Vector2d;

public class EventTranslator {

    public EventHandler onClickEvent = null;
    /**
     * Fired from renderTick, not from process, once the tracked pointer has been held for more
     * than 200 ms.
     */
    EventHandler onContextmenuEvent = null;
    EventHandler onFocusEvent = null;
    EventHandler onBlurEvent = null;

    Vector2d mouseDownPosition = null;
    /**
     * Once a tracked pointer leaves the area these stay true until the next accepted press, even
     * if the pointer comes back.
     */
    boolean onClickInvalidated = false;
    boolean onContextmenuInvalidated = false;
    boolean focused = true;
    long mouseDownTimestamp = 0;
    /**
     * Id of the pointer that began the current press; null means nothing is tracked, so a second
     * finger pressing meanwhile is ignored.
     */
    Integer pointerId = null;

    /**
     * Copied on every touch event inside the area, so renderTick can pass the latest in-bounds
     * event to the context-menu handler.
     */
    PointerEvent lastPointerEvent = null;

    public void setOnClickEvent(EventHandler handler) {
        onClickEvent = handler;
    }

    public void setOnContextmenuEvent(EventHandler handler) {
        onContextmenuEvent = handler;
    }

    public void setOnFocusEvent(EventHandler handler) {
        onFocusEvent = handler;
    }

    public void setOnBlurEvent(EventHandler handler) {
        onBlurEvent = handler;
    }

    /**
     * Returns false only when a click handler actually ran, so callers can stop passing the event
     * on; every other case, including non-touch events and a null renderedPosition, returns true.
     */
    public boolean process(GameEngine gameEngine, PointerEvent pointerEvent, RenderPointer renderedPosition) {
        boolean passThrough = true;

        if(pointerEvent.isTouch() && renderedPosition != null) {
            float x = pointerEvent.x;
            // Flips the event's y so it is measured the same way as renderedPosition; e.g. y=100
            // in a 1080-high view becomes 980.
            float y = gameEngine.userControlManager.viewHeight - pointerEvent.y;

            boolean touchedComponent;


            // Strict comparisons, so a touch exactly on the border counts as outside.
            if (x > renderedPosition.x && x < renderedPosition.x + renderedPosition.width && y > renderedPosition.y && y < renderedPosition.y + renderedPosition.height) {
                lastPointerEvent = pointerEvent.getCopy();

                if(pointerId == null && pointerEvent.action == PointerEvent.ACTION_DOWN) {
                    pointerId = pointerEvent.id;
                    mouseDownPosition = new Vector2d(x, y);
                    mouseDownTimestamp = System.nanoTime();
                    onClickInvalidated = false;
                    onContextmenuInvalidated = false;

                    focused = true;
                    if (onFocusEvent != null) onFocusEvent.run(gameEngine, pointerEvent);

                    touchedComponent = true;
                }
                else touchedComponent = true;
            }
            else {
                touchedComponent = false;
            }

            // Only moves of the tracked pointer change focus, so other fingers sliding across the
            // area have no effect.
            if(pointerId != null && pointerId == pointerEvent.id && pointerEvent.action == PointerEvent.ACTION_MOVE) {
                if(!touchedComponent) {
                    onClickInvalidated = true;
                    onContextmenuInvalidated = true;
                }
                if (!focused && touchedComponent) {
                    focused = true;
                    if (onFocusEvent != null) onFocusEvent.run(gameEngine, pointerEvent);
                }
                if (focused && !touchedComponent) {
                    focused = false;
                    if (onBlurEvent != null) onBlurEvent.run(gameEngine, pointerEvent);
                }
            }

            if(pointerId != null && pointerId == pointerEvent.id && pointerEvent.action == PointerEvent.ACTION_UP) {
                // Clearing first ends tracking even when no click fires, and blur is sent on every
                // release of the tracked pointer.
                pointerId = null;

                if (onBlurEvent != null) onBlurEvent.run(gameEngine, pointerEvent);
                if (touchedComponent && !onClickInvalidated && onClickEvent != null) {
                    onClickEvent.run(gameEngine, pointerEvent);
                    gameEngine.vibrationManager.touch();
                    passThrough = false;
                }
            }
        }
        return passThrough;
    }

    public void renderTick(GameEngine gameEngine) {
        if(gameEngine.menuManager.menuRenderer.voidAllEventTranslatorTimers == true) onContextmenuInvalidated = true; // set while a pinch gesture is active
        // 1000000*200 ns is 200 ms. Clearing pointerId means the later release matches no tracked
        // pointer, so a long press never also produces a click or a blur.
        if(pointerId != null && onContextmenuEvent != null && !onContextmenuInvalidated && System.nanoTime()-mouseDownTimestamp > 1000000*200) {
            pointerId = null;
            onContextmenuEvent.run(gameEngine, lastPointerEvent);
            gameEngine.vibrationManager.touch();
        }
    }
}
