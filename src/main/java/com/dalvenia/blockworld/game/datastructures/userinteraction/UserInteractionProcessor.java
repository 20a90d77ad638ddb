/*
 * Each frame, turns the control state held by the engine's userControlManager into player motion,
 * view rotation, jumps and ongoing actions. process reads the pointer fields. Stick deflection
 * becomes horizontal energy through walk. View input changes yaw and pitch. A held jump sets
 * vertical energy, and a held action calls updateAction on the current controller. startAction
 * picks that controller from a targeted mob or the selected item's type, and cancelAction passes
 * the cancel on to it.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction;

import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.SelectedObject;
import com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController.UserInteractionAttackController;
import com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController.UserInteractionBuildItemController;
import com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController.UserInteractionToolItemController;
import com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController.UserInteractionUseItemController;

public class UserInteractionProcessor 
{
	GameEngine gameEngine;
	
	/**
	 * Values of the "control_view_mode" setting; process chooses how to turn view input into
	 * rotation from this value.
	 */
	public static final int VIEWING_MODE_ANALOGSTICK = 	0;
	public static final int VIEWING_MODE_ABSOLUTE = 	1;


	public static final int DEFAULT_VIEWING_MODE = VIEWING_MODE_ABSOLUTE;
	
	
	/**
	 * Set by startAction and kept after cancelAction; it is null until the first action starts.
	 */
	AbstractUserInteractionController currentActionController = null;
	
	
	public UserInteractionProcessor(GameEngine pEngine)
	{
		this.gameEngine = pEngine;
	}
	
	public void process()
	{
		if (this.gameEngine.userControlManager.moveControllerPointer != null)
        {                        	
            // Dividing by uiScale brings deflection back to unscaled units, so a full stick is
            // about 100 on any screen.
            float moveX2 = this.gameEngine.userControlManager.moveControllerX / this.gameEngine.userControlManager.uiScale;
            float moveY2 = this.gameEngine.userControlManager.moveControllerY / this.gameEngine.userControlManager.uiScale;

            // Forward and backward come from the y axis. At full forward, 100 becomes walk(false,
            // -0.1).
            walk(false, -moveY2 * 0.001f);
            // The side axis has a dead zone of 20. moveX2 = 50 gives 0.03, and 15 gives 0.
            walk(true, (Math.abs(moveX2) < 20 ? 0 : moveX2 > 0 ? (moveX2 - 20) : (moveX2 + 20)) * 0.001f);
        }
        
        if (this.gameEngine.userControlManager.viewControllerPointer != null)
        {
        	// Sensitivity times the inversion factor; a negative factor reverses both view axes.
        	float viewingSensitivity = this.gameEngine.configurationManager.getFloat("control_view_sensitivity", 1f) * this.gameEngine.configurationManager.getFloat("control_viewinginvertaxis", 1f);
        	float viewControllerX = 0.0f;
        	float viewControllerY = 0.0f;
        	
        	// Keys rotate by a fixed 5 units per frame on one axis.
        	if (this.gameEngine.userControlManager.viewByHardwareKeyDirection != null)
        	{
        		if (this.gameEngine.userControlManager.viewByHardwareKeyDirection == UserControlManager.HARDWAREKEYDIRECTION_UP)
        		{
        			viewControllerY = -5.0f;
        		}
        		else if (this.gameEngine.userControlManager.viewByHardwareKeyDirection == UserControlManager.HARDWAREKEYDIRECTION_DOWN)
        		{
        			viewControllerY = 5.0f;
        		}
        		else if (this.gameEngine.userControlManager.viewByHardwareKeyDirection == UserControlManager.HARDWAREKEYDIRECTION_LEFT)
        		{
        			viewControllerX = -5.0f;
        		}
        		else if (this.gameEngine.userControlManager.viewByHardwareKeyDirection == UserControlManager.HARDWAREKEYDIRECTION_RIGHT)
        		{
        			viewControllerX = 5.0f;
        		}
        	}
        	else
        	{
        		if (this.gameEngine.configurationManager.getInteger("control_view_mode", DEFAULT_VIEWING_MODE) == VIEWING_MODE_ANALOGSTICK)
	        	{
	        		viewControllerX = this.gameEngine.userControlManager.viewControllerX;
	        		viewControllerY = this.gameEngine.userControlManager.viewControllerY;
	        		
	        		if (this.gameEngine.player.pitch < -89)
	        			this.gameEngine.player.pitch = -89;
	        		
	        		if (this.gameEngine.player.pitch > 89)
	        			this.gameEngine.player.pitch = 89;
	        	}
	        	
	        	if (this.gameEngine.configurationManager.getInteger("control_view_mode", DEFAULT_VIEWING_MODE) == VIEWING_MODE_ABSOLUTE)
	        	{
	        		// Acceleration decays by 10 percent each frame.
	        		this.gameEngine.userControlManager.viewControllerAcceleration *= 0.9f;
	        		
	        		// Response is 8*(3|x|)^e with the sign kept, where e = min(2, (1+|a|)^2). With
	        		// a = 0 and x = 0.1, e is 1 and the step is 2.4.
	        		if (Math.abs(this.gameEngine.userControlManager.viewControllerX) > 0.01)
	        			viewControllerX = (float) (8 * Math.pow(3 * Math.abs(this.gameEngine.userControlManager.viewControllerX), Math.min(2.0, Math.pow(1 + Math.abs(this.gameEngine.userControlManager.viewControllerAcceleration), 2))) * Math.signum(this.gameEngine.userControlManager.viewControllerX));
	        		
	        		if (Math.abs(this.gameEngine.userControlManager.viewControllerY) > 0.01)
	        			viewControllerY = (float) (8 * Math.pow(3 * Math.abs(this.gameEngine.userControlManager.viewControllerY), Math.min(2.0, Math.pow(1 + Math.abs(this.gameEngine.userControlManager.viewControllerAcceleration), 2))) * Math.signum(this.gameEngine.userControlManager.viewControllerY));
	        		
	        		// Deltas are reset once used, so each touch movement turns the view only once.
	        		this.gameEngine.userControlManager.viewControllerX = 0.0f;
	        		this.gameEngine.userControlManager.viewControllerY = 0.0f;
	        	}
        	}
        	
        	
			// Java's % keeps the sign, so yaw stays between -360 and 360 exclusive.
			this.gameEngine.player.yaw = (this.gameEngine.player.yaw + viewingSensitivity * viewControllerX) % 360f;
        	this.gameEngine.player.pitch -= viewingSensitivity * viewControllerY;
        	
			// Pitch is held within ±89 degrees.
			if (this.gameEngine.player.pitch < -89)
				this.gameEngine.player.pitch = -89;
			
			if (this.gameEngine.player.pitch > 89)
				this.gameEngine.player.pitch = 89;
        }
        
        if (this.gameEngine.userControlManager.jumpButtonPointer != null)
        {
            // Jumping is allowed on the ground, or at any time in builder mode, and repeats each
            // frame while the button is held.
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
	
	public void startAction()
	{
		// A targeted mob takes priority over the selected item. If the item type matches no
		// branch, the previous controller stays.
		if (this.gameEngine.player.selectedObject != null && this.gameEngine.player.selectedObject.type == SelectedObject.TYPE_MOB)
		{
			this.currentActionController = new UserInteractionAttackController(this.gameEngine);
		}
		else if (this.gameEngine.itemManager.get(this.gameEngine.inventoryManager.getSelectedItem().itemId).type == GenericItem.ITEMTYPE_BUILD)
		{
			this.currentActionController = new UserInteractionBuildItemController(this.gameEngine);
		}
		else if (this.gameEngine.itemManager.get(this.gameEngine.inventoryManager.getSelectedItem().itemId).type == GenericItem.ITEMTYPE_TOOL)
		{
			this.currentActionController = new UserInteractionToolItemController(this.gameEngine);
		}
		else if (this.gameEngine.itemManager.get(this.gameEngine.inventoryManager.getSelectedItem().itemId).type == GenericItem.ITEMTYPE_USE)
		{
			this.currentActionController = new UserInteractionUseItemController(this.gameEngine);
		}
	}
	
	public void cancelAction()
	{
		if (this.currentActionController != null)
			this.currentActionController.cancelAction();
	}
	
	/**
	 * Adds one frame of walking to the player's horizontal energy along the yaw direction. When
	 * isUpDownMovement is true, the heading is turned 90 degrees for sideways motion and sign is
	 * reset to 1.
	 */
	private void walk(boolean isUpDownMovement, float controllerValue)
    {
        // Zero gives sign -1, but steps is 0, so energy is unchanged.
        int sign = controllerValue > 0 ? 1 : -1;
        controllerValue = Math.abs(controllerValue);
        
        float steps = controllerValue;
        
        
        float radConstant = (float)Math.PI * 2;
        
        float rotX = this.gameEngine.player.yaw;
        
        if (isUpDownMovement)
        {
            rotX = rotX - sign * 90;
            sign = 1;
        }
        
		float rotY = this.gameEngine.player.pitch;
		
        rotX = rotX % 360.0f;
        rotY = rotY % 360.0f;
        
        rotX = rotX * (radConstant / 360.0f);
        rotY = rotY * (radConstant / 360.0f);
        
        // z follows cos(yaw) and x follows sin(yaw); x is subtracted when added to energy.
        double valueZ = sign * (steps * Math.cos(rotX));
        double valueX = sign * (steps * Math.sin(rotX));
        
        valueZ = this.gameEngine.player.energyZ + valueZ;
        valueX = this.gameEngine.player.energyX - valueX;

        // Each axis is clamped on its own to ±0.3. Energy of 0.25 plus a step of 0.1 becomes 0.3.
        double propsX = 0.3;
        
        if (valueX > propsX)
        	valueX = propsX;
        
        if (valueZ > propsX)
        	valueZ = propsX;
        
        if (valueX < -propsX)
        	valueX = -propsX;
        
        if (valueZ < -propsX)
        	valueZ = -propsX;
        
        this.gameEngine.player.energyZ = (float) valueZ;
        this.gameEngine.player.energyX = (float) valueX;
    }

}
