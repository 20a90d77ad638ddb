/*
 * Turns a GenericItem's type code and its cast and cooldown durations, read as milliseconds, into
 * display text.
 */
package com.dalvenia.blockworld.entities;

import java.text.DecimalFormat;

public class ItemStringBuilder {

	public static String getToolTypeString(GenericItem item){
		String tooltype = "Generic Item";
		// Any type code not matched below keeps the "Generic Item" default.
		if(item.type == GenericItem.ITEMTYPE_BUILD)			tooltype = "Building material";
		else if(item.type == GenericItem.ITEMTYPE_TOOL)		tooltype = "Building tool";
		else if(item.type == GenericItem.ITEMTYPE_INGREDIENT)		tooltype = "Ingredient";
		else if(item.type == GenericItem.ITEMTYPE_WEAPON)		tooltype = "Weapon";
		
		return tooltype;
	}
	
	public static String getCastingTimeString(GenericItem item){
		String castingtime;
		// Only exactly zero reads as "Instant"; any other value is shown in seconds.
		if(item.cast_duration == 0L) 
			castingtime = "Instant";
		else {
			DecimalFormat df = new DecimalFormat("0.0");
			// For example, 1500 becomes 1.5 and then "1.5s"; the pattern always keeps one decimal
			// place.
			castingtime = df.format(item.cast_duration / 1000.0) + "s";
		}
		return castingtime;
	}
	
	public static String getCooldownTimeString(GenericItem item){
		String cooldowntime;
		// Zero gets its own label instead of "0.0s".
		if(item.cooldown_duration == 0L) 
			cooldowntime = "No Cooldown";
		else {
			DecimalFormat df = new DecimalFormat("0.0");
			cooldowntime = df.format(item.cooldown_duration / 1000.0) + "s";
		}
		return cooldowntime;
	}
}
