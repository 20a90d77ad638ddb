/*
 * An immutable entry for a quick menu, holding a label, an item id, an icon, a count and a
 * selected flag.
 */
package com.dalvenia.blockworld.synchronizer.datastructures;

public class QuickMenuItem {
	public final String label;
	public final int itemId;
	public final int icon;
	public final float count;
	public final boolean selected;
	
	/**
	 * The parameter order puts count before icon, which differs from the field order, so callers
	 * must pass them in this order.
	 */
	public QuickMenuItem(String label, int itemId, float count, int icon, boolean selected)
	{
		this.label = label;
		this.itemId = itemId;
		this.icon = icon;
		this.selected = selected;
		this.count = count;
	}
	
	public QuickMenuItem getCopy()
	{
		return new QuickMenuItem(this.label, this.itemId, this.count, this.icon, this.selected);
	}
}
