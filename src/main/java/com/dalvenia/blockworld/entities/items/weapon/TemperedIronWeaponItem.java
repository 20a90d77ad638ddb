/*
 * Weapon whose damage grows by 3.5 per player level above 1. usePrecondition calls select to
 * recompute damage and always allows the use, and usePostAction then passes the item and its slot
 * to DurabilityPerformer.performDurability. It starts with a durability of 250.
 */
package com.dalvenia.blockworld.entities.items.weapon;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class TemperedIronWeaponItem extends GenericItem {

    public TemperedIronWeaponItem() {
        type = ITEMTYPE_WEAPON;
        name = "Tempered Iron Weapon";
        description = new String[]{"This Iron Weapon was improved by fire, resulting in a more robust weapon. " +
                "The new robustness also affects the damage."};
        icon = R.drawable.item_ironweapon_tempered;
        durabilitiy = 250;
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
        // The int cast truncates the fractional bonus, so level 2 gives 10+3=13 and level 3 gives
        // 10+7=17.
        damage = 10+(int)(3.5f*(e.player.level-1));
    }
}
