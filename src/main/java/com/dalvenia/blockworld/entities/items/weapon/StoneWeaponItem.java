/*
 * Weapon whose damage grows by 2 per player level above 1, with the bonus capped. usePrecondition
 * calls select to recompute damage and always allows the use, and usePostAction then passes the
 * item and its slot to DurabilityPerformer.performDurability. It starts with a durability of 50.
 */
package com.dalvenia.blockworld.entities.items.weapon;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class StoneWeaponItem extends GenericItem {

    public StoneWeaponItem() {
        type = ITEMTYPE_WEAPON;
        name = "Stone Weapon";
        description = new String[]{"The Stone Weapon is the simplest weapon."};
        icon = R.drawable.item_stoneweapon;
        durabilitiy = 50;
        damage = 10;
    }

    @Override
    public boolean usePrecondition(InventoryObject o, GameEngine e) {
        this.select(o,e);
        return true;
    }

    @Override
    public void usePostAction(InventoryObject o, GameEngine e) {
        DurabilityPerformer.performDurability(this, o, e);
    }

    @Override
    public void select(InventoryObject o, GameEngine e) {
        // The bonus stops at 30, which is reached at level 16 (2*15), so damage never exceeds 40.
        // Level 4 gives 16.
        damage = 10+Math.min(30, 2*(e.player.level-1));
    }
}
