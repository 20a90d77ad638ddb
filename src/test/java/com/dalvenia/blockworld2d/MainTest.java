/*
 * Feeds the intro page's command links to the WebView's client and checks how the activity answers
 * each.
 */
package com.dalvenia.blockworld2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void introStartsLiteAndPlayHandsTheActivityToTheGame()
	{
		Main activity = Robolectric.buildActivity(Main.class).setup().get();
		WebView webView = activity.webView;
		WebViewClient client = shadowOf(webView).getWebViewClient();

		client.shouldOverrideUrlLoading(webView, "cmd://run_intro");
		// The intro command is expected to be answered by loading a javascript call whose first
		// argument is false.
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:runIntro(false, "));

		client.shouldOverrideUrlLoading(webView, "cmd://play");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// After the play command the game's GL view must be the first child of the content frame.
		assertEquals(activity.glView, content.getChildAt(0));
	}
}
