package com.dalvenia.blockworld.rendering.datastructures.textrendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** Draws a text into a bitmap of the strike's size and keeps it as an OpenGL texture */
public class LabelMaker {
	/*The size of the drawn text within the strike*/
	public static class Label {
		public final float width;
		public final float height;

		Label(float width, float height) {
			this.width = width;
			this.height = height;
		}
	}

	public Label label;

	final boolean fullColor;
	final int strikeWidth;
	final int strikeHeight;

	int textureId;
	Bitmap bitmap;
	Canvas canvas;

	public LabelMaker(boolean fullColor, int strikeWidth, int strikeHeight) {
		this.fullColor = fullColor;
		this.strikeWidth = strikeWidth;
		this.strikeHeight = strikeHeight;
	}

	/**
	 * Needs a current GL context; the texture id is only valid within that context.
	 */
	public void initialize(GL11 gl) {
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		textureId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	}

	public void beginAdding(GL11 gl) {
		// Without full colour the bitmap keeps only alpha, one byte per pixel; text beyond the
		// strike's size is clipped.
		bitmap = Bitmap.createBitmap(strikeWidth, strikeHeight, fullColor ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ALPHA_8);
		canvas = new Canvas(bitmap);
	}

	public void add(GL11 gl, String text, Paint style) {
		/*The text starts at the top left corner of the strike, its baseline lies one ascent below*/
		float ascent = (float) Math.ceil(-style.ascent());
		float descent = (float) Math.ceil(style.descent());
		canvas.drawText(text, 0, ascent, style);
		// Every add draws at the same origin and replaces label, so only the last text's size is
		// kept.
		label = new Label((float) Math.ceil(style.measureText(text)), ascent + descent);
	}

	public void endAdding(GL11 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		// The upload must happen before recycle; afterwards beginAdding is needed again before the
		// next add.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		/*The texture holds the text now*/
		bitmap.recycle();
		bitmap = null;
		canvas = null;
	}

	public void prepareDrawing(GL11 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void deleteTexture(GL11 gl) {
		gl.glDeleteTextures(1, new int[] {textureId}, 0);
	}
}
