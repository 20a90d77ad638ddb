package com.dalvenia.blockworld.game.datastructures.loot;

/**
 * Holds simple data for the loot collection animation on the HUD
 */
public class LootCollectAnimation {
	public final long timestamp;
	public final float size;
	public final int icon;
	public final float targetX;

	/**
	 * Create a new loot collection animation for HUD rendering.
	 * @param timestamp Timestamp of the creation (must be set via System.nanoTime())
	 * @param size Size of the item
	 * @param icon Icon-ID of the item
	 * @param targetX Target position across X-Axis. Unit is "percent". 0 is left screen edge, 1 is right screen edge.
	 */
	public LootCollectAnimation(long timestamp, float size, int icon, float targetX) {
		this.timestamp = timestamp;
		this.size = size;
		this.icon = icon;
		this.targetX = targetX;
	}

    public LootCollectAnimation getCopy() {
        return new LootCollectAnimation(timestamp, size, icon, targetX);
    }
}
