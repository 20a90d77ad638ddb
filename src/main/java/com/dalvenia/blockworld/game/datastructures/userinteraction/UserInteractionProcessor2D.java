/*
 * Replaces the 3D per-frame processing for the side view. The stick only moves the player
 * horizontally and turns the facing to match. The view pointer has no effect, while jump and the
 * held action behave as in the parent.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction;

import com.dalvenia.blockworld.game.GameEngine;

public class UserInteractionProcessor2D extends UserInteractionProcessor
{
	GameEngine gameEngine;
	
	public UserInteractionProcessor2D(GameEngine gameEngine)
	{
		super(gameEngine);
		this.gameEngine = gameEngine;
	}
	
	@Override
	public void process()
	{
		if (this.gameEngine.userControlManager.moveControllerPointer != null)
        {
            // Dividing by uiScale gives unscaled deflection, up to about 100.
            float moveX2 = this.gameEngine.userControlManager.moveControllerX / this.gameEngine.userControlManager.uiScale;

            // Flips lookAtX when the move is opposite to the current facing, so the player always
            // faces the way it walks.
            if ((moveX2 < 0 && this.gameEngine.player.lookAtX > 0) || (moveX2 > 0 && this.gameEngine.player.lookAtX < 0))
            {
            	this.gameEngine.player.lookAtX = this.gameEngine.player.lookAtX * -1;
            }
            
            // The full deflection is added without the 3D 0.001 factor. Any deflection above 0.15
            // therefore hits the ±0.15 clamp in the same frame.
            double addedEnergy = moveX2;
            
            double value = this.gameEngine.player.energyX + addedEnergy;
            
            double props = 0.15;
            
            if (value > props)
            	value = props;
            
            if (value < -props)
            	value = -props;
            
            this.gameEngine.player.energyX = (float) value;
        }
        
        if (this.gameEngine.userControlManager.viewControllerPointer != null)
        {
        }
        
        // Same rule as the parent: on the ground, or at any time in builder mode.
        if (this.gameEngine.userControlManager.jumpButtonPointer != null)
        {
            if (!this.gameEngine.player.isInAir || this.gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER)
            {
            	if (this.gameEngine.player.physicalMovementFactor == 1.0f)
            		this.gameEngine.soundManager.jumpSound();
            	
            	this.gameEngine.vibrationManager.touch();
            	
                this.gameEngine.player.energyY = 0.4f * this.gameEngine.player.physicalMovementFactor;
            }
        }
        
        if (this.gameEngine.userControlManager.actionButtonPointer != null && this.currentActionController != null)
        {
        	this.currentActionController.updateAction();
        }
 
	}
	
	
}
