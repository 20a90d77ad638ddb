/*
 * Declares integer ids for monster kinds as public constants, from 0 for an unknown monster up to
 * 7, with no state or behaviour.
 */
package com.dalvenia.blockworld.entities;

public class MonsterManager {
	public static final int MONSTERID_UNKNOWN 			= 0;
	public static final int MONSTERID_SHEEP_FEMALE 		= 1;
	public static final int MONSTERID_SHEEP_MALE 		= 2;
	public static final int MONSTERID_WOLF_GREY 		= 3;
	public static final int MONSTERID_WOLF_BLUEGREY 	= 4;
	public static final int MONSTERID_WOLF_RED 			= 5;
	public static final int MONSTERID_FROGSTER_ANGRY 	= 6;
	public static final int MONSTERID_FROGSTER_FRIENDLY = 7;

}
