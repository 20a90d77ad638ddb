package com.dalvenia.blockworld.rendering.datastructures.textrendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld2d.Main;

import java.util.List;

import javax.microedition.khronos.opengles.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRendererTest {
	@Test
	public void gameFrameDrawsTheHudTextsAndMenuFrameThePageTexts() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		// the first welcome message is on screen; frame until one frame shows a message from its start to its end
		List<NotificationMessage> messages = game.renderer.gameDataReceiver.notificationMessages;
		NotificationMessage shown = null;
		List<int[]> drawn = null;
		// At most 10 frames are drawn.
		for(int i = 0; i < 10 && shown == null; i++)
		{
			NotificationMessage first = messages.get(0);
			// Whether the message was on screen before this frame.
			boolean onScreen = first.mode != NotificationMessage.MODE_INQUEUE;
			drawn = game.drawCalls();
			// A message gone from the list after the frame may have left during it, so that frame
			// is tried again.
			if(onScreen && messages.contains(first))
				shown = first;
		}
		assertNotNull(shown);
		assertTrue(shown.text, drawn(game, drawn, shown.text));
		// Health is shown as whole numbers, rounded down.
		int health = (int) Math.floor(game.engine.player.health), maxHealth = (int) Math.floor(game.engine.player.maxHealth);
		for(String text : new String[] { "MENU", "SIZE", "HEALTH", health + " / " + maxHealth })
			assertTrue(text, drawn(game, drawn, text));

		game.engine.menuManager.toggle();
		game.step(1);
		drawn = game.drawCalls();
		for(String text : new String[] { "Game Menu", "Crafting", "Quests", "Options" })
			assertTrue(text, drawn(game, drawn, text));
		// The HUD's MENU label is not drawn over the menu.
		assertFalse(drawn(game, drawn, "MENU"));
	}

	@Test
	public void sameTextInTheSameStyleIsDrawnWithOneTexture()
	{
		// A renderer without a running game, given its GL object directly.
		OpenGLRenderer renderer = new OpenGLRenderer(Robolectric.buildActivity(Main.class).setup().get(), new RenderDataSynchronizer());
		GLStandIn gl = new GLStandIn();
		renderer.glReference = gl.gl;
		// as the hud does each frame, with a new paint each time
		renderer.textRenderer.drawText("MENU", 768, 426, PaintFactory.getPaint(14, 61, 157, 1, 255), 1, 1, true);
		// A new paint with the same values reuses the texture, so texts are told apart by content
		// and style, not by the paint object.
		renderer.textRenderer.drawText("MENU", 768, 426, PaintFactory.getPaint(14, 61, 157, 1, 255), 1, 1, true);
		assertEquals(1, gl.count("glGenTextures"));
		// another text, or the same text in another colour, has a texture of its own
		renderer.textRenderer.drawText("SIZE", 700, 426, PaintFactory.getPaint(14, 61, 157, 1, 255), 1, 1, true);
		// The same text in another colour.
		renderer.textRenderer.drawText("MENU", 768, 426, PaintFactory.getPaint(14, 200, 200, 200, 255), 1, 1, true);
		// MENU twice, SIZE and the recoloured MENU give three textures.
		assertEquals(3, gl.count("glGenTextures"));
		// a counter drawn with a new text each frame does not keep a texture for each
		for(int i = 0; i < 300; i++)
			renderer.textRenderer.drawText(i + " XP", 0, 0, PaintFactory.getPaint(20), 1, 1, false);
		// After 300 different texts, the cache keeps no more than its limit.
		assertTrue(renderer.textRenderer.textUnitsMap.size() <= TextRenderer.MAX_TEXT_UNITS);
		// Each texture dropped from the cache is deleted: generated minus kept equals deleted.
		assertEquals(gl.count("glGenTextures") - renderer.textRenderer.textUnitsMap.size(), gl.count("glDeleteTextures"));
	}

	/** Whether one of the text's textures was drawn (a paragraph's lines end with a space). */
	static boolean drawn(SteppedGame game, List<int[]> drawn, String text)
	{
		for(TextUnit unit : game.renderer.textRenderer.textUnitsMap.values())
			if(unit.text.trim().equals(text) && drawn.stream().anyMatch(draw -> draw[1] == unit.labelMaker.textureId))
				return true;
		return false;
	}
}
