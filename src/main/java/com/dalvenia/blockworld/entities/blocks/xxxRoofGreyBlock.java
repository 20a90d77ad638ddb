/*
 * Defines the grey roof block, which needs 15 mana and drops a share of itself that shrinks with
 * the level difference.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class xxxRoofGreyBlock extends GenericBlock{

    public xxxRoofGreyBlock(){
        super();
        // solidFactor between 0 and 1: 0 (not solid) to 1 (totally solid)
        name = "Grey Roof";
        textureResourceId = R.drawable.tex_roof_grey;

        this.manaRequired = 15f;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        ArrayList<InventoryObject> loot = new ArrayList<>();

        // Gives 8 to the power of minus levelDifference: 0 gives 1, 1 gives 0.125, 2 gives
        // 0.015625, and a negative difference gives more than 1, so -1 gives 8.
        float amount = (float) (1/Math.pow(8,levelDifference));
        loot.add(new InventoryObject(blockId,amount));

        return loot;
    }
}
