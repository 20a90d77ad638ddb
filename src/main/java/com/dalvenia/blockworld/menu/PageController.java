/*
 * Keeps a stack of menu pages in which only the top page gets pointer input and renders, plus a
 * back button in the bottom-right corner that closes the top page. processEvents runs each queued
 * pointer event through the back button before the top page, then empties the queue.
 * processRendering queues the background, the top page and the back button icon through the menu
 * renderer. openPage and closeCurrentPage order the hide, open, close and show calls and clamp the
 * scroll of the page that becomes visible; closing the last page toggles the menu off if it is
 * open.
 */
package com.dalvenia.blockworld.menu;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventTranslator;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;

public class PageController{

	public final ArrayList<AbstractPage> pageStack = new ArrayList<>();
	public boolean backButtonEnabled = true;
	/**
	 * Detects clicks on the back button area; its click handler calls closeCurrentPage.
	 */
	EventTranslator backButtonTranslator = new EventTranslator();
	
	
	public int menuBackground = R.drawable.menu_background;
	
	/**
	 * Counts pointers currently down, but only for events with a non-negative id.
	 */
	public int activePointers = 0;
	
	final GameEngine gameEngine;
	
	
	public PageController(GameEngine gameEngine){
		super();
		this.gameEngine = gameEngine;
		
		backButtonTranslator.setOnClickEvent(new EventHandler(){
			public void run(GameEngine gameEngine, PointerEvent pointerEvent){
				gameEngine.menuManager.pageController.closeCurrentPage();
			}
		});
	}
	
	
	public void processEvents(){
		// With an empty stack no events are read or cleared, so they stay queued.
		if(pageStack.size() > 0){
			AbstractPage currentPage = pageStack.get(pageStack.size() - 1);

			
			for(PointerEvent pointerEvent : gameEngine.inputEventReceiver.pointerEvents){
				
				if(pointerEvent.id >= 0){
					if(pointerEvent.action == PointerEvent.ACTION_DOWN){
						activePointers++;
					}else if(pointerEvent.action == PointerEvent.ACTION_UP){
						activePointers--;
					}
				}
								
				if(backButtonEnabled){
					// The touch area is 80 scaled units square at the bottom-right corner, larger
					// than the 64-unit icon drawn in processRendering, so touches just beside the
					// icon still reach the back button.
					float uiScale = UserControlManager.getUiScale(gameEngine.userControlManager.viewWidth);
					float buttonSize = 80.0f*uiScale;
					// the back button consumed the event; remaining events stay queued
					if(!backButtonTranslator.process(gameEngine, pointerEvent, new RenderPointer(gameEngine.userControlManager.viewWidth-buttonSize,gameEngine.userControlManager.viewHeight-buttonSize,buttonSize,buttonSize))){
						// Removes events up to and including this one; returning right after this
						// change keeps the for-each loop from moving on over the altered list.
						gameEngine.inputEventReceiver.pointerEvents.subList(0, gameEngine.inputEventReceiver.pointerEvents.indexOf(pointerEvent) + 1).clear();
						return;
					}
				}
				
				currentPage.processEvents(gameEngine, pointerEvent);
			}
			// Every event was passed to the page, so the whole queue is emptied.
			gameEngine.inputEventReceiver.pointerEvents.clear();
		}
	}
	
	
	public void processRendering(){
		// The background is queued first so the page and back button land on top of it.
		gameEngine.menuManager.menuRenderer.drawImage(menuBackground, 0, 0, gameEngine.userControlManager.viewWidth, gameEngine.userControlManager.viewHeight);
		
		if(pageStack.size() > 0){
			pageStack.get(pageStack.size() - 1).processRendering(gameEngine);
		}
		
		if(backButtonEnabled){
			float uiScale = UserControlManager.getUiScale(gameEngine.userControlManager.viewWidth);
			float buttonSize = 64.0f*uiScale;
			gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_backbutton,gameEngine.userControlManager.viewWidth-buttonSize,gameEngine.userControlManager.viewHeight-buttonSize,buttonSize,buttonSize);
		}
	}
	
	
	public void openPage(AbstractPage page){
		if(pageStack.size() > 0){
			// The old top page is hidden before the new one is pushed, and the new page then gets
			// open followed by show.
			pageStack.get(pageStack.size() - 1).hide(gameEngine);
		}
		pageStack.add(page);
		page.scrollAcceleration = 0.0f;

		// Clamps scroll to 0..pageHeight. When pageHeight is 0 or less only the lower bound
		// applies, so scrollTop -5 becomes 0.
		if(page.pageHeight > 0){
			page.scrollTop = Math.min(page.scrollTop, page.pageHeight);
		}
		page.scrollTop = Math.max(0.0f, page.scrollTop);
		
		page.open(gameEngine);
		page.show(gameEngine);
	}
	
	
	public void closeCurrentPage(){
		// Nothing closes while the back button is disabled, which also makes closeAllPages do
		// nothing then.
		if(backButtonEnabled && pageStack.size() != 0){
			AbstractPage closedPage = pageStack.remove(pageStack.size() - 1);
			closedPage.hide(gameEngine);
			closedPage.close(gameEngine);
			if(pageStack.size() > 0){
				AbstractPage activePage = pageStack.get(pageStack.size() - 1);

				activePage.scrollAcceleration = 0.0f;
				if(activePage.pageHeight > 0){
					activePage.scrollTop = Math.min(activePage.scrollTop, activePage.pageHeight);
				}
				activePage.scrollTop = Math.max(0.0f, activePage.scrollTop);
				
				activePage.show(gameEngine);
			}else{
				if(gameEngine.menuManager.opened){
					gameEngine.menuManager.toggle();
				}
			}
		}
	}
	
	
	public void closeAllPages(){
		if(backButtonEnabled){
			while(pageStack.size() > 0){
				closeCurrentPage();
			}
		}
	}
	
	
	/**
	 * Throws IndexOutOfBoundsException when the stack is empty.
	 */
	public AbstractPage getCurrentPage(){
		return pageStack.get(pageStack.size() - 1);
	}
}
