/*
 * Wraps a string into lines that fit the available width and draws them downwards, one step of 1.2
 * times the text size per line, moving the caller's RenderPointer as it goes. The wrap is cached
 * in linesList and redone only after recompile(); precalculateHeight estimates the height without
 * wrapping.
 */
package com.dalvenia.blockworld.menu.uicomponents.elements;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractUiComponent;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;

public class TextParagraph extends AbstractUiComponent {
	public String text = null;
	public Paint style = null;
	public boolean bold = false;
	public float maxWidth = Float.MAX_VALUE;
	
	/**
	 * Starts true so the first render wraps; later changes of text or width take effect only after
	 * recompile().
	 */
	boolean needToCompile = true;
	ArrayList<String> linesList = new ArrayList<String>();
	
	public final static float MAX_WIDTH = 900f;
	
	public TextParagraph(String text, Paint style, boolean bold) {
		this.text = text;
		this.style = style;
		this.bold = bold;
	}
	
	public void recompile() {
		needToCompile = true;
	}
	
	/**
	 * Greedy wrap: a word that makes the line exceed the width starts a new line, unless the line
	 * is empty, so an over-long word gets its own line. Trailing spaces count in the measure.
	 */
	void compileText(float availableLineWidth) {
		linesList.clear();
		
		if (bold) this.style.setTypeface(Typeface.DEFAULT_BOLD);
		String words[] = this.text.split(" ");
		StringBuilder line = new StringBuilder();
		for (int i=0;i<words.length;i++) {
			String word = words[i];
			float widthOfLineWithThisWord = this.style.measureText(line.toString()+word);
			
			// word does not fit anymore: finish the current line and start a new one with it
			if (widthOfLineWithThisWord>availableLineWidth && line.length()>0) {
				linesList.add(line.toString());
				line = new StringBuilder();
			}
			
			line.append(word);
			line.append(" ");
		}
		if (line.length()>0) linesList.add(line.toString());
		needToCompile = false;
	}
	
	@Override
	public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
		float availableLineWidth = Math.min(MAX_WIDTH, Math.min(renderPointer.width, this.maxWidth));
		if (needToCompile) compileText(availableLineWidth);
		
		//render lines
		for (String line : this.linesList) {
			paintLine(gameEngine, renderPointer, line);
		}
		renderPointer.x += Math.min(renderPointer.width, this.maxWidth);
	}
	
	public void paintLine(GameEngine gameEngine, RenderPointer renderPointer, String line) {
		renderPointer.y -= this.style.getTextSize()*1.2f;
		if (bold==false) gameEngine.menuManager.menuRenderer.drawText(line, renderPointer.x, renderPointer.y, this.style, 1);
		else gameEngine.menuManager.menuRenderer.drawBoldText(line, renderPointer.x, renderPointer.y, this.style, 1);
	}
	
	@Override
	public boolean processEvents(GameEngine gameEngine, PointerEvent event) {
		return true;
	}

	public static float precalculateHeight(String text, Paint paint, float width) {
		// Line count is total text width over 90% of the capped width, rounded up: 500 wide text
		// at width 300 gives ceil(500/270)=2 lines, times 1.2 times the text size.
		return (float)(Math.ceil(paint.measureText(text)/((0.9)*Math.min(MAX_WIDTH, width)))*1.2f*paint.getTextSize());
	}
	
}
