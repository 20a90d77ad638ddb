/*
 * Describes a timed effect identified by a type constant. applyEffect writes the effect into the
 * engine's BuffManager factors, and the label methods format the effect and the remaining
 * nanoseconds for display.
 */
package com.dalvenia.blockworld.game.datastructures.buffs;

import com.dalvenia.blockworld.game.GameEngine;

public class Buff {
	public static final int BUFFCLASS_POWERREGENERATION=0;
	public final int type;
	public float effect;
	public long timeToLive;
	
	public Buff(int type, float effect, long timeToLive) {
		this.type=type;
		this.effect=effect;
		this.timeToLive=timeToLive;
	}
	
	public void applyEffect(GameEngine gameEngine) {
		// Types other than power regeneration change nothing.
		if(this.type==BUFFCLASS_POWERREGENERATION) gameEngine.buffManager.manaRegenerationFactor=effect;
	}

	public Buff getCopy() {
		return new Buff(this.type, this.effect, this.timeToLive);
	}
	public String getName() {
		// An effect of 1.5 gives "POWERREG +50%".
		return this.type==BUFFCLASS_POWERREGENERATION?"POWERREG +"+(int)((effect-1)*100)+"%":"Unnamed Buff";
	}

	public String getLabel() {
		// timeToLive is in nanoseconds
		final String timeLeftString=timeToLive>60000000000L?(String.valueOf(Math.round(timeToLive/6E10f))+"min"):(String.valueOf(Math.round(timeToLive/1E9f))+"sec");
		return getName()+" ("+timeLeftString+")";
	}

}
