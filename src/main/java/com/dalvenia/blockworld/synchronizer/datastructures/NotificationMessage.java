/*
 * Holds one on-screen notification with an icon, a fast flag, a display mode and a creation
 * timestamp in nanoseconds. The four MODE constants are the values mode can hold, and every
 * instance starts in MODE_INQUEUE.
 */
package com.dalvenia.blockworld.synchronizer.datastructures;

public class NotificationMessage
{
	public final static int MODE_INQUEUE = 0;
	public final static int MODE_FADEIN = 1;
	public final static int MODE_DISPLAY = 2;
	public final static int MODE_FADEOUT = 3;
	
	public int mode = MODE_INQUEUE;
	public long timestamp = System.nanoTime();
	public String text = null;
	public boolean fast = false;
	public int icon = 0;
	
	public NotificationMessage(String text, int icon)
	{
		this.text = text;
		this.icon = icon;
	}
	
	/**
	 * The two-argument constructor leaves fast at false.
	 */
	public NotificationMessage(String text, int icon, boolean fast)
	{
		this.text = text;
		this.icon = icon;
		this.fast = fast;
	}
	
	public NotificationMessage getCopy()
	{
		// Only text, icon and fast carry over, so the copy starts again in MODE_INQUEUE with a new
		// timestamp.
		return new NotificationMessage(this.text, this.icon, this.fast);
	}
}
