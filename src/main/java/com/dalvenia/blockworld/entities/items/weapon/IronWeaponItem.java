/*
 * Weapon whose damage grows by 3 per player level above 1. usePrecondition calls select to
 * recompute damage and always allows the use, and usePostAction then passes the item and its slot
 * to DurabilityPerformer.performDurability. It starts with a durability of 100.
 */
package com.dalvenia.blockworld.entities.items.weapon;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class IronWeaponItem extends GenericItem {

    public IronWeaponItem() {
        type = ITEMTYPE_WEAPON;
        name = "Iron Weapon";
        description = new String[]{"The iron weapon is robust and does moderate damage."};
        icon = R.drawable.item_ironweapon;
        durabilitiy = 100;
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
        // Level 1 gives 10 and level 11 gives 10+3*10=40, with no upper cap.
        damage = 10+3*(e.player.level-1);
    }
}
