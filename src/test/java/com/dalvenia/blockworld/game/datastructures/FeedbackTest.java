package com.dalvenia.blockworld.game.datastructures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.SteppedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Sounds and vibration of the player's actions, as the audio and controls options set them,
 * on a stone floor laid at the sea's surface (y 0) under the spawn. The buttons are pressed where the HUD draws them:
 * action 100 x 100 at (width - 130, 95 from the bottom), jump 100 x 100 at (width - 230, 30).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	/**
	 * A jump plays one of these four, so any of them counts.
	 */
	static final int[] JUMP_SOUNDS = {R.raw.jump1, R.raw.jump2, R.raw.jump3, R.raw.jump4};

	SteppedGame game;
	GameEngine engine;

	void stage() throws Exception
	{
		game = new SteppedGame(GameEngine.GAMEMODE_ADVENTURE).onStoneFloor();
		engine = game.engine;
	}

	/** Whether one of the jump sounds plays, at the given volume. */
	boolean jumpSoundPlays(float volume)
	{
		for(int sound : JUMP_SOUNDS)
			if(engine.soundManager.get(sound).isPlaying() && shadowOf(engine.soundManager.get(sound)).getLeftVolume() == volume)
				return true;
		return false;
	}

	@Test
	public void actionsPlayTheirSoundAndVibrateAsTheOptionsSay() throws Exception
	{
		stage();
		// The cell the action reaches from the player's place on the floor.
		engine.worldManager.staticDataManager.setValue(-249, 2, 0, 0, BlockManager.BLOCKID_STONE);
		game.select(ItemManager.ITEMID_TOOL_WORKINGHAMMER, 10);
		engine.configurationManager.setFloat("audio_sound_volume", 0.5f);
		// Strength 0 is set before mining, to show that no vibration follows.
		engine.configurationManager.setFloat("control_vibrationstrength", 0f);
		ShadowVibrator vibrator = shadowOf((Vibrator) engine.activity.getSystemService(Context.VIBRATOR_SERVICE));

		// mining the block in front: its sound at the sound volume, no vibration at strength 0
		game.pressAction();
		assertEquals(BlockManager.BLOCKID_AIR, engine.worldManager.staticDataManager.getNode(-249, 2, 0, 0).value);
		MediaPlayer removeBlock = engine.soundManager.get(R.raw.remove_block);
		assertTrue(removeBlock.isPlaying());
		// The sound's own volume 0.05 times the sound volume 0.5 gives 0.025.
		assertEquals(0.05f * 0.5f, shadowOf(removeBlock).getLeftVolume(), 0.0001f);
		assertFalse(vibrator.isVibrating());
		// 0 ms: the vibrator was never started.
		assertEquals(0, vibrator.getMilliseconds());

		// jumping at vibration strength 2: a jump sound, and the touch vibration (10 ms) doubled
		engine.configurationManager.setFloat("control_vibrationstrength", 2f);
		// The jump button's centre: x = 800 - 230 + 50 = 620, y = 480 - 30 - 50 = 400.
		game.press(620, 400);
		assertTrue(jumpSoundPlays(0.5f));
		assertTrue(vibrator.isVibrating());
		// 10 ms times strength 2 gives 20 ms.
		assertEquals(20, vibrator.getMilliseconds());
	}
}
