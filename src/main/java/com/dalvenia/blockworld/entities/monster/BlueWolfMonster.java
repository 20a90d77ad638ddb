/*
 * Aggressive wolf with a speed of 0.16, an action radius of 6 and 135 xp, whose damage grows with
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

public class BlueWolfMonster extends GenericMonster {

    public BlueWolfMonster(float x, float y, float z, int level) {
        super(x,y,z);
        id = MonsterManager.MONSTERID_WOLF_BLUEGREY;
        this.level = level;
        mentality = MENTALITY_AGGRESSIVE;
        actionRadius = 6;
        speed = 0.16f;
        name = "Blue Wolf";
        maxHealthFactor = 1.0f;
        // The product is evaluated as a float, giving 4 per level: level 3 gives 12.
        damage = 2 * 2f * level;
        soundGeneral = R.raw.wolf;
        xp = 135;
        style = STYLE_WOLF_BLUEGREY;
    }

    @Override
    public void generateLoot(GameEngine e) {
        if (Math.random()<0.4)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, BlockManager.BLOCKID_LEATHER_ANIMAL);
        if (Math.random()<0.05)
            e.lootManager.lootCreator.addMobLoot(this, 1.0f, ItemManager.ITEMID_CRAFT_BONE);
    }
}
