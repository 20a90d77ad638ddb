package com.dalvenia.blockworld.rendering.datastructures.geometry;

import com.dalvenia.blockworld.rendering.datastructures.Texture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

//Send GL_TRIANGLE_STRIP a vertex sequence like: {0, 1, 2,
//    3, 4} to make 3 counter-clockwise triangles: {0, 1, 2}
//   {2, 1, 3} {2, 3, 4}
public class PerspectiveSquare
	{
    float[] textureCoords;
    
    // The order we like to connect them.
    private short[] indices = { 1, 0, 2, 3 };

    Texture texture = null;
    
	    // Our vertex buffer.
    FloatBuffer vertexBuffer;

    // Our index buffer.
    ShortBuffer indexBuffer;
    
    // Our texture buffer.
    FloatBuffer textureBuffer;    
    
    public PerspectiveSquare()
    	{
        float width = 1f;
        float height = 1f;
        
        float vertices[] = {
            -0.5f*width, -0.5f*height,  0,		//Left / Down 
             0.5f*width, -0.5f*height,  0,		//Right / Down
             0.5f*width,  0.5f*height,  0,		//Right / Top
            -0.5f*width,  0.5f*height,  0		//Left / Top
		};
        
        float textureCoords[] = {
        		0f*width,  1f*height,
        		1f*width, 	1f*height,
        		1f*width, 	0f*height,
        		0f*width,  0f*height
		};
            
            // float has 4 bytes.
            ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
            vbb.order(ByteOrder.nativeOrder());
            vertexBuffer = vbb.asFloatBuffer();
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);

            // short has 2 bytes.
            ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
            ibb.order(ByteOrder.nativeOrder());
            indexBuffer = ibb.asShortBuffer();
            indexBuffer.put(indices);
            ((Buffer) indexBuffer).position(0);
            
             ByteBuffer byteBuf = ByteBuffer.allocateDirect(textureCoords.length * 4);
            byteBuf.order(ByteOrder.nativeOrder());
            textureBuffer = byteBuf.asFloatBuffer();
            textureBuffer.put(textureCoords);
            ((Buffer) textureBuffer).position(0);
    	}
    
    public void draw(GL11 gl)
    	{
        // Enabled the vertices buffer for writing and to be used during
        // rendering.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Specifies the location and data format of an array of vertex
        // coordinates to use when rendering.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
                vertexBuffer);

        if (this.texture != null)
        	{
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.textureBuffer);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.getTextureId());
        	}

		// Draw the vertices as a triangle strip, based on the Index Buffer
        // information
        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, indices.length,
                GL10.GL_UNSIGNED_SHORT, indexBuffer);
        
        // Disable the vertices buffer.
        if (this.texture != null)
        	{
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        	}
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    	}
    
    public void setTexture(Texture texture)
    	{
    	this.texture = texture;
    	}
	}
