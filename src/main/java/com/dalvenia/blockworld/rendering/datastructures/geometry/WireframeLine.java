/*
 * Builds one colored line segment for OpenGL ES 1.x: the constructor packs the endpoints, a
 * per-vertex RGBA color and a fixed index list into direct native-order buffers, draw passes them
 * to GL with texturing off, and clear releases them. Draw must not follow clear, which nulls all
 * three buffers.
 */
package com.dalvenia.blockworld.rendering.datastructures.geometry;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class WireframeLine
	{
	  // The order we like to connect them.
	  private short[] indices = {		0, 1,
	  									1, 2};
	  
		// Our vertex buffer.
	  FloatBuffer vertexBuffer;

	  // Our index buffer.
	  ShortBuffer indexBuffer;
	  
	  FloatBuffer colorBuffer;
	
	public WireframeLine(float sx, float sy, float sz, float ex, float ey, float ez, float color_r, float color_g, float color_b, float alpha)
		{
		float vertices[] = {
				sx, sy, sz, 
				ex, ey, ez,
				ex, ey, ez,
			};
		
        //one color per vertex
        float colors[] = {
                color_r, color_g, color_b, alpha,  
                color_r, color_g, color_b, alpha, 
                color_r, color_g, color_b, alpha, 
         };

		// float has 4 bytes.
      ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
      // Native order in a direct buffer lets GL read the floats without conversion; the 9 floats
      // here take 36 bytes.
      vbb.order(ByteOrder.nativeOrder());
      this.vertexBuffer = vbb.asFloatBuffer();
      this.vertexBuffer.put(vertices);
      ((Buffer) this.vertexBuffer).position(0);

      // short has 2 bytes.
      ByteBuffer ibb = ByteBuffer.allocateDirect(this.indices.length * 2);
      ibb.order(ByteOrder.nativeOrder());
      this.indexBuffer = ibb.asShortBuffer();
      this.indexBuffer.put(this.indices);
      ((Buffer) this.indexBuffer).position(0);
      
       ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
       cbb.order(ByteOrder.nativeOrder());
       this.colorBuffer = cbb.asFloatBuffer();
       this.colorBuffer.put(colors);
       ((Buffer) this.colorBuffer).position(0);
	
		}
	
	public void draw(GL11 gl)
		{
		gl.glDisable(GL10.GL_TEXTURE_2D);
	    // GL_VERTEX_ARRAY is never enabled here, so the caller must already have it on.
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
	    
      gl.glEnableClientState(GL10.GL_COLOR_ARRAY); 
      	gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.colorBuffer);
        // Count is indices.length, 4, which GL reads as two line pairs.
        gl.glDrawElements(GL10.GL_LINES, this.indices.length, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
      	gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
      	
	    // Texturing is re-enabled regardless of its state before draw.
	    gl.glEnable(GL10.GL_TEXTURE_2D);
		}
	
	public void clear(GL11 gl)
		{
		((Buffer) this.vertexBuffer).clear();
		((Buffer) this.indexBuffer).clear();
		((Buffer) this.colorBuffer).clear();
		
		// After this, draw would pass null buffers to GL.
		this.vertexBuffer = null;
		this.indexBuffer = null;
		this.colorBuffer = null;
		}
	
	}
