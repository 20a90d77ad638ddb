/*
 * Runs only when the game has set the screenshot flag. It then reads the whole viewport with
 * glReadPixels, reorders the pixels into a bitmap and writes it as a PNG under ".blockworld" on
 * external storage, named with the current time in milliseconds. The flag is cleared even when
 * writing fails, so a failed shot is not tried again.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Saves the current frame as a PNG file when the game asked for a screenshot.
 */
public class ScreenshotManager {
	final OpenGLRenderer renderer;

	public ScreenshotManager(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
	}

	public void perform() {
		if (!renderer.gameDataReceiver.takeScreenshot) {
			return;
		}
		GL11 gl = renderer.glReference;
		int width = (int) renderer.currentWidth;
		int height = (int) renderer.currentHeight;

		IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

		// GL delivers the rows bottom up with the bytes in RGBA order, the bitmap wants them top down as ARGB
		int[] glPixels = pixelBuffer.array();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = glPixels[y * width + x];
				// Keeps the second byte, swaps the lowest and third bytes and sets the top byte to
				// 0xff, so 0x80332211 becomes 0xff112233, while source row 0 lands in row
				// height-1.
				pixels[(height - 1 - y) * width + x] = 0xff000000 | ((pixel << 16) & 0xff0000) | (pixel & 0xff00)
						| ((pixel >> 16) & 0xff);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		File file = new File(Environment.getExternalStorageDirectory(), ".blockworld/screenshot_"
				+ System.currentTimeMillis() + ".png");
		// Creates the ".blockworld" folder when needed, and if that fails, opening the stream
		// throws and the catch logs it.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Log.v("bwe", "[G] Screenshot saved to " + file);
		} catch (IOException e) {
			Log.v("bwe", "[G] Screenshot could not be saved: " + e);
		}
		// The bitmap is recycled after a write or a failure, which frees its pixel memory straight
		// away.
		bitmap.recycle();

		renderer.gameDataReceiver.takeScreenshot = false;
	}
}
