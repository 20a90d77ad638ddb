/*
 * Weapon whose damage grows by 5 per player level above 1. usePrecondition calls select to
 * recompute damage and always allows the use, and usePostAction then passes the item and its slot
 * to DurabilityPerformer.performDurability. It starts with a durability of 10.
 */
package com.dalvenia.blockworld.entities.items.weapon;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class BoneWeaponItem extends GenericItem {

    public BoneWeaponItem() {
        type = ITEMTYPE_WEAPON;
        name = "Bone Weapon";
        description = new String[]{"The bone weapon is highly effective but very fragile."};
        icon = R.drawable.item_boneweapon;
        durabilitiy = 10;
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
        // Level 1 gives 10 and level 5 gives 10+5*4=30, with no upper cap.
        damage = 10+5*(e.player.level-1);
    }
}
