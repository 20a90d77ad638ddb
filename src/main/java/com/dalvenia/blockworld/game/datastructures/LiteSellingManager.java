package com.dalvenia.blockworld.game.datastructures;

import android.content.Intent;
import android.net.Uri;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.pages.specialpages.ContestPage;
import com.dalvenia.blockworld.menu.pages.specialpages.LiteSellingPage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiteSellingManager {
	
	final GameEngine gameEngine;
	
	long lastNotification = System.currentTimeMillis() - 840000;
	
	
	/**
	 * Default constructor.
	 * @param gameEngine
	 */
	public LiteSellingManager(GameEngine gameEngine) {
		// save 
		this.gameEngine = gameEngine;
	}		
	
	
	/**
	 * This method is executed every time the sale manager is called by the gameloop
	 */
	public void perform() {
				
		// how long has the player played
		int minutesPlayed = (int) Math.floor(
				gameEngine.configurationManager.getInteger("time_played", 0) / 60f);
		
		if(minutesPlayed >= 1 && new Date().before(new Date(2012,2,1))) {
			// configuration key for the daily contest notification
			String contestNotificationConfigurationItem = "contestnotification_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
			if(!gameEngine.configurationManager.getBoolean(contestNotificationConfigurationItem, false)) {
				// the menu is open now: the sell menu waits for the next pass
				gameEngine.menuManager.toggle(new ContestPage(gameEngine));
				return;
			}
		}
		
		// show sell menu
		if(!LicenceManager.isFullVersion() && minutesPlayed > 60 
				&& lastNotification < System.currentTimeMillis() - 900000) {
			gameEngine.menuManager.toggle(new LiteSellingPage(gameEngine));
			lastNotification = System.currentTimeMillis();
		}
	}
	
	
	/**
	 * Public method to open the app store and show the full version
	 * of the app
	 */
	public void openMarket() {
		// init
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse("market://details?id=com.dalvenia.blockworld2dfull"));
		gameEngine.activity.startActivity(viewIntent);
	}
}
