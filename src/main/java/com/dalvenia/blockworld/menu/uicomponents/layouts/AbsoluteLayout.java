/*
 * Holds child components and renders every one from the same starting position, each getting its
 * own copy of the render pointer so one child's pointer moves never shift another. Before both
 * rendering and event dispatch the list is sorted in place with UiComponentZIndexComparator, so
 * children are visited in that comparator's order. Event dispatch stops at the first child that
 * returns false.
 */
package com.dalvenia.blockworld.menu.uicomponents.layouts;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.menu.uicomponents.basics.UiComponentZIndexComparator;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;
import java.util.Collections;

public class AbsoluteLayout extends AbstractUiComponent {
	ArrayList<AbstractUiComponent> uiComponentList = new ArrayList<AbstractUiComponent>();
	
	public AbsoluteLayout() {	
	}
	
	public void addUiComponent(AbstractUiComponent uiComponent) {
		uiComponentList.add(uiComponent);
	}

	public void removeUiComponent(AbstractUiComponent uiComponent) {
		uiComponentList.remove(uiComponent);
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		// Collections.sort is stable, so children with equal z-index keep the order in which they
		// were added.
		Collections.sort(uiComponentList, new UiComponentZIndexComparator());
		
		for (AbstractUiComponent uiComponent : uiComponentList) {
			uiComponent.processRendering(gameEngine, renderPointer.getCopy());
		}
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		Collections.sort(uiComponentList, new UiComponentZIndexComparator());
		
		for (AbstractUiComponent uiComponent : uiComponentList) {
			// A false result stops dispatch: later children never see the event and false is
			// returned to the caller.
			if (uiComponent.processEvents(gameEngine, event)==false)
				return false;
		}
		return true;
	}

}
