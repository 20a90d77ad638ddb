package com.dalvenia.blockworld.rendering.datastructures.geometry;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

//The unit square, drawn with the texture that is currently bound
//(the text unit's label), of which only the part 0..u x 0..v is used.
public class OrthogonalSquareForTextRendering extends OrthogonalSquare
	{
	public void draw(GL11 gl, float u, float v)
		{
		float textureCoords[] = {
			0f, v,
			u,  v,
			u,  0f,
			0f, 0f
		};
		textureBuffer.put(textureCoords);
		((Buffer) textureBuffer).position(0);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		}
	}
