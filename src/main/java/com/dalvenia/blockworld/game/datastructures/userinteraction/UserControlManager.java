/*
 * Turns queued touch and key events into per-frame control state and applies sensor readings to
 * the player's view angles. Each perform() call refreshes uiScale from viewWidth, drains the input
 * receiver's event list into the public pointer-id and controller fields, adjusts yaw and pitch
 * from the sensor controller, and then runs the interaction processor. Touch events have ids of
 * zero or more and are hit-tested against on-screen controls laid out from viewWidth, viewHeight
 * and uiScale. Key events have negative ids holding the negated key code, matched against
 * configurable bindings. Other code reads the public fields, and clearAllPointerIds resets them.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction;

import android.util.Log;
import android.view.KeyEvent;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class UserControlManager {

	/**
	 * Sensor source codes, read from the control_sensor_yaw and control_sensor_pitch settings and
	 * handed to userSensorController.getSensorValue; each of the six sources has a plain and an
	 * _INV code.
	 */
	public static final int SENSOR_NONE = 0;

	public static final int SENSOR_GRAVITY_0 = 1;
	public static final int SENSOR_GRAVITY_0_INV = 2;

	public static final int SENSOR_GRAVITY_1 = 3;
	public static final int SENSOR_GRAVITY_1_INV = 4;

	public static final int SENSOR_GRAVITY_2 = 5;
	public static final int SENSOR_GRAVITY_2_INV = 6;

	public static final int SENSOR_GYRO_0 = 7;
	public static final int SENSOR_GYRO_0_INV = 8;

	public static final int SENSOR_GYRO_1 = 9;
	public static final int SENSOR_GYRO_1_INV = 10;

	public static final int SENSOR_GYRO_2 = 11;
	public static final int SENSOR_GYRO_2_INV = 12;

	/**
	 * Both axes fall back to the value of SENSOR_NONE when no setting is stored.
	 */
	public static final int DEFAULT_SENSOR_YAW = 0;
	public static final int DEFAULT_SENSOR_PITCH = 0;

	final GameEngine gameEngine;

	UserInteractionProcessor userInteractionProcessor;

	public final UserSensorController userSensorController;

	/**
	 * The processor and the sensor controller are both bound to the same engine as this manager.
	 */
	public UserControlManager(GameEngine pEngine) {
		gameEngine = pEngine;
		userInteractionProcessor = new UserInteractionProcessor(gameEngine);
		userSensorController = new UserSensorController(gameEngine);
	}

	/**
	 * Order matters: uiScale must be current before the hit tests in interpretMotionEvents use it,
	 * and the processor runs last so it sees the startAction and cancelAction calls made for this
	 * frame's events.
	 */
	public void perform() {
		// Perform ui settings
		uiScale = getUiScale(viewWidth);

		// Interpret Motion Events (Touch or hardware buttons)
		interpretMotionEvents();

		// Apply Sensor Values
		applySensorValues();

		// Process user interaction (Picking, placing,...)
		userInteractionProcessor.process();
	}

	public void resetSensorCache() {
		userSensorController.clearCache();
	}

	/**
	 * Subtracts the yaw sensor value from yaw and adds the pitch sensor value to pitch, each
	 * multiplied by its sensitivity setting; axis index 0 is passed for yaw and 1 for pitch. For
	 * example, sensitivity 0.5 and a sensor value of 4 take 2 from yaw.
	 */
	void applySensorValues() {
		// Get Sensitivity values (0 means disabled, 1 (= 1f) will give default
		// value
		float yawSensitivity = gameEngine.configurationManager.getFloat("control_sensorsensitivity_yaw", 1f);
		float pitchSensitivity = gameEngine.configurationManager.getFloat("control_sensorsensitivity_pitch", 1f);

		gameEngine.player.yaw -= userSensorController.getSensorValue(0,
				gameEngine.configurationManager.getInteger("control_sensor_yaw", DEFAULT_SENSOR_YAW)) * yawSensitivity;

		gameEngine.player.pitch += userSensorController.getSensorValue(1,
				gameEngine.configurationManager.getInteger("control_sensor_pitch", DEFAULT_SENSOR_PITCH))
				* pitchSensitivity;

		// Finalize / Adjustments
		gameEngine.player.yaw = gameEngine.player.yaw % 360f;
		// Java's % keeps the sign, so yaw stays within (-360, 360): -370 becomes -10. Pitch is
		// then clamped to the range -89 to 89.
		if (gameEngine.player.pitch < -89f) {
			gameEngine.player.pitch = -89f;
		}
		if (gameEngine.player.pitch > 89f) {
			gameEngine.player.pitch = 89f;
		}
	}

	/**
	 * Values stored in viewByHardwareKeyDirection while a view key is held.
	 */
	public static final int HARDWAREKEYDIRECTION_UP = 1;
	public static final int HARDWAREKEYDIRECTION_DOWN = 2;
	public static final int HARDWAREKEYDIRECTION_LEFT = 3;
	public static final int HARDWAREKEYDIRECTION_RIGHT = 4;

	// Currently known values
	public float viewWidth = 800;
	/**
	 * Defaults used until the caller sets the real view size; uiScale is recomputed from viewWidth
	 * on every perform().
	 */
	public float viewHeight = 480;
	public float uiScale = 1f;

	// Current results
	public Integer moveControllerPointer = null;
	/**
	 * Stick offset from the pad centre, with up as positive Y. Touch input limits its length to
	 * buttonSize, and keys set one axis to plus or minus 100.
	 */
	public float moveControllerX = 0;
	public float moveControllerY = 0;

	public Integer viewControllerPointer = null;
	public float viewControllerX = 0;
	public float viewControllerY = 0;
	/**
	 * False until the first MOVE for the current view pointer records the anchor in
	 * viewControllerDownX/Y.
	 */
	public boolean viewControllerInit = false;
	/**
	 * Only grows in view mode 1 and is reset only by clearAllPointerIds in this class.
	 */
	public float viewControllerAcceleration = 0;
	public float viewControllerDownX = 0;
	public float viewControllerDownY = 0;
	public Integer viewByHardwareKeyDirection = null;
	/**
	 * Each pointer field is null while its control is not held. Touch holds store the touch id and
	 * key holds store the negative key id.
	 */
	public Integer jumpButtonPointer = null;
	public Integer actionButtonPointer = null;
	public Integer menuButtonPointer = null;
	public Integer undoButtonPointer = null;

	public boolean showSizeMenu = false;

	// Pointer event actions: 1 = up, 2 = down, 3 = move
	void interpretMotionEvents() {

		for (PointerEvent event : gameEngine.inputEventReceiver.pointerEvents) {

			if (event.id > -1) {

				// Touch Event detected

				if (event.action == PointerEvent.ACTION_DOWN) {

					// Define required values
					float ledgeBorder = uiScale * Math.max(30f, (viewWidth - 800) / 7f);
					// ledgeBorder is at least 30 and grows by a seventh of any width beyond 800:
					// at width 1500 and uiScale 1 it is 100, so the move pad covers a 400 by 400
					// square in the bottom-left corner.
					float buttonSize = 100f * uiScale;
					float moveControllerSize = 2 * ledgeBorder + buttonSize * 2;

					// At 800x480 and uiScale 1, the jump button starts at (570, 350) and the
					// action button at (670, 285), 65 pixels higher, both near the bottom-right
					// corner.
					float jumpButtonX = viewWidth - ledgeBorder - buttonSize * 2;
					float jumpButtonY = viewHeight - ledgeBorder - buttonSize;
					float actionButtonX = viewWidth - ledgeBorder - buttonSize;
					float actionButtonY = viewHeight - ledgeBorder * 1.5f - buttonSize * 0.5f - buttonSize;

					float menuButtonTopHeight = 80f * uiScale;
					float menuButtonSize = 66f * uiScale;

					float menuButtonX = viewWidth - menuButtonSize;

					float undoButtonSize = 64f * uiScale;
					float undoButtonX = viewWidth - 200 * uiScale;

					float sizeControlSize = 68f * uiScale;
					float sizeControlX = viewWidth - 130 * uiScale;

					// While the size menu is open, every touch-down is used by it: it picks a row
					// or only closes the menu, and no other control is tested.
					if (showSizeMenu) {
						float smX = viewWidth - 300 * uiScale;
						float smY = 79 * uiScale;
						float sizeMenuWidth = 250f * uiScale;
						float sizeMenuRowHeight = 75f * uiScale;

						// Rows are 75 tall from y = 79, scaled; at uiScale 1 a touch at y = 200
						// gives floor(121 / 75) = 1. Negative values come from touches above the
						// menu.
						int clicked = (int) Math.floor((event.y - smY) / sizeMenuRowHeight);

						// Minimum player level for rows 0 to 3: row 1 needs level 5.
						int[] levellimit = new int[4];
						levellimit[0] = 0;
						levellimit[1] = 5;
						levellimit[2] = 10;
						levellimit[3] = 15;

						// A touch outside the menu width or row range still closes the menu
						// without changing the precision.
						if (event.x >= smX && event.x < smX + sizeMenuWidth && clicked >= 0 && clicked <= 3) {
							if (gameEngine.player.level >= levellimit[clicked]) {
								// OK
								gameEngine.inventoryManager.selectedPrecision = clicked;
							}
						}

						// close OK, not OK
						showSizeMenu = false;
					} else
					// Item selectors
					if (event.x < 68 * uiScale
							&& event.y < gameEngine.inventoryManager.selectionHistory.size() * 68 * uiScale) {

						// The left column has one 68-pixel slot, scaled, per history entry. The
						// slot's itemId is searched for in the inventory list, and the first
						// matching index is selected. Nothing is selected when no entry matches.
						int whichInventoryItem = Math.max(0, (int) Math.floor(event.y / (68 * uiScale)));

						Log.v("tester", "" + whichInventoryItem);

						if (gameEngine.inventoryManager.selectionHistory.size() > whichInventoryItem) {

							int itemId = gameEngine.inventoryManager.selectionHistory.get(whichInventoryItem).itemId;

							for (int i = 0; i < gameEngine.inventoryManager.list.size(); i++) {
								if (gameEngine.inventoryManager.list.get(i).itemId == itemId) {
									gameEngine.inventoryManager.selectItem(i);
									break;
								}
							}
						}

					} else if (moveControllerPointer == null && event.x < moveControllerSize
							&& event.y > viewHeight - moveControllerSize) {

						// Save MoveController Pointer
						moveControllerPointer = event.id;

						// Do a MoveController MOVE action as inital first
						// controller event
						event.action = PointerEvent.ACTION_MOVE;

						// The action was switched to ACTION_MOVE above, so the MOVE branch below
						// runs for this same event and the stick takes its position from the first
						// touch.
						gameEngine.vibrationManager.touch();

					}

					// Action Buttons

					// Jump Button
					else if (event.x > jumpButtonX && event.x < jumpButtonX + buttonSize && event.y > jumpButtonY
							&& event.y < jumpButtonY + buttonSize) {

						// Only the held state is recorded; jumping is left to readers of
						// jumpButtonPointer.
						jumpButtonPointer = event.id;

					}

					// Pick/Place Block Button
					else if (event.x > actionButtonX && event.x < actionButtonX + buttonSize && event.y > actionButtonY
							&& event.y < actionButtonY + buttonSize) {

						// startAction here is paired with cancelAction when the same pointer is
						// released.
						actionButtonPointer = event.id;
						userInteractionProcessor.startAction();

					}

					// Menu buttons

					// Menu button
					else if (event.x > menuButtonX && event.y < menuButtonTopHeight) {
						// Only records the press; the menu toggles on release if the finger is
						// still inside the button.
						menuButtonPointer = event.id;

					} else if (!showSizeMenu && event.x >= sizeControlX && event.x < sizeControlX + sizeControlSize
							&& event.y < menuButtonTopHeight) {

						// Toggle size view mode
						showSizeMenu = true;
					}
					// Undo button
					else if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER && event.x >= undoButtonX
							&& event.x < undoButtonX + undoButtonSize && event.y < menuButtonTopHeight) {
						// Only offered in builder mode; the undo itself happens on release.
						undoButtonPointer = event.id;

					}

					// Else, if nothing else is currently used
					else if (viewControllerPointer == null) {

						// Save ViewController Pointer
						viewControllerPointer = event.id;
						// Any touch that hits no control becomes the view pointer unless one is
						// already held; otherwise it is ignored. Clearing the flag makes the next
						// MOVE set a fresh anchor.
						viewControllerInit = false;

					}
				}

				// Also reached by a move-pad touch-down that was switched to ACTION_MOVE above.
				if (event.action == PointerEvent.ACTION_MOVE) {

					if (moveControllerPointer != null && moveControllerPointer == event.id) {

						float ledgeBorder = uiScale * Math.max(30f, (viewWidth - 800) / 7f);
						float buttonSize = 100f * uiScale;

						// The pad centre lies buttonSize + ledgeBorder from the left and bottom
						// edges, and Y is flipped so up is positive. At 800x480 and uiScale 1 the
						// centre is (130, 350), and a touch at (130, 250) gives moveY = 100.
						float moveX = event.x - (buttonSize + ledgeBorder);
						float moveY = (viewHeight - event.y) - (buttonSize + ledgeBorder);

						// Longer offsets are scaled back to buttonSize along the same direction: a
						// touch at (330, 350) gives moveX = 200, and then 200 / 200 * 100 = 100.
						float hyp = (float) Math.sqrt(moveX * moveX + moveY * moveY);
						if (hyp > buttonSize) {
							// Clamp to the controller radius
							moveX = moveX / hyp * buttonSize;
							moveY = moveY / hyp * buttonSize;
						}
						moveControllerX = moveX;
						moveControllerY = moveY;

					}

					// View controller
					if (viewControllerPointer != null && viewControllerPointer == event.id) {

						// First controller event detected
						if (!viewControllerInit) {
							// The first move after a new view pointer anchors at the touch point,
							// so it contributes zero.
							viewControllerDownX = event.x;
							viewControllerDownY = event.y;
							viewControllerInit = true;
						}

						// Mode 0 gives the absolute offset from the anchor divided by 55: 110
						// pixels right gives 2. Mode 1, the default, adds each step's delta / 55
						// to the running value, re-anchors at the new point and adds the squared
						// magnitude to viewControllerAcceleration. Other modes leave the values
						// unchanged.
						if (gameEngine.configurationManager.getInteger("control_view_mode", 1) == 0) {
							viewControllerX = (event.x - viewControllerDownX) / 55f;
							viewControllerY = (event.y - viewControllerDownY) / 55f;
						} else if (gameEngine.configurationManager.getInteger("control_view_mode", 1) == 1) {

							viewControllerX += (event.x - viewControllerDownX) / 55f;
							viewControllerY += (event.y - viewControllerDownY) / 55f;

							viewControllerAcceleration += Math.pow(viewControllerX, 2)
									+ Math.pow(viewControllerY, 2);

							viewControllerDownX = event.x;
							viewControllerDownY = event.y;
						}
					}

				}
				if (event.action == PointerEvent.ACTION_UP) {

					// MoveController MOVEABLE
					if (moveControllerPointer != null && moveControllerPointer == event.id) {
						// Releasing the pad centres the stick.
						moveControllerPointer = null;
						moveControllerX = 0;
						moveControllerY = 0;
					}

					// ViewController MOVEABLE
					if (viewControllerPointer != null && viewControllerPointer == event.id) {
						// The anchor flag is not cleared here; the next touch that claims the view
						// controller clears it.
						viewControllerPointer = null;
						viewControllerX = 0;
						viewControllerY = 0;

					}

					// Action Buttons

					// Jump Button
					if (jumpButtonPointer != null && jumpButtonPointer == event.id) {
						jumpButtonPointer = null;
					}

					// Pick/Place Block Button
					if (actionButtonPointer != null && actionButtonPointer == event.id) {

						// Ends the action begun by startAction on the matching touch-down.
						userInteractionProcessor.cancelAction();
						actionButtonPointer = null;
					}

					// Menu button
					if (menuButtonPointer != null && menuButtonPointer == event.id) {

						float menuButtonTopHeight = 80f * uiScale;
						float menuButtonSize = 66f * uiScale;

						float menuButtonX = viewWidth - menuButtonSize;

						// The click fires only if the release is still inside the button. It first
						// drops the stick, view, jump and action pointers so none stays held when
						// the menu toggles.
						if (event.x > menuButtonX && event.y < menuButtonTopHeight) {
							// Trigger click
							moveControllerPointer = null;
							moveControllerX = 0;
							moveControllerY = 0;

							viewControllerPointer = null;
							jumpButtonPointer = null;
							actionButtonPointer = null;

							gameEngine.menuManager.toggle();

							gameEngine.vibrationManager.touch();
						}
						// The pointer is cleared whether or not the click fired.
						menuButtonPointer = null;
					}

					// Undo button
					if (undoButtonPointer != null && undoButtonPointer == event.id) {

						// Recomputed with the same geometry as the touch-down test, so a release
						// that slid off the button does not undo.
						float undoButtonSize = 64f * uiScale;
						float undoButtonX = viewWidth - 200 * uiScale;
						float undoButtonTopHeight = 80f * uiScale;

						if (event.x >= undoButtonX && event.x < undoButtonX + undoButtonSize
								&& event.y < undoButtonTopHeight) {
							// Nothing happens, and there is no vibration, when there is nothing to
							// undo.
							if (gameEngine.undoManager.canUndo()) {
								gameEngine.undoManager.undo();

								gameEngine.vibrationManager.touch();
							}
						}
						undoButtonPointer = null;
					}

				}

			} else {

				// Keyboard event detected.

				// Keybinding (IDs)
				int menuKeycodeBinding = getKeycode("menu");
				// Bindings are looked up again for every key event, so changes made through
				// setKeycode apply at once.
				int actionKeycodeBinding = getKeycode("action");
				int jumpKeycodeBinding = getKeycode("jump");
				int undoKeycodeBinding = getKeycode("undo");

				int moveForwardKeycodeBinding = getKeycode("move_forward");
				int moveBackwardKeycodeBinding = getKeycode("move_backward");
				int moveLeftKeycodeBinding = getKeycode("move_left");
				int moveRightKeycodeBinding = getKeycode("move_right");
				int viewUpKeycodeBinding = getKeycode("view_up");
				int viewDownKeycodeBinding = getKeycode("view_down");
				int viewLeftKeycodeBinding = getKeycode("view_left");
				int viewRightKeycodeBinding = getKeycode("view_right");

				// Key ids are stored negated: id -19 gives key code 19.
				int eventKeyCode = event.id * -1;

				// Move back/forward/right/left
				if (eventKeyCode == moveForwardKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					// A move key sets full deflection, 100, along one axis. The release of any
					// move key zeroes the whole stick, even if another move key is still down.
					moveControllerPointer = event.id;
					moveControllerX = 0;
					moveControllerY = 100;
				} else if (eventKeyCode == moveForwardKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					moveControllerPointer = null;
					moveControllerX = 0;
					moveControllerY = 0;
				}

				if (eventKeyCode == moveBackwardKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					moveControllerPointer = event.id;
					moveControllerX = 0;
					moveControllerY = -100;
				} else if (eventKeyCode == moveBackwardKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					moveControllerPointer = null;
					moveControllerX = 0;
					moveControllerY = 0;
				}

				if (eventKeyCode == moveLeftKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					moveControllerPointer = event.id;
					moveControllerX = -100;
					moveControllerY = 0;
				} else if (eventKeyCode == moveLeftKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					moveControllerPointer = null;
					moveControllerX = 0;
					moveControllerY = 0;
				}

				if (eventKeyCode == moveRightKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					moveControllerPointer = event.id;
					moveControllerX = 100;
					moveControllerY = 0;
				} else if (eventKeyCode == moveRightKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					moveControllerPointer = null;
					moveControllerX = 0;
					moveControllerY = 0;
				}

				// View up/down/right/left
				if (eventKeyCode == viewUpKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					// View keys claim the view pointer and set a fixed direction, with no anchor
					// or delta.
					viewControllerPointer = event.id;
					viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_UP;
				} else if (eventKeyCode == viewUpKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					viewControllerPointer = null;
					viewByHardwareKeyDirection = null;
				}

				if (eventKeyCode == viewDownKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					viewControllerPointer = event.id;
					viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_DOWN;
				} else if (eventKeyCode == viewDownKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					viewControllerPointer = null;
					viewByHardwareKeyDirection = null;
				}

				if (eventKeyCode == viewLeftKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					viewControllerPointer = event.id;
					viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_LEFT;
				} else if (eventKeyCode == viewLeftKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					viewControllerPointer = null;
					viewByHardwareKeyDirection = null;
				}

				if (eventKeyCode == viewRightKeycodeBinding && event.action == PointerEvent.ACTION_DOWN) {
					viewControllerPointer = event.id;
					viewByHardwareKeyDirection = HARDWAREKEYDIRECTION_RIGHT;
				} else if (eventKeyCode == viewRightKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					viewControllerPointer = null;
					viewByHardwareKeyDirection = null;
				}

				// Action Keys

				// Pick/place
				if (eventKeyCode == actionKeycodeBinding && event.action == PointerEvent.ACTION_DOWN
						&& actionButtonPointer == null) {
					// Because of the null check, repeated DOWN events while the key is held do not
					// start the action again.
					actionButtonPointer = event.id;
					userInteractionProcessor.startAction();
				}
				if (eventKeyCode == actionKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					userInteractionProcessor.cancelAction();
					actionButtonPointer = null;
				}

				// Jump
				if (eventKeyCode == jumpKeycodeBinding && event.action == PointerEvent.ACTION_DOWN
						&& jumpButtonPointer == null) {
					jumpButtonPointer = event.id;
				}
				if (eventKeyCode == jumpKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					jumpButtonPointer = null;
				}

				// Undo
				if (eventKeyCode == undoKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					// Unlike the touch button, the undo key acts on release and checks builder
					// mode at that point.
					if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER && gameEngine.undoManager.canUndo()) {
						gameEngine.undoManager.undo();
					}
				}

				// Menu (Press once)
				if (eventKeyCode == menuKeycodeBinding && event.action == PointerEvent.ACTION_UP) {
					// Toggling on release means one press gives one toggle.
					gameEngine.menuManager.toggle();
				}

			}

		}

		// Emptying the list makes sure each queued event is handled only once.
		gameEngine.inputEventReceiver.pointerEvents.clear();

	}

	/**
	 * Resets every pointer and controller field, including the view anchor and acceleration.
	 * showSizeMenu and the view size are kept, and the interaction processor is not told.
	 */
	public void clearAllPointerIds() {

		moveControllerPointer = null;
		moveControllerX = 0;
		moveControllerY = 0;

		viewControllerPointer = null;
		viewControllerX = 0;
		viewControllerY = 0;
		viewControllerInit = false;
		viewControllerAcceleration = 0;
		viewControllerDownX = 0;
		viewControllerDownY = 0;
		viewByHardwareKeyDirection = null;
		jumpButtonPointer = null;
		actionButtonPointer = null;
		menuButtonPointer = null;
		undoButtonPointer = null;

	}

	// Static

	public static float getUiScale(float width) {
		// Scales down linearly below 800 pixels and never above 1: width 400 gives 0.5, and width
		// 1280 gives 1.
		return Math.min(width / 800f, 1f);
	}

	/**
	 * The defaults are the menu key for "menu", the D-pad keys for the four move ids and 1 for
	 * every other id. A stored keybinding_<id> setting overrides the default.
	 */
	public int getKeycode(String keyId) {
		int returnKeycode = 1;

		if (keyId.equals("menu")) {
			returnKeycode = KeyEvent.KEYCODE_MENU;
		} else if (keyId.equals("move_forward")) {
			returnKeycode = KeyEvent.KEYCODE_DPAD_UP;
		} else if (keyId.equals("move_backward")) {
			returnKeycode = KeyEvent.KEYCODE_DPAD_DOWN;
		} else if (keyId.equals("move_left")) {
			returnKeycode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else if (keyId.equals("move_right")) {
			returnKeycode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		return gameEngine.configurationManager.getInteger("keybinding_" + keyId, returnKeycode);
	}

	/**
	 * Writes the same setting key that getKeycode reads.
	 */
	public void setKeycode(String keyId, int keyCode) {
		gameEngine.configurationManager.setInteger("keybinding_" + keyId, keyCode);
	}

	Float orientationSensorLastYaw = null;
	Float orientationSensorLastPitch = null;

}
