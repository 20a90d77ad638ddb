/*
 * Defines a named, textured block whose mana requirement is set to 5 and whose loot is one
 * inventory entry of its own block id.
 */
package com.dalvenia.blockworld.entities.blocks;

import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

import java.util.ArrayList;

public class DecorativeBlock extends GenericBlock{

    public DecorativeBlock(String name, int textureId){
        super();
        this.name = name;
        this.textureResourceId = textureId;

        this.manaRequired = 5f;
    }

    // OVERRIDE
    public ArrayList<InventoryObject> generateLoot(int levelDifference){
        ArrayList<InventoryObject> loot = new ArrayList<>();

        // The float passed is 1/8^levelDifference, computed in double and then narrowed: 0 gives
        // 1.0, 2 gives 0.015625, and -1 gives 8.0.
        loot.add(new InventoryObject(this.blockId, (float) (1/Math.pow(8,levelDifference))));

        return loot;
    }
}
