/*
 * Mutable RGB triple, where BLACK and WHITE are shared instances built from 0 and 255 per channel.
 */
package com.dalvenia.blockworld.utils;

public class Color {
	public static final Color BLACK = new Color(0, 0, 0);
	public static final Color WHITE = new Color(255, 255, 255);

	public int r;
	public int g;
	public int b;
	
	public Color(int r, int g, int b)
	{
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
