/*
 * Keeps the active buffs and the factors they produce. perform is meant to be called repeatedly.
 * The first call only records a timestamp. Each later call ages every buff by the time since the
 * previous call, resets all factors to 1 and lets surviving buffs write theirs again, so a buff's
 * factor lapses as soon as it expires.
 */
package com.dalvenia.blockworld.game.datastructures.buffs;

import com.dalvenia.blockworld.game.GameEngine;

import java.util.ArrayList;

public class BuffManager {

	final GameEngine gameEngine;
	public ArrayList<Buff> buffList=new ArrayList<Buff>();
	Long lastPerform=null;
	public float manaRegenerationFactor=1;
	public float hpRegenerationFactor=1;
	public float xpReceiveFactor=1;
	
	public BuffManager(GameEngine gameEngine) {
		this.gameEngine=gameEngine;
	}
	
	public void perform() {
		if(lastPerform!=null) {
			final Long timeElapsed=System.nanoTime()-this.lastPerform;
			this.lastPerform=System.nanoTime();
			resetAllEffectValues();
			final ArrayList<Buff> buffsToRemove=new ArrayList<Buff>();
			for(Buff buff:this.buffList) {
				buff.timeToLive-=timeElapsed;
				if(buff.timeToLive<0) buffsToRemove.add(buff);
				else {
					buff.applyEffect(this.gameEngine);
				}
			}
			// Expired buffs are collected and removed after the loop, because removing them during
			// the for-each would break the iteration.
			for(Buff buff:buffsToRemove) this.buffList.remove(buff);
		} else {
			this.lastPerform=System.nanoTime();
		}
	}

	private void resetAllEffectValues() {
		this.manaRegenerationFactor=1;
		this.hpRegenerationFactor=1;
		this.xpReceiveFactor=1;
	}

	public void addBuff(int type, float effect, long timeToLive) {
		// At most one buff per type is kept, so a new buff replaces the old one and its remaining
		// time. The break stops iterating the list that was just modified.
		for(Buff buff:buffList) if(buff.type==type) { buffList.remove(buff); break; }
		this.buffList.add(new Buff(type, effect, timeToLive));
	}
	
}
