/*
 * Draws a three-piece button scaled to the view and turns pointer events over its last drawn area
 * into click, focus and blur callbacks. Rendering multiplies the stored size by the UI scale,
 * records the hit rectangle, then advances the shared render pointer. Focus and blur only change
 * the drawing offset, which gives a pressed look on the next render.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import android.graphics.Paint;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class Button extends AbstractUiComponent {

	/**
	 * Hit area from the latest render; null until the first one, and it ignores the pressed
	 * offset.
	 */
	RenderPointer renderedPosition = null;
	EventTranslator eventTranslator = new EventTranslator();
	String label;
	float width, height;
	float offsetX = 0;
	float offsetY = 0;

	public Button( String label, float width, float height, EventHandler eventHandler ) {
		this.label = label;
		this.width = width; this.height = height;
		setEventClick( eventHandler );
		final Button button = this;
		eventTranslator.setOnFocusEvent( new EventHandler() {
			public void run( GameEngine gameEngine, PointerEvent event ) {
				// A nonzero offset shifts the next render by one unit on each axis and adds the
				// highlight overlay.
				button.offsetX = 1; button.offsetY = -1;
			}
		} );
		eventTranslator.setOnBlurEvent( new EventHandler() {
			public void run( GameEngine gameEngine, PointerEvent event ) {
				button.offsetX = 0; button.offsetY = 0;
			}
		} );
	}

	public void setEventClick( EventHandler eventHandler ) {
		eventTranslator.setOnClickEvent( eventHandler );
	}

	public void processRendering( GameEngine gameEngine, RenderPointer renderPointer ) {
		float uiScale = UserControlManager.getUiScale( gameEngine.userControlManager.viewWidth );

		float width = this.width * uiScale;
		float height = this.height * uiScale;

		Paint textPaint = new Paint();
		textPaint.setTextSize( 0.4f * height );

		// Example at uiScale 1: height 64 gives bevel 7, text size 25.6 and a middle strip 200 -
		// 14 = 186 wide.
		float bevelSize = ( 35f / 320f ) * height;

		// The pointer moves by the height first; the stored rectangle and every image start from
		// this new y.
		renderPointer.y -= height;
		renderedPosition = new RenderPointer( renderPointer.x, renderPointer.y, width, height );

		gameEngine.menuManager.menuRenderer.drawImage( R.drawable.menu_button_left, renderPointer.x + offsetX, renderPointer.y + offsetY, bevelSize, height );
		gameEngine.menuManager.menuRenderer.drawImage( R.drawable.menu_button_right, renderPointer.x + width - bevelSize + offsetX, renderPointer.y + offsetY, bevelSize, height );
		gameEngine.menuManager.menuRenderer.drawImage( R.drawable.menu_button_middle, renderPointer.x + bevelSize + offsetX, renderPointer.y + offsetY, width - bevelSize * 2, height );
		if( offsetX != 0 || offsetY != 0 ) {
			gameEngine.menuManager.menuRenderer.drawImage( R.drawable.alphaw_20, renderPointer.x + bevelSize + offsetX, renderPointer.y + offsetY + bevelSize, width - bevelSize * 2, height - bevelSize * 2 );
		}
		gameEngine.menuManager.menuRenderer.drawCenteredBoldText( label, renderPointer.x + 0.5f*width + offsetX, renderPointer.y + 0.5f*height + offsetY, textPaint, 1.0f );

		// Leaves a 5-unit gap so the next component in the same row starts to the right.
		renderPointer.x += width + 5;
	}

	public boolean processEvents( GameEngine gameEngine, PointerEvent event ) {
		// Before the first render there is no hit area, so the event is not dispatched and true is
		// returned.
		return ( renderedPosition != null ? eventTranslator.process( gameEngine, event, renderedPosition ) : true );
	}
}
