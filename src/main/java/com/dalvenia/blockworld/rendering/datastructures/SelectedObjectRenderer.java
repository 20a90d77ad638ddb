/*
 * Draws selection feedback for the player each frame through the shared OpenGLRenderer: a faint
 * line from the player along the look direction, a wireframe cube over a selected static block,
 * and the player's textured sprite. All state is read from the renderer's game data and render
 * manager at call time. The cube and sprite steps wrap their transforms in push/pop pairs, so the
 * caller's matrix is left as it was.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.datastructures.SelectedObject;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.OrthogonalSquare;
import com.dalvenia.blockworld.rendering.datastructures.geometry.WireframeCube;
import com.dalvenia.blockworld.rendering.datastructures.geometry.WireframeLine;

import javax.microedition.khronos.opengles.GL11;

public class SelectedObjectRenderer {
	OpenGLRenderer renderer;
	/**
	 * Built once and reused on every frame; both tool and build selections draw this same cube,
	 * only with a different scale.
	 */
	WireframeCube blackAlphaCube = new WireframeCube(0f, 0f, 0f, 0.3f);
	OrthogonalSquare orthogonalSquare = new OrthogonalSquare();

	public SelectedObjectRenderer(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
	}

	/**
	 * The sight line is drawn first. The cube follows only for a selection of TYPE_STATICDATA, so
	 * other selection types get just the line.
	 */
	public void renderSelectedObjects() {
		this.render2dLineOfSight();

		if (renderer.gameDataReceiver.gameData.selectedObject != null) {
			// type 0: static geometry
			if (renderer.gameDataReceiver.gameData.selectedObject.type == SelectedObject.TYPE_STATICDATA) {
				this.renderSelectedStaticObjects();
			}

		}

	}

	void render2dLineOfSight() {
		GL11 gl = renderer.glReference;

		// Without a selection the line is long and faint. A selection makes it darker and stops it
		// just past the selected object.
		float lineLength = 100;
		float alpha = 0.05f;
		if (renderer.gameDataReceiver.gameData.selectedObject != null) {
			Coordinate selectedObject = new Coordinate(renderer.gameDataReceiver.gameData.selectedObject.x,
					renderer.gameDataReceiver.gameData.selectedObject.y,
					renderer.gameDataReceiver.gameData.selectedObject.z,
					renderer.gameDataReceiver.gameData.selectedObject.level);
			selectedObject.normalizeTo(0);
			alpha = 0.35f;
			// This is the distance in the plane plus one, ignoring z: a player at (2, 3) and a
			// selection at (5, 7) give sqrt(9 + 16) + 1 = 6.
			lineLength = (float) Math.sqrt(Math.pow(selectedObject.x - renderer.renderManager.playerInformation.x, 2)
					+ Math.pow(selectedObject.y - renderer.renderManager.playerInformation.y, 2)) + 1;
		}

		// The line starts at the player position shifted by -0.5 in x and +0.5 in y, at height
		// 0.5, and runs lineLength units along lookAtX and lookAtY.
		WireframeLine line = new WireframeLine(renderer.renderManager.playerInformation.x - 0.5f,
				renderer.renderManager.playerInformation.y + 0.5f, 0.5f, renderer.renderManager.playerInformation.x
						- 0.5f + (float) renderer.renderManager.playerInformation.lookAtX * lineLength,
				renderer.renderManager.playerInformation.y + 0.5f + (float) renderer.renderManager.playerInformation.lookAtY
						* lineLength, 0.5f, 0, 0, 0, alpha);
		gl.glLineWidth(2.0f);
		line.draw(gl);
		// A new line object is made on each call, so clear is called right after draw.
		line.clear(gl);
	}

	void renderSelectedStaticObjects() {
		GL11 gl = renderer.glReference;
		SelectedObject selectedObject = renderer.gameDataReceiver.gameData.selectedObject;

		float processStatus = renderer.gameDataReceiver.gameData.processStatus;

		gl.glPushMatrix();

		int selLevelDiff = selectedObject.level;
		// Cells at level n are 2^n times smaller: level 2 divides positions by 4 and scales the
		// cube to 1/4.
		float diffScaleFactor = (float) Math.pow(2, selLevelDiff);
		float transX = selectedObject.x / diffScaleFactor;
		float transY = selectedObject.y / diffScaleFactor;
		float transZ = selectedObject.z / diffScaleFactor;
		float halfCellSize = (float) (1f / Math.pow(2, selLevelDiff + 1));

		// sub sums 1/4 + 1/8 + ... once per level, giving 0.375 at level 2, and shifts the smaller
		// cube back. The z value uses (f - 1) / f - sub rather than the object's z, which at level
		// 2 is 0.75 - 0.375 = 0.375.
		float sub = 0;
		for (int i = 0; i < selLevelDiff; i++) {
			sub += (float) (1.0 / Math.pow(2, i + 2));
		}
		gl.glTranslatef(transX - sub, transY - sub, (diffScaleFactor - 1) / diffScaleFactor - sub);

		if (renderer.gameDataReceiver.gameData.selectedInventoryItemType == GenericItem.ITEMTYPE_TOOL) {
			float wireframeCubeSize = 1 / diffScaleFactor;
			gl.glScalef(wireframeCubeSize, wireframeCubeSize, wireframeCubeSize);

			gl.glLineWidth(1.5f);
			blackAlphaCube.draw(gl);
		} else if (renderer.gameDataReceiver.gameData.selectedInventoryItemType == GenericItem.ITEMTYPE_BUILD) {
			float inverseScale = 1 / diffScaleFactor;
			// While a build is in progress the cube grows with processStatus: at level 1, a status
			// of 0.5 gives 0.5 * 0.5 = 0.25. A status of zero or below draws the full cell.
			float wireframeCubeSize = ((processStatus > 0) ? processStatus : 1) * inverseScale;
			gl.glScalef(wireframeCubeSize, wireframeCubeSize, wireframeCubeSize);

			gl.glLineWidth(1.5f);
			blackAlphaCube.draw(gl);
		}

		gl.glPopMatrix();
	}

	public void renderPlayerPerson() {
		GL11 gl = renderer.glReference;

		// The pushed matrix keeps the sprite's translate and scale from affecting later drawing.
		gl.glPushMatrix();
		orthogonalSquare.setTexture(renderer.textureManager.getTexture(renderer.gameDataReceiver.playerImage, true,
				false, false, false));
		gl.glTranslatef(renderer.renderManager.playerInformation.x - 1.5f,
				renderer.renderManager.playerInformation.y - 0.65f, 0.5f);
		gl.glScalef(2f, 2f, 1f);
		// Facing left mirrors the sprite. Scaling x by -1 and then translating by -1 maps local x
		// from 0..1 to 1..0, so the mirrored image covers the same span.
		if (renderer.renderManager.playerInformation.lookAtX < 0) {
			gl.glScalef(-1f, 1f, 1f);
			gl.glTranslatef(-1f, 0f, 0f);
		}
		orthogonalSquare.draw(gl);
		gl.glPopMatrix();
	}
}
