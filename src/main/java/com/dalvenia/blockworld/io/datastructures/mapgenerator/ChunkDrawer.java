package com.dalvenia.blockworld.io.datastructures.mapgenerator;

import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.utils.Vector3d;

import java.util.ArrayList;

/**
 * Stellt alle Methoden zur Verfügung, um danach in einen Chunk hinein zu zeichnen. Hierzu gehören
 * auch Methoden für das Rendering von Elementen über mehrere Chunks hinweg
 */

public class ChunkDrawer {
	public final Octree octree;
	public final ArrayList<PostMapAction> postMapActions;
	
	public ChunkDrawer(final Octree octree, final ArrayList<PostMapAction> postMapActions) {
		this.octree = octree;
		this.postMapActions = postMapActions;
	}
	
	/**
	 * Setzt einen Block. Liegt die Position außerhalb des Chunks, wird sie als PostMapAction vorgemerkt.
	 * @param x X-Koordinate im Chunk
	 * @param y Y-Koordinate im Chunk
	 * @param z Z-Koordinate im Chunk; nur Werte von 0 bis level-4 werden berücksichtigt
	 * @param level Detailstufe im Octree
	 * @param value den zu setzenden Block
	 */
	public void setValue(int x, int y, int z, final int level, final int value) {
		if (z < 0 || z > level-4)
			return;

		int upperBound = (1 << level)-1;
		if (x < 0 || x > upperBound || y < 0 || y > upperBound || z < 0 || z > upperBound) {
			postMapActions.add(new PostMapAction(x, y, z, level, value));
			return;
		}

		octree.setValue(x, y, z, level, value);
	}
	
	/**
	 * @param x Anfangswert für die X-Koordinate
	 * @param y Anfangswert für die Y-Koordinate
	 * @param z Anfangswert für die Z-Koordinate
	 * @param sX Ausdehnung des zu zeichnenden Quaders in x-Richtung
	 * @param sY Ausdehnung des zu zeichnenden Quaders in y-Richtung
	 * @param sZ Ausdehnung des zu zeichnenden Quaders in z-Richtung
     * @param value der zu setzende Block
	 */
	public void setRectangle(int x, int y, int z, final int level, int sX, int sY, int sZ, final int value) {
		int xS = x;
		int yS = y;
		int zS = z;
		
		for (;x < xS+sX;x++)
			for (y = yS;y < yS+sY;y++)
				for (z = zS;z < zS+sZ;z++)
					setValue(x, y, z, level, value);
	}
	
	/**
	 * @param x Mittelpunkt des Quaders (X-Koordinate)
	 * @param y Mittelpunkt des Quaders (Y-Koordinate)
	 * @param z Mittelpunkt des Quaders (Z-Koordinate)
	 * @param l halbe Kantenlänge des Quaders
	 * @param value der zu setzende Block
	 */
	public void brushRectangle(int x, int y, int z, final int level, int l, int value) {
		setRectangle(x-l, y-l, z-l, level, 2*l, 2*l, 2*l, value);
	}
	
	/**
	 * @param x Mittelpunkt der Kugel (X-Koordinate); die Kugel wächst in beide Richtungen (pos./neg.)
	 * @param y Mittelpunkt der Kugel (Y-Koordinate); die Kugel wächst in beide Richtungen (pos./neg.)
	 * @param z Mittelpunkt der Kugel (Z-Koordinate); die Kugel wächst in beide Richtungen (pos./neg.)
	 * @param r Radius
	 * @param value der zu setzende Block
	 */
	public void brushSphere(final float x, final float y, final float z, final int level, float r, int value) {
		Vector3d radialVector;
		
		for (float x2 = x-r;x2<x+r;x2++) {
			for (float y2 = y-r;y2<y+r;y2++) {
				for (float z2 = z-r;z2<z+r;z2++) {
					radialVector = new Vector3d(x2-x, y2-y, z2-z);
					if (radialVector.weight()<=r)
						setValue(Math.round(x2), Math.round(y2), Math.round(z2), level, value);
				}
			}
		}
	}
}
