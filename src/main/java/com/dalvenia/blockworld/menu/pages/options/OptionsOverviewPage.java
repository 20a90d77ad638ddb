/*
 * Builds the options hub: a title and a grid of five image cells, each opening one sub-page
 * through the menu page controller. The five sub-pages are created once in the constructor and
 * held in final fields, so every visit reuses the same page objects and their state. Constructing
 * the page also sorts the engine's crafting recipe list in place. show sets the shared menu
 * background whenever this page comes into view, while open, hide and close do nothing.
 */
package com.dalvenia.blockworld.menu.pages.options;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.crafting.CraftingRecipeByLevelComparator;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.Collections;

public class OptionsOverviewPage extends AbstractPage {
    LinearLayout layout = new LinearLayout();

    /**
     * Built once per overview page; the click handlers reach them through
     * OptionsOverviewPage.this, not through local variables.
     */
    final AudioOptionPage audioOptionPage;
    final PerformanceOptionPage performanceOptionPage;
    final GameplayOptionPage gameplayOptionPage;
    final ControlsOptionPage controlsOptionPage;
    final SensorsOptionPage sensorsOptionPage;


    public OptionsOverviewPage(GameEngine gameEngine) {
        this.audioOptionPage = new AudioOptionPage(gameEngine);
        this.performanceOptionPage = new PerformanceOptionPage(gameEngine);
        this.gameplayOptionPage = new GameplayOptionPage(gameEngine);
        this.controlsOptionPage = new ControlsOptionPage(gameEngine);
        this.sensorsOptionPage = new SensorsOptionPage(gameEngine);

        // Sorts gameEngine.craftingManager.recipes in place, so every holder of that list sees the
        // level order from this page's construction onward.
        Collections.sort(gameEngine.craftingManager.recipes, new CraftingRecipeByLevelComparator(gameEngine));

        this.addUiComponent(this.layout);

        this.layout.setMargin(25, 25, 25, 25);

        this.layout.addUiComponent(new TextParagraph("Options", PaintFactory.getPaint(48, 255, 255, 255, 255), true));
        // Vertical gap between the title and the cell grid.
        this.layout.addUiComponent(new FreeSpaceElement(0, 70));

        // #####################################
        // Menu Options
        // #####################################
        LinearGridLayout optionsMenuGrid = new LinearGridLayout();
        // The grid joins the layout before it has cells; the five cells below are added to this
        // same grid object.
        this.layout.addUiComponent(optionsMenuGrid);

        // One variable is reused for all five cells; each handler names its target page through an
        // outer field, so reassigning cell never changes an earlier handler.
        LinearGridCellElement cell;


        // Audio cell: icon background with a dark label strip; clicking opens the audio sub-page.
        cell = new LinearGridCellElement(1);
        cell.backgroundImage = R.drawable.menu_options_cell_audio;
        cell.label = "Audio";
        cell.labelBackgroundImage = R.drawable.alphab_100;

        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                // open next page
                gameEngine.menuManager.pageController.openPage(OptionsOverviewPage.this.audioOptionPage);
            }
        });
        optionsMenuGrid.addCellElement(cell);


        // Performance cell, built the same way; clicking opens the performance sub-page.
        cell = new LinearGridCellElement(1);
        cell.backgroundImage = R.drawable.menu_options_cell_performance;
        cell.label = "Performance";
        cell.labelBackgroundImage = R.drawable.alphab_100;

        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                // open next page
                gameEngine.menuManager.pageController.openPage(OptionsOverviewPage.this.performanceOptionPage);
            }
        });
        optionsMenuGrid.addCellElement(cell);


        // Gameplay cell, opening the gameplay sub-page.
        cell = new LinearGridCellElement(1);
        cell.backgroundImage = R.drawable.menu_options_cell_gameplay;
        cell.label = "Gameplay";
        cell.labelBackgroundImage = R.drawable.alphab_100;

        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                // open next page
                gameEngine.menuManager.pageController.openPage(OptionsOverviewPage.this.gameplayOptionPage);
            }
        });
        optionsMenuGrid.addCellElement(cell);

        // Controls cell, opening the controls sub-page.
        cell = new LinearGridCellElement(1);
        cell.backgroundImage = R.drawable.menu_options_cell_controls;
        cell.label = "Controls";
        cell.labelBackgroundImage = R.drawable.alphab_100;

        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                // open next page
                gameEngine.menuManager.pageController.openPage(OptionsOverviewPage.this.controlsOptionPage);
            }
        });
        optionsMenuGrid.addCellElement(cell);

        // Sensors cell, the last of the five, opening the sensors sub-page.
        cell = new LinearGridCellElement(1);
        cell.backgroundImage = R.drawable.menu_options_cell_sensors;
        cell.label = "Sensors";
        cell.labelBackgroundImage = R.drawable.alphab_100;

        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                // open next page
                gameEngine.menuManager.pageController.openPage(OptionsOverviewPage.this.sensorsOptionPage);
            }
        });
        optionsMenuGrid.addCellElement(cell);

    }



    /**
     * Nothing to prepare on open, because the sub-pages already exist from the constructor.
     */
    @Override
    public void open(GameEngine gameEngine) {

    }

    @Override
    public void show(GameEngine gameEngine) {
        // Written on every show rather than once, so the controller's background matches this page
        // each time it becomes visible again.
        gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_options_background;
    }

    @Override
    public void hide(GameEngine gameEngine) {

    }

    @Override
    public void close(GameEngine gameEngine) {
    }
}
