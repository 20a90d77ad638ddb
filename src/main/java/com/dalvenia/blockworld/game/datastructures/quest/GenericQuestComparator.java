/*
 * Compares quests by their order field in ascending order, so a sort follows the sequence in which
 * QuestManager registered them.
 */
package com.dalvenia.blockworld.game.datastructures.quest;

import java.util.Comparator;

public class GenericQuestComparator implements Comparator<GenericQuest>
{
    public int compare(GenericQuest object1, GenericQuest object2)
    {
        return object1.order < object2.order ? -1 : object1.order > object2.order ? 1 : 0;
    }
}
