/*
 * Holds one choice of a SelectionElement: its label, the value stored when it is chosen, and the
 * grid cell that displays it.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;

public class SelectionElementOption {
    public String name;
    public Object value;
    public LinearGridCellElement cell;

    public SelectionElementOption(String name, Object value, LinearGridCellElement cell) {
        this.name = name;
        this.value = value;
        this.cell = cell;
    }
};
