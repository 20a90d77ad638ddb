/*
 * Shows mutually exclusive choices for one configuration option as cells in a grid layout. Each
 * addOptions call appends a cell and highlights it if it matches the configured value. A click
 * highlights that cell alone and stores its value under optionId through the setter that matches
 * the type. It then runs the optional change handler. Rendering and events are passed straight to
 * the grid.
 */
package com.dalvenia.blockworld.menu.uicomponents.basics;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;

import java.util.ArrayList;

public class SelectionElement extends AbstractUiComponent {

    /**
     * The type code picks which configuration getter and setter are used. defaultValue and every
     * option value must be of the matching boxed class, or the casts throw.
     */
    public static final int TYPE_STRING  = 4;
    public static final int TYPE_INT     = 1;
    public static final int TYPE_FLOAT   = 2;
    public static final int TYPE_BOOLEAN = 3;

    /**
     * When false, clicks neither change the highlight nor store a value, but the initial highlight
     * from addOptions is still applied.
     */
    public boolean modifiable = true;
    final GameEngine gameEngine;
    final int type;
    final String optionId;
    final Object defaultValue;
    final int colSpanSize;
    Runnable onChangeEvent = null;
    LinearGridLayout grid = new LinearGridLayout();
    ArrayList<SelectionElementOption> options = new ArrayList<>();

    public SelectionElement(GameEngine gameEngine, int type, String optionId, Object defaultValue, int colSpanSize) {
        this.gameEngine = gameEngine;
        this.type = type;
        this.optionId = optionId;
        this.defaultValue = defaultValue;
        this.colSpanSize = colSpanSize;
        this.grid.cellSize = 50;
    }

    public void setOnChangeEvent(Runnable handler) {
        onChangeEvent = handler;
    }

    public void addOptions(String description, final Object value) {
        boolean activated = false;
        // Compares the configured value, read with defaultValue as the fallback, to this option's
        // value using equals. If no option matches, none starts highlighted. If values repeat, the
        // last matching option ends up highlighted, because each select clears the others.
        if(this.type == TYPE_INT) activated = this.gameEngine.configurationManager.getInteger(optionId, (Integer)this.defaultValue).equals((Integer)value);
        else if(this.type == TYPE_FLOAT) activated = this.gameEngine.configurationManager.getFloat(optionId, (Float)this.defaultValue).equals((Float)value);
        else if(this.type == TYPE_BOOLEAN) activated = this.gameEngine.configurationManager.getBoolean(optionId, (Boolean)this.defaultValue).equals((Boolean)value);
        else if(this.type == TYPE_STRING) activated = this.gameEngine.configurationManager.getString(optionId, (String)this.defaultValue).equals((String)value);

        // Read before the add, index equals this option's position in options, and the click
        // handler later passes it to select.
        final int index = options.size();
        final LinearGridCellElement cell = new LinearGridCellElement(this.colSpanSize);
        final SelectionElement element = this;

        options.add(new SelectionElementOption(description, value, cell));

        cell.label = description;
        styleUnselectedCell(cell);
        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent pointerEvent) {
                element.select(index, true);
                // The handler runs after every click, including when modifiable is false and
                // nothing was stored.
                if(onChangeEvent != null) onChangeEvent.run();
            }
        });
        this.grid.addCellElement(cell);

        // changes is false here, so loading only restyles the cell and never writes back to
        // configuration.
        if(activated) this.select(index, false);
    }

    void select(int index, boolean changes) {
        if(!changes || modifiable) {
            // Resetting every cell first means exactly one cell is highlighted afterwards.
            for (SelectionElementOption o : this.options) {
                styleUnselectedCell(o.cell);
            }

            SelectionElementOption o = this.options.get(index);
            styleSelectedCell(o.cell);

            // Only user clicks reach this branch, so the stored option is written just on an
            // actual selection.
            if (changes) {
                if (this.type == TYPE_INT)
                    this.gameEngine.configurationManager.setInteger(optionId, (Integer) o.value);
                else if (this.type == TYPE_FLOAT)
                    this.gameEngine.configurationManager.setFloat(optionId, (Float) o.value);
                else if (this.type == TYPE_BOOLEAN)
                    this.gameEngine.configurationManager.setBoolean(optionId, (Boolean) o.value);
                else if (this.type == TYPE_STRING)
                    this.gameEngine.configurationManager.setString(optionId, (String) o.value);
            }
        }
    }

    void styleUnselectedCell(LinearGridCellElement cell) {
        cell.backgroundImage = R.drawable.alphab_50;
        cell.labelColor = Color.WHITE;
    }

    void styleSelectedCell(LinearGridCellElement cell) {
        cell.backgroundImage = R.drawable.alphaw_100;
        cell.labelColor = Color.BLACK;
    }

    @Override
    public void processRendering(GameEngine gameEngine, RenderPointer renderPointer) {
        grid.processRendering(gameEngine, renderPointer);
    }

    @Override
    public boolean processEvents(GameEngine gameEngine, PointerEvent pointerEvent) {
        return grid.processEvents(gameEngine, pointerEvent);
    }
}
