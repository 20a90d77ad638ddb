package com.dalvenia.blockworld.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.rendering.datastructures.geometry.CubeMesh;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGLRendererTest {
	static final int WATER = 24;

	@Test
	public void frameDrawsSkyChunkMeshesPlayerWireframeAndHud() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		// the player starts in the air: step until chunks of the ground below have arrived
		for(int i = 0; i < 100 && meshCount(game) == 0; i++)
			game.step(1);
		List<Draw> draws = frame(game);

		// each mesh of each chunk received is drawn once, with its block's texture (water's is animated)
		List<Integer> meshTextures = new ArrayList<>();
		for(Draw draw : draws)
			if(draw.mode == GL10.GL_TRIANGLES)
				meshTextures.add(draw.texture);
		assertEquals(meshCount(game), meshTextures.size());
		for(ChunkData chunk : game.renderer.meshManager.chunks.values())
			if(chunk.meshes != null)
				for(CubeMesh mesh : chunk.meshes)
					if(mesh.blockType != WATER)
						assertTrue("block " + mesh.blockType, meshTextures.contains(texture(game, game.renderer.blockManager.get(mesh.blockType).textureResourceId)));

		// the line of sight
		assertTrue(draws.stream().anyMatch(draw -> draw.mode == GL10.GL_LINES));
		// the sky, the player, the gamepad, the menu button and the gauges of adventure mode
		for(int drawable : new int[] { R.drawable.tex_sky, game.renderer.gameDataReceiver.playerImage, R.drawable.hud_move, R.drawable.hud_jump, R.drawable.hud_action,
				R.drawable.hud_menu, R.drawable.hud_stats_hp, R.drawable.hud_stats_mana, R.drawable.hud_stats_xp })
			assertTrue("drawable " + drawable, drawn(game, draws, drawable));
	}

	@Test
	public void menuFrameDrawsTheHomePageInsteadOfTheWorld() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		game.engine.menuManager.toggle();
		game.step(1);
		List<Draw> draws = frame(game);

		for(int drawable : new int[] { R.drawable.menu_background, R.drawable.menu_logo_blockworld2dlite, R.drawable.menu_cell_crafting,
				R.drawable.menu_cell_quest, R.drawable.menu_cell_options, R.drawable.menu_cell_save, R.drawable.menu_backbutton })
			assertTrue("drawable " + drawable, drawn(game, draws, drawable));
		assertFalse(drawn(game, draws, R.drawable.tex_sky));
		assertFalse(drawn(game, draws, R.drawable.hud_move));
		assertFalse(draws.stream().anyMatch(draw -> draw.mode == GL10.GL_TRIANGLES));
	}

	@Test
	public void screenshotCellOfTheAboutPageMakesTheNextFrameWriteAPng() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		game.engine.menuManager.toggle();
		game.step(1);
		// the BlockWorld cell of the home page opens the about page
		tap(game, frame(game), R.drawable.menu_logo_blockworld2dlite);
		game.step(1);
		tap(game, frame(game), R.drawable.menu_cell_2makescreenshot);
		game.step(1);

		assertFalse(game.engine.menuManager.opened);
		File[] screenshots = new File(Environment.getExternalStorageDirectory(), ".blockworld").listFiles((dir, name) -> name.startsWith("screenshot_") && name.endsWith(".png"));
		assertEquals(1, screenshots.length);
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(screenshots[0].getPath(), size);
		assertEquals(800, size.outWidth);
		assertEquals(480, size.outHeight);
		// the request is done
		assertFalse(game.renderer.gameDataReceiver.takeScreenshot);
	}

	/** A draw call: its mode, the texture bound, and where the last glTranslatef and glScalef put it. */
	static class Draw {
		int mode, texture;
		float x, y, width, height;
	}

	/** Draws one frame through a GL that notes each draw call; the GL stand-in does the rest. */
	static List<Draw> frame(SteppedGame game)
	{
		List<Draw> draws = new ArrayList<>();
		Draw state = new Draw();
		GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, (proxy, method, args) -> {
			String name = method.getName();
			if(name.equals("glBindTexture"))
				state.texture = (Integer) args[1];
			else if(name.equals("glTranslatef"))
			{
				state.x = (Float) args[0];
				state.y = (Float) args[1];
			}
			else if(name.equals("glScalef"))
			{
				state.width = (Float) args[0];
				state.height = (Float) args[1];
			}
			else if(name.startsWith("glDraw"))
			{
				Draw draw = new Draw();
				draw.mode = (Integer) args[0];
				draw.texture = state.texture;
				draw.x = state.x;
				draw.y = state.y;
				draw.width = state.width;
				draw.height = state.height;
				draws.add(draw);
			}
			return method.invoke(game.gl.gl, args);
		});
		game.renderer.onDrawFrame(gl);
		return draws;
	}

	static int texture(SteppedGame game, int drawable)
	{
		return game.renderer.textureManager.getTexture(drawable, true, false, false, false).getTextureId();
	}

	static boolean drawn(SteppedGame game, List<Draw> draws, int drawable)
	{
		int texture = texture(game, drawable);
		return draws.stream().anyMatch(draw -> draw.texture == texture);
	}

	static int meshCount(SteppedGame game)
	{
		int meshes = 0;
		for(ChunkData chunk : game.renderer.meshManager.chunks.values())
			if(chunk.meshes != null)
				meshes += chunk.meshes.size();
		return meshes;
	}

	/** Touches the middle of the image drawn with the drawable, as a finger does (touch y runs downwards). */
	static void tap(SteppedGame game, List<Draw> draws, int drawable)
	{
		int texture = texture(game, drawable);
		Draw image = draws.stream().filter(draw -> draw.texture == texture).findFirst().get();
		float x = image.x + image.width / 2;
		float y = game.renderer.currentHeight - (image.y + image.height / 2);
		game.event(0, PointerEvent.ACTION_DOWN, x, y);
		game.event(0, PointerEvent.ACTION_UP, x, y);
	}
}
