/*
 * Draws a labelled checkbox row of fixed 50-unit height across the render pointer's full width and
 * forwards pointer events over that row to click and context-menu handlers. The checked state is
 * set at construction and here only chooses the box tint and whether the tick image is drawn.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class CheckboxList extends AbstractUiComponent {

	RenderPointer renderedPosition = null;
	final EventTranslator eventTranslator = new EventTranslator();
	String label;
	boolean checked;

	public CheckboxList( String label, boolean checked ) {
		this.label = label;
		this.checked = checked;
	}

	public void setOnClickEvent( EventHandler eventHandler ) {
		eventTranslator.setOnClickEvent( eventHandler );
	}

	public void setOnContextmenuEvent( EventHandler eventHandler ) {
		eventTranslator.setOnContextmenuEvent( eventHandler );
	}

	public void processRendering( GameEngine gameEngine, RenderPointer renderPointer ) {
		Paint textPaint = PaintFactory.getPaint( 20 );
		textPaint.setTypeface( Typeface.DEFAULT_BOLD );

		// Unlike Button, these sizes are not multiplied by the UI scale. Example at width 400: box
		// 50, a 4-unit gap, label panel 346 wide, tick 32 inset by 9.
		renderPointer.y -= 50;
		renderedPosition = new RenderPointer( renderPointer.x, renderPointer.y, renderPointer.width, 50 );

		gameEngine.menuManager.menuRenderer.drawImage( checked ? R.drawable.alphaw_50 : R.drawable.alphaw_20, renderPointer.x, renderPointer.y, 50, 50 );
		gameEngine.menuManager.menuRenderer.drawImage( R.drawable.alphaw_20, renderPointer.x + 50 + 4, renderPointer.y, renderPointer.width - 50 - 4, 50 );
		gameEngine.menuManager.menuRenderer.drawBoldText( label, renderPointer.x + 50 + 4 + 9, renderPointer.y + 12, textPaint, 1.0f );

		if( checked ) {
			gameEngine.menuManager.menuRenderer.drawImage( R.drawable.menu_checked, renderPointer.x + 9, renderPointer.y + 9, 32, 32 );
		}

		// Moves x to the row's right end and y a further 4, leaving a gap before the next row.
		renderPointer.x += renderPointer.width;
		renderPointer.y -= 4;
	}

	public boolean processEvents( GameEngine gameEngine, PointerEvent event ) {
		return ( renderedPosition != null ? eventTranslator.process( gameEngine, event, renderedPosition ) : true );
	}
}
