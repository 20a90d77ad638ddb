/*
 * Renders one grid cell: an optional background image filling the cell, an optional bold label
 * fitted to the cell width, then a nested AbsoluteLayout drawn from the cell's origin. Rendering
 * stores the cell's position, which processEvents later hands to the EventTranslator with each
 * pointer event. The fitting result is kept in public fields together with the label and cell
 * width it was computed for.
 */
package com.dalvenia.blockworld.menu.uicomponents.layouts;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventTranslator;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;

public class LinearGridCellElement extends AbstractUiComponent {
	/**
	 * CULL cuts the label with dots at the base size; SHRINK first lowers the text size down to 9
	 * and only then cuts.
	 */
	public static final int TRIM_STRATEGY_CULL = 0;
	public static final int TRIM_STRATEGY_SHRINK = 1;
	
	public Integer backgroundImage = null;
	public Integer labelBackgroundImage = null;
	public String label = null;
	public Color labelColor = Color.WHITE;
	public int trimStrategy = TRIM_STRATEGY_CULL;
	
	/**
	 * Besides the starting font size, this sets the label padding, background height and vertical
	 * text offset.
	 */
	float baseTextSize = 18;
	
	public String labelCompiledFor = null;
	public String labelToRender = null;
	public Float widthToRender = null;
	public Float textSizeToRender = null;
	public Float compiledForCellWidth = null;
	
	public AbsoluteLayout layout = new AbsoluteLayout();
	
	EventTranslator eventTranslator = new EventTranslator();
	
	final int cellSpan;
	RenderPointer renderedPosition = null;
	
	public LinearGridCellElement(int cellSpan) {
		this.cellSpan = cellSpan;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		// A copy is stored so the position used for event processing and for the nested layout
		// stays at the cell's origin and size.
		this.renderedPosition = renderPointer.getCopy();
		
		if (backgroundImage!=null)
			gameEngine.menuManager.menuRenderer.drawImage(backgroundImage, renderPointer.x, renderPointer.y, renderPointer.width, renderPointer.height);
		
		if (label!=null) {
			if (labelCompiledFor==null || compiledForCellWidth!=null || !labelCompiledFor.equals(label) || !compiledForCellWidth.equals(renderPointer.width)) {
				this.labelToRender = this.label;
				this.textSizeToRender = baseTextSize;
				boolean labelAlreadyTrimmed = false;
				
				// shrink the text or cut it off with dots until it fits into the cell
				while (this.textSizeToRender>0) {
					Paint paint = PaintFactory.getPaint(this.textSizeToRender);
					paint.setTypeface(Typeface.DEFAULT_BOLD);
					// Measured with the bold typeface used for drawing plus half the base size as
					// padding, so at base 18 a 100-unit label needs 109 and must be strictly
					// narrower than the cell.
					this.widthToRender = paint.measureText(this.labelToRender) + baseTextSize*0.5f; 
					if (this.widthToRender<renderPointer.width) break;
					
					if (this.trimStrategy==TRIM_STRATEGY_SHRINK && this.textSizeToRender>9) {
						this.textSizeToRender--;
						continue;
					}
					
					// The first cut appends "..." so each four-character cut removes exactly one
					// label character: "Hello" becomes "Hello...", then "Hell...", then "Hel...".
					if (labelAlreadyTrimmed==false) {
						labelAlreadyTrimmed = true;
						this.labelToRender +="...";
					}
					
					this.labelToRender = this.labelToRender.substring(0, (this.labelToRender.length()-4))+"...";
					// Once only "..." remains, for example "H..." cut to "...", the loop stops
					// even if the text still does not fit.
					if (this.labelToRender.length()<4) break;
				}
				
				labelCompiledFor = label;
				compiledForCellWidth = renderPointer.width;
			}
			
			if (labelBackgroundImage!=null)
				gameEngine.menuManager.menuRenderer.drawImage(labelBackgroundImage, renderPointer.x, renderPointer.y, widthToRender, (baseTextSize)*1.2f);
			
			Paint paint = PaintFactory.getPaint(this.textSizeToRender);
			paint.setARGB(255, labelColor.r, labelColor.g, labelColor.b);
			// Text is centered on the fitted width and placed 0.55 times the base size from the
			// cell's y.
			gameEngine.menuManager.menuRenderer.drawCenteredBoldText(labelToRender, renderPointer.x + widthToRender*0.5f,
					renderPointer.y+(baseTextSize)*0.55f, paint, 1);
		}
		
		this.layout.processRendering(gameEngine, this.renderedPosition.getCopy());
		
		this.eventTranslator.renderTick(gameEngine);
	}

	public void setOnClickEvent(EventHandler onClickEvent) {
		this.eventTranslator.setOnClickEvent(onClickEvent);
	}

	public void setOnContextmenuEvent(EventHandler onContextmenuEvent) {
		this.eventTranslator.setOnContextmenuEvent(onContextmenuEvent);
	}
	
	public void setOnFocusEvent(EventHandler onFocusEvent) {
		this.eventTranslator.setOnFocusEvent(onFocusEvent);
	}
	
	public void setOnBlurEvent(EventHandler onBlurEvent) {
		this.eventTranslator.setOnBlurEvent(onBlurEvent);
	}
	
	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		// Uses the position from the most recent render; it is null until processRendering has run
		// once.
		return eventTranslator.process(gameEngine, event, renderedPosition);
	}
}
