package com.dalvenia.blockworld.rendering.datastructures;

import android.opengl.GLU;

import com.dalvenia.blockworld.rendering.OpenGLRenderer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * This class sets up the OpenGL state for each part of a frame: the world's
 * perspective view around the player, the hud and the blending.
 */
public class RenderManager {
	final OpenGLRenderer renderer;
	final TemporaryGeometryRenderer temporaryGeometryRenderer;
	final SelectedObjectRenderer selectedObjectRenderer;

	// distance of the camera to the player at zoom 1
	static final float CAMERA_DISTANCE = 20f;

	// the player stands at the origin until the game sends its position
	public PlayerInformation playerInformation = new PlayerInformation(0, 0, 0, 0, 0, 1, 0, 0);

	public RenderManager(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
		this.temporaryGeometryRenderer = new TemporaryGeometryRenderer(pRenderer);
		this.selectedObjectRenderer = new SelectedObjectRenderer(pRenderer);
	}

	public void clearScreen() {
		renderer.glReference.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

	public void enterPerspectiveMode() {
		GL11 gl = renderer.glReference;
		gl.glViewport(0, 0, (int) renderer.currentWidth, (int) renderer.currentHeight);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, renderer.currentWidth / renderer.currentHeight, 0.1f, 1000.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	public void applyModelView() {
		GL11 gl = renderer.glReference;
		// the world lies in the x/y plane, the camera looks at the player from the front
		gl.glTranslatef(-playerInformation.x, -playerInformation.y, -CAMERA_DISTANCE * renderer.gameDataReceiver.activeZoom);
	}

	public void enterHudMode() {
		GL11 gl = renderer.glReference;
		gl.glViewport(0, 0, (int) renderer.currentWidth, (int) renderer.currentHeight);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// one unit per pixel, the origin at the bottom left
		GLU.gluOrtho2D(gl, 0, renderer.currentWidth, 0, renderer.currentHeight);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void enterBlendingMode() {
		renderer.glReference.glEnable(GL10.GL_BLEND);
	}

	public void leaveBlendingMode() {
		renderer.glReference.glDisable(GL10.GL_BLEND);
	}

	public void renderWireframeObjects() {
		GL11 gl = renderer.glReference;
		// the wireframes only set their vertex pointer
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		temporaryGeometryRenderer.renderTemporaryGeometry();
		selectedObjectRenderer.renderSelectedObjects();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
