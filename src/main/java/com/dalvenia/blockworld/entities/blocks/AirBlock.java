/*
 * Defines a block that is fully non-solid and transparent, is named "Air" and yields no loot when
 * broken.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class AirBlock extends GenericBlock{

    public AirBlock(){
        super();
        // solidFactor between 0 and 1: 0 (not solid) to 1 (totally solid)
        name = "Air";
        physicalSolidFactor = 0.0f;
        isTransparent = true;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        // Returns null rather than an empty list, so callers must check for null before iterating
        // the loot.
        return null;
    }
}
