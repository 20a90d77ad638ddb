/*
 * Power-regeneration potion: usePrecondition always allows the use, then usePostAction registers a
 * buff of strength factor for five minutes and calls DurabilityPerformer.removeOne on this item
 * and its slot. The name, description and icon are all derived from factor.
 */
package com.dalvenia.blockworld.entities.items.use;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.buffs.Buff;
import com.dalvenia.blockworld.game.datastructures.inventory.DurabilityPerformer;
import com.dalvenia.blockworld.game.datastructures.inventory.InventoryObject;

public class PowerRegBoostItem extends GenericItem {

    /**
     * Multiplier handed to the buff manager on use and used to build the percentage shown in the
     * name and description.
     */
    final float factor;

    public PowerRegBoostItem(float factor) {
        this.factor = factor;
        type = ITEMTYPE_USE;
        // The percentage is (factor-1)*100 cast to int, so factor 1.5f gives "Power-Reg. Boost
        // 50".
        name = "Power-Reg. Boost "+((int)((factor-1)*100));
        description = new String[]{"Boosts your POWER regeneration by "+((int)((factor-1)*100))+"% for 5 minutes."};

        // Exact float comparison: any factor other than 1.5f, 2f or 2.5f leaves icon unset by this
        // constructor.
        if (factor==1.5f)
            icon = R.drawable.item_potion_powerregboost50;
        else if (factor==2f)
            icon = R.drawable.item_potion_powerregboost100;
        else if (factor==2.5f)
            icon = R.drawable.item_potion_powerregboost150;
    }

    @Override
    public boolean usePrecondition(InventoryObject o, GameEngine e) {
        this.select(o,e);
        return true;
    }

    @Override
    public void usePostAction(InventoryObject o, GameEngine e) {
        // duration: five minutes in nanoseconds
        e.buffManager.addBuff(Buff.BUFFCLASS_POWERREGENERATION, factor, 5 * 60 * 1000 * 1000000l);
        DurabilityPerformer.removeOne(this, o, e);
    }

    @Override
    public void select(InventoryObject o, GameEngine e) {
        // do nothing.
    }
}
