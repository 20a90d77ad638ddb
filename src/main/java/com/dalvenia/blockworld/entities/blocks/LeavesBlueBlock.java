/*
 * Blue-textured leaves displayed as "Pixie-green Leaves", costing 2 mana; most calls to
 * generateLoot return an empty list and the rest return a single BLOCKID_KIWI entry, so callers
 * must handle an empty result.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class LeavesBlueBlock extends GenericBlock{

    public LeavesBlueBlock(){
        super();
        // solidFactor between 0 and 1: 0 (not solid) to 1 (totally solid)
        name = "Pixie-green Leaves";
        textureResourceId = R.drawable.tex_leaves_blue;

        this.manaRequired = 2f;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        ArrayList<InventoryObject> loot = new ArrayList<>();

        // Drop an item 25% of the time
        if(Math.random()<0.25){
            // This is computed only when a drop happens; a difference of 1 gives 0.125.
            float amount = (float) (1/Math.pow(8,levelDifference));
            loot.add(new InventoryObject(BlockManager.BLOCKID_KIWI, amount));
        }

        return loot;
    }
}
