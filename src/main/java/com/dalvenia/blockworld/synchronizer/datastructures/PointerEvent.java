/*
 * Represents one input event, either a touch pointer or a key. A key is stored as a negative id.
 */
package com.dalvenia.blockworld.synchronizer.datastructures;

public class PointerEvent 
{
	public final static int ACTION_UP = 1;
	public final static int ACTION_DOWN = 2;
	public final static int ACTION_MOVE = 3;
	
	public int id = 1;
	public int action = ACTION_DOWN;
	public float x = 0;
	public float y = 0;
	
	public PointerEvent(int id, int action, float x, float y)
	{
		this.id = id;
		this.action = action;
		this.x = x;
		this.y = y;
	}
	
	public boolean isTouch()
	{
		// Ids of zero or more are treated as touch pointers. Negative ids are keys stored as
		// -keyCode.
		return id>-1;
	}
	
	public int getKey()
	{
		// This reverses the negation used to encode keys. For example, id -4 gives key 4, and the
		// trackball's -99999 gives 99999.
		return -id;
	}
	
	public PointerEvent getCopy()
	{
		return new PointerEvent(this.id, this.action, this.x, this.y);
	}
}
