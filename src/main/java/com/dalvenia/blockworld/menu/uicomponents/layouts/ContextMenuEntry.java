/*
 * Holds the caption, description and display state of one context-menu entry, with its click
 * handler registered on the entry's own EventTranslator.
 */
package com.dalvenia.blockworld.menu.uicomponents.layouts;

import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventTranslator;
import com.dalvenia.blockworld.menu.uicomponents.basics.RenderPointer;

public class ContextMenuEntry {
	public String caption;
	public String description;
	public RenderPointer renderedPosition = null;
	
	public EventTranslator eventTranslator = new EventTranslator();
	
	public boolean showHoverEffect = false;
	
	public ContextMenuEntry(String caption, String description, EventHandler onClickEvent) {
		this.caption = caption;
		this.description = description;
	
		// A null handler is skipped, leaving the translator without a click handler until
		// setOnClickEvent is called.
		if (onClickEvent!=null) {
			setOnClickEvent(onClickEvent);
		}
	}
	
	public void setOnClickEvent(EventHandler onClickEvent) {
		eventTranslator.setOnClickEvent(onClickEvent);
	}
}
