/*
 * Renders an always-visible notice box on a red background, with a shadow, an info icon and
 * wrapped bold text. Its layout matches InfoBlock, but it has no close control and no visibility
 * flag, so it cannot be dismissed.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class RestrictionInfoBlock extends AbstractUiComponent {

    EventTranslator eventTranslator = new EventTranslator();
    String description;

    public RestrictionInfoBlock(String description) {
        this.description = description;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        renderPointer.y -= 10;
        Paint paint = PaintFactory.getPaint(20, 255, 255, 255, 255);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The text wraps at the width minus 100, for example 300 for a width of 400, and the box
        // is 32 taller than the wrapped text.
        float h = 32 + TextParagraph.precalculateHeight(description, paint, renderPointer.width-100);
        renderPointer.y -= h;

        gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_infoblock_redbg, renderPointer.x, renderPointer.y, renderPointer.width, h);
        for(int i = 1; i<=4; i++) gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_10, renderPointer.x+i, renderPointer.y-i, renderPointer.width, h);

        gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_infoblock_info, renderPointer.x+10, renderPointer.y+0.5f*h-16, 32, 32);

        RenderPointer rPointer = renderPointer.getCopy();
        // The text starts 18 below the box's high-y edge and 60 in from its left, which leaves 40
        // on the right inside the narrowed width.
        rPointer.y += h-18;
        rPointer.x += 60;
        rPointer.width -= 100;
        TextParagraph paragraph = new TextParagraph(description, paint, true);
        paragraph.processRendering(gameEngine, rPointer);

        // Moves the pointer past the box and adds 10 of spacing, the same amount taken before it.
        renderPointer.x += renderPointer.width;
        renderPointer.y -= 10;
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent pointerEvent) {
        // Pointer events are not examined here, and the result is always true.
        return true;
    }
}
