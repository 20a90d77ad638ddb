/*
 * Adult ram with a passive-aggressive mentality and an action radius of 15, whose speed and damage
 * scale with level up to caps. generateLoot always drops white wool and, on a separate 5% roll,
 * also drops a bone.
 */
package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.entities.MonsterManager;
import com.dalvenia.blockworld.game.GameEngine;

public class AdultRamMonster extends GenericMonster {

    public AdultRamMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = MonsterManager.MONSTERID_SHEEP_MALE;
        this.level = level;
        mentality = MENTALITY_PASSIVE_AGGRESSIVE;
        actionRadius = 15;
        // Level 1 gives 0.03, and from level 2 on the product of 0.06 or more is capped to 0.05.
        speed = Math.min(0.05f, 0.03f*level);
        name = "Ram";
        maxHealthFactor = 0.6f;
        // Damage grows by 4 per level and stays at 60 from level 15 on.
        damage = Math.min(60, 4*level);
        style = STYLE_SHEEP_WHITE_MALE;
        soundGeneral = R.raw.ram1;
    }

    @Override
    public void generateLoot(GameEngine e) {
        if (Math.random()<0.05)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, ItemManager.ITEMID_CRAFT_BONE);
        e.lootManager.lootCreator.addMobLoot(this, 1.0f, BlockManager.BLOCKID_WOOL_WHITE);
    }
}
