/*
 * Pop-up list of caption and description entries drawn over a dimmed screen, centred on the tap
 * that opened it and kept 20 px inside the view. show() attaches it to the parent page and starts
 * a grow animation. Each render sizes the box from precalculated text heights. Once the animation
 * ends, it records the box and each entry's area so processEvents can route taps to entries. A
 * press and release outside the box removes it through hide().
 */
package com.dalvenia.blockworld.menu.uicomponents.layouts;

import android.graphics.Paint;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.AnimationProgressCalculator;

import java.util.ArrayList;

public class ContextMenu extends AbstractUiComponent {
	ArrayList<ContextMenuEntry> entriesList = new ArrayList<ContextMenuEntry>();
	
	final AbstractPage parentPage;

	Paint captionPaint;
	Paint descriptionPaint;
		
	RenderPointer renderedPosition = null;
	PointerEvent openingPosition = null;
	long openingTimestamp = 0;
	
	float baseWidth = 300;
	
	/**
	 * Id of the pointer whose press started outside the box; the menu closes only when that same
	 * pointer is released outside.
	 */
	Integer closeContextmenuPointer = null;
	
	public ContextMenu(AbstractPage parentPage) {
		this(parentPage, 30, 14);
	}
	
	public ContextMenu(AbstractPage parentPage, int captionTextSize, int descriptionTextSize) {
		this.parentPage = parentPage;
		zIndex = 9999;
		
		captionPaint = PaintFactory.getPaint(captionTextSize, 50,50,50, 255);
		descriptionPaint = PaintFactory.getPaint(descriptionTextSize, 50,50,50, 255);
	}
	
	/**
	 * Only entries with a click handler get focus and blur handlers, so only they can show the
	 * hover highlight.
	 */
	public void addCellElement(final ContextMenuEntry entry) {
		if (entry.eventTranslator.onClickEvent!=null) {
			entry.eventTranslator.setOnFocusEvent(new EventHandler() {
				@Override
				public void run(GameEngine gameEngine, PointerEvent event) {
					entry.showHoverEffect = true;
				}
			});
			
			entry.eventTranslator.setOnBlurEvent(new EventHandler() {
				@Override
				public void run(GameEngine gameEngine, PointerEvent event) {
					entry.showHoverEffect = false;
				}
			});
		}
		
		entriesList.add(entry);
	}
	
	public void removeCellElement(ContextMenuEntry entry) {
		entriesList.remove(entry);
	}

	public void show(PointerEvent event, float width) {
		// Clears highlights left over from a previous opening so no entry starts out focused.
		for (ContextMenuEntry entry : entriesList) {
			entry.showHoverEffect = false;
		}
	
		this.openingPosition = event.getCopy();
		this.parentPage.addUiComponent(this);
		
		this.openingTimestamp = System.nanoTime();
		// taps are taken once this opening is drawn
		this.renderedPosition = null;
		
		baseWidth = width;
	}
	
	public void hide() {
		this.parentPage.removeUiComponent(this);
	}

	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		float horizontalPadding = 30;
		float verticalPadding = 30;
		float verticalSpacer = 25;
		float labelsDistance = 4;
		
		float width = baseWidth;
		float finalWidth = width;
		float height = -verticalSpacer;
		for (ContextMenuEntry entry : entriesList) {
			height += verticalSpacer + labelsDistance
					+ TextParagraph.precalculateHeight(entry.caption, captionPaint, width)
					+ TextParagraph.precalculateHeight(entry.description, descriptionPaint, width);
		}
		
		height += verticalPadding;
		width += horizontalPadding;
		
		float progressScale = AnimationProgressCalculator.calculateProgress(openingTimestamp,150);
		// While the animation runs the box is scaled about its centre, and the clamping below uses
		// the scaled size.
		if (progressScale<1) { width *= progressScale; height *= progressScale; }	
		
		float x = this.openingPosition.x;
		// Pointer y counts from the top while drawing y counts from the bottom, so it is flipped
		// here.
		float y = (gameEngine.userControlManager.viewHeight - this.openingPosition.y);

		// The centre is clamped to keep the box 20 px from each edge; the left and bottom checks
		// run last, so they win when the box is larger than the view.
		if (x+0.5f*width>gameEngine.userControlManager.viewWidth-20) x = - 0.5f*width + gameEngine.userControlManager.viewWidth-20;
		if (x-0.5f*width<20) x = 0.5f*width + 20;

		if (y+0.5f*height>gameEngine.userControlManager.viewHeight-20) y = - 0.5f*height + gameEngine.userControlManager.viewHeight-20;
		if (y-0.5f*height<20) y = 0.5f*height + 20;
		
		// Converts the centre to the lower-left corner that the draw calls take.
		x -= width*0.5f;
		y -= height*0.5f;
		
		//dim background
		gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_20, 0, 0, gameEngine.userControlManager.viewWidth, gameEngine.userControlManager.viewHeight);
		
		//paint background
		gameEngine.menuManager.menuRenderer.drawImage(R.drawable.menu_contextmenu_background, x, y, width, height);

		// Entries are drawn and renderedPosition is set only after the animation ends, so until
		// then processEvents passes every event on.
		if (progressScale<1) { return; }
		
		renderedPosition = new RenderPointer(x,y,width,height);
		
		// Starts 15 px in from the left and 15 px below the top; y then decreases for each
		// caption, gap, description and spacer.
		RenderPointer cellRenderPointer = new RenderPointer(15+x,y+height-15, finalWidth, height);
		for (ContextMenuEntry entry : entriesList) {
			RenderPointer captionRenderPointer = cellRenderPointer.getCopy();
			cellRenderPointer.y -= TextParagraph.precalculateHeight(entry.caption, captionPaint, finalWidth);
			cellRenderPointer.y -= labelsDistance;
			
			RenderPointer descriptionRenderPointer = cellRenderPointer.getCopy();
			cellRenderPointer.y -= TextParagraph.precalculateHeight(entry.description, descriptionPaint, finalWidth);
			
			// The hit area spans from the bottom of the description to the top of the caption,
			// across the full box width.
			entry.renderedPosition = new RenderPointer(cellRenderPointer.x, cellRenderPointer.y, width, Math.abs(cellRenderPointer.y - captionRenderPointer.y));
			
			if (entry.showHoverEffect) {
				gameEngine.menuManager.menuRenderer.drawImage(R.drawable.alphab_20, cellRenderPointer.x-7.5f, cellRenderPointer.y-7.5f, 
						15+finalWidth, Math.abs(cellRenderPointer.y - captionRenderPointer.y)+15);
			}
			
			// New paragraphs are built each frame, so wrapping is recomputed on every draw; the
			// bold caption sets the bold typeface on captionPaint.
			TextParagraph caption = new TextParagraph(entry.caption, captionPaint, true);
			caption.processRendering(gameEngine, captionRenderPointer);
			TextParagraph description = new TextParagraph(entry.description, descriptionPaint, false);
			description.processRendering(gameEngine, descriptionRenderPointer);	
			
			cellRenderPointer.y -= verticalSpacer;
		}
	}

	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		if (renderedPosition==null) return true;
		float x = event.x;
		float y = (gameEngine.userControlManager.viewHeight - event.y);
	
		// Entries see each event before the bounds test, so their focus and blur handlers also run
		// for moves outside the box.
		for (ContextMenuEntry entry : entriesList) {
			entry.eventTranslator.process(gameEngine, event, entry.renderedPosition);
		}
		
		if (x>renderedPosition.x && x<renderedPosition.x + renderedPosition.width
				&& y>renderedPosition.y && y<renderedPosition.y + renderedPosition.height) {
			// An event inside the box cancels a pending close.
			closeContextmenuPointer = null;
			return false;
		}
		
		// a press and release outside of the menu closes it
		if (closeContextmenuPointer==null && event.action==PointerEvent.ACTION_DOWN) {
			closeContextmenuPointer = event.id;
		}
		
		if (closeContextmenuPointer!=null && closeContextmenuPointer==event.id && event.action==PointerEvent.ACTION_UP) {
			closeContextmenuPointer = null;
			hide();
		}
		
		// False is returned for outside events as well, so they are not passed on; only the close
		// logic above reacts to them.
		return false;
	}

}
