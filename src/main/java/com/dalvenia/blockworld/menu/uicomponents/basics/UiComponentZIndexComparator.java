/*
 * Orders UI components by ascending zIndex, so lower values sort first, and equal values compare
 * as zero.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import java.util.Comparator;

public class UiComponentZIndexComparator implements Comparator<AbstractUiComponent> {
    @Override
    public int compare(AbstractUiComponent o1, AbstractUiComponent o2) {
        return o1.zIndex < o2.zIndex ? -1 : o1.zIndex > o2.zIndex ? 1 : 0;
    }
}
