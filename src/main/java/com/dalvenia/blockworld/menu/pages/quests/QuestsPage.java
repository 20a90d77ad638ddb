/*
 * Presents the player's quests as checkable entries grouped under section headings, and each entry
 * opens a pop-up description. The constructor sorts the shared crafting recipe list in place by
 * level and sets up the layout. All quest content is rebuilt from the quest manager on every show,
 * which counts completed quests and returns early outside adventure mode. Otherwise it lists
 * quests in comparator order and adds a heading where the id enters a new range.
 */
package com.dalvenia.blockworld.menu.pages.quests;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.crafting.CraftingRecipeByLevelComparator;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.quest.GenericQuest;
import com.dalvenia.blockworld.game.datastructures.quest.GenericQuestComparator;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.CheckboxList;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.RestrictionInfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenu;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenuEntry;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;
import java.util.Collections;

public class QuestsPage extends AbstractPage {
	
	/**
	 * Layout for rendering and spacing
	 */
	LinearLayout layout = new LinearLayout();



	/**
	 * Init
	 */
	public QuestsPage(GameEngine gameEngine) {

		
		/*
		 * Sort recipes by level
		 */
		Collections.sort(gameEngine.craftingManager.recipes, new CraftingRecipeByLevelComparator(gameEngine));
		
		
		/*
		 * All layout and referenced entities
		 */
		addUiComponent(layout);
		
		layout.setMargin(25,25,25,25);

	}
	
	
	@Override
	public void open(GameEngine gameEngine) {}

	@Override
	public void show(GameEngine gameEngine) {
		
		// Sets the page controller's shared background to the quest artwork each time the page is
		// shown.
		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_quest_bg;
		
		// show rebuilds everything, so the old children must go first. Without this, each showing
		// would append another copy of the list.
		layout.clearAllUiComponents();
				
		
		/*
		 * get completed quests
		 */
		int completedQuests=0;
		// Both counts cover every entry in the quest map, so the summary reads, for example, 3 /
		// 12 when three of twelve quests are completed.
		int totalQuests=0;
		for (Integer i : gameEngine.questManager.quests.keySet()) {
			
			GenericQuest q = gameEngine.questManager.quests.get(i);
			if (q.completed)
				completedQuests++;
			
			totalQuests++;
		}
		
		
		/*
		 * Creating ui
		 */
		layout.addUiComponent(new TextParagraph("Quests", PaintFactory.getPaint(48, 255,255,255,255), true));
		layout.addUiComponent(new FreeSpaceElement(0,20));
		
		
		/*
		 * Quests are only listed in adventure mode; builder mode gets a notice
		 */
		if (gameEngine.gameMode != GameEngine.GAMEMODE_ADVENTURE) {
			// Only builder mode gets the notice; any other non-adventure mode shows just the
			// heading. Returning here skips the summary and the list.
			if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER)
				layout.addUiComponent(new RestrictionInfoBlock("There are currently no quests in builder mode."));
			return;
		}
		
		
		/*
		 * Output amount of quests and all quests
		 */
		layout.addUiComponent(new TextParagraph("You completed "+completedQuests+" / "+totalQuests+" quests. For every completed quest you get an XP bonus" +
				" and a QUEST MEDAL that allows you to craft a special item.",PaintFactory.getPaint(18), true));
		
		layout.addUiComponent(new InfoBlock("Click on a quest to show a detailed quest description!","quests_clickinfo"));
		{
			/*
			 * Convert to ArrayList and sort using our comparator
			 */
			ArrayList<GenericQuest> questList = new ArrayList<GenericQuest>();
			// The map's values are copied so they can be sorted; the map itself is left unchanged.
			for (Integer i : gameEngine.questManager.quests.keySet()) {
				questList.add(gameEngine.questManager.quests.get(i));
			}
			Collections.sort(questList, new GenericQuestComparator());
			
			
			// Starts at -1 so that the first quest with a non-negative id triggers the beginner
			// heading, while negative ids get no heading. Each quest compares its id with the
			// previous one, and at most one branch fires per quest. For example, ids 5, 1000002
			// and 2000001 produce the beginner, monster-series and advanced headings in turn.
			int questIdBefore=-1;
			for (final GenericQuest quest : questList) {
				
				if (questIdBefore<0 && quest.questId>=0) {
					layout.addUiComponent(new FreeSpaceElement(0,20));
					layout.addUiComponent(new TextParagraph("Beginner's Quests", PaintFactory.getPaint(32, 255,255,255,255), true));
					layout.addUiComponent(new FreeSpaceElement(0,10));
				} else
				if (questIdBefore<1000000 && quest.questId>=1000000) {
					layout.addUiComponent(new FreeSpaceElement(0,20));
					layout.addUiComponent(new TextParagraph("Quest Series: Kill All Monsters", PaintFactory.getPaint(32, 255,255,255,255), true));
					layout.addUiComponent(new FreeSpaceElement(0,10));
				} else
				if (questIdBefore<2000000 && quest.questId>=2000000) {
					layout.addUiComponent(new FreeSpaceElement(0,20));
					layout.addUiComponent(new TextParagraph("Advanced Quests", PaintFactory.getPaint(32, 255,255,255,255), true));
					layout.addUiComponent(new FreeSpaceElement(0,10));
				}
				
				
				questIdBefore=quest.questId;
				
				CheckboxList questEntry = new CheckboxList(quest.questName, quest.completed);
				
				// page reference for contextmenu
				final QuestsPage page = this;
				
				// quest description override
				final String questDescription;
				// A missing description is replaced by a generic warning text, so the pop-up has
				// text to show.
				if (quest.description!=null)
					questDescription = quest.description;
				else
					questDescription = "There is no further information known about this quest. Be Careful!";
				// Kept in final locals, like page, so the anonymous handler below can capture
				// them; inside the handler, this would refer to the handler, not the page.
				final String questName = quest.questName;
				
				questEntry.setOnClickEvent(new EventHandler() {
					@Override
					public void run(GameEngine gameEngine, PointerEvent event) {
						// Builds a fresh context menu on each click with one entry holding the
						// quest's name and description. It opens at the pointer event with a width
						// of 80% of the view, for example 800 on a 1000-wide view.
						ContextMenu cm = new ContextMenu(page, 28, 20);
						cm.addCellElement(new ContextMenuEntry(questName, questDescription, null));
						cm.show(event, gameEngine.userControlManager.viewWidth*0.8f);
					}
				});
				
				layout.addUiComponent(questEntry);
			}
			
		}
	}

	/**
	 * Nothing to tear down, because the next show clears and rebuilds the list.
	 */
	@Override
	public void hide(GameEngine gameEngine) {}

	@Override
	public void close(GameEngine gameEngine) {}

}
