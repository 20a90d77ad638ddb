/*
 * Plays the builder mode demo from the intro page. It follows the page's demo link and checks the
 * game mode and slot saved to the BW preferences. It then draws frames on the test thread until
 * the demo's notifications show or 30 seconds pass.
 */
package com.dalvenia.blockworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld2d.Main;
import com.dalvenia.blockworld2d.Start;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts Main's game threads, which loop forever: this class keeps to one test method. */
@RunWith(RobolectricTestRunner.class)
public class IntroPlayTest {
	@Test
	public void builderModeDemoStartsANewUnsavedBuilderWorld() throws Exception
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Start.registerSounds();
		Main activity = Robolectric.buildActivity(Main.class).setup().get();
		WebView webView = ReflectionHelpers.getField(activity, "webView");
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// The link is handed to the WebViewClient as the page would send it.
		client.shouldOverrideUrlLoading(webView, "cmd://run_buildermodedemo");
		SharedPreferences config = activity.getSharedPreferences("BW", Context.MODE_PRIVATE);
		// getInt returns -1 only if the key was never written, so these checks prove the demo
		// stored both values.
		assertEquals(1, config.getInt("savegame_gamemode", -1));
		assertEquals(999, config.getInt("savegame_slot", -1));

		// the GL thread's part
		OpenGLRenderer renderer = ReflectionHelpers.getField(activity.glView, "mRenderer");
		GLStandIn gl = new GLStandIn();
		// The renderer is driven by hand with the GLStandIn's GL object at an 800 x 480 surface:
		// surface created, then changed, then frames.
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 800, 480);
		List<String> notifications = new ArrayList<>();
		long end = System.currentTimeMillis() + 30000;
		while(!notifications.contains("This is a demo! Your world will not be saved.") && System.currentTimeMillis() < end)
		{
			renderer.onDrawFrame(gl.gl);
			// Each text is kept once, even when it is seen in several frames.
			for(NotificationMessage message : renderer.gameDataReceiver.notificationMessages)
				if(!notifications.contains(message.text))
					notifications.add(message.text);
			// Runs the main looper's queued work and gives the game threads time to move on
			// between frames.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		// The collected list is the failure message, so a missing text shows what did arrive.
		assertTrue(notifications.toString(), notifications.contains("Welcome to BlockWorld"));
		assertTrue(notifications.toString(), notifications.contains("Feel free to express your creativity!"));
		assertTrue(notifications.toString(), notifications.contains("This is a demo! Your world will not be saved."));
	}
}
