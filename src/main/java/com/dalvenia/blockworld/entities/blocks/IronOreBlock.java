/*
 * Iron ore costing 30 mana; mining yields an iron block entry through
 * BlockManager.BLOCKID_IRON_BLOCK instead of an entry of the ore's own id.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class IronOreBlock extends GenericBlock{

    public IronOreBlock(){
        super();
        // solidFactor between 0 and 1: 0 (not solid) to 1 (totally solid)
        name = "Iron Ore";
        textureResourceId = R.drawable.tex_iron_ore;

        this.manaRequired = 30f;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        ArrayList<InventoryObject> loot = new ArrayList<>();

        // For example, a difference of 3 gives 1/512, about 0.00195.
        float amount = (float) (1/Math.pow(8,levelDifference));
        // The list holds the iron block's id, not this block's blockId.
        loot.add(new InventoryObject(BlockManager.BLOCKID_IRON_BLOCK,amount));

        return loot;
    }
}
