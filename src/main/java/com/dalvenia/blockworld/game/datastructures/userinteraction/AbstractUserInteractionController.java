package com.dalvenia.blockworld.game.datastructures.userinteraction;

/*
 * Defines what happens when the user updates or cancels an action
 * (e.g. picking or placing a block)
 */
public abstract class AbstractUserInteractionController {
    
    public abstract void updateAction(); 
    
    public abstract void cancelAction();
}
