/*
 * Drives the in-game menu. Each process call empties the shared request list, lets the page
 * controller handle events and rebuild draw requests, and, while the menu is open, publishes a
 * copy under the render-data lock and asks the GL view to redraw. toggle flips the open state:
 * opening resets the pointer count, shows a loading status and opens the given page or the home
 * page, while closing clears pointers, pages and status and nulls the published data. Outside the
 * full version, each toggle also re-pads the ad view on the UI thread.
 */
package com.dalvenia.blockworld.menu;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.menu.pages.homepage.HomePage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;

public class MenuManager{

	
	public final MenuInformation menuInformation = new MenuInformation();
	
	public boolean opened = false;
	
	
	final GameEngine gameEngine;
	
	public final MenuRenderer menuRenderer;
	public final PageController pageController;
	
	public final HomePage homePage;
	
	
	public MenuManager(GameEngine Gameengine){
		
		gameEngine = Gameengine;
		
		
		menuRenderer = new MenuRenderer(gameEngine);
		pageController = new PageController(gameEngine);
		
		homePage = new HomePage(gameEngine);
	}
	
	
	
	public void process(){
		// Emptying first means the rendering pass below fills a fresh list instead of appending to
		// the previous call's requests.
		gameEngine.menuManager.menuInformation.renderRequests.clear();
		
		pageController.processEvents();
		
		pageController.processRendering();
		
		if(opened){
			syncRenderData();
		}
	}
	
	
	void syncRenderData(){
		synchronized(gameEngine.renderDataSynchronizer){
			// A copy is handed over so later clears and refills of this list cannot change what
			// the renderer reads.
			gameEngine.renderDataSynchronizer.menuInformation = menuInformation.getCopy();
		}
		gameEngine.activity.glView.requestRender();
	}
	
	
	public void toggle(){
		toggle(null);
	}
	public void toggle(AbstractPage pageToStartWith){
		opened = !opened;
		if(opened){
			if(!LicenceManager.isFullVersion()){
				gameEngine.activity.runOnUiThread(new Runnable(){
					public void run(){
						// Views narrower than 800 get 40 of top padding on the ad while the menu
						// is open.
						if(gameEngine.userControlManager.viewWidth < 800){
							gameEngine.activity.adView.setPadding(0, 40, 0, 0);
						}else{
							gameEngine.activity.adView.setPadding(0, 0, 0, 0);
						}
					}
				});
			}
			pageController.activePointers = 0;
			gameEngine.messageManager.setStatusMessage("Loading...");
			pageController.openPage(pageToStartWith == null ? homePage : pageToStartWith);
		}else{
			if(!LicenceManager.isFullVersion()){
				gameEngine.activity.runOnUiThread(new Runnable(){
					public void run(){
						if(gameEngine.userControlManager.viewWidth < 800){
							gameEngine.activity.adView.setPadding(1500, 1500, 0, 0);
						}else{
							float uiScale = UserControlManager.getUiScale(gameEngine.userControlManager.viewWidth);
							// Example: a ui scale of 1.5 gives a left padding of (int)(80.0f*1.5f)
							// = 120.
							gameEngine.activity.adView.setPadding((int)(80.0f*uiScale),0,0,0);							
						}
					}
				});
			}
			
			
			gameEngine.userControlManager.clearAllPointerIds();
			gameEngine.menuManager.pageController.closeAllPages();
			gameEngine.messageManager.clearStatusMessage();
			synchronized(gameEngine.renderDataSynchronizer){
				// Set under the same lock used for publishing, so no snapshot from the open menu
				// stays published.
				gameEngine.renderDataSynchronizer.menuInformation = null;
			}
		}
	}
}
