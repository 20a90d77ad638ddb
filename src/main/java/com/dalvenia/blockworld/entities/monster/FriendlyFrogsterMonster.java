/*
 * Passive-anxious frogster with a speed of 0.05, a health factor of 0.3 and 15 xp. The constructor
 * sets neither damage nor action radius, and generateLoot passes nothing to the loot creator, so
 * it drops no loot.
 */
package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.entities.MonsterManager;
import com.dalvenia.blockworld.game.GameEngine;

public class FriendlyFrogsterMonster extends GenericMonster {

    public FriendlyFrogsterMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = MonsterManager.MONSTERID_FROGSTER_FRIENDLY;
        this.level = level;
        mentality = MENTALITY_PASSIVE_ANXIOUS;
        speed = 0.05f;
        name = "Friendly Frogster";
        maxHealthFactor = 0.3f;
        xp = 15;
        soundGeneral = R.raw.frogster;
        style = STYLE_FROGSTER_FRIENDLY_PURPLE;
    }

    @Override
    public void generateLoot(GameEngine e) {
        Math.random();
    }
}
