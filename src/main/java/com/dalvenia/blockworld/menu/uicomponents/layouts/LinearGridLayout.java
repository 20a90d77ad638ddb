/*
 * Flows enabled cells left to right in rows of height cellSize, wrapping to a new row when the
 * next cell no longer fits, and moves the caller's RenderPointer down by each row used. Events go
 * to enabled cells in list order until one returns false.
 */
package com.dalvenia.blockworld.menu.uicomponents.layouts;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;

public class LinearGridLayout extends AbstractUiComponent {
	ArrayList<LinearGridCellElement> gridCellList = new ArrayList<LinearGridCellElement>();
	
	public float margin = 10;
	public float cellSize = 128;
	public float textSize = 18;
	
	public LinearGridLayout() {	
	}
	
	public void addCellElement(LinearGridCellElement cellElement) {
		gridCellList.add(cellElement);
	}
	
	public void removeCellElement(LinearGridCellElement cellElement) {
		gridCellList.remove(cellElement);
	}

	public void clear() {
		gridCellList.clear();
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		// The first row's offset is taken before any cell, so an empty list still lowers the
		// pointer by one row.
		renderPointer.y -= cellSize + margin;
		float spaceLeft = renderPointer.width;
		RenderPointer cellRenderPointer = renderPointer.getCopy();
		
		for (LinearGridCellElement gridCellElement : gridCellList) {
			if (!gridCellElement.enabled) continue;
			// A cell spanning n columns also covers the n-1 margins between them: span 2 gives
			// 2*128+10=266.
			float cellWidth = gridCellElement.cellSpan*cellSize + Math.max(0,margin*(gridCellElement.cellSpan-1));
			
			// wrap to the next row if the cell does not fit anymore
			if (spaceLeft<cellWidth) {
				renderPointer.y -= cellSize + margin; cellRenderPointer = renderPointer.getCopy();
				spaceLeft = renderPointer.width;
			}
			
			cellRenderPointer.width = cellWidth;
			cellRenderPointer.height = cellSize;
			// Pushes the layout's text size into each cell every frame, overriding any value set
			// on the cell itself.
			gridCellElement.baseTextSize = textSize;
			gridCellElement.processRendering(gameEngine, cellRenderPointer);
			
			spaceLeft -= margin+cellWidth;
			cellRenderPointer.x += margin+cellWidth;
		}
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		for (LinearGridCellElement gridCellElement : gridCellList) {
			if (!gridCellElement.enabled) continue;
			if (gridCellElement.processEvents(gameEngine, event)==false)
				return false;
		}
		return true;
	}

}
