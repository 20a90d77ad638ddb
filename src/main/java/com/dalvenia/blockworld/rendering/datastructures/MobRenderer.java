/*
 * Draws the player figure and then every mob as a textured sprite on one shared square, with
 * blending on and the normal array off for the whole pass. Each mob's texture is picked from its
 * style, and a style with no case falls back to a default image. Mobs whose yaw is above 180
 * degrees are mirrored in place.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericMob;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.OrthogonalSquare;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class MobRenderer {
	final OpenGLRenderer renderer;
	final OrthogonalSquare orthogonalSquare = new OrthogonalSquare();

	public MobRenderer(OpenGLRenderer pRenderer) {
		this.renderer = pRenderer;
	}

	public void drawMobs() {
		GL11 gl = renderer.glReference;

		// the sprites have no normals, unlike the meshes drawn before them
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		// the sprites are transparent around the figures
		renderer.renderManager.enterBlendingMode();
		renderer.renderManager.selectedObjectRenderer.renderPlayerPerson();

		for (MobRepresentation mob : renderer.gameDataReceiver.mobs) {
			gl.glPushMatrix();
			orthogonalSquare.setTexture(renderer.textureManager.getTexture(getMobImage(mob.style), true, false, false,
					false));
			// The sprite starts at the mob's x minus 1.5 and y minus 0.65 at depth 0.5 and is
			// scaled to 2 by 2 units, and the mob's z is not used.
			gl.glTranslatef(mob.x - 1.5f, mob.y - 0.65f, 0.5f);
			gl.glScalef(2f, 2f, 1f);
			// a yaw between 180 and 360 degrees looks towards -x
			if (mob.yaw > 180f) {
				// Mirroring first maps the square to -1..0, and the translate by -1 that follows,
				// applied to the vertices before the flip, brings it back to 0..1, so the sprite
				// keeps its footprint but faces the other way.
				gl.glScalef(-1f, 1f, 1f);
				gl.glTranslatef(-1f, 0f, 0f);
			}
			orthogonalSquare.draw(gl);
			gl.glPopMatrix();
		}
		// Only blending is switched off here, and the normal array stays disabled for whatever is
		// drawn next.
		renderer.renderManager.leaveBlendingMode();
	}

	int getMobImage(int style) {
		switch (style) {
		case GenericMob.STYLE_SHEEP_WHITE_FEMALE:
			return R.drawable.mob_sheep_white_female;
		case GenericMob.STYLE_SHEEP_WHITE_MALE:
			return R.drawable.mob_sheep_white_male;
		case GenericMob.STYLE_WOLF_GREY:
			return R.drawable.mob_wolf_grey;
		case GenericMob.STYLE_WOLF_BLUEGREY:
			return R.drawable.mob_wolf_bluegrey;
		case GenericMob.STYLE_WOLF_RED:
			return R.drawable.mob_wolf_red;
		case GenericMob.STYLE_FROGSTER_ANGRY_BLUE:
			return R.drawable.mob_frogster_angry_blue;
		case GenericMob.STYLE_FROGSTER_FRIENDLY_PURPLE:
			return R.drawable.mob_frogster_friendly_purple;
		default:
			return R.drawable.mob_default;
		}
	}
}
