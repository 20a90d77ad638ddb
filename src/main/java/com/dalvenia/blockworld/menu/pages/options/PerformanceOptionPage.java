/*
 * Builds the performance options page. The background is drawn by a custom rendering callback,
 * followed by a margin-padded linear layout holding a title, a spacer and a visual style selector.
 * Picking a different style raises a texture reset flag on the render data synchronizer. Each time
 * the page is shown, the enabled state of the viewing distance info block is recomputed from
 * configuration. The other lifecycle hooks do nothing.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.SelectionElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.ArbitraryRenderingCode;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.Texture;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;

public class PerformanceOptionPage extends AbstractPage {
    final LinearLayout layout = new LinearLayout();
    /**
     * Its enabled flag is not fixed here; show sets it from the stored viewing distance.
     */
    final InfoBlock viewingDistanceInfoBlock = new InfoBlock("Using \"Very High\" or higher requires a lot more computation power. This may result in lags or unsmooth behavior.", "performance_viewingdistance");

    public PerformanceOptionPage(final GameEngine gameEngine) {
        this.addUiComponent(new ArbitraryRenderingCode(new Runnable() {
            @Override
            public void run() {
                // The first image is stretched to 32 times the view width and twice the view
                // height, anchored at the origin, so most of it falls outside the view.
                gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_options_cell_performance, 0, 0, gameEngine.userControlManager.viewWidth * 32.0f, gameEngine.userControlManager.viewHeight * 2.0f);
                // This image is sized to exactly the view, covering the whole screen over the
                // previous image.
                gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_40, 0, 0, gameEngine.userControlManager.viewWidth, gameEngine.userControlManager.viewHeight);
                // The strip's top follows scrollTop, so it moves with scrolling; with viewHeight
                // 800 and scrollTop 0 it starts at y 700 and is 1024 pixels tall.
                gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphaw_10, 0, gameEngine.userControlManager.viewHeight * 0.875f + scrollTop, gameEngine.userControlManager.viewWidth,  1024);

            }
        }));
        this.addUiComponent(this.layout);

        this.layout.setMargin(25, 25, 25, 25);

        this.layout.addUiComponent(new TextParagraph("Performance", PaintFactory.getPaint(48, 255, 255, 255, 255), true));
        this.layout.addUiComponent(new FreeSpaceElement(0, 35));


        this.layout.addUiComponent(new TextParagraph("Visual Style", PaintFactory.getPaint(24, 255, 255, 255, 255), true));
        // The configuration key and the Texture default are passed to the selector, and the four
        // addOptions calls below pair each label with a Texture style constant.
        SelectionElement visualStyleSelector = new SelectionElement(gameEngine, SelectionElement.TYPE_INT, "performance_visualstyle", Texture.DEFAULT_VISUALSTYLE, 3);
        visualStyleSelector.addOptions("Cartoon", Texture.VISUALSTYLE_SOLID);
        visualStyleSelector.addOptions("Retro (8bit)", Texture.VISUALSTYLE_MINECRAFT);
        visualStyleSelector.addOptions("HD", Texture.VISUALSTYLE_HIGHRES);
        visualStyleSelector.addOptions("HD Borderless", Texture.VISUALSTYLE_HIGHRES_BORDERLESS);
        visualStyleSelector.setOnChangeEvent(new Runnable() {
            @Override
            public void run() {
                // The flag is written while holding the synchronizer's monitor, so the write pairs
                // with any other code that locks the same object to read or clear it.
                synchronized (gameEngine.renderDataSynchronizer) {
                    gameEngine.renderDataSynchronizer.resetTextures = true;
                }
            }
        });
        this.layout.addUiComponent(visualStyleSelector);
    }


    @Override
    public void open(GameEngine gameEngine) {

    }

    @Override
    public void show(GameEngine gameEngine) {
        // With the key unset, the default is 20 and the block is disabled; a stored value of 40 or
        // more enables it.
        this.viewingDistanceInfoBlock.enabled = gameEngine.configurationManager.getInteger("video_viewing_distance", 20) >= 40;
    }

    @Override
    public void hide(GameEngine gameEngine) {

    }

    @Override
    public void close(GameEngine gameEngine) {
    }
}
