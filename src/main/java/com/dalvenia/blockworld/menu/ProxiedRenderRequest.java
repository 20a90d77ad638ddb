/*
 * Records one deferred menu draw call as a type code plus generic string, int, float and Paint
 * slots, so it can be copied and replayed later against the OpenGL renderer. What each slot means
 * depends on the type, as draw shows.
 */
package com.dalvenia.blockworld.menu;

import android.graphics.Paint;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;

public class ProxiedRenderRequest{
	
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_TEXT_CENTERED = 3;
	public static final int TYPE_CONTOUR = 4;
	
	/**
	 * Should be one of the TYPE_ constants; any other value makes draw do nothing.
	 */
	final int type;
	
	final String stringParameter1;
	final int intParameter1;
	
	final float floatParameter1, floatParameter2, floatParameter3, floatParameter4, floatParameter5;
	
	final Paint paintParameter1;
	
	
	public ProxiedRenderRequest(int type, String stringParameter1, int intParameter1, float floatParameter1, float floatParameter2, float floatParameter3, float floatParameter4, float floatParameter5, Paint paintParameter1){
		super();
		
		this.type = type;
		this.stringParameter1 = stringParameter1;
		this.intParameter1 = intParameter1;
		this.floatParameter1 = floatParameter1;
		this.floatParameter2 = floatParameter2;
		this.floatParameter3 = floatParameter3;
		this.floatParameter4 = floatParameter4;
		this.floatParameter5 = floatParameter5;
		this.paintParameter1 = paintParameter1;
	}
	
	
	/**
	 * The primitives and the string are reused as they are; the Paint goes through Paint's copy
	 * constructor, so the copy does not share that Paint object with the original.
	 */
	public ProxiedRenderRequest getCopy(){
		return new ProxiedRenderRequest(
				type,
				stringParameter1,
				intParameter1,
				floatParameter1,
				floatParameter2,
				floatParameter3,
				floatParameter4,
				floatParameter5,
				new Paint(paintParameter1)
		);
	}

	
	public void draw(OpenGLRenderer renderer){
		if(type == TYPE_TEXT){
			// Text passes the string, floats 1 to 3, the int and the Paint through; the trailing
			// flag is the only difference from the centered case.
			renderer.textRenderer.drawText(stringParameter1, floatParameter1, floatParameter2, paintParameter1, floatParameter3, intParameter1, false);
		}else if(type == TYPE_TEXT_CENTERED){
			renderer.textRenderer.drawText(stringParameter1, floatParameter1, floatParameter2, paintParameter1, floatParameter3, intParameter1, true);
		}else if(type == TYPE_IMAGE){
			// Images use the int and four floats; contours take the same plus a fifth float.
			renderer.imageRenderer.drawImage(intParameter1, floatParameter1, floatParameter2, floatParameter3, floatParameter4);
		}else if(type == TYPE_CONTOUR){
			renderer.imageRenderer.drawContour(intParameter1, floatParameter1, floatParameter2, floatParameter3, floatParameter4, floatParameter5);
		}
	}
}
