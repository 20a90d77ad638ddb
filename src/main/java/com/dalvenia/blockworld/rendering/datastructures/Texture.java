/*
 * Loads one bitmap and uploads it as a 2D OpenGL texture, keeping the texture id for later
 * binding. The bitmap comes from a custom file when that file exists and decodes; otherwise it
 * comes from an app resource. The visual style, applied only when modifiable, chooses between
 * smooth filtering and nearest sampling, and may resample the image with an inner crop for block
 * textures. All of this work happens in the constructor, so the constructor must run where the
 * given GL context is current.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.File;
import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture {
	
	/**
	 * Equals VISUALSTYLE_HIGHRES. That style, and any value not matched below, keeps filtering on
	 * and skips resampling.
	 */
	public static final int DEFAULT_VISUALSTYLE = 0;
	
	public static final int VISUALSTYLE_HIGHRES = 0;
	public static final int VISUALSTYLE_MINECRAFT = 1;
	public static final int VISUALSTYLE_SOLID = 2;
	public static final int VISUALSTYLE_HIGHRES_BORDERLESS = 3;

	/**
	 * Set from glGenTextures in the constructor.
	 */
	private int mTextureId = -1;

	public Texture(Context context, GL11 gl, int androidResourceId, File customTexture, boolean alpha,
			boolean repeatTexture, boolean visualStyleModifiable, boolean isBlock, int visualStyle) {

		boolean textureFiltering = true;
		boolean minecraftify = false;
		float minecraftifyScaleFactor = 0.25f;
		// The border factors crop the sampled area. startX is width * borderBorderFactor, and
		// borderMiddleFactor is the share of the image spread across the output, so 0.05 and 0.9
		// skip a 5% margin on each side.
		float borderBorderFactor = 0f;
		float borderMiddleFactor = 1f;
		if (visualStyleModifiable) {
			if (visualStyle == VISUALSTYLE_MINECRAFT) {
				minecraftify = true;
				textureFiltering = false;
				if (isBlock) {
					borderBorderFactor = 0.05f;
					borderMiddleFactor = 0.9f;
				}
			}
			else if (visualStyle == VISUALSTYLE_SOLID) {
				minecraftify = true;
				textureFiltering = false;
				// One output pixel per 128 source pixels: a 64-pixel image shrinks to max(1,
				// floor(0.5)) = 1 pixel, leaving a single flat colour.
				minecraftifyScaleFactor = 1f/128f;
				if (isBlock) {
					borderBorderFactor = 0.15f;
					borderMiddleFactor = 0.7f;
				}
			}
			else if (visualStyle == VISUALSTYLE_HIGHRES_BORDERLESS) {
				minecraftify = true;
				// Keeps full size but still goes through the resampling path so the block border
				// can be cropped; filtering stays on.
				minecraftifyScaleFactor = 1f;
				if (isBlock) {
					borderBorderFactor = 0.1f;
					borderMiddleFactor = 0.8f;
				}
			}
		}
		
		float inverseMinecraftifyScaleFactor = 1/minecraftifyScaleFactor;
		
		Bitmap bitmap = null;
		if (customTexture == null)
			bitmap = BitmapFactory.decodeResource(context.getResources(), androidResourceId);
		else if (customTexture.exists()) {
			bitmap = BitmapFactory.decodeFile(customTexture.getAbsolutePath());
		} 
		// a custom texture that is missing or can't be decoded falls back to the resource
		if (bitmap == null)
			bitmap = BitmapFactory.decodeResource(context.getResources(), androidResourceId);

		ByteBuffer bb = null;
		int textureWidth = bitmap.getWidth();
		int textureHeight = bitmap.getHeight();
		// The alpha path takes priority over resampling: when alpha is set, the image is never
		// resized or cropped.
		if (alpha) {
			// extract alpha and swap it to ABGR and put it into new ByteBuffer

			bb = ByteBuffer.allocateDirect(bitmap.getHeight() * bitmap.getWidth() * Integer.SIZE / Byte.SIZE);
			bb.order(ByteOrder.nativeOrder());
			IntBuffer ib = bb.asIntBuffer();

			for (int y = 0; y < textureHeight; y++) {
				for (int x = 0; x < textureWidth; x++) {
					int pixel = bitmap.getPixel(x, y);
					int red = (pixel >> 16) & 0xFF;
					int green = (pixel >> 8) & 0xFF;
					int blue = (pixel >> 0) & 0xFF;
					int alphaChannel = (pixel >> 24);

					// getPixel returns ARGB. Swapping red and blue gives an int whose bytes, in
					// little-endian native order, read R, G, B, A, as GL_RGBA expects.
					pixel = (alphaChannel << 24) | (blue << 16) | (green << 8) | (red);

					ib.put(pixel);
				}
			}
			((Buffer) ib).position(0);
			((Buffer) bb).position(0);
		}
		if (minecraftify && !alpha) {
			// For example, the minecraft style on a 64 x 64 block gives a 16 x 16 output with
			// startX 3.2, and output x = 15 samples floor(15 * 4 * 0.9 + 3.2) = 57.
			int newWidth = Math.max(1, (int) Math.floor(bitmap.getWidth() * minecraftifyScaleFactor));
			int newHeight = Math.max(1, (int) Math.floor(bitmap.getHeight() * minecraftifyScaleFactor));
			
			float startX = bitmap.getWidth()*borderBorderFactor;
			float startY = bitmap.getHeight()*borderBorderFactor;
			

			textureWidth = newWidth;
			textureHeight = newHeight;
			bb = ByteBuffer.allocateDirect(newWidth * newHeight * Integer.SIZE / Byte.SIZE);
			bb.order(ByteOrder.nativeOrder());
			IntBuffer ib = bb.asIntBuffer();

			for (int y = 0; y < newHeight; y++) {
				for (int x = 0; x < newWidth; x++) {
					int pixel = bitmap.getPixel((int) Math.floor((x * inverseMinecraftifyScaleFactor)*borderMiddleFactor + startX), (int) Math.floor((y * inverseMinecraftifyScaleFactor)*borderMiddleFactor + startY));
					int red = (pixel >> 16) & 0xFF;
					int green = (pixel >> 8) & 0xFF;
					int blue = (pixel >> 0) & 0xFF;
					int alphaChannel = (pixel >> 24) & 0xFF;

					pixel = (alphaChannel << 24) | (blue << 16) | (green << 8) | (red);

					// A put that overflows is logged with its pixel coordinates and skipped, and
					// the load continues.
					try {
						ib.put(pixel);
					} catch (BufferOverflowException e) {
						Log.v("bwg", "BUFFER " + x + " / " + y);
					}
				}
			}
			((Buffer) ib).position(0);
			((Buffer) bb).position(0);
		}

		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		mTextureId = textures[0];
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId);
		
		// Nearest sampling keeps the shrunken pixels blocky when enlarged, while linear filtering
		// smooths them.
		if (textureFiltering) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		}
		else {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		}
		
		// Repeat makes texture coordinates beyond 1 tile the image; clamp holds them at the edge
		// pixels.
		if (repeatTexture) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
		} else {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		}

		// A null buffer means neither the alpha nor the resampling path ran, so the bitmap is
		// uploaded directly.
		if (bb != null) {
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, bb);
		} else {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		}
	}

	public int getTextureId() {
		return this.mTextureId;
	}
}
