/*
 * Collects textured quads for many blocks into four direct, native-order buffers (positions,
 * texture coordinates, normals and 16-bit indices), sized up front for a fixed count. It uploads
 * them once as static vertex buffer objects and draws them all with one indexed triangle call. The
 * required call order is: construct with the count, call addCube for each block, then call
 * bufferToGPU with a GL context. After that, draw may be called any number of times between the
 * static begin and end calls, and clearBuffers finally frees GPU and native memory. Each added
 * block contributes only its +z face, so every normal points along +z.
 */
package com.dalvenia.blockworld.rendering.datastructures.geometry;

import android.opengl.GLES10;
import android.opengl.GLES11;

import com.dalvenia.blockworld.rendering.datastructures.Texture;
import com.dalvenia.blockworld.utils.MemoryHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CubeMesh
	{
	static final boolean OPENGL_ES11 = true;
	
	//counter clockwise, two triangles per face
	short[] rawIndices = {	0, 1, 2, 0, 2, 3,
							4, 5, 6, 4, 6, 7,
							8, 9, 10, 8, 10, 11,
							12, 13, 14, 12, 14, 15,
							16, 17, 18, 16, 18, 19,
							20, 21, 22, 20, 22, 23 };
	
	/**
	 * Optional; when null, draw sets no texture-coordinate pointer and binds no texture.
	 */
	Texture texture = null;
	
	//number of cubes added so far
	public short N = 0;
	/**
	 * Number of indices drawn; it stays 0 until bufferToGPU sets it to cubeCount times 6, so a
	 * draw before upload renders nothing.
	 */
	int indicesLength = 0;
	/**
	 * Set by the first bufferToGPU so that later calls upload nothing again.
	 */
	public boolean isBuffered = false;
	
	//number of values per element, per cube
	int verticesAndNormalsCount = 72;	//24 vertices each
	int textureCoordinatesCount = 48;	//24 texture coordinates each
	/**
	 * Vertices per block, added to every raw index of a block; the constructor replaces 72, 48 and
	 * 24 with 12, 8 and 4 for a single quad.
	 */
	int indexStepFactor = 24;
	
	//id's regarding the buffers
	int vertexBufferObjectId = -1;
	/**
	 * Each stays -1 until bufferToGPU assigns it a name from glGenBuffers.
	 */
	int indexBufferObjectId = -1;
	int textureBufferObjectId = -1;	
	int normalBufferObjectId = -1;
	
	/**
	 * Capacity fixed at construction; it sizes all four buffers and also sets the byte counts
	 * uploaded and the index count drawn, instead of the number of blocks actually added.
	 */
	public int cubeCount;
	public int blockType;
	
	//buffers
	FloatBuffer vertexBuffer;
	ShortBuffer indexBuffer;
	FloatBuffer textureBuffer;	
	FloatBuffer normalBuffer;
	
	
	
	/**
	 * Allocates room for exactly cubeCount quads. For 100 cubes that is 100*12*4 = 4800 bytes of
	 * positions and as many of normals, 100*6*2 = 1200 bytes of indices and 100*8*4 = 3200 bytes
	 * of texture coordinates. Direct native-order memory lets GL read the data in the platform's
	 * byte order.
	 */
	public CubeMesh(int cubeCount, int blockType)
		{
		MemoryHelper.runGC();
		
		//each cube contributes a single quad
		this.rawIndices = new short[] {	0, 1, 2, 
										0, 2, 3};				
		
		this.verticesAndNormalsCount = 3*4;	//4 vertices each
		this.textureCoordinatesCount = 2*4;	//4 texture coordinates each
		this.indexStepFactor = 4;
		
		this.cubeCount = cubeCount;
		this.blockType = blockType;
		
				
		//allocate the memory in the ram
		ByteBuffer vbb = ByteBuffer.allocateDirect( this.verticesAndNormalsCount * cubeCount * 4);
		vbb.order(ByteOrder.nativeOrder());
		this.vertexBuffer = vbb.asFloatBuffer();
		
		ByteBuffer ibb = ByteBuffer.allocateDirect( this.rawIndices.length * cubeCount * 2);
		ibb.order(ByteOrder.nativeOrder());
		this.indexBuffer = ibb.asShortBuffer();
				
		ByteBuffer tbb = ByteBuffer.allocateDirect( this.textureCoordinatesCount * cubeCount * 4);	//4: float=4 bytes
		tbb.order(ByteOrder.nativeOrder());
		this.textureBuffer = tbb.asFloatBuffer();
		
		ByteBuffer nbb = ByteBuffer.allocateDirect( this.verticesAndNormalsCount * cubeCount * 4);
		nbb.order(ByteOrder.nativeOrder());
		this.normalBuffer = nbb.asFloatBuffer();
		}
	
	/**
	 * Appends one block's quad at the current buffer positions, so blocks are stored in the order
	 * added. Once cubeCount blocks are in, the index put throws BufferOverflowException before
	 * anything else is written. Returns true whenever it does not throw.
	 */
	public boolean addCube(float cubeWidth, float cubeHeight, float cubeLength, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ, int levelDifference, int orginalCoordinateX, int orginalCoordinateY, int orginalCoordinateZ, int clusterX, int clusterY, int clusterZ) throws ArrayIndexOutOfBoundsException
		{
		// Offsets the shared index pattern by 4 vertices per earlier block: the third block (N =
		// 2) stores 8, 9, 10, 8, 10, 11.
		int indexStepWidth = this.N * this.indexStepFactor;
		
		//indexes
		for (int t=0;t<this.rawIndices.length;t++)
			{
			this.indexBuffer.put((short) (this.rawIndices[t] + indexStepWidth));
			}
		
		this.vertexBuffer.put(this.getVerticesArray(cubeWidth, cubeHeight, cubeLength, translateX, translateY, translateZ, scaleX, scaleY, scaleZ));
		
		this.textureBuffer.put(this.getTextureCoordsArray(cubeWidth, cubeHeight, cubeLength, translateX, translateY, translateZ, scaleX, scaleY, scaleZ, levelDifference, orginalCoordinateX, orginalCoordinateY, orginalCoordinateZ, clusterX, clusterY, clusterZ));
		
		this.normalBuffer.put(this.getNormalsArray());
		
		// Must come after the puts, since the next block's index offset is derived from N.
		this.N++;
		
		return true;
		}
	
	/**
	 * Scales both size and offset by the scale factors, then lays out four corners
	 * counter-clockwise from bottom-left on the plane z = +length/2. Example: width 1, scaleX 2
	 * and translateX 3 give x from -1 + 6 = 5 to 1 + 6 = 7.
	 */
	float[] getVerticesArray(float cubeWidth, float cubeHeight, float cubeLength, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ)
		{
		cubeWidth = cubeWidth *scaleX;
		cubeHeight = cubeHeight *scaleY;
		cubeLength = cubeLength *scaleZ;
		
		translateX = translateX*scaleX;
		translateY = translateY*scaleY;
		translateZ = translateZ*scaleZ;
	
		float original[] = {
				-0.5f*cubeWidth + translateX, -0.5f*cubeHeight + translateY, 0.5f*cubeLength + translateZ, 
				 0.5f*cubeWidth + translateX, -0.5f*cubeHeight + translateY, 0.5f*cubeLength + translateZ,
				 0.5f*cubeWidth + translateX,  0.5f*cubeHeight + translateY, 0.5f*cubeLength + translateZ,
				-0.5f*cubeWidth + translateX,  0.5f*cubeHeight + translateY, 0.5f*cubeLength + translateZ
				};
		
		return original;
		}
	
	/**
	 * U runs from addU to addU + scaleX*width, and V runs from invV at the top to invV +
	 * scaleY*height at the bottom, so a block scaled by 3 spans three texture widths. The result
	 * depends only on width, height, scaleX and scaleY, plus, for a negative level, the X and Y
	 * coordinates and clusterY.
	 */
	float[] getTextureCoordsArray(float cubeWidth, float cubeHeight, float cubeLength, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ, int level, int orginalCoordinateX, int orginalCoordinateY, int orginalCoordinateZ, int clusterX, int clusterY, int clusterZ)
		{
		float addU = 0;
		float invV = 0;
		float alpha = scaleX;
		float beta = scaleY;
		
		// A negative level picks a sub-tile: number = 2^(-level) tiles per side, each one
		// subdivision = 1/number wide. Example: level -2 gives 4 tiles of 0.25. Coordinate X 5
		// gives addU (5 % 4) * 0.25 = 0.25. Coordinate Y 1 gives (4 - 2) % 4 = 2, so invV = 0.5,
		// and clusterY 2 lowers that by 0.25 to 0.25. For a level of 0 or above, both offsets stay
		// 0.
		if (level<0)
			{
			float subdivision = (float) (1d / Math.pow(2, -level));
			int number = (1<<(-level));
			
			// Java's % keeps the sign of the left operand, so a negative coordinate yields a
			// negative offset.
			addU = (orginalCoordinateX%number)*subdivision;
			float invU = ((number-(orginalCoordinateX+1))%number)*subdivision;
			invV = ((number-(orginalCoordinateY+1))%number)*subdivision;
			float addW = (orginalCoordinateZ%number)*subdivision;
			float invW = ((number-(orginalCoordinateZ+1))%number)*subdivision;
			
			//shift by the cluster size
			invU = invU - subdivision*(clusterX-1);
			invV = invV - subdivision*(clusterY-1); 
			invW = invW - subdivision*(clusterZ-1);
			}
		
		//bottom left, bottom right, top right, top left
		float[] newtexture2dCoords = {	addU, beta*cubeHeight + invV,
										alpha*cubeWidth + addU, beta*cubeHeight + invV,
										alpha*cubeWidth + addU, invV,
										addU, invV };
		
		return newtexture2dCoords;
		}
	
	/**
	 * Builds 24 coordinate pairs, four per face for six faces; each face spans 0 to its two
	 * matching dimensions, since addX, addY and addZ are fixed at 0.
	 */
	float[] getOldTextureCoordsArray(float cubeWidth, float cubeHeight, float cubeLength, float translateX, float translateY, float translateZ, float scaleX, float scaleY, float scaleZ)
		{
		float addX = 0;
		float addY = 0;
		float addZ =0;
		
		float original[] = {																												
											addX + 0.0f, 1f * cubeHeight	+ addY,			 1f * cubeWidth	+ addX, 1f * cubeHeight + addY,			1f * cubeWidth	+ addX, addY + 0.0f,				addX + 0.0f, addY + 0.0f,
											1f * cubeWidth	+addX,1f * cubeHeight + addY,			 1f * cubeWidth	+ addX,  addY + 0.0f,		 	 addX + 0.0f, addY + 0.0f,			addX + 0.0f, 1f * cubeHeight	+ addY,	
											addX + 0.0f, addZ + 0.0f, addX + 0.0f, 1f * cubeLength	+ addZ, 1f * cubeWidth	+ addX, 1f * cubeLength	+ addZ, 1f * cubeWidth	+ addX, addZ + 0.0f,
											1f * cubeWidth	+ addX, addZ + 0.0f, addX + 0.0f, addZ + 0.0f, addX + 0.0f, 1f * cubeLength	+ addZ, 1f * cubeWidth	+ addX, 1f * cubeLength	+ addZ,
											1f * cubeLength	+ addZ, 1f * cubeHeight	+ addY, 1f * cubeLength	+ addZ, addY + 0.0f, addZ + 0.0f, addY + 0.0f, addZ + 0.0f, 1f * cubeHeight	+ addY,
											addZ + 0.0f, 1f * cubeHeight	+ addY, 1f * cubeLength	+ addZ, 1f * cubeHeight	+ addY, 1f * cubeLength	+ addZ, addY + 0.0f, addZ + 0.0f, addY + 0.0f
											};
		
		return original;
		}
	
	/**
	 * Four +z normals, one per quad corner, matching the face built by getVerticesArray.
	 */
	float[] getNormalsArray()
		{
		float externalNormals[] = {	0,0,1,
									0,0,1,
									0,0,1,
									0,0,1};
		
		
		return externalNormals;
		}
	
	/**
	 * Each buffer's position is reset to 0 first, because the puts in addCube left it at the end
	 * and glBufferData reads from the current position. Sizes use cubeCount, so slots never filled
	 * by addCube are uploaded as zeros (direct allocation zero-fills them), and their indices all
	 * name vertex 0.
	 */
	public void bufferToGPU(GL11 gl)
		{
		if (!this.isBuffered)
			{
			// A single scratch array is reused for every glGenBuffers call; each name is copied
			// into its field before the next call overwrites it.
			int[] buffer = new int[1];
			
			((Buffer) this.vertexBuffer).position(0);
			gl.glGenBuffers(1, buffer, 0);
			this.vertexBufferObjectId = buffer[0];
			gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.vertexBufferObjectId);
			gl.glBufferData(GLES11.GL_ARRAY_BUFFER, this.cubeCount * this.verticesAndNormalsCount * 4, this.vertexBuffer, GLES11.GL_STATIC_DRAW);	//wichtig - jeder vertex hat 3 floats, je einen fr x,y,z
			
			((Buffer) this.indexBuffer).position(0);
			gl.glGenBuffers(1, buffer, 0);
			this.indexBufferObjectId = buffer[0];
			gl.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferObjectId);
			gl.glBufferData(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.cubeCount * this.rawIndices.length * 2, this.indexBuffer, GLES11.GL_STATIC_DRAW);
			
			((Buffer) this.textureBuffer).position(0);
			gl.glGenBuffers(1, buffer, 0);
			this.textureBufferObjectId = buffer[0];
			gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.textureBufferObjectId);
			gl.glBufferData(GLES11.GL_ARRAY_BUFFER, this.cubeCount * this.textureCoordinatesCount * 4, this.textureBuffer, GLES11.GL_STATIC_DRAW);
			
			((Buffer) this.normalBuffer).position(0);
			gl.glGenBuffers(1, buffer, 0);
			this.normalBufferObjectId = buffer[0];
			gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.normalBufferObjectId);
			gl.glBufferData(GLES11.GL_ARRAY_BUFFER, this.cubeCount * this.verticesAndNormalsCount * 4, this.normalBuffer, GLES11.GL_STATIC_DRAW);	//wichtig - jeder vertex hat 3 floats, je einen fr x,y,z
			
			// Unbinds both targets so that later client-side pointer calls, such as those in
			// WireframeCube, are not taken as offsets into these buffers.
			gl.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
			gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
			
			this.indicesLength = this.cubeCount * this.rawIndices.length;
			
			this.isBuffered = true;
			}
		}
	
	public void clearBuffers(GL11 gl)
		{
		
		// Deletes all four GL buffers in one call, then resets and drops the native buffers so
		// their memory can be reclaimed. isBuffered is left set, so bufferToGPU will not upload
		// again.
		int[] delT = new int[] {vertexBufferObjectId, indexBufferObjectId, textureBufferObjectId, normalBufferObjectId};
		gl.glDeleteBuffers(4, delT, 0);
		
		((Buffer) this.vertexBuffer).clear();
		((Buffer) this.indexBuffer).clear();
		((Buffer) this.textureBuffer).clear();
		((Buffer) this.normalBuffer).clear();
		
		this.vertexBuffer = null;
		this.indexBuffer = null;
		this.textureBuffer = null;
		this.normalBuffer = null;
		}
	
	/**
	 * Enables the three client arrays that draw relies on. draw does not enable them itself, so
	 * each batch of draw calls must sit between begin and end.
	 */
	public static void begin(GL11 gl)
		{
		gl.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GLES10.GL_NORMAL_ARRAY);
		}
	
	public static void end(GL11 gl)
		{
		gl.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GLES10.GL_NORMAL_ARRAY);
		}
	
	/**
	 * Points each attribute at offset 0 of its bound buffer object, because while a buffer is
	 * bound the last pointer argument is an offset rather than memory. Passing reloadTexture false
	 * skips the texture bind when the previous mesh used the same texture. Both targets are
	 * unbound at the end, for the same reason as in bufferToGPU.
	 */
	public void draw(GL11 gl, boolean reloadTexture)
		{
		gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.vertexBufferObjectId);
		gl.glVertexPointer(3, GLES11.GL_FLOAT, 0, 0);
		
		gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.normalBufferObjectId);
		gl.glNormalPointer(GLES10.GL_FLOAT, 0, 0);
		
		if (this.texture != null)
			{
			gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, this.textureBufferObjectId);
			gl.glTexCoordPointer( 2, GLES10.GL_FLOAT, 0, 0);
			
			if (reloadTexture)	
				gl.glBindTexture(GLES10.GL_TEXTURE_2D, this.texture.getTextureId());
			}
		
		gl.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, this.indexBufferObjectId);	//index buffer
		
		gl.glDrawElements(GLES10.GL_TRIANGLES, this.indicesLength, GLES10.GL_UNSIGNED_SHORT, 0);
		
		gl.glBindBuffer(GLES11.GL_ELEMENT_ARRAY_BUFFER, 0);
		gl.glBindBuffer(GLES11.GL_ARRAY_BUFFER, 0);
		}
	
	public void setTexture(Texture texture)
		{
		this.texture = texture;
		}

	}
