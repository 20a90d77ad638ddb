package com.dalvenia.blockworld.rendering.datastructures.textrendering;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL11;

public class TextUnit {
	public LabelMaker labelMaker;

	boolean initialized = false;

	/*The generated Texture Size. We will map this on top of our 2D Square*/ 
	public int textureWidth = 16;
	public int textureHeight = 16;
	/*The length and height of the text. We can build our squares from that in OpenGL*/
	float measuredWidth = 0f;
	float measuredHeight = 0f;		

	final String text;
	final Paint style;
	
	public TextUnit(String text, Paint style){
		this.text = text;
		this.style = style;
		/*Develop our unit size*/
		measuredWidth = style.measureText(text);
		measuredHeight = style.getTextSize(); /*We assume we will be growing by no means higher
		than the max character size*/
		while(textureHeight < measuredHeight * 1.3f){/*Grow the texture in powers of 2 until the text fits*/
			textureHeight <<= 1;
		}
		while(textureWidth < measuredWidth){
			textureWidth <<= 2;
		}
		
		labelMaker = new LabelMaker(true, textureWidth, textureHeight);	
	}
	
	public float getRenderedWidth(){
		return labelMaker.label.width;
	}
	
	public float getRenderedHeight(){
		return labelMaker.label.height;
	}

	public void prepareTexture(GL11 gl) {
		// Built once on the first call, which has a GL context; later calls only prepare it for
		// drawing.
		if(!initialized){
			labelMaker.initialize(gl);
			labelMaker.beginAdding(gl);
			labelMaker.add(gl, text, style);
			labelMaker.endAdding(gl);
			initialized = true;
		}		
		labelMaker.prepareDrawing(gl);
	}

}
