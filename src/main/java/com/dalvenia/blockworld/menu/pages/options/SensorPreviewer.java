/*
 * Previews sensor input by moving two 20x20 markers, one along the top edge driven by yaw and one
 * along the left edge driven by pitch. Their positions persist between frames. On every render the
 * position is nudged by the configured sensor's reading times its sensitivity, then clamped to the
 * view. Pointer events are ignored.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class SensorPreviewer extends AbstractUiComponent {
    final SensorsOptionPage page;
    /**
     * Null until the first render, because the view size is read from the engine only there.
     */
    Float x = null;
    Float y = null;

    public SensorPreviewer(SensorsOptionPage page) {
        this.page = page;
        this.zIndex = 9999;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        // The first frame places each marker at the middle of its axis.
        if (this.x == null) {this.x = gameEngine.userControlManager.viewWidth * 0.5f;}
        if (this.y == null) {this.y = gameEngine.userControlManager.viewHeight * 0.5f;}
        float yawSensitivity = gameEngine.configurationManager.getFloat("control_sensorsensitivity_yaw", 1.0f);
        float pitchSensitivity = gameEngine.configurationManager.getFloat("control_sensorsensitivity_pitch", 1.0f);

        // yaw
        float yawv = gameEngine.userControlManager.userSensorController.getSensorValue(0, gameEngine.configurationManager.getInteger("control_sensor_yaw", UserControlManager.DEFAULT_SENSOR_YAW));
        // A positive yaw reading moves the marker left; yawv 0.5 at sensitivity 1 shifts it 5
        // pixels per frame.
        this.x -= 10 * yawv * yawSensitivity;
        // Clamping to viewWidth minus 20 keeps the whole 20-pixel marker visible; if the view is
        // narrower than 20, max forces x to 0.
        this.x = Math.max(0, Math.min(this.x, gameEngine.userControlManager.viewWidth - 20));
        gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphay_100, this.x, 0, 20, 20);

        // pitch
        float pitchv = gameEngine.userControlManager.userSensorController.getSensorValue(1, gameEngine.configurationManager.getInteger("control_sensor_pitch", UserControlManager.DEFAULT_SENSOR_PITCH));
        // Unlike yaw, the pitch step is added, so a positive reading moves the marker down.
        this.y += 10 * pitchv * pitchSensitivity;
        this.y = Math.max(0, Math.min(this.y, gameEngine.userControlManager.viewHeight - 20));
        gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphablue_100, 0, this.y, 20, 20);
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
        // Every event returns true without being acted on.
        return true;
    }
}
