package com.dalvenia.blockworld.rendering.datastructures.geometry;

import java.nio.Buffer;

//The square of PerspectiveSquare, moved to span 0..1 in x and y
//so that it can be placed by its lower left corner.
public class OrthogonalSquare extends PerspectiveSquare
	{
	public OrthogonalSquare()
		{
		float vertices[] = {
			0f, 0f, 0,		//Left / Down
			1f, 0f, 0,		//Right / Down
			1f, 1f, 0,		//Right / Top
			0f, 1f, 0		//Left / Top
		};
		
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
		}
	}
