/*
 * Holds one floating combat text with its style, scale and delay. It is stamped with
 * System.nanoTime() when created and gets a random offset in [-100, 100).
 */
package com.dalvenia.blockworld.synchronizer.datastructures;

public class CombatMessage
{
	public long timestamp = System.nanoTime();
	public String text = null;
	public int style = 2;
	public float scale = 1;
	public long delay = 0;
	public float randomOffset;
	
	public CombatMessage(String text, int style, float scale, long delay)
	{
		this.text = text;
		this.style = style;
		this.scale = scale;
		this.delay = delay;
		this.randomOffset = (float)(-100+200*Math.random());
	}
	
	public CombatMessage getCopy()
	{
		// The copy is a fresh object, so it gets a new timestamp and a new random offset instead
		// of the original's.
		return new CombatMessage(this.text, this.style, this.scale, this.delay);
	}
}
