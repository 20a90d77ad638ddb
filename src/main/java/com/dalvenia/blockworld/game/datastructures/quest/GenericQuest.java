/*
 * Defines the shared data of a quest (id, type code, order, name, description) and a completion
 * flag that concrete subclasses build on. Calling complete always marks the quest done, but
 * rewards are granted only in adventure mode: chat and notification messages, an XP award scaled
 * to the player's next level, and one quest medal added to the inventory.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;

public abstract class GenericQuest {
	
	/**
	 * Type codes kept in the final type field.
	 */
	public static final int TYPE_MONSTERKILLQUEST = 0;
	public static final int TYPE_INVENTORYITEMCOUNTQUEST = 1;
	public static final int TYPE_INVENTORYITEMMAXQUEST = 2;
	
	public final int questId, type, order;
	public final String questName, description;
	public boolean completed = false;
	public GenericQuest(int questId, String questName, int type, int order, String description) {
		super();
		this.questId = questId;
		this.questName = questName;
		this.type = type;
		this.order = order;
		this.description = description;
	}
	
	public void complete(GameEngine gameEngine) {
		// Set before the mode check, so a quest finished outside adventure mode is still marked
		// done but gives no reward.
		completed = true;
		if(gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) {
			gameEngine.messageManager.addCombatMessage("Quest complete!", TextRenderer.COLOR_BLUE);
			gameEngine.messageManager.addNotificationMessage("QUEST COMPLETE: " + questName, R.drawable.hud_message_upgrade);
			// Five percent of the XP for the next level, with a floor of 200: a hypothetical 10000
			// gives 500, while 3000 gives 150 and is raised to 200.
			int xp = (int) Math.round(Math.max(200,XpFormulas.getXpForLevel(gameEngine.player.level+1)*0.05));
			// The message reports what receiveXp returns, not the amount requested.
			xp = gameEngine.player.receiveXp(xp, 2000, true);
			gameEngine.messageManager.addNotificationMessage("You received a QUEST MEDAL and " + xp + " XP!",R.drawable.hud_message_plus);
			gameEngine.inventoryManager.add(new InventoryObject(ItemManager.ITEMID_CRAFT_QUESTMEDAL));
		}
	}
	
}
