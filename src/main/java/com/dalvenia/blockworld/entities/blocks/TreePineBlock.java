/*
 * Pine tree block costing 10 mana; every call drops the block itself, and on about one call in
 * four it also adds the resin crafting item from ItemManager in the same amount.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class TreePineBlock extends GenericBlock{

    public TreePineBlock(){
        super();
        // solidFactor between 0 and 1: 0 (not solid) to 1 (totally solid)
        name = "Tree (Pine)";
        textureResourceId = R.drawable.tex_tree_pine;

        this.manaRequired = 10f;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        ArrayList<InventoryObject> loot = new ArrayList<>();

        // This amount is shared by both entries, so at a difference of 1 each entry is 0.125.
        float amount = (float) (1/Math.pow(8,levelDifference));
        loot.add(new InventoryObject(blockId,amount));

        // add an extra item with 25% chance
        if(Math.random() < 0.25) {
            loot.add(new InventoryObject(ItemManager.ITEMID_CRAFT_RESIN, amount));
        }

        return loot;
    }
}
