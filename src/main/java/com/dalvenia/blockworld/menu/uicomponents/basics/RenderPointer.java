/*
 * Mutable rectangle of x, y, width and height, where getCopy returns a new instance holding the
 * same four values.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

public class RenderPointer {

	public float x, y, width, height;

	public RenderPointer( float x, float y, float width, float height ) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public RenderPointer getCopy() {
		return new RenderPointer( x, y, width, height );
	}
}
