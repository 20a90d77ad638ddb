package com.dalvenia.blockworld.rendering.datastructures.textrendering;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.OrthogonalSquareForTextRendering;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

/** Helper class to draw text to the GL surface. Will generate appropriate textures and will 
 * then pass it to OpenGL for rendering */
public class TextRenderer{
	final OpenGLRenderer renderer;
	/*The colors that are used for text*/
	public static final int COLOR_WHITE = 1;
	public static final int COLOR_BLACK = 2;
	public static final int COLOR_RED = 3;
	public static final int COLOR_BLUE = 4;
	public static final int COLOR_GREEN = 5;
	/* The default Fonts*/
	public static final int FONT_DEFAULT = 1;
	public static final int FONT_BOLD = 2;
	public static final int FONT_MONOSPACE = 3;
	/*A single square shared by all text units. This is used to make sure
	 * we don't have too many small squares floating around our world for each character.*/
	public final OrthogonalSquareForTextRendering orthogonalSquare = new OrthogonalSquareForTextRendering();
	/*Keep track of text units created in the past to avoid recreating
	 *Text Labels and their respective textures.*/
	HashMap<String, TextUnit> textUnitsMap = new HashMap<String, TextUnit>();
	/*Texts that change often (counters, coordinates) would fill it: it starts over at this size*/
	static final int MAX_TEXT_UNITS = 256;

	public TextRenderer(OpenGLRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * @param scale Scale by a factor. For non-player related text, this should be 1.0f
	 */
	public void drawText(String text, float x, float y, Paint style, float scale, int fontId, boolean centerText){
		GL11 gl = renderer.glReference;		/*The associated OpenGL handler*/

		// Paired with the pop at the end, so the caller's model view matrix is left unchanged.
		gl.glPushMatrix();					/*Push the model view matrix*/
		// The font id stands in for the typeface, which is only set after the key is built. Equal
		// keys share one texture.
		String mapKey = style.getTextSize() + "_" + style.getColor() + "_" + style.getFlags() + "_" + fontId + "_" + text;
		/*Check whether this text has been used before with the same style and font*/
		if(!textUnitsMap.containsKey(mapKey)){
			// Drops the whole cache, not just the oldest entry. Textures are deleted first, or
			// clearing the map would leave them allocated in GL.
			if(textUnitsMap.size() >= MAX_TEXT_UNITS){
				for(TextUnit unit : textUnitsMap.values()){
					unit.labelMaker.deleteTexture(gl);
				}
				textUnitsMap.clear();
			}
			if(fontId == FONT_DEFAULT){
				style.setTypeface(Typeface.DEFAULT);
			}else if(fontId == FONT_BOLD){
				style.setTypeface(Typeface.DEFAULT_BOLD);
			}else if(fontId == FONT_MONOSPACE){
				style.setTypeface(Typeface.MONOSPACE);
			}
			/*If not - create a text unit*/
			TextUnit newTextUnit = new TextUnit(text, style);
			textUnitsMap.put(mapKey, newTextUnit);
		}

		/*Create the texture*/
		TextUnit textUnit = textUnitsMap.get(mapKey);
		textUnit.prepareTexture(gl);

		gl.glTranslatef(x, y, 0f);
		if(scale != 1f){
			gl.glScalef(scale, scale, 1f);
		}
		/*Are we centering the text? Let's do it*/
		if(centerText){
			// Applied after the scale, so the offset scales too: width 40 at scale 2 shifts 40
			// units left, centring the label on x.
			gl.glTranslatef(-0.5f * textUnit.getRenderedWidth(), -0.5f * textUnit.getRenderedHeight(), 0f);
		}
		/*For efficiency, we map a square to a non-squared target
		 * according to the generated text field*/
		gl.glScalef(textUnit.getRenderedWidth(), textUnit.getRenderedHeight(), 1f);
		// Texture coordinates cover only the label's share of the texture: 100 by 20 in 128 by 32
		// gives 0.78 and 0.625.
		orthogonalSquare.draw(gl, textUnit.getRenderedWidth()/textUnit.textureWidth, textUnit.getRenderedHeight()/textUnit.textureHeight);
		/*Pop the matrix*/
		gl.glPopMatrix();
	}
}
