/*
 * Stats grow linearly per level: level 1 gives 100 health and 10 mana, and level 5 gives 180 and
 * 14.
 */
package com.dalvenia.blockworld.game.datastructures.formulas;

public class HealthFormulas {
	
	public static int getMaximumHealth(int level) {
		return (level-1)*20+100;
	}
	public static int getMaximumMana(int level) {
		return (level-1)*1+10;
	}

}
