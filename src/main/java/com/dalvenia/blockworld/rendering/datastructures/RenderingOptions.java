/*
 * Immutable set of render settings with a copying method. Of these, MeshManager uses
 * viewingDistance to size the chunk window it keeps buffered, and the thresholds 40 and 100 widen
 * that window.
 */
package com.dalvenia.blockworld.rendering.datastructures;

public class RenderingOptions {
	public final int viewingDistance;
	public final int translucentMaterial;
	public final boolean autoOptimization;
	public final int textureVisualStyle;

	public RenderingOptions(int viewingDistance, int translucentMaterial, boolean autoOptimization,
			int textureVisualStyle) {
		this.viewingDistance = viewingDistance;
		this.translucentMaterial = translucentMaterial;
		this.autoOptimization = autoOptimization;
		this.textureVisualStyle = textureVisualStyle;
	}

	public RenderingOptions getCopy() {
		return new RenderingOptions(viewingDistance, translucentMaterial, autoOptimization, textureVisualStyle);
	}
}
