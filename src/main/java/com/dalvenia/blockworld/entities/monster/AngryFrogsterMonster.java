package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.game.GameEngine;

public class AngryFrogsterMonster extends GenericMonster {

    public AngryFrogsterMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = 6;
        this.level = level;
        mentality = 1;
        speed = 0.05f;
        name = "Angry Frogster";
        maxHealthFactor = 0.3f;
        xp = 20;
        damage = Math.min(60, 4*level);
        actionRadius = 10;
        soundGeneral = R.raw.frogster;
        style = 6;
    }

    @Override
    public void generateLoot(GameEngine e) {
        Math.random();
    }
}
