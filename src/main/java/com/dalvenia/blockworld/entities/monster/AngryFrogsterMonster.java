/*
 * Passive-aggressive frogster with an action radius of 10 and 20 xp, whose damage grows by 4 per
 * level and stays at 60 from level 15 on. Its generateLoot passes nothing to the loot creator, so
 * it drops no loot.
 */
package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.entities.MonsterManager;
import com.dalvenia.blockworld.game.GameEngine;

public class AngryFrogsterMonster extends GenericMonster {

    public AngryFrogsterMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = MonsterManager.MONSTERID_FROGSTER_ANGRY;
        this.level = level;
        mentality = MENTALITY_PASSIVE_AGGRESSIVE;
        speed = 0.05f;
        name = "Angry Frogster";
        maxHealthFactor = 0.3f;
        xp = 20;
        damage = Math.min(60, 4*level);
        actionRadius = 10;
        soundGeneral = R.raw.frogster;
        style = STYLE_FROGSTER_ANGRY_BLUE;
    }

    @Override
    public void generateLoot(GameEngine e) {
        Math.random();
    }
}
