/*
 * Turns device orientation and gyroscope readings, held on the engine's input receiver, into
 * per-frame control values for a configured sensor mapping. getSensorValue picks an axis and sign
 * from a SENSOR_ constant. It then hands off either to the gravity path, which returns the change
 * in orientation angle since the last stored reading, or to the gyroscope path, which scales the
 * current rate. The gravity path keeps its state in a two-slot cache of last accepted angles, so
 * callers pick slot 0 or 1 and can reset both with clearCache.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction;

import com.dalvenia.blockworld.game.GameEngine;

public class UserSensorController {
    GameEngine gameEngine;

    public UserSensorController(GameEngine gameEngine){
        this.gameEngine = gameEngine;
        // The cache must exist before getSensorValue is called; every slot starts null, so the
        // first gravity reading per slot only seeds it and returns 0.
        clearCache();
    }

    /**
     * Last accepted angle per slot; only indices 0 and 1 exist.
     */
    Float[] cache;

    public void clearCache(){
        cache = new Float[2];
    }

    /**
     *
     * @param axis X=0, Y=1, Z=2
     * @param invert keep the sign of the measured change instead of negating it
     * @param cache slot of the cache to compare with and update
     */
    float getGravityValue(int axis, boolean invert, int cache){
        // sensor input is ignored for a short time after a vibration
        if (gameEngine.vibrationManager.lastVibration + 200000000L < System.nanoTime()){
            // The result is the stored angle minus the new one; changes below roundBuffer degrees
            // (6, or 4 for roll) count as no movement.
            float toReturn = 0;
            float movement = 0;
            float roundBuffer = 6;

            // An axis outside 0 to 2 leaves movement at 0.
            if (axis==0) movement = gameEngine.inputEventReceiver.sensorOrientationYaw;
            else if (axis==1) movement = gameEngine.inputEventReceiver.sensorOrientationPitch;
            else if (axis==2) {
                movement = gameEngine.inputEventReceiver.sensorOrientationRoll;
                roundBuffer = 4;
            }

            boolean doCache = true;
            // Both values are moved to the same side of the 180 degree seam: with a stored 350 and
            // a new 10, the stored value becomes -10, the difference is -20, and 20 is returned
            // when invert is false.
            if (this.cache[cache]!=null){
                //check for turn on cycle
                if ((movement > 180) && (this.cache[cache] < 180)){
                    movement = movement - 360;
                } else if ((movement < 180) && (this.cache[cache] > 180)){
                    this.cache[cache] = this.cache[cache] - 360;
                }

                //calculate movement
                toReturn = this.cache[cache] - movement;

                //prevent system issues...
                if (Math.abs(toReturn) > 30){
                    // A jump over 30 degrees yields 0 but is still cached, so the next reading is
                    // measured from the new angle.
                    toReturn = 0;
                }

                if (Math.abs(toReturn) < roundBuffer){
                    toReturn = 0;
                    // Small changes leave the cache at its old angle, so slow drift adds up:
                    // stored 100, then 103 gives 0, then 107 gives a difference of -7 and returns
                    // 7 when not inverted.
                    doCache = false;
                }
            }

            if (doCache) this.cache[cache] = movement;

            if (!invert) toReturn = (-1) * toReturn;

            return toReturn;
        } else return 0;
    }

    /**
     * Reads the current rate for the axis, scales it by 59 and negates it unless invert is set; it
     * keeps no state, and an unknown axis gives 0.
     */
    float getGyroscopeValue(int axis, boolean invert){
        float toReturn = 0;

        if (axis==0) toReturn = gameEngine.inputEventReceiver.sensorGyroX * 59;
        else if (axis==1) toReturn = gameEngine.inputEventReceiver.sensorGyroY * 59;
        else if (axis==2) toReturn = gameEngine.inputEventReceiver.sensorGyroZ * 59;

        toReturn = (1 * toReturn);
        if (invert) toReturn = (1) * toReturn;
        else toReturn = (-1) * toReturn;

        return toReturn;
    }

    /**
     * Maps a SENSOR_ constant to an axis and sign; gyro sensors ignore cacheSlot, and SENSOR_NONE
     * or any unmatched value returns 0.
     */
    public float getSensorValue(int cacheSlot, int sensor) {
        float toReturn = 0;
        if (sensor == UserControlManager.SENSOR_NONE) {
            // no sensor assigned
        } else if (sensor == UserControlManager.SENSOR_GRAVITY_0) {
            toReturn = getGravityValue(0, false, cacheSlot);
        } else if (sensor == UserControlManager.SENSOR_GRAVITY_0_INV) {
            toReturn = getGravityValue(0, true, cacheSlot);
        } else if (sensor == UserControlManager.SENSOR_GRAVITY_1) {
            toReturn = getGravityValue(1, false, cacheSlot);
        } else if (sensor == UserControlManager.SENSOR_GRAVITY_1_INV) {
            toReturn = getGravityValue(1, true, cacheSlot);
        } else if (sensor == UserControlManager.SENSOR_GRAVITY_2) {
            toReturn = getGravityValue(2, false, cacheSlot);
        } else if (sensor == UserControlManager.SENSOR_GRAVITY_2_INV) {
            toReturn = getGravityValue(2, true, cacheSlot);

        } else if (sensor == UserControlManager.SENSOR_GYRO_0) {
            toReturn = getGyroscopeValue(0, false);
        } else if (sensor == UserControlManager.SENSOR_GYRO_0_INV) {
            toReturn = getGyroscopeValue(0, true);
        } else if (sensor == UserControlManager.SENSOR_GYRO_1) {
            toReturn = getGyroscopeValue(1, false);
        } else if (sensor == UserControlManager.SENSOR_GYRO_1_INV) {
            toReturn = getGyroscopeValue(1, true);
        } else if (sensor == UserControlManager.SENSOR_GYRO_2) {
            toReturn = getGyroscopeValue(2, false);
        } else if (sensor == UserControlManager.SENSOR_GYRO_2_INV) {
            toReturn = getGyroscopeValue(2, true);
        }
        return toReturn;
    }
}
