/*
 * Options page for sound volume and music volume, built entirely in the constructor. A rendering
 * hook paints background images, and after it comes a vertical layout holding a title and two
 * selectors. Each selector is a float setting under its own key, with its default taken from
 * SoundManager. Each offers Off, 10% through 90%, and Full. The lifecycle methods are empty, so
 * the page content never changes after construction.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.SoundManager;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.RestrictionInfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.SelectionElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ArbitraryRenderingCode;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;

public class AudioOptionPage extends AbstractPage {
	LinearLayout layout = new LinearLayout();

	public AudioOptionPage(final GameEngine gameEngine) {

		// Added before the layout, so it is first in the page's component list.
		addUiComponent(new ArbitraryRenderingCode(new Runnable() {

			@Override
			public void run() {
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.menu_options_cell_audio, 0, 0,
						gameEngine.userControlManager.viewWidth * 32,
						gameEngine.userControlManager.viewHeight * 2);
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.alphab_40, 0, 0,
						gameEngine.userControlManager.viewWidth,
						gameEngine.userControlManager.viewHeight);
				// The band's top edge is 87.5% down the view, shifted by the inherited scrollTop.
				// With viewHeight 800 it starts at y = 700 + scrollTop.
				gameEngine.menuManager.menuRenderer.drawImage(
						R.drawable.alphaw_10,
						0,
						gameEngine.userControlManager.viewHeight * 0.875f
								+ scrollTop,
						gameEngine.userControlManager.viewWidth, 1024);
			}
		}));

		addUiComponent(layout);

		layout.setMargin(25, 25, 25, 25);

		layout.addUiComponent(new TextParagraph("Audio", PaintFactory.getPaint(
				48, 255, 255, 255, 255), true));
		layout.addUiComponent(new FreeSpaceElement(0, 35));
		layout.addUiComponent(new TextParagraph("Sound Volume", PaintFactory
				.getPaint(24, 255, 255, 255, 255), true));
		// Stored under the key "audio_sound_volume".
		SelectionElement soundVolumeSelector = new SelectionElement(gameEngine,
				SelectionElement.TYPE_FLOAT, "audio_sound_volume", SoundManager.DEFAULT_SOUND_VOLUME, 1);
		soundVolumeSelector.addOptions("Off", 0f);
		for (int i = 1; i <= 9; i++) {
			// The label is built as i * 10 + "%". Multiplication binds before concatenation, so i
			// = 3 gives "30%", paired with the value 0.1f * 3.
			soundVolumeSelector.addOptions(i * 10 + "%", 0.1f * i);
		}
		soundVolumeSelector.addOptions("Full", 1f);
		layout.addUiComponent(soundVolumeSelector);
		layout.addUiComponent(new FreeSpaceElement(0, 35));
		layout.addUiComponent(new TextParagraph("Music Volume", PaintFactory
				.getPaint(24, 255, 255, 255, 255), true));
		SelectionElement musicVolumeSelector = new SelectionElement(gameEngine,
				SelectionElement.TYPE_FLOAT, "audio_music_volume", SoundManager.DEFAULT_MUSIC_VOLUME, 1);
		musicVolumeSelector.addOptions("Off", 0f);
		// Same option scale as the sound selector, from 0 to 1 in steps of 0.1.
		for (int i = 1; i <= 9; i++) {
			musicVolumeSelector.addOptions(i * 10 + "%", 0.1f * i);
		}
		musicVolumeSelector.addOptions("Full", 1f);
		layout.addUiComponent(musicVolumeSelector);
		// The notice is placed below the music selector, which is still added and shown.
		layout.addUiComponent(new RestrictionInfoBlock(
				"Music is currently not available."));
	}

	@Override
	public void open(GameEngine gameEngine) {
	}

	@Override
	public void show(GameEngine gameEngine) {
	}

	@Override
	public void hide(GameEngine gameEngine) {
	}

	@Override
	public void close(GameEngine gameEngine) {
	}

}
