/*
 * Mixed earth and stone block costing 7.5 mana; each call to generateLoot picks at random between
 * a stone entry and an earth entry from BlockManager, and both use the same scaled amount.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class EarthStoneBlock extends GenericBlock{

    public EarthStoneBlock(){
        super();
        // solidFactor between 0 and 1: 0 (not solid) to 1 (totally solid)
        name = "Earth with Stones";
        textureResourceId = R.drawable.tex_earth_stone;

        this.manaRequired = 7.5f;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        ArrayList<InventoryObject> loot = new ArrayList<>();

        // The amount is computed before the coin flip, so both branches drop the same quantity,
        // e.g. 0.125 at a difference of 1.
        float amount = (float) (1/Math.pow(8,levelDifference));
        // one of two items, 50% each
        if(Math.random() < 0.5){
            loot.add(new InventoryObject(BlockManager.BLOCKID_STONE,amount));
        }else{
            loot.add(new InventoryObject(BlockManager.BLOCKID_EARTH,amount));
        }

        return loot;
    }
}
