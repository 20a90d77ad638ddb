/*
 * Aggressive wolf with a speed of 0.15, an action radius of 10 and 135 xp, whose damage grows with
 * level without a cap. generateLoot makes two independent rolls, 40% for animal leather and 5% for
 * a bone, so a kill can drop both, either one or nothing.
 */
package com.dalvenia.blockworld.entities.monster;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericMonster;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.entities.MonsterManager;
import com.dalvenia.blockworld.game.GameEngine;

public class GreyWolfMonster extends GenericMonster {

    public GreyWolfMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = MonsterManager.MONSTERID_WOLF_GREY;
        this.level = level;
        mentality = MENTALITY_AGGRESSIVE;
        actionRadius = 10;
        speed = 0.15f;
        name = "Grey Wolf";
        maxHealthFactor = 1.0f;
        // 2*1.25f gives 2.5 per level as a float, so level 4 gives 10.
        damage = 2*1.25f*level;
        soundGeneral = R.raw.wolf;
        xp = 135;
        style = STYLE_WOLF_GREY;
    }

    @Override
    public void generateLoot(GameEngine e) {
        if (Math.random()<0.4)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, BlockManager.BLOCKID_LEATHER_ANIMAL);
        if (Math.random()<0.05)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, ItemManager.ITEMID_CRAFT_BONE);
    }
}
