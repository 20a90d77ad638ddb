/*
 * Draws the sky as one textured square, turned and scaled into a large horizontal plane and placed
 * above the current origin. The square's texture is looked up again every time renderSky runs.
 * Push and pop keep these transforms away from later drawing.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.geometry.PerspectiveSquare;

import javax.microedition.khronos.opengles.GL11;

public class EnvironmentRenderer {
    final OpenGLRenderer renderer;
    final PerspectiveSquare square = new PerspectiveSquare();

    public EnvironmentRenderer(OpenGLRenderer renderer) {
        this.renderer = renderer;
    }

    public void renderEnvironment() {
        this.renderSky();
    }

    void renderSky() {
        final GL11 g = renderer.glReference;
        g.glPushMatrix();
        g.glRotatef(90, 1, 0, 0);
        final float skySize = 1000.0f;
        final float skyOffset = 150.0f;
        // The square becomes 1000 units wide, and its offset of 150 along its own axis stays 150
        // units because z is scaled by 1.
        g.glScalef(skySize, skySize, 1.0f);
        g.glTranslatef(0, 0, -skyOffset);
        square.setTexture(renderer.textureManager.getTexture(R.drawable.tex_sky, false, false, true, false));
        square.draw(g);
        g.glPopMatrix();
    }
}
