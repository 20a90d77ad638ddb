/*
 * Builds a new anti-aliased Paint for text drawing on each call. Each overload sets a text size,
 * optionally an ARGB color and a bold typeface, and the overloads that take no size use
 * DEFAULT_TEXTSIZE.
 */
package com.dalvenia.blockworld.rendering.datastructures.textrendering;

import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintFactory {

	static final float DEFAULT_TEXTSIZE = 32;

	public static Paint getPaint() {
		Paint paint = new Paint();
		paint.setTextSize(DEFAULT_TEXTSIZE);
		paint.setAntiAlias(true);
		return paint;
	}

	public static Paint getPaint(float textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		return paint;
	}

	public static Paint getPaint(float textSize, int r, int g, int b, int a) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		// setARGB takes alpha first, so the trailing a parameter is passed ahead of r, g and b.
		paint.setARGB(a, r, g, b);
		paint.setAntiAlias(true);
		return paint;
	}

	public static Paint getPaint(float textSize, int r, int g, int b, int a, boolean bold) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setARGB(a, r, g, b);
		paint.setAntiAlias(true);
		// When bold is false, the Paint keeps its default typeface.
		if(bold){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		return paint;
	}

	public static Paint getPaint(int r, int g, int b, int a) {
		Paint paint = new Paint();
		paint.setTextSize(DEFAULT_TEXTSIZE);
		paint.setARGB(a, r, g, b);
		paint.setAntiAlias(true);
		return paint;
	}

}
