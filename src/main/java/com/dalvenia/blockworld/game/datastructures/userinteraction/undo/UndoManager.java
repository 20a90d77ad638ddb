/*
 * Keeps undo transactions as a stack: addTransaction pushes onto the end, and undo pops the newest
 * and replays it against the game engine, so changes reverse in last-in, first-out order.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction.undo;

import com.dalvenia.blockworld.game.GameEngine;

import java.util.ArrayList;

/*
 * The UndoManager handles the functionality of undo to store and restore UndoActions 
 */
public class UndoManager {

	ArrayList<UndoTransaction> history = new ArrayList<UndoTransaction>();
	final GameEngine gameEngine;
	
	public UndoManager(GameEngine gameEngine)
	{
		this.gameEngine = gameEngine;
	}
	
	public void addTransaction(UndoTransaction undoAction)
	{
		this.history.add(undoAction);
	}
	
	public void undo()
	{
		if(this.history.size() > 0)
		{
			// The transaction leaves the history before it runs, and an empty history makes undo
			// do nothing.
			UndoTransaction undoAction = this.history.remove(this.history.size() - 1);
			undoAction.undo(this.gameEngine);
		}
	}
	
	public void clearHistory()
	{
		this.history.clear();
	}
	
	public boolean canUndo()
	{
		return (history.size() > 0);
	}

}
