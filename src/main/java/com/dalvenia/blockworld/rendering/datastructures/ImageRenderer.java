/*
 * Draws textured rectangles by moving and scaling one shared unit square, and builds outlines out
 * of four such bars. Each draw pushes and pops the current matrix, so the caller's transform is
 * the same afterwards.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.OrthogonalSquare;

import javax.microedition.khronos.opengles.GL11;

/**
 * Draws drawables as rectangles in hud coordinates,
 * x and y being the lower left corner.
 */
public class ImageRenderer {
	final OpenGLRenderer renderer;
	final OrthogonalSquare orthogonalSquare = new OrthogonalSquare();

	public ImageRenderer(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
	}

	public void drawImage(int resourceId, float x, float y, float width, float height) {
		GL11 gl = renderer.glReference;

		gl.glPushMatrix();
		orthogonalSquare.setTexture(renderer.textureManager.getTexture(resourceId, true, false, false, false));
		// Translating before scaling keeps x and y in unscaled units, while the 0..1 square grows
		// to width by height.
		gl.glTranslatef(x, y, 0f);
		gl.glScalef(width, height, 1f);
		orthogonalSquare.draw(gl);
		gl.glPopMatrix();
	}

	public void drawContour(int resourceId, float x, float y, float width, float height, float contourWidth) {
		// bottom, top, left and right side, inside the rectangle
		drawImage(resourceId, x, y, width, contourWidth);
		drawImage(resourceId, x, y + height - contourWidth, width, contourWidth);
		// The left and right bars span only the gap between the bottom and top bars, so the
		// corners are not drawn twice: with height 10 and contour 2 they start at y+2 and are 6
		// high.
		drawImage(resourceId, x, y + contourWidth, contourWidth, height - 2 * contourWidth);
		drawImage(resourceId, x + width - contourWidth, y + contourWidth, contourWidth, height - 2 * contourWidth);
	}
}
