package com.dalvenia.blockworld.synchronizer;

import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;

public class EventDataSynchronizer {
	public ArrayList<PointerEvent> pointerEvents = new ArrayList<PointerEvent>();
	public float viewWidth = 800f, viewHeight = 480f;
	
	public float sensorGyroX = 0f, sensorGyroY = 0f, sensorGyroZ = 0f;

	/*If this is set to false, we halt the Game Engine and stop drawing the OpenGL surface*/
	public boolean applicationActive = false;
	/*This is being flagged true by the Android main interface as soon as the user wants to quit the game*/
	public boolean saveBeforeClose = false;
	
	public float sensorOrientationYaw = 0f;
	public float sensorOrientationPitch = 0f;
	public float sensorOrientationRoll = 0f;
}
