/*
 * Stamps simple vegetation shapes into a ChunkDrawer using its brushSphere and setRectangle calls.
 * Every method anchors depth at 0, so the z argument has no effect. The old tree is randomised on
 * each call, while the other shapes are fixed axis-aligned blocks.
 */
package com.dalvenia.blockworld.utils.worlddrawer;

import com.dalvenia.blockworld.io.datastructures.mapgenerator.ChunkDrawer;

public class TreeDrawer 
{
	public static void drawOldTree(ChunkDrawer drawer, float x, float y, float z, int level, int height, int matWood, int matLeaves) 
	{
		// the z parameter is ignored, the trunk starts at z offset 0
		float zOffset=0;
		
		// Each trunk step moves x and zOffset by a random amount in [-1, 1) and moves y up by one.
		// The trunk is therefore a wandering vertical chain of height spheres.
		for (int i=0; i<height; i++) 
		{
			x = (float) (x+(-1.0+Math.random()*2.0));
			zOffset = (float) (zOffset+(-1.0+Math.random()*2.0));		
			
			drawer.brushSphere(x, y, zOffset, level, 1, matWood);
			y++;
		}
		
		float leavesRadialVariation = 4;
		float halfRadiation = leavesRadialVariation*0.5f;
		
		// Five leaf spheres are placed around the trunk's final point, each offset uniformly by
		// [-2, 2) on every axis. The size value is height*0.2 clamped to [1, 2]: height 3 gives 1,
		// height 7 gives 1.4, and height 15 gives 2.
		for (int i=0; i<5; i++) 
		{
			drawer.brushSphere
			(
					x+((float)Math.random()*leavesRadialVariation-halfRadiation),
					y+((float)Math.random()*leavesRadialVariation-halfRadiation),
					zOffset+((float)Math.random()*leavesRadialVariation-halfRadiation),
					level,
					Math.max(1,Math.min(2,height*0.2f)), 
					matLeaves
			);
		}
	}
	
	public static void drawSimpleTree(ChunkDrawer drawer, float x, float y, float z, int level, int height, int matWood, int matLeaves) 
	{
		float zOffset = 0;
		// The trunk is a 1-wide, height-tall, 1-deep block at the rounded position.
		drawer.setRectangle
		(
				Math.round(x), 
				Math.round(y), 
				Math.round(zOffset), 
				level, 
				1, 
				height, 
				1, 
				matWood
		);
		
		// The leaf sphere sits at y+height, directly above the trunk block, and uses the size
		// value 2.5.
		drawer.brushSphere
		(
				Math.round(x),
				Math.round(height+y),
				Math.round(zOffset),
				level,
				2.5f,
				matLeaves
		);
	}
	
	public static void drawSimpleCactus(ChunkDrawer drawer, float x, float y, float z, int level, int height, int material) 
	{
		// This is the same block as the simple tree's trunk, but with no leaves and a single
		// material.
		drawer.setRectangle
		(
				Math.round(x), 
				Math.round(y), 
				Math.round(0), 
				level, 
				1, 
				height, 
				1, 
				material
		);
	}
	
	public static void drawSimpleBush(ChunkDrawer drawer, float x, float y, float z, int level, int width, int height, int depth, int material) 
	{
		// The bush is one block whose width, height and depth come from the caller.
		drawer.setRectangle
		(
				Math.round(x), 
				Math.round(y),
				Math.round(0), 
				level, 
				width, 
				height, 
				depth, 
				material
		);
	}
}
