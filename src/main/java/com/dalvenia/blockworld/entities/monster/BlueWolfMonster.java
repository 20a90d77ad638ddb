package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.game.GameEngine;

public class BlueWolfMonster extends GenericMonster {

    public BlueWolfMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = 4;
        this.level = level;
        mentality = 3;
        actionRadius = 6;
        speed = 0.16f;
        name = "Blue Wolf";
        maxHealthFactor = 1.0f;
        damage = 2 * 2f * level;
        soundGeneral = R.raw.wolf;
        xp = 135;
        style = 4;
    }

    @Override
    public void generateLoot(GameEngine e) {
        if (Math.random()<0.4)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, 42);
        if (Math.random()<0.05)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, 2000000);
    }
}
