/*
 * Stacks child components one after another along one axis, downward or rightward, by letting each
 * enabled child draw at a shared RenderPointer and move it forward. Margins shrink the pointer
 * before the first child and are added back after the last. The pointer is left at the layout's
 * end, so an enclosing layout can continue from there. Children are sorted by z-index before every
 * render and event pass, so both draw order and event order follow z-index rather than insertion
 * order.
 */
package com.dalvenia.blockworld.menu.uicomponents.layouts;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.menu.uicomponents.basics.UiComponentZIndexComparator;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;
import java.util.Collections;

public class LinearLayout extends AbstractUiComponent {
    public static final int FLOW_VERTICAL = 0;
    public static final int FLOW_HORIZONTAL = 1;
    public int flow = FLOW_VERTICAL;

    public float marginLeft = 0, marginTop = 0, marginBottom = 0, marginRight = 0;

    ArrayList<AbstractUiComponent> uiComponentList = new ArrayList<>();

    /**
     * Arguments follow the CSS order top, right, bottom, left, not the field declaration order.
     */
    public void setMargin(float top, float right, float bottom, float left) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginBottom = bottom;
        this.marginRight = right;
    }

    public void addUiComponent(AbstractUiComponent uiComponent) {
        uiComponentList.add(uiComponent);
    }

    public void removeUiComponent(AbstractUiComponent uiComponent) {
        uiComponentList.remove(uiComponent);
    }

    public void clearAllUiComponents() {
        uiComponentList.clear();
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        // The sort is in place and runs every frame, so the list's insertion order is replaced by
        // z-index order.
        Collections.sort(uiComponentList, new UiComponentZIndexComparator());
        renderPointer.x += marginLeft;
        // Here y decreases going down the screen, so the top margin moves the pointer down by
        // subtracting.
        renderPointer.y -= marginTop;
        renderPointer.width -= marginLeft + marginRight;
        renderPointer.height -= marginTop + marginBottom;

        // Seeds the cross-axis extent: 0 for a running maximum of x in vertical flow, and a very
        // large value for a running minimum of y in horizontal flow, so the first child's position
        // normally replaces it.
        float crossAxisConnector = (this.flow == FLOW_VERTICAL) ? 0 : 999999999;
        // This snapshot is taken after the margins are applied and is the reference for resetting
        // the cross axis and for the final size.
        RenderPointer oldRenderPointer = renderPointer.getCopy();
        for (AbstractUiComponent uiComponent : uiComponentList) {
            if (!uiComponent.enabled) continue;
            RenderPointer beforeRendering = renderPointer.getCopy();
            uiComponent.processRendering(gameEngine, renderPointer);

            if (this.flow == FLOW_VERTICAL) {
                crossAxisConnector = Math.max(crossAxisConnector, renderPointer.x);
                renderPointer.x = oldRenderPointer.x;
                renderPointer.width = oldRenderPointer.width;
                // Height shrinks by the distance the child moved y downward. For example, with
                // height 80 at y 100, a child that leaves y at 70 gives the next child 80 + (70 -
                // 100) = 50.
                renderPointer.height = beforeRendering.height + (renderPointer.y - beforeRendering.y);
            } else if (this.flow == FLOW_HORIZONTAL) {
                crossAxisConnector = Math.min(crossAxisConnector, renderPointer.y);
                renderPointer.y = oldRenderPointer.y;
                renderPointer.height = oldRenderPointer.height;
                // Mirrors the vertical case: width shrinks by the distance the child moved x to
                // the right.
                renderPointer.width = beforeRendering.width - (renderPointer.x - beforeRendering.x);
            }
        }

        // Reports the space left after all children, measured against the post-margin snapshot, so
        // a parent sees how much this layout consumed.
        renderPointer.height = oldRenderPointer.height + (renderPointer.y - oldRenderPointer.y);
        renderPointer.width = oldRenderPointer.width - (renderPointer.x - oldRenderPointer.x);

        if (this.flow == FLOW_VERTICAL) {
            // The pointer ends at the farthest x any child reached, so a horizontal parent
            // continues past the widest child.
            renderPointer.x = crossAxisConnector;
            renderPointer.y -= marginBottom;
            renderPointer.height -= marginBottom;
        } else if (this.flow == FLOW_HORIZONTAL) {
            renderPointer.x += marginRight;
            renderPointer.y = crossAxisConnector;
            renderPointer.width -= marginRight;
        }
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
        Collections.sort(uiComponentList, new UiComponentZIndexComparator());
        for (AbstractUiComponent uiComponent : uiComponentList) {
            if (!uiComponent.enabled) continue;
            // A child returning false stops propagation: later children in z-index order never see
            // the event, and false is passed upward.
            if (!uiComponent.processEvents(gameEngine, event)) {
                return false;
            }
        }
        return true;
    }
}
