/*
 * Draws the home page's title cell: a square logo on the right and two bold text lines on the
 * left. Every position scales from the cell's RenderPointer. Pointer events are consumed with no
 * action.
 */
package com.dalvenia.blockworld.menu.pages.homepage;

import android.graphics.Paint;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class BlockWorldMainCell extends AbstractUiComponent {
	public float textSize = 20;
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer pointer) {
		// The logo drawable is chosen from LicenceManager on each render call.
		int logoId = LicenceManager.isFullVersion() ? R.drawable.menu_logo_blockworld2d : R.drawable.menu_logo_blockworld2dlite;
		// The logo is a square with sides of 0.8 times the cell height. A 300x100 cell gets an
		// 80x80 logo at x+171, y+10.
		gameEngine.menuManager.menuRenderer.drawImage(logoId, pointer.x + pointer.width * 0.57f, pointer.y + pointer.height * 0.1f, pointer.height * 0.8f, pointer.height * 0.8f);
		Paint paint = PaintFactory.getPaint(textSize);
		
		// Both lines are inset by 5% of the height, and their y offsets round to 2% and 22% of it.
		// In a 100 px cell that is y+2 and y+22.
		gameEngine.menuManager.menuRenderer.drawBoldText("0.19.5-beta", pointer.x + Math.round(pointer.height * 0.05f), pointer.y + Math.round(pointer.height * 0.02f), paint, 1f);
		
		gameEngine.menuManager.menuRenderer.drawBoldText("BlockWorld 2D", pointer.x + Math.round(pointer.height * 0.05f), pointer.y + Math.round(pointer.height * 0.22f), paint, 1f);
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}
}
