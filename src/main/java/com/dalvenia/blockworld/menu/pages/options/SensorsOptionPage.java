/*
 * Builds an options screen where the player picks which motion-sensor channel drives looking
 * left/right and up/down, and how strongly each responds. The constructor assembles everything
 * once: a background drawing routine, a vertical layout with a 25-unit margin holding headings,
 * hints and four selectors, and a sensor preview component attached to the page itself. Each
 * selector has its own setting key and default, so the page keeps no state beyond the layout.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.SelectionElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ArbitraryRenderingCode;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;

public class SensorsOptionPage extends AbstractPage {
	
	/**
	 * Layout for rendering and spacing
	 */
	LinearLayout layout = new LinearLayout();



	/**
	 * Init
	 */
	public SensorsOptionPage(final GameEngine gameEngine) {

		// Registered on the page before the layout, this routine paints the backdrop. It reads the
		// view size and scrollTop each time it runs, so the drawing follows resizes and scrolling
		// without rebuilding the page.
		addUiComponent( new ArbitraryRenderingCode(new Runnable() {
			@Override
			public void run() {
				// Stretched from the origin to 32 view widths by 2 view heights. It does not use
				// scrollTop, so it stays fixed while the content scrolls.
				gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_options_cell_sensors,0,0, 32*gameEngine.userControlManager.viewWidth, 2*gameEngine.userControlManager.viewHeight);
				// Overlay covering exactly one view, drawn after the image above so it lies over
				// it.
				gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_40, 0,0, gameEngine.userControlManager.viewWidth, gameEngine.userControlManager.viewHeight);
				// Strip that starts seven eighths of the way down the view and is offset by
				// scrollTop, so it moves with the content. With a view height of 800 and scrollTop
				// 0, it begins at y = 700 and runs 1024 units down.
				gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphaw_10, 0, scrollTop+gameEngine.userControlManager.viewHeight*0.875f, gameEngine.userControlManager.viewWidth, 1024);
			}
		}));
		
		
		/*
		 * All layout and referenced entities
		 */
		addUiComponent(layout);
		
		layout.setMargin(25,25,25,25);
		// Added to the page rather than to the layout, so the layout's flow and margins do not
		// position it. It is handed the page itself.
		addUiComponent(new SensorPreviewer(this));
		
		layout.addUiComponent(new TextParagraph("Sensors", PaintFactory.getPaint(48, 255,255,255,255), true));
		layout.addUiComponent(new FreeSpaceElement(0,35));
		
		layout.addUiComponent(new TextParagraph("Looking Left / Right", PaintFactory.getPaint(24, 255,255,255,255), true));
		layout.addUiComponent(new FreeSpaceElement(0,20));
		layout.addUiComponent(new InfoBlock("You need to try out all channels to find out which let's you look left and right. If you phone reacts on the \"high-precision A channels\" use them. The sensor results of the \"poor-precision B channels\" are rather bad.","sensor_yaw"));
		layout.addUiComponent(new InfoBlock("The yellow box on the bottom indicates the current horizontal sensor settings.","sensor_yaw2"));
		layout.addUiComponent(new TextParagraph("Sensor Axis Channel    (A = Good, B = Poor)",PaintFactory.getPaint(20, 0,0,0,150), false));
		// A negative spacer pulls the selector 10 units up toward its caption. The same pattern
		// comes before each selector below.
		layout.addUiComponent(new FreeSpaceElement(0,-10));
		// Integer setting under the key control_sensor_yaw, falling back to DEFAULT_SENSOR_YAW.
		// Its options map display labels to UserControlManager sensor constants.
		SelectionElement yawSensorSelector = new SelectionElement(gameEngine, SelectionElement.TYPE_INT,"control_sensor_yaw", UserControlManager.DEFAULT_SENSOR_YAW, 1);
		// There are thirteen choices: Off, then gyro axes 0 to 2 as A1 to A3 and gravity axes 0 to
		// 2 as B1 to B3. A + label selects the plain constant and a - label selects its _INV
		// counterpart. The pitch list repeats this order, so keep the two in step when adding
		// channels.
		yawSensorSelector.addOptions("Off", UserControlManager.SENSOR_NONE);
		yawSensorSelector.addOptions("A1+", UserControlManager.SENSOR_GYRO_0);
		yawSensorSelector.addOptions("A1-", UserControlManager.SENSOR_GYRO_0_INV);
		yawSensorSelector.addOptions("A2+", UserControlManager.SENSOR_GYRO_1);
		yawSensorSelector.addOptions("A2-", UserControlManager.SENSOR_GYRO_1_INV);
		yawSensorSelector.addOptions("A3+", UserControlManager.SENSOR_GYRO_2);
		yawSensorSelector.addOptions("A3-", UserControlManager.SENSOR_GYRO_2_INV);
		yawSensorSelector.addOptions("B1+", UserControlManager.SENSOR_GRAVITY_0);
		yawSensorSelector.addOptions("B1-", UserControlManager.SENSOR_GRAVITY_0_INV);
		yawSensorSelector.addOptions("B2+", UserControlManager.SENSOR_GRAVITY_1);
		yawSensorSelector.addOptions("B2-", UserControlManager.SENSOR_GRAVITY_1_INV);
		yawSensorSelector.addOptions("B3+", UserControlManager.SENSOR_GRAVITY_2);
		yawSensorSelector.addOptions("B3-", UserControlManager.SENSOR_GRAVITY_2_INV);
		layout.addUiComponent(yawSensorSelector);
		
		layout.addUiComponent(new FreeSpaceElement(0,20));
		layout.addUiComponent(new TextParagraph("Sensitivity",PaintFactory.getPaint(20, 0,0,0,150), false));
		layout.addUiComponent(new FreeSpaceElement(0,-10));
		// Float multiplier under control_sensorsensitivity_yaw. The 1.0f default matches the 100%
		// option, and each label is its value times 100; for example, 0.25f is shown as 25%.
		SelectionElement yawSensitivitySelector = new SelectionElement(gameEngine, SelectionElement.TYPE_FLOAT,"control_sensorsensitivity_yaw", 1.0f, 2);
		yawSensitivitySelector.addOptions("25%", 0.25f);
		yawSensitivitySelector.addOptions("50%", 0.5f);
		yawSensitivitySelector.addOptions("100%", 1.0f);
		yawSensitivitySelector.addOptions("200%", 2.0f);
		yawSensitivitySelector.addOptions("300%", 3.0f);
		yawSensitivitySelector.addOptions("500%", 5.0f);
		layout.addUiComponent(yawSensitivitySelector);

		layout.addUiComponent(new FreeSpaceElement(0,35));
		layout.addUiComponent(new TextParagraph("Looking Up / Down", PaintFactory.getPaint(24, 255,255,255,255), true));
		layout.addUiComponent(new FreeSpaceElement(0,20));
		layout.addUiComponent(new InfoBlock("Again you need to find that channel that let's you look up and down. If you phone reacts on the \"high-precision A channels\" use them. The sensor results of the \"poor-precision B channels\" are rather bad.","sensor_pitch"));
		layout.addUiComponent(new InfoBlock("The blue box on the left indicates the current vertical sensor settings.","sensor_pitch2"));
		layout.addUiComponent(new TextParagraph("Sensor Axis Channel    (A = Good, B = Poor)",PaintFactory.getPaint(20, 0,0,0,150), false));
		layout.addUiComponent(new FreeSpaceElement(0,-10));
		// Same channel list as the yaw selector, but stored under control_sensor_pitch with
		// DEFAULT_SENSOR_PITCH as the fallback, so each axis can use a different channel.
		SelectionElement pitchSensorSelector = new SelectionElement(gameEngine, SelectionElement.TYPE_INT,"control_sensor_pitch", UserControlManager.DEFAULT_SENSOR_PITCH, 1);
		pitchSensorSelector.addOptions("Off", UserControlManager.SENSOR_NONE);
		pitchSensorSelector.addOptions("A1+", UserControlManager.SENSOR_GYRO_0);
		pitchSensorSelector.addOptions("A1-", UserControlManager.SENSOR_GYRO_0_INV);
		pitchSensorSelector.addOptions("A2+", UserControlManager.SENSOR_GYRO_1);
		pitchSensorSelector.addOptions("A2-", UserControlManager.SENSOR_GYRO_1_INV);
		pitchSensorSelector.addOptions("A3+", UserControlManager.SENSOR_GYRO_2);
		pitchSensorSelector.addOptions("A3-", UserControlManager.SENSOR_GYRO_2_INV);
		pitchSensorSelector.addOptions("B1+", UserControlManager.SENSOR_GRAVITY_0);
		pitchSensorSelector.addOptions("B1-", UserControlManager.SENSOR_GRAVITY_0_INV);
		pitchSensorSelector.addOptions("B2+", UserControlManager.SENSOR_GRAVITY_1);
		pitchSensorSelector.addOptions("B2-", UserControlManager.SENSOR_GRAVITY_1_INV);
		pitchSensorSelector.addOptions("B3+", UserControlManager.SENSOR_GRAVITY_2);
		pitchSensorSelector.addOptions("B3-", UserControlManager.SENSOR_GRAVITY_2_INV);
		layout.addUiComponent(pitchSensorSelector);
		
		layout.addUiComponent(new FreeSpaceElement(0,20));
		layout.addUiComponent(new TextParagraph("Sensitivity",PaintFactory.getPaint(20, 0,0,0,150), false));
		layout.addUiComponent(new FreeSpaceElement(0,-10));
		// Independent of the yaw sensitivity: it has its own key, the same six steps and the same
		// 1.0f default.
		SelectionElement pitchSensitivitySelector = new SelectionElement(gameEngine, SelectionElement.TYPE_FLOAT,"control_sensorsensitivity_pitch", 1.0f, 2);
		pitchSensitivitySelector.addOptions("25%", 0.25f);
		pitchSensitivitySelector.addOptions("50%", 0.5f);
		pitchSensitivitySelector.addOptions("100%", 1.0f);
		pitchSensitivitySelector.addOptions("200%", 2.0f);
		pitchSensitivitySelector.addOptions("300%", 3.0f);
		pitchSensitivitySelector.addOptions("500%", 5.0f);
		layout.addUiComponent(pitchSensitivitySelector);

	}
	
	
	/**
	 * All content is built once in the constructor, so these hooks are empty and nothing is
	 * rebuilt when the page is opened or shown.
	 */
	@Override
	public void open(GameEngine gameEngine) {}

	@Override
	public void show(GameEngine gameEngine) {}

	@Override
	public void hide(GameEngine gameEngine) {}

	@Override
	public void close(GameEngine gameEngine) {}

}
