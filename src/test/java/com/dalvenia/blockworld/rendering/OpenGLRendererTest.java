/*
 * Checks what the renderer issues in a frame, recorded as draw calls whose first entry is the GL
 * mode and second the texture id. A world frame draws each received mesh once with its block
 * texture, a line of sight, the sky, the player and the HUD. A menu frame draws the home page and
 * none of these. The about page's screenshot cell closes the menu and makes the next frame write
 * an 800 by 480 PNG. The helpers turn a drawable into its texture id through the texture manager
 * and count meshes over the received chunks.
 */
package com.dalvenia.blockworld.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.menu.MenuScreen;
import com.dalvenia.blockworld.rendering.datastructures.Texture;
import com.dalvenia.blockworld.rendering.datastructures.geometry.CubeMesh;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenGLRendererTest {
	/**
	 * Water meshes are left out of the texture check because the water texture is animated, not
	 * the block's plain drawable.
	 */
	static final int WATER = 24;

	@Test
	public void frameDrawsSkyChunkMeshesPlayerWireframeAndHud() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		// the player starts in the air: step until chunks of the ground below have arrived
		for(int i = 0; i < 100 && meshCount(game) == 0; i++)
			game.step(1);
		List<int[]> draws = game.drawCalls();

		// each mesh of each chunk received is drawn once, with its block's texture (water's is animated)
		List<Integer> meshTextures = new ArrayList<>();
		for(int[] draw : draws)
			if(draw[0] == GL10.GL_TRIANGLES)
				meshTextures.add(draw[1]);
		// Each mesh is one GL_TRIANGLES draw, so the triangle draws must equal the total mesh
		// count: none skipped, none drawn twice.
		assertEquals(meshCount(game), meshTextures.size());
		for(ChunkData chunk : game.renderer.meshManager.chunks.values())
			if(chunk.meshes != null)
				for(CubeMesh mesh : chunk.meshes)
					if(mesh.blockType != WATER)
						assertTrue("block " + mesh.blockType, meshTextures.contains(texture(game, game.renderer.blockManager.get(mesh.blockType).textureResourceId)));

		// the line of sight
		assertTrue(draws.stream().anyMatch(draw -> draw[0] == GL10.GL_LINES));
		// the sky, the player, the gamepad, the menu button and the gauges of adventure mode
		for(int drawable : new int[] { R.drawable.tex_sky, game.renderer.gameDataReceiver.playerImage, R.drawable.hud_move, R.drawable.hud_jump, R.drawable.hud_action,
				R.drawable.hud_menu, R.drawable.hud_stats_hp, R.drawable.hud_stats_mana, R.drawable.hud_stats_xp })
			assertTrue("drawable " + drawable, drawn(game, draws, drawable));

		// a custom texture file that is missing leaves the drawable's texture
		assertNotEquals(-1, new Texture(game.activity, game.gl.gl, R.drawable.tex_sky, new File("no such texture.png"), false, false, false, false, 0).getTextureId());
	}

	@Test
	public void menuFrameDrawsTheHomePageInsteadOfTheWorld() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		game.engine.menuManager.toggle();
		game.step(1);
		List<int[]> draws = game.drawCalls();

		for(int drawable : new int[] { R.drawable.menu_background, R.drawable.menu_logo_blockworld2dlite, R.drawable.menu_cell_crafting,
				R.drawable.menu_cell_quest, R.drawable.menu_cell_options, R.drawable.menu_cell_save, R.drawable.menu_backbutton })
			assertTrue("drawable " + drawable, drawn(game, draws, drawable));
		// The world is not drawn behind the menu: no sky, no HUD pad and no mesh triangles.
		assertFalse(drawn(game, draws, R.drawable.tex_sky));
		assertFalse(drawn(game, draws, R.drawable.hud_move));
		assertFalse(draws.stream().anyMatch(draw -> draw[0] == GL10.GL_TRIANGLES));
	}

	@Test
	public void screenshotCellOfTheAboutPageMakesTheNextFrameWriteAPng() throws Exception
	{
		SteppedGame game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).loaded();
		MenuScreen menu = new MenuScreen(game);
		menu.open();
		// the BlockWorld cell of the home page opens the about page
		menu.tap("BlockWorld 2D");
		menu.tap("Take Screenshot");

		assertFalse(game.engine.menuManager.opened);
		// Only files named screenshot_*.png in the .blockworld folder of external storage count,
		// and exactly one must exist.
		File[] screenshots = new File(Environment.getExternalStorageDirectory(), ".blockworld").listFiles((dir, name) -> name.startsWith("screenshot_") && name.endsWith(".png"));
		assertEquals(1, screenshots.length);
		BitmapFactory.Options size = new BitmapFactory.Options();
		// With inJustDecodeBounds, BitmapFactory reads only the image size, filling outWidth and
		// outHeight without decoding pixels.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(screenshots[0].getPath(), size);
		assertEquals(800, size.outWidth);
		assertEquals(480, size.outHeight);
		// the request is done
		assertFalse(game.renderer.gameDataReceiver.takeScreenshot);
	}

	static int texture(SteppedGame game, int drawable)
	{
		// A draw matches a drawable when its second entry equals the id the texture manager
		// returns for that drawable with these flags.
		return game.renderer.textureManager.getTexture(drawable, true, false, false, false).getTextureId();
	}

	static boolean drawn(SteppedGame game, List<int[]> draws, int drawable)
	{
		int texture = texture(game, drawable);
		return draws.stream().anyMatch(draw -> draw[1] == texture);
	}

	static int meshCount(SteppedGame game)
	{
		int meshes = 0;
		for(ChunkData chunk : game.renderer.meshManager.chunks.values())
			if(chunk.meshes != null)
				meshes += chunk.meshes.size();
		return meshes;
	}
}
