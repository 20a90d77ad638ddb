package com.dalvenia.blockworld.entities;

import java.text.DecimalFormat;

public class ItemStringBuilder {

	public static String getToolTypeString(GenericItem item){
		String tooltype = "Generic Item";
		if(item.type == 2)			tooltype = "Building material";
		else if(item.type == 1)		tooltype = "Building tool";
		else if(item.type == 3)		tooltype = "Ingredient";
		else if(item.type == 4)		tooltype = "Weapon";
		
		return tooltype;
	}
	
	public static String getCastingTimeString(GenericItem item){
		String castingtime;
		if(item.cast_duration == 0L) 
			castingtime = "Instant";
		else {
			DecimalFormat df = new DecimalFormat("0.0");
			castingtime = df.format(item.cast_duration / 1000.0) + "s";
		}
		return castingtime;
	}
	
	public static String getCooldownTimeString(GenericItem item){
		String castingtime;
		if(item.cooldown_duration == 0L) 
			castingtime = "No Cooldown";
		else {
			DecimalFormat df = new DecimalFormat("0.0");
			castingtime = df.format(item.cooldown_duration / 1000.0) + "s";
		}
		return castingtime;
	}
}
