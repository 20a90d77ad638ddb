/*
 * Base class for scrollable menu pages: it holds a list of UI components, renders them each frame
 * into a tall render pointer, and routes pointer and key events to them. Scrolling wraps component
 * dispatch in two phases. processEvents first lets processScrolling swallow the release that ends
 * a drag, then offers the event to components from the highest z-index down, and only afterwards
 * feeds the event to processScrolling to track drags. processRendering turns the
 * scrollAcceleration left by dragging into motion, springs scrollTop back into range and derives
 * pageHeight from the space the components used.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import android.view.KeyEvent;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Vector2d;

import java.util.ArrayList;
import java.util.Collections;

public abstract class AbstractPage {
	ArrayList<AbstractUiComponent> uiComponentList = new ArrayList<AbstractUiComponent>();
	long lastRenderingTick = System.nanoTime();

	public float pageHeight = 0;
	public boolean processKeys = true;
	public float scrollTop = 0;
	Integer scrollPointer = null;
	Vector2d scrollPointerDownPosition = null;
	boolean scrollingUnlocked = false;
	public float scrollAcceleration = 0;

	public AbstractPage() {
		// Pages outside the full version start with a 100-high empty element, so their content
		// begins below that space.
		if(!LicenceManager.isFullVersion() ) addUiComponent( new FreeSpaceElement(0, 100) );
	}

	public void addUiComponent( AbstractUiComponent uiComponent ) {
		uiComponentList.add( uiComponent );
	}

	public void removeUiComponent( AbstractUiComponent uiComponent ) {
		uiComponentList.remove( uiComponent );
	}

	public void processRendering( GameEngine gameEngine ) {
		if( pageHeight > 0 && ( scrollTop < 0 || scrollTop > pageHeight - gameEngine.userControlManager.viewHeight || Math.abs(scrollAcceleration) > 0.1f ) ) {
			// Elapsed time in 20 ms units, capped at 5. After 40 ms the factor is 2, so a
			// scrollTop of -100 moves by 100 * 0.2 * 2 to -60, and the acceleration is multiplied
			// by 0.6.
			float timeFactor = Math.min(5f, (System.nanoTime() - lastRenderingTick) / 2e7f);
			if( scrollTop < 0 ) scrollTop += -scrollTop * 0.2 * timeFactor;
			if( scrollTop > pageHeight - gameEngine.userControlManager.viewHeight )
				scrollTop -= ( scrollTop - (pageHeight - gameEngine.userControlManager.viewHeight) ) * 0.2 * timeFactor;
			scrollTop += scrollAcceleration * timeFactor;
			// The cap keeps this multiplier at 0 or above, so a long frame stops the motion
			// instead of reversing it.
			scrollAcceleration *= 1f - 0.2f * timeFactor;
		}

		// Components are re-sorted by z-index every frame. Rendering walks a copy of the list, so
		// components can be added or removed while it runs.
		Collections.sort( uiComponentList, new UiComponentZIndexComparator() );
		// The pointer starts at the top of the view shifted by scrollTop and is given 10000000
		// units of height, which the components use up as they render.
		RenderPointer renderPointer = new RenderPointer(0, Math.round(gameEngine.userControlManager.viewHeight + scrollTop), gameEngine.userControlManager.viewWidth, 10000000 );
		ArrayList<AbstractUiComponent> localComponentList = new ArrayList<AbstractUiComponent>( uiComponentList.size() );
		for( AbstractUiComponent component : uiComponentList ) localComponentList.add( component );
		for( AbstractUiComponent component : localComponentList ) {
			if( component.enabled ) component.processRendering( gameEngine, renderPointer );
		}
		// The height the components consumed, but never less than the view height, so a short page
		// has nothing to scroll.
		pageHeight = Math.max(gameEngine.userControlManager.viewHeight, 10000000 - renderPointer.height);

		gameEngine.menuManager.menuRenderer.drawImage( R.drawable.alphab_gradient_top, 0, gameEngine.userControlManager.viewHeight + scrollTop, gameEngine.userControlManager.viewWidth, 512 );
		gameEngine.menuManager.menuRenderer.drawImage( R.drawable.alphab_gradient_bottom, 0, gameEngine.userControlManager.viewHeight + scrollTop - pageHeight - 512, gameEngine.userControlManager.viewWidth, 512 );

		if( Math.abs(scrollAcceleration) > 0.1f ) {
			// The scrollbar is drawn only while the page is moving. Its length is the visible
			// fraction of a track 8 units shorter than the view, for example 800 / 1600 * 792 =
			// 396.
			float scrollbarHeight = gameEngine.userControlManager.viewHeight / pageHeight * (gameEngine.userControlManager.viewHeight - 8);
			float scrollbarPosition = (1f - (scrollTop + gameEngine.userControlManager.viewHeight) / pageHeight) * (gameEngine.userControlManager.viewHeight - 8) + 4f;

			gameEngine.menuManager.menuRenderer.drawImage( R.drawable.alphaw_50, gameEngine.userControlManager.viewWidth - 10f, scrollbarPosition, 8f, scrollbarHeight );
		}

		lastRenderingTick = System.nanoTime();
	}

	public void processEvents( GameEngine gameEngine, PointerEvent event ) {
		// Non-touch events always pass this check; a touch is dropped here only when
		// processScrolling reports the end of a drag.
		if( !event.isTouch() || processScrolling( gameEngine, event, true ) ) {
			if( processKeys && !event.isTouch() ) {
				if( event.action == PointerEvent.ACTION_UP && event.getKey() == KeyEvent.KEYCODE_BACK ) {
					// Close Menu Page on Android Back Button
					gameEngine.menuManager.pageController.closeCurrentPage();
					return;
				} else if( event.action == PointerEvent.ACTION_UP && event.getKey() == gameEngine.userControlManager.getKeycode( "menu" ) ) {
					// Close Menu Page on Menu Key
					gameEngine.menuManager.pageController.closeAllPages();
					return;
				}
			}

			Collections.sort( uiComponentList, new UiComponentZIndexComparator() );
			// Iterates from the end of the sorted list, so a higher z-index gets the event first.
			// A component returning false consumes the event, which also keeps it from the
			// scrolling pass below.
			for( int i = uiComponentList.size() - 1; i >= 0; i-- ) {
				AbstractUiComponent component = uiComponentList.get( i );
				if( component.enabled )
					if( component.processEvents( gameEngine, event ) == false ) {
						return;
					}
			}

			if( event.isTouch() ) processScrolling( gameEngine, event, false );
		}
	}

	boolean processScrolling( GameEngine gameEngine, PointerEvent event, boolean processingBeforeOtherEvents ) {
		if( processingBeforeOtherEvents ) {
			// Releasing the tracked pointer ends tracking. If a drag had started, the release is
			// swallowed (false) so components do not treat it as a tap, and the event-translator
			// timer flag set at unlock is cleared.
			if( scrollPointer != null && scrollPointer == event.id && event.action == PointerEvent.ACTION_UP ) {
				scrollPointer = null;
				if( scrollingUnlocked ) {
					scrollingUnlocked = false;
					gameEngine.menuManager.menuRenderer.voidAllEventTranslatorTimers = false;
					return false;
				}
			}
		} else {
			// A new press resets any remaining motion and records which pointer and position to
			// follow; other pointers are ignored until that pointer is released.
			if( scrollPointer == null && event.action == PointerEvent.ACTION_DOWN ) {
				scrollAcceleration = 0;
				scrollPointer = event.id;
				scrollPointerDownPosition = new Vector2d( event.x, event.y );
			}
			if( scrollPointer != null && scrollPointer == event.id && event.action == PointerEvent.ACTION_MOVE ) {
				// Dragging starts only after the offset from the press point has a weight above
				// 10, so small jitter during a press still counts as a tap.
				if( !scrollingUnlocked && new Vector2d( event.x - scrollPointerDownPosition.x, event.y - scrollPointerDownPosition.y ).weight() > 10 ) {
					scrollingUnlocked = true;
					gameEngine.menuManager.menuRenderer.voidAllEventTranslatorTimers = true;
				}

				if( scrollingUnlocked ) {
					double delta = ( scrollPointerDownPosition.y - event.y );
					// The per-move delta becomes speed as (|delta| * 0.3)^1.3, capped at 50 and
					// carrying the sign of delta; a 20-unit move gives 6^1.3, about 10.3.
					double newAcceleration =  Math.signum(delta) * Math.min( Math.pow( Math.abs( delta ) * 0.3, 1.3 ), 50 );

					// A change of direction with a step larger than 5 replaces the speed;
					// otherwise the steps add up, so repeated moves one way build up scrolling
					// speed.
					if( Math.signum(scrollAcceleration) != Math.signum(newAcceleration) && Math.abs(delta) > 5 ) {
						scrollAcceleration = (float) newAcceleration;
					} else {
						scrollAcceleration += newAcceleration;
					}

					// The reference point moves to the current position, so each move's delta
					// measures only the step since the previous event.
					scrollPointerDownPosition = new Vector2d( event.x, event.y );
				}
			}
		}

		return true;
	}

	public abstract void close( GameEngine gameEngine );

	public abstract void hide( GameEngine gameEngine );

	public abstract void open( GameEngine gameEngine );

	public abstract void show( GameEngine gameEngine );
}
