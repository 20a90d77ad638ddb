/*
 * Draws a short-lived wireframe cube for each pending block addition or removal held by the game
 * data receiver. It holds that receiver's lock for the whole pass, so code that also locks it
 * cannot change the list mid-loop. Each cube is placed and scaled from its level, the same way
 * selected blocks are.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.WireframeCube;
import com.dalvenia.blockworld.synchronizer.datastructures.TemporaryGeometry;

import javax.microedition.khronos.opengles.GL11;

public class TemporaryGeometryRenderer {
	OpenGLRenderer renderer;

	WireframeCube removeCube = new WireframeCube(1, 0, 0, 0.5f);
	WireframeCube addCube = new WireframeCube(0, 0, 1, 0.5f);

	public TemporaryGeometryRenderer(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
	}

	public void renderTemporaryGeometry() {
		synchronized (renderer.gameDataReceiver) {
			GL11 gl = renderer.glReference;

			for (TemporaryGeometry item : renderer.gameDataReceiver.temporaryGeometry) {
				gl.glPushMatrix();

				int selLevelDiff = item.position.level;
				float diffScaleFactor = (float) Math.pow(2, selLevelDiff);
				float transX = item.position.x / diffScaleFactor;
				float transY = item.position.y / diffScaleFactor;
				float transZ = item.position.z / diffScaleFactor;
				float halfCellSize = (float) (1f / Math.pow(2, selLevelDiff + 1));

				float sub = 0;
				for (int i = 0; i < selLevelDiff; i++) {
					sub += (float) (1.0 / Math.pow(2, i + 2));
				}
				gl.glTranslatef(transX - sub, transY - sub, transZ - sub);

				float wireframeCubeSize = 1 / diffScaleFactor;
				gl.glScalef(wireframeCubeSize, wireframeCubeSize, wireframeCubeSize);
				float calcSize;
				// type 2: added geometry, type 1: removed geometry
				if (item.type == TemporaryGeometry.TYPE_ADD) {
					// Added cubes get thicker the longer they exist, by one unit per 50 ms: after
					// 0.5 s the width is 10, and it is capped at 30.
					calcSize = (float) (System.nanoTime() - item.timestamp) / 50000000;
					gl.glLineWidth(Math.min(30f, calcSize));
					addCube.draw(gl);

				} else if (item.type == TemporaryGeometry.TYPE_REMOVE) {
					// Removed cubes flicker: nanoTime % 211 % 3 gives 0, 1 or 2, so the width
					// jumps between 5, 8 and 11.
					calcSize = 5 +3* ((System.nanoTime()%211)%3);
					gl.glLineWidth(Math.min(20f, calcSize));
					removeCube.draw(gl);
				}

				gl.glPopMatrix();
			}
		}
	}
}
