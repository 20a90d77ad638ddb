package com.dalvenia.blockworld.game.datastructures.mobs;

import com.dalvenia.blockworld.entities.GenericMob;

import java.util.Comparator;

/**
 * Comparator implementation that orders mobs by their distance to the player, nearest first
 */
public class MobDistanceComparator implements Comparator<GenericMob> {
    @Override
    public int compare(GenericMob object1, GenericMob object2) {
        return (object1.distanceToPlayer < object2.distanceToPlayer ? -1 : (object1.distanceToPlayer > object2.distanceToPlayer ? 1 : 0));
    }
}
