/*
 * Adult sheep with a passive-anxious mentality, a fixed speed of 0.05 and a health factor of 0.5.
 * The constructor sets neither damage nor action radius. generateLoot always drops white wool and,
 * on a separate 5% roll, also drops a bone.
 */
package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.entities.MonsterManager;
import com.dalvenia.blockworld.game.GameEngine;

public class AdultSheepMonster extends GenericMonster {

    public AdultSheepMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = MonsterManager.MONSTERID_SHEEP_FEMALE;
        this.level = level;
        mentality = MENTALITY_PASSIVE_ANXIOUS;
        speed = 0.05f;
        name = "Sheep";
        maxHealthFactor = 0.5f;
        style = STYLE_SHEEP_WHITE_FEMALE;
        soundGeneral = R.raw.sheep1;
    }

    @Override
    public void generateLoot(GameEngine e) {
        if (Math.random()<0.05)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, ItemManager.ITEMID_CRAFT_BONE);
        // Wool is added on every call, whatever the bone roll gave.
        e.lootManager.lootCreator.addMobLoot(this, 1.0f, BlockManager.BLOCKID_WOOL_WHITE);
    }
}
