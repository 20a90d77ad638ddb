package com.dalvenia.blockworld2d;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start runner, not a test: launches Main in Robolectric and does the host's part and no more.
 * It follows the intro page's links as the WebView would, then does the GL thread's part with the GL stand-in,
 * and prints what the game shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception
	{
		// Sends android.util.Log output to stdout so the game's log lines appear with the printed
		// results.
		ShadowLog.stream = System.out;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered before the activity is built, so a MediaPlayer.create during setup() already
		// finds every sound.
		registerSounds();

		Main activity = Robolectric.buildActivity(Main.class).setup().get();
		WebView webView = activity.webView;
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.shouldOverrideUrlLoading(webView, "cmd://run_intro");
		System.out.println("Intro page answers: " + shadowOf(webView).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(webView, "cmd://play");

		// Robolectric runs no GL thread, so the renderer is read by reflection and its callbacks
		// are driven here in the GL thread's order: created, changed, then frames.
		OpenGLRenderer renderer = ReflectionHelpers.getField(activity.glView, "mRenderer");
		GLStandIn gl = new GLStandIn();
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 800, 480);
		Set<String> notifications = new LinkedHashSet<>();
		// The run length comes from the "seconds" system property, default 30; -Dseconds=5 runs
		// for 5000 ms.
		long end = System.currentTimeMillis() + Long.getLong("seconds", 30) * 1000;
		int frames = 0;
		while(System.currentTimeMillis() < end)
		{
			renderer.onDrawFrame(gl.gl);
			frames++;
			// The messages are read every frame in case they leave the list. The set keeps
			// first-seen order and drops repeated texts.
			for(NotificationMessage message : renderer.gameDataReceiver.notificationMessages)
				notifications.add(message.text);
			// Runs tasks posted to the main looper, which otherwise stay queued under
			// Robolectric's paused looper.
			shadowOf(Looper.getMainLooper()).idle();
			// Caps drawing near 50 frames a second, so a 30 s run draws at most about 1500 frames.
			Thread.sleep(20);
		}

		System.out.println("Frames drawn: " + frames + ", GL calls: " + gl.calls.size() + ", glDrawElements: " + gl.count("glDrawElements"));
		System.out.println("Status message: " + (renderer.gameDataReceiver.gameData.statusMessage == null ? "-" : renderer.gameDataReceiver.gameData.statusMessage.text));
		System.out.println("Notification messages: " + notifications);
		System.out.println("Chunks the renderer holds: " + renderer.meshManager.chunks.size());
	}

	/** MediaPlayer.create answers null under Robolectric unless each raw sound is registered. */
	public static void registerSounds() throws IllegalAccessException
	{
		// Each R.raw field holds a resource id, which goes into the android.resource URI.
		for(Field sound : R.raw.class.getFields())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.dalvenia.blockworld2d/" + sound.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(100, 0));
	}
}
