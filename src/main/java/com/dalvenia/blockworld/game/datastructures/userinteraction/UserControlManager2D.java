/*
 * Turns queued touch and hardware-key events into control state for a side view, then runs the
 * interaction processor on that state once per frame. perform first sets uiScale from the view
 * width, because every hit region depends on it. It then interprets the events, applies sensor
 * values, and calls process, so process reads the pointer fields set in the same frame. Touches
 * with id 0 or above are hit-tested on press, then followed by pointer id through move and
 * release. Negative ids are handled as bound keys. Zoom is loaded from the "activezoom" setting
 * and saved back to it.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction;

import android.util.Log;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Vector2d;

public class UserControlManager2D extends UserControlManager
{
	/**
	 * System.nanoTime() value from when the view-area pointer went down; on release it is compared
	 * with a 200 ms limit to detect a short tap.
	 */
	long viewControlerTouchTimestamp = 0;
	
	/**
	 * Current zoom factor. It is read from configuration in the constructor, and a zoom drag keeps
	 * it between 0.1 and 5.0.
	 */
	public float activeZoom = 1.0f;
	
	/**
	 * Id of the pointer holding the zoom button, or null when no pointer holds it.
	 */
	public Integer zoomButtonPointer = null;
	/**
	 * Where the zoom touch went down; only its x is used, to measure how far the drag has gone.
	 */
	Vector2d zoomButtonDown = null; 
	/**
	 * Zoom value when the drag began, so each move sets zoom from the start value instead of
	 * adding to it.
	 */
	Float zoomValueWhenDown = null;
	
	final GameEngine gameEngine;
	
	public UserControlManager2D(GameEngine gameEngine)
	{
		super(gameEngine);
		this.gameEngine = gameEngine;
		
		// Replaces the processor with the side-view variant, whose process only moves the player
		// horizontally.
		this.userInteractionProcessor = new UserInteractionProcessor2D(gameEngine);
		
		this.activeZoom = gameEngine.configurationManager.getFloat("activezoom", 1.0f);
	}
	
	@Override
	public void perform()
	{
		// Must run before event handling, because every button region below is scaled by uiScale.
		this.uiScale = getUiScale(this.viewWidth);
		this.interpretMotionEvents();
		this.applySensorValues();
		this.userInteractionProcessor.process();
	}
	
	@Override
	void interpretMotionEvents()
	{
		// Touch events have an id of 0 or more; key events have negative ids and go to the else
		// branch.
		for (PointerEvent event : this.gameEngine.inputEventReceiver.pointerEvents)
		{
			if (event.id > -1)
			{
				// A press is tested against the regions in this order and only the first match
				// acts, so an open size menu takes any press.
				if (event.action == PointerEvent.ACTION_DOWN)
				{
					// Margin around the on-screen controls, which grows with screens wider than
					// 800. At uiScale 1, width 1500 gives 700/7 = 100, while width 1000 gives 28.6
					// and is raised to 30.
					float moveBorder = uiScale * Math.max(30, (this.viewWidth - 800) / 7.0f);
					
					// Square touch zone for the move stick: a 200*uiScale stick plus a margin on
					// each side, e.g. 260 at uiScale 1 with margin 30.
					float moveControllerTouchAreaSize = 2 * moveBorder + 200 * uiScale;
					
					float jumpButtonSize = 100 * uiScale;
					// The jump button sits one button width to the left of the action button,
					// which is placed 0.5*margin + 50*uiScale higher.
					float jumpButtonLeft = this.viewWidth - moveBorder - 200 * uiScale;
					float jumpButtonTop = this.viewHeight - moveBorder - 100 * uiScale;
					
					float actionButtonSize = 100 * uiScale;
					float actionButtonLeft = this.viewWidth - moveBorder - 100 * uiScale;
					float actionButtonTop = this.viewHeight - 1.5f * moveBorder - 50 * uiScale - 100 * uiScale;
					
					// Height of the top strip shared by the menu, size and undo buttons.
					float topRightActionButtonHeight = 80 * uiScale;
					float menuButtonSize = 66 * uiScale;
					float menuButtonLeft = this.viewWidth - menuButtonSize;
					
					float undoButtonSize = 64 * uiScale;
					float undoButtonLeft = this.viewWidth - 200f * uiScale;
					
					
					float showSizeButtonSize = 68 * uiScale;
					float showSizeButtonLeft = this.viewWidth - 130 * uiScale;
					
					if (this.showSizeMenu)
					{
						float sizeMenuPrecisionMenuLeft = this.viewWidth - 300 * uiScale;
						float sizeMenuPrecisionMenuTop = 79 * uiScale;
						// Rows are 75*uiScale tall and start 79*uiScale from the top. At uiScale
						// 1, y = 200 gives floor(121/75) = 1. A tap above the first row gives a
						// negative value and is rejected.
						int precision = (int) Math.floor((event.y - sizeMenuPrecisionMenuTop) / (75 * uiScale));
						
						// Minimum player level for precision indexes 0 to 3.
						int levelByPrecision[] = {0, 5, 10, 15};
						
						// The range checks come before the array lookup in the && chain, so an
						// index outside 0..3 never reaches levelByPrecision.
						if (event.x >= sizeMenuPrecisionMenuLeft &&  
							event.x < sizeMenuPrecisionMenuLeft + 250 * uiScale && 
							precision >= 0 && 
							precision <= 3 &&
							this.gameEngine.player.level >= levelByPrecision[precision])
						{
							this.gameEngine.inventoryManager.selectedPrecision = precision;
						}
						
						// The menu closes on any press, whether or not a row was picked.
						this.showSizeMenu = false;
					}
					else if (event.x < 68 * uiScale &&
						event.y < this.gameEngine.inventoryManager.selectionHistory.size() * (52 + 16) * uiScale)
					{
						// Each history slot is (52+16)*uiScale tall. At uiScale 1, y = 150 gives
						// slot 2. The max(0, ...) keeps the index from going negative.
						int clickedSelectionIndex = Math.max(0, (int) Math.floor(event.y / ((52 + 16) * uiScale)));

						
						Log.v("tester", clickedSelectionIndex + "");
						// Repeats the bounds check before reading the list.
						if (this.gameEngine.inventoryManager.selectionHistory.size() > clickedSelectionIndex)
						{
							// The history entry stores an item id, so the loop searches the
							// inventory for the first slot with that id and selects it. If no slot
							// has that id, nothing changes.
							int id = this.gameEngine.inventoryManager.selectionHistory.get(clickedSelectionIndex).itemId;
							
							for (int i=0; i<this.gameEngine.inventoryManager.list.size(); i++)
							{
								if (this.gameEngine.inventoryManager.list.get(i).itemId == id)
								{
									this.gameEngine.inventoryManager.selectItem(i);
									break;
								}
									
							}
							
						}
					}
					else if (this.moveControllerPointer == null && 
							event.x < moveControllerTouchAreaSize && 
							event.y > this.viewHeight - 0.8 * moveControllerTouchAreaSize)
					{
						// The stick is only claimed when it is free. The action is rewritten to
						// MOVE so the move block below handles this same event and sets the
						// deflection at once.
						this.moveControllerPointer = event.id;
						event.action = PointerEvent.ACTION_MOVE;
						this.gameEngine.vibrationManager.touch();
					}
					else if (
							event.x > jumpButtonLeft && event.x < jumpButtonLeft + jumpButtonSize 
							&&
							event.y > jumpButtonTop && event.y < jumpButtonTop + jumpButtonSize)
					{
						this.jumpButtonPointer = event.id;
					}
					else if (event.x > actionButtonLeft && event.x < actionButtonLeft + actionButtonSize 
							&&
							event.y > actionButtonTop && event.y < actionButtonTop + actionButtonSize)
					{
						this.actionButtonPointer = event.id;
						
						// The action starts on press and is cancelled when this pointer is
						// released.
						this.userInteractionProcessor.startAction();
					}
					else if (event.x > menuButtonLeft && event.y < topRightActionButtonHeight)
					{
						// Only the pointer is recorded here; the menu toggles on release, and only
						// if the release is still inside the button.
						this.menuButtonPointer = event.id;
					}
					else if (!this.showSizeMenu && 
							event.x >= showSizeButtonLeft && 
							event.x < showSizeButtonLeft + showSizeButtonSize &&
							event.y < topRightActionButtonHeight)
					{
						// Only sets the flag; no pointer is tracked, and the next press is taken
						// by the size-menu branch above.
						this.showSizeMenu = true;
					}
					else if (this.gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER &&
							event.x >= undoButtonLeft && 
							event.x < undoButtonLeft + undoButtonSize &&
							event.y < topRightActionButtonHeight)
					{
						// Undo is only reachable in builder mode; it runs on release, if the
						// release is inside the button.
						this.undoButtonPointer = event.id;
					}
					else if (event.y > this.viewHeight - 64 * uiScale && 
							 event.x > this.viewWidth * 0.5f - 64.0f * uiScale &&
							 event.x < this.viewWidth * 0.5f + 64.0f * uiScale)
					{
						// Zoom button is 128*uiScale wide, centred at the bottom of the screen.
						this.zoomButtonPointer = event.id;
						this.zoomValueWhenDown = this.activeZoom;
						this.zoomButtonDown = new Vector2d(event.x, event.y);
					}
					else if (this.viewControllerPointer == null)
					{
						// Any other press becomes the view pointer if none is held. It is
						// rewritten to MOVE so the look direction updates at once, and it is timed
						// to detect a tap.
						this.viewControllerPointer = event.id;
						this.viewControlerTouchTimestamp = System.nanoTime();
						event.action = PointerEvent.ACTION_MOVE;
					}
				}
				
				if (event.action == PointerEvent.ACTION_MOVE)
				{
					if (this.moveControllerPointer != null && this.moveControllerPointer == event.id)
					{
						// Same margin as on press; the stick centre lies margin + 100*uiScale in
						// from the left and bottom edges.
						float moveBorder = uiScale * Math.max(30, (this.viewWidth - 800) / 7.0f);
						
						float moveControllerX = moveBorder + 100 * uiScale;
						float moveControllerY = moveBorder + 100 * uiScale;
						
						float dx = event.x - moveControllerX;
						// Screen y grows downward, so it is flipped to make upward stick motion
						// positive.
						float dy = this.viewHeight - event.y - moveControllerY;
						
						float distance = (float) Math.sqrt(dx * dx + dy * dy);
						// Limits the deflection to a radius of 100*uiScale and keeps its
						// direction. At uiScale 1, dx 120 and dy 160 give a distance of 200 and
						// become 60 and 80.
						if (distance > 100 * uiScale)
						{
							dx = (dx / distance) * (100 * uiScale);
							dy = (dy / distance) * (100 * uiScale);
						}
						
						this.moveControllerX = dx;
						this.moveControllerY = dy;
					}
					else if (this.viewControllerPointer != null && this.viewControllerPointer == event.id)
					{
						// The look direction is the vector from the screen centre to the finger,
						// with y flipped and normalized to unit length; z stays 0 in the side
						// view.
						Vector2d lookAtVector = new Vector2d(
									event.x - this.viewWidth * 0.5f,
									-(event.y - this.viewHeight * 0.5f)
								);
						
						lookAtVector.normalize();
						
						this.gameEngine.player.lookAtX = lookAtVector.x;
						this.gameEngine.player.lookAtY = lookAtVector.y;
						this.gameEngine.player.lookAtZ = 0.0;
					}
					else if (this.zoomButtonPointer != null && this.zoomButtonPointer == event.id)
					{
						// Dragging right lowers difference and raises zoom. At uiScale 1, starting
						// at 1.0 and dragging 100 px right gives difference -0.8 and zoom 1.8.
						float difference = ((float) this.zoomButtonDown.x - event.x) * uiScale * 0.008f;
						
						this.activeZoom = Math.min(
								Math.max(0.1f, this.zoomValueWhenDown - difference),
								5.0f);
					}
				}
				
				// On release, the pointer is matched against each role in order and only the first
				// role it holds is freed.
				if (event.action == PointerEvent.ACTION_UP)
				{
					if (this.moveControllerPointer != null && this.moveControllerPointer == event.id)
					{
						this.moveControllerPointer = null;
						this.moveControllerX = 0.0f;
						this.moveControllerY = 0.0f;
					}
					else if (this.viewControllerPointer != null && this.viewControllerPointer == event.id)
					{
						// a short tap on the view area triggers a single action
						if (System.nanoTime() - this.viewControlerTouchTimestamp < 200000000L)
						{
							// One start, one update and a cancel perform a single action step.
							// currentActionController can still be null if startAction picked
							// none.
							this.userInteractionProcessor.startAction();
							if (this.userInteractionProcessor.currentActionController != null)
								this.userInteractionProcessor.currentActionController.updateAction();
							
							this.userInteractionProcessor.cancelAction();
						}
						this.viewControllerPointer = null;
					}
					else if (this.jumpButtonPointer != null && this.jumpButtonPointer == event.id)
					{
						this.jumpButtonPointer = null;
					}
					else if (this.actionButtonPointer != null && this.actionButtonPointer == event.id)
					{
						this.userInteractionProcessor.cancelAction();
						this.actionButtonPointer = null;
					}
					else if (this.menuButtonPointer != null && this.menuButtonPointer == event.id)
					{
						// Same geometry as on press; if the finger slides off the button before
						// release, the menu does not toggle.
						float menuButtonSize = 66 * uiScale;
						float menuButtonLeft = this.viewWidth - menuButtonSize;
						float topRightActionButtonHeight = 80 * uiScale;
						
						if (event.x > menuButtonLeft && event.y < topRightActionButtonHeight)
						{
							// Drops every held control so that movement, view, jump and action do
							// not stay active while the menu is shown.
							this.moveControllerPointer = null;
							this.moveControllerX = 0.0f;
							this.moveControllerY = 0.0f;
							this.viewControllerPointer = null;
							this.jumpButtonPointer = null;
							this.actionButtonPointer = null;
							
							this.gameEngine.menuManager.toggle();
							this.gameEngine.vibrationManager.touch();
						}
						this.menuButtonPointer = null;
					}
					else if (this.undoButtonPointer != null && this.undoButtonPointer == event.id)
					{
						// Undo only fires if the release is inside the button and undo is
						// available.
						float undoButtonSize = 64 * uiScale;
						float undoButtonLeft = this.viewWidth - 200f * uiScale;
						float topRightActionButtonHeight = 80 * uiScale;
						
						if (event.x >= undoButtonLeft && 
								event.x < undoButtonLeft + undoButtonSize &&
								event.y < topRightActionButtonHeight)
						{
							if (this.gameEngine.undoManager.canUndo())
							{
								this.gameEngine.undoManager.undo();
								this.gameEngine.vibrationManager.touch();
							}
						}
						this.undoButtonPointer = null;
					}
					else if (this.zoomButtonPointer != null && this.zoomButtonPointer == event.id)
					{
						// Zoom is written to configuration only when the drag ends.
						this.gameEngine.configurationManager.setFloat("activezoom", activeZoom);
						this.zoomButtonPointer = null;
					}
				}
			}
			else
			{
				// Key bindings are looked up from configuration again for each key event.
				int menuKey = this.getKeycode("menu");
				int actionKey = this.getKeycode("action");
				int jumpKey = this.getKeycode("jump");

				int undoKey = this.getKeycode("undo");

				int moveForwardKey = this.getKeycode("move_forward");
				int moveBackwardKey = this.getKeycode("move_backward");
				int moveLeftKey = this.getKeycode("move_left");
				int moveRightKey = this.getKeycode("move_right");
				
				int viewUpKey = this.getKeycode("view_up");
				int viewDownKey = this.getKeycode("view_down");
				int viewLeftKey = this.getKeycode("view_left");
				int viewRightKey = this.getKeycode("view_right");
				
				// hardware key events carry the negated key code as id
				int eventKeyCode = event.id * -1;
				
				// Each direction key sets full deflection of 100 on one axis in unscaled units.
				// Releasing any of these keys clears the stick, even if another direction key is
				// still down.
				if (eventKeyCode == moveForwardKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.moveControllerPointer = event.id;
					this.moveControllerX = 0;
					this.moveControllerY = 100;
				}
				else if (eventKeyCode == moveForwardKey && event.action == PointerEvent.ACTION_UP)
				{
					this.moveControllerPointer = null;
					this.moveControllerX = 0.0f;
					this.moveControllerY = 0.0f;
				}
				
				if (eventKeyCode == moveBackwardKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.moveControllerPointer = event.id;
					this.moveControllerX = 0;
					this.moveControllerY = -100;
				}
				else if (eventKeyCode == moveBackwardKey && event.action == PointerEvent.ACTION_UP)
				{
					this.moveControllerPointer = null;
					this.moveControllerX = 0.0f;
					this.moveControllerY = 0.0f;
				}

				if (eventKeyCode == moveLeftKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.moveControllerPointer = event.id;
					this.moveControllerX = -100;
					this.moveControllerY = 0;
				}
				else if (eventKeyCode == moveLeftKey && event.action == PointerEvent.ACTION_UP)
				{
					this.moveControllerPointer = null;
					this.moveControllerX = 0.0f;
					this.moveControllerY = 0.0f;
				}

				if (eventKeyCode == moveRightKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.moveControllerPointer = event.id;
					this.moveControllerX = 100;
					this.moveControllerY = 0;
				}
				else if (eventKeyCode == moveRightKey && event.action == PointerEvent.ACTION_UP)
				{
					this.moveControllerPointer = null;
					this.moveControllerX = 0.0f;
					this.moveControllerY = 0.0f;
				}
				
				
				// The view keys mark the view pointer as held and set a direction, which the
				// processor turns into a fixed rotation step.
				if (eventKeyCode == viewUpKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.viewControllerPointer = event.id;
					this.viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_UP;
				}
				else if (eventKeyCode == viewUpKey && event.action == PointerEvent.ACTION_UP)
				{
					this.viewControllerPointer = null;
					this.viewByHardwareKeyDirection = null;
				}
				
				if (eventKeyCode == viewDownKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.viewControllerPointer = event.id;
					this.viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_DOWN;
				}
				else if (eventKeyCode == viewDownKey && event.action == PointerEvent.ACTION_UP)
				{
					this.viewControllerPointer = null;
					this.viewByHardwareKeyDirection = null;
				}
				
				if (eventKeyCode == viewLeftKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.viewControllerPointer = event.id;
					this.viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_LEFT;
				}
				else if (eventKeyCode == viewLeftKey && event.action == PointerEvent.ACTION_UP)
				{
					this.viewControllerPointer = null;
					this.viewByHardwareKeyDirection = null;
				}
				
				if (eventKeyCode == viewRightKey && event.action == PointerEvent.ACTION_DOWN)
				{
					this.viewControllerPointer = event.id;
					this.viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_RIGHT;
				}
				else if (eventKeyCode == viewRightKey && event.action == PointerEvent.ACTION_UP)
				{
					this.viewControllerPointer = null;
					this.viewByHardwareKeyDirection = null;
				}

				// The action starts only if it is not already held, so repeated key-down events do
				// not restart it.
				if (eventKeyCode == actionKey && event.action == PointerEvent.ACTION_DOWN && this.actionButtonPointer == null)
				{
					this.actionButtonPointer = event.id;
					this.userInteractionProcessor.startAction();
				}
				
				if (eventKeyCode == actionKey && event.action == PointerEvent.ACTION_UP)
				{
					this.userInteractionProcessor.cancelAction();
					this.actionButtonPointer = null;
				}

				if (eventKeyCode == jumpKey && event.action == PointerEvent.ACTION_DOWN && this.jumpButtonPointer == null)
				{
					this.jumpButtonPointer = event.id;
				}
				if (eventKeyCode == jumpKey && event.action == PointerEvent.ACTION_UP)
				{
					this.jumpButtonPointer = null;
				}
				
				// Undo runs on key release, and only in builder mode.
				if (eventKeyCode == undoKey && event.action == PointerEvent.ACTION_UP && this.gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER)
				{
					if (this.gameEngine.undoManager.canUndo())
						this.gameEngine.undoManager.undo();
				}
				
				if (eventKeyCode == menuKey && event.action == PointerEvent.ACTION_UP)
				{
					this.gameEngine.menuManager.toggle();
					
				}
			}
		}
		
		// Clearing the list stops any event from being handled twice in later frames.
		this.gameEngine.inputEventReceiver.pointerEvents.clear();
	}
}
