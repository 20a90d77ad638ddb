/*
 * Immutable snapshot of a mob's position, yaw and style, read by MobRenderer, where getCopy
 * returns an equal new instance.
 */
package com.dalvenia.blockworld.rendering.datastructures;

public class MobRepresentation {
	public final float x, y, z;
	public final float yaw;
	public final int style;

	public MobRepresentation(float x, float y, float z, float yaw, int style) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.style = style;
	}

	public MobRepresentation getCopy() {
		return new MobRepresentation(x, y, z, yaw, style);
	}
}
