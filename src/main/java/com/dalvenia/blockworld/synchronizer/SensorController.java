/*
 * Receives Android sensor events and writes them into a shared EventDataSynchronizer, locking on
 * it for each update. Gyroscope rates are integrated over the time between samples and added to
 * running angles. Orientation readings replace yaw, pitch and roll with shifted values. Nothing is
 * written until the activity's glView exists.
 */
package com.dalvenia.blockworld.synchronizer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.dalvenia.blockworld2d.Main;

public class SensorController implements SensorEventListener {
	
	/**
	 * Converts nanosecond event timestamps to seconds.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f;
	private float timestamp;

	Main activity;
	EventDataSynchronizer eventDataSynchronizer;
	
	float[] orientationCalibration = null; 
	
	public SensorController(Main pActivity, EventDataSynchronizer pEventDataSynchronizer){
		this.activity = pActivity;
		this.eventDataSynchronizer = pEventDataSynchronizer;
	}


	float[] angles = {0f,0f,0f};
	
	boolean gameStarted = false;
	@Override
	public void onSensorChanged(SensorEvent event) {

		/*Don't do anything if not all views are ready*/
		if(!gameStarted){
			if(activity.glView == null){
				return;
			}
			gameStarted = true;
		}
		
		if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE){
			/*Gyro handling: integrate the angular speed over the time since the last sample*/
			if (timestamp != 0) {
				// For example, samples 20,000,000 ns apart give a dT of 0.02 s, so a rate of 1.5
				// rad/s adds 0.03 to that axis.
				final float dT = (event.timestamp - timestamp) * NS2S;

				// Calculate the angular speed of the sample
				float axisX = event.values[0];
				float axisY = event.values[1];
				float axisZ = event.values[2];

				float deltaX = axisX * dT;
				float deltaY = axisY * dT;
				float deltaZ = axisZ * dT;
				timestamp = event.timestamp;
				/*Set the dynamic data*/
				synchronized (eventDataSynchronizer) {
					eventDataSynchronizer.sensorGyroX += deltaX;
					eventDataSynchronizer.sensorGyroY += deltaY;
					eventDataSynchronizer.sensorGyroZ += deltaZ;
				}
			}
			// The first gyro sample only stores its timestamp and adds nothing, so that later
			// samples have a base time.
			timestamp = event.timestamp;
		}else if(event.sensor.getType() == Sensor.TYPE_ORIENTATION){
			synchronized (eventDataSynchronizer) {
				eventDataSynchronizer.sensorOrientationYaw = event.values[0];
				// Pitch is offset by 180, and roll is offset by 90 and then doubled, so a roll of
				// -45 becomes 90.
				eventDataSynchronizer.sensorOrientationPitch = event.values[1] + 180;
				eventDataSynchronizer.sensorOrientationRoll = (event.values[2] + 90)* 2f;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	
}
