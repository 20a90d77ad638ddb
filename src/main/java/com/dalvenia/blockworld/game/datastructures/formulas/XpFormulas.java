/*
 * Gives level thresholds for experience, plus level-gap multipliers for experience gain and for
 * damage.
 */
package com.dalvenia.blockworld.game.datastructures.formulas;

public class XpFormulas {

public static int getLevel(int xp) {
	// Counts up while the next threshold is reached. With 500 xp, the level 2 threshold of 400 is
	// passed but the level 3 threshold of 1600 is not, so the result is 2.
	int level=1;
	while(getXpForLevel(level+1)<=xp) level++;
	return level;
}
public static int getXpForLevel(int level) {
	// Computes (20*(level-1)) squared, so level 1 needs 0 xp and level 2 needs 400.
	return (int)Math.floor(Math.pow(20*(level-1),2));
}
public static float getXpGainLevelDifferenceFactor(int character_level, int mob_level) {
	final int levelDifference=mob_level-character_level;
	float levelDifferenceFactor=1;
	if(levelDifference==0) levelDifferenceFactor=1f;
	else if(levelDifference<0) {
		// Mobs four or more levels below give no xp. Mobs above add 15 percent per level, so two
		// levels above gives 1.3.
		if(levelDifference==-1) levelDifferenceFactor=0.80f;
		else if(levelDifference==-2) levelDifferenceFactor=0.50f;
		else if(levelDifference==-3) levelDifferenceFactor=0.33f;
		else levelDifferenceFactor=0.00f;
	} else if(levelDifference>0) {
		levelDifferenceFactor=1+levelDifference*0.15f;
	}
	return levelDifferenceFactor;
}
public static float getDamageLevelDifferenceFactor(int attackerLevel, int defenderLevel) {
	// Changes by ten percent per level of difference and never goes below 0.05. Ten levels under
	// would give 0, which is raised to 0.05.
	return Math.max(0.05f, 1+(attackerLevel-defenderLevel)*0.10f);
}

}
