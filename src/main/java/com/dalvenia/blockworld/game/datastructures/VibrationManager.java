/*
 * Drives the device vibrator from game events and scales every requested duration by the user's
 * vibration-strength setting. Collision energy is collected through addPhysicalEnergy and turned
 * into one pulse when performForceFeedback is called, which then clears the sum.
 */
package com.dalvenia.blockworld.game.datastructures;

import android.app.Activity;
import android.os.Vibrator;

import com.dalvenia.blockworld.game.GameEngine;

public class VibrationManager {
final GameEngine gameEngine;
Vibrator vibrator;
public long lastVibration=0;
public static final long VIBRATION_TOUCH=10;
public static final long VIBRATION_JUMP=40;
public static final long VIBRATION_ACTION_FEEDBACK=80;
public static final long VIBRATION_SLEEK=5;
public VibrationManager(GameEngine pEngine) {
	gameEngine = pEngine;
	vibrator = (Vibrator)gameEngine.activity.getSystemService(Activity.VIBRATOR_SERVICE);
}

public void cancel() {
  vibrator.cancel();
}
public void vibrate(long ms) {
	// A strength of 0 or less skips vibrating. Otherwise, for example, 40 ms at strength 0.5
	// becomes 20 ms, and lastVibration holds the nanoTime at which that pulse ends.
	if(gameEngine.configurationManager.getFloat("control_vibrationstrength", 1f)>0) {
	int vibration=Math.round(ms*gameEngine.configurationManager.getFloat("control_vibrationstrength", 1f));
	vibrator.vibrate(vibration);
	lastVibration=System.nanoTime()+vibration*1000000;
	}
}
public void touch() {
	vibrate(VIBRATION_TOUCH);
}
float totalCollusionEnergy=0;
public void addPhysicalEnergy(float energy) {
	// Energies of 0.09 or below are ignored, so tiny contacts add nothing.
	if(energy>0.09) totalCollusionEnergy+=energy;
}
public void performForceFeedback() {
	if(totalCollusionEnergy>0) {
		// Any running vibration is stopped first. A total of 0.5 yields a 100 ms request before
		// scaling.
		cancel();
		vibrate(Math.round(totalCollusionEnergy*200));
		totalCollusionEnergy=0;
	}
}
}
