/*
 * Immutable snapshot of the player's position, angles and look-at point, where getCopy returns an
 * equal new instance. The renderer reads x and y to centre the camera and the chunk window.
 */
package com.dalvenia.blockworld.rendering.datastructures;

public class PlayerInformation {
	public final float x, y, z;
	public final float pitch, yaw;
	public final double lookAtX, lookAtY, lookAtZ;

	public PlayerInformation(float x, float y, float z, float pitch, float yaw, double lookAtX, double lookAtY,
			double lookAtZ) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.pitch = pitch;
		this.yaw = yaw;
		this.lookAtX = lookAtX;
		this.lookAtY = lookAtY;
		this.lookAtZ = lookAtZ;
	}

	public PlayerInformation getCopy() {
		return new PlayerInformation(x, y, z, pitch, yaw, lookAtX, lookAtY, lookAtZ);
	}
}
