/*
 * Renders a dismissible notice box with a background, an offset shadow, an info icon, a close icon
 * and wrapped bold text, stacking it by decreasing the shared render pointer's y. Visibility is a
 * per-id configuration flag that defaults to true. Clicking the close area sets that flag to
 * false. After that, rendering skips the box and clears the hit area, and processEvents no longer
 * reaches the translator.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class InfoBlock extends AbstractUiComponent {

    String description;
    final String infoBlockId;
    RenderPointer renderedPosition = null;
    final EventTranslator eventTranslator = new EventTranslator();

    public InfoBlock(String description, final String infoBlockId) {
        this.description = description;
        this.infoBlockId = infoBlockId;
        this.eventTranslator.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent pointerEvent) {
                // Storing false under the same key that processRendering reads hides this box on
                // every later frame.
                gameEngine.configurationManager.setBoolean("infoblock_"+infoBlockId, false);
            }
        });
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        if(gameEngine.configurationManager.getBoolean("infoblock_"+infoBlockId, true)) {

            renderPointer.y -= 10;
            Paint paint = PaintFactory.getPaint(20, 255, 255, 255, 255);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // The height is the wrapped text height plus 32 of padding, and the text wraps at the
            // width minus 130, for example 270 for a width of 400.
            float h = 32 + TextParagraph.precalculateHeight(description, paint, renderPointer.width - 130);
            renderPointer.y -= h;

            gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_infoblock_bg, renderPointer.x, renderPointer.y, renderPointer.width, h);
            // Four copies of a translucent image are drawn over the box, shifted by 1 to 4 units
            // in x and against y.
            for(int i = 1; i<=4; i++) gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_10, renderPointer.x+i, renderPointer.y-i, renderPointer.width, h);

            gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_infoblock_info, renderPointer.x+10, renderPointer.y+0.5f*h-16, 32, 32);
            gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_infoblock_close, renderPointer.x+renderPointer.width-32, renderPointer.y+0.5f*h-8, 16, 16);

            // Only the strip around the close icon is clickable: for a width of 400 it spans x+352
            // to x+400, over the box's full height.
            renderedPosition = new RenderPointer(renderPointer.x+renderPointer.width-32-16, renderPointer.y, 32+16, h);

            RenderPointer rPointer = renderPointer.getCopy();
            rPointer.y += h-18;
            rPointer.x += 60;
            rPointer.width -= 130;
            TextParagraph paragraph = new TextParagraph(description, paint, true);
            paragraph.processRendering(gameEngine, rPointer);

            // Moves x past the box and takes another 10 from y, matching the 10 taken before the
            // box.
            renderPointer.x += renderPointer.width;
            renderPointer.y -= 10;
        }
        else renderedPosition = null;
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent pointerEvent) {
        // While the box is hidden, pointer events are not examined and the result is true.
        return renderedPosition != null ? this.eventTranslator.process(gameEngine, pointerEvent, renderedPosition) : true;
    }
}
