/*
 * Checks that gyroscope readings reach the activity's event data only while it is resumed: a
 * shadow sensor manager supplies the gyroscope and delivers events, and the integrated x value is
 * read back.
 */
package com.dalvenia.blockworld2d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainSensorsTest {
	@Test
	public void gyroscopeReachesTheGameAfterResumeAndNotAfterPause()
	{
		SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensorManager).addSensor(gyroscope);
		// setup() runs create, start and resume, so listeners registered on resume are in place
		// before events are sent.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main activity = controller.get();
		// the game's view, as initializeGameEngine sets it, without starting the game threads
		activity.glView = new GLSurfaceView(activity);

		// 0.1 s turning at 2 rad/s around x
		rotate(sensorManager, gyroscope, 1000000000L);
		rotate(sensorManager, gyroscope, 1100000000L);
		// 0.2 is one 0.1 s gap times 2 rad/s, so only the interval between timestamps is expected
		// to count.
		assertEquals(0.2f, activity.eventDataSynchronizer.sensorGyroX, 1e-4f);

		controller.pause();
		rotate(sensorManager, gyroscope, 1200000000L);
		// Had the post-pause event been delivered, the value would have reached 0.4.
		assertEquals(0.2f, activity.eventDataSynchronizer.sensorGyroX, 1e-4f);
	}

	/**
	 * Sends one event, 2 rad/s around x only, to every listener the shadow manager holds.
	 */
	void rotate(SensorManager sensorManager, Sensor gyroscope, long timestampNs)
	{
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(gyroscope).setValues(new float[] {2f, 0f, 0f}).setTimestamp(timestampNs).build());
	}
}
