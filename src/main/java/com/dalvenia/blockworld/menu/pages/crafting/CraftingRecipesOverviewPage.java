/*
 * Builds the crafting overview menu page. The constructor sorts the shared recipe list by required
 * level and attaches the root layout. Each call to show rebuilds that layout: it splits recipes by
 * player level into a learned grid and a higher-level grid, and getCellForRecipe builds every
 * cell. A gesture detector resizes both grids through setGridScale and saves the scale to
 * configuration when the pointer lifts. In builder mode the page shows only a restriction notice.
 */
package com.dalvenia.blockworld.menu.pages.crafting;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.entities.crafting.CraftingRecipe;
import com.dalvenia.blockworld.entities.crafting.CraftingRecipeByLevelComparator;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.pages.homepage.InventoryCellIcon;
import com.dalvenia.blockworld.menu.pages.homepage.ItemInfoPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.basics.GestureDetector;
import com.dalvenia.blockworld.menu.uicomponents.basics.GestureDetectorChangeEvent;
import com.dalvenia.blockworld.menu.uicomponents.basics.InfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.basics.RestrictionInfoBlock;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenu;
import com.dalvenia.blockworld.menu.uicomponents.layouts.ContextMenuEntry;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridCellElement;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearGridLayout;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld.utils.Color;

import java.util.ArrayList;
import java.util.Collections;

public class CraftingRecipesOverviewPage extends AbstractPage {
    LinearLayout layout = new LinearLayout();

    /**
     * Starts with a detector that has no change handler; show removes the detector it finds here
     * before adding a new one, so at most one stays attached.
     */
    GestureDetector iconResizer = new GestureDetector(null);

    /**
     * These grids stay null until show builds them, and setGridScale skips any grid that is still
     * null.
     */
    LinearGridLayout learnedRecipesGrid = null;
    LinearGridLayout nonLearnedRecipesGrid = null;

    public CraftingRecipesOverviewPage(GameEngine gameEngine) {
        //Sort recipes by level required
        Collections.sort(gameEngine.craftingManager.recipes, new CraftingRecipeByLevelComparator(gameEngine));

        addUiComponent(layout);
        layout.setMargin(25.0f, 25.0f, 25.0f, 25.0f);
    }

    /**
     * Opening does nothing; all content is built in show.
     */
    @Override
    public void open(GameEngine gameEngine) {

    }

    @Override
    public void show(GameEngine gameEngine) {
        //Set background
        gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_crafting_background;

        // Clearing first keeps repeated show calls from stacking duplicate headings and grids.
        layout.clearAllUiComponents();

        if (gameEngine.gameMode != GameEngine.GAMEMODE_BUILDER) {
            //Prepare list of learned and non-learned recipes
            ArrayList<CraftingRecipe> learnedRecipes = new ArrayList<>();
            ArrayList<CraftingRecipe> nonLearnedRecipes = new ArrayList<>();

            //Split recipes into learned and non-learned ones
            for (CraftingRecipe recipe : gameEngine.craftingManager.recipes) {
                // A recipe needing exactly the player's level counts as learned: a level 5 player
                // learns a level 5 recipe, but a level 6 recipe goes to the higher-level list;
                // both lists keep the ascending order from the constructor's sort.
                if (recipe.levelRequired <= gameEngine.player.level) {
                    learnedRecipes.add(recipe);
                } else {
                    nonLearnedRecipes.add(recipe);
                }
            }

            /*
             * Learned recipes
             */
            layout.addUiComponent(new TextParagraph("Learned Recipes", PaintFactory.getPaint(32.0f, 255, 255, 255, 255), true));

            //Add little guide
            layout.addUiComponent(new InfoBlock("Click on a recipe to see further information!", "crafting_learned"));

            //Add grid layout for learned recipes
            LinearGridLayout currentGridLayout = new LinearGridLayout();
            learnedRecipesGrid = currentGridLayout;
            layout.addUiComponent(currentGridLayout);

            //Add each learned recipe to layout
            for (CraftingRecipe recipe : learnedRecipes) {
                // Passing this page makes each cell's context menu belong to the overview page.
                currentGridLayout.addCellElement(getCellForRecipe(gameEngine, recipe, this));
            }

            /*
             * Non-learned recipes
             */
            if (nonLearnedRecipes.size() > 0) {
                //Add free space
                layout.addUiComponent(new FreeSpaceElement(0.0f, 35.0f));

                //Add text
                layout.addUiComponent(new TextParagraph("Higher Level Recipes", PaintFactory.getPaint(32.0f, 255, 255, 255, 255), true));

                layout.addUiComponent(new InfoBlock("You need to collect expierience points to learn how to craft these items.", "crafting_unlearned"));

                //Add grid layout for non-learned recipes
                currentGridLayout = new LinearGridLayout();
                nonLearnedRecipesGrid = currentGridLayout;
                layout.addUiComponent(currentGridLayout);

                //Add each non-learned recipe to layout
                for (CraftingRecipe recipe : nonLearnedRecipes) {
                    currentGridLayout.addCellElement(getCellForRecipe(gameEngine, recipe, this));
                }
            }

            /*
             * Add resizer
             */
            CraftingRecipesOverviewPage page = this;
            // Detaches the detector added by the previous show, or the initial one on the first
            // call.
            removeUiComponent(iconResizer);     //the resizer of the last showing
            iconResizer = new GestureDetector(new GestureDetectorChangeEvent() {
                @Override
                public void onChange(GameEngine gameEngine, double scale, boolean pointerUp) {
                    page.setGridScale(scale);
                    // Configuration is written only when the pointer is released, so the
                    // intermediate scales of one gesture are not each saved.
                    if (pointerUp == true) {
                        gameEngine.configurationManager.setFloat("crafting_grid_scale", (float)scale);
                    }
                }
            });
            // The limits give cell sizes from 38.4 (0.3 × 128) to 224 (1.75 × 128).
            iconResizer.scaleFactor = 3;
            iconResizer.minScale = 0.3f;
            iconResizer.maxScale = 1.75f;
            //Load saved configuration
            setGridScale(gameEngine.configurationManager.getFloat("crafting_grid_scale", 1.0f));
            addUiComponent(iconResizer);
        } else {
            //Add info
            layout.addUiComponent(new RestrictionInfoBlock("Crafting is only available in Adventure Mode!"));
        }
    }

    /**
     * Cell size is scale × 128. Margin is 10% of the cell size, clamped to 2..10 and rounded. Text
     * size is 18%, clamped to 8..18 and rounded. Example: scale 0.5 gives cell 64, margin 6.4→6,
     * text 11.52→12. Scale 1.0 gives cell 128, margin 12.8 capped at 10, text 23.04 capped at 18.
     */
    void setGridScale(double scale) {
        // Syncing the detector's scale makes the next gesture continue from the applied value
        // rather than from the detector's previous one.
        iconResizer.scale = scale;

        if (learnedRecipesGrid != null) {
            learnedRecipesGrid.cellSize = (float) scale * 128;
            learnedRecipesGrid.margin = Math.round(Math.max(2, Math.min(10, learnedRecipesGrid.cellSize * 0.1f)));
            learnedRecipesGrid.textSize = Math.round(Math.min(18, Math.max(8, learnedRecipesGrid.cellSize * 0.18f)));
        }
        if (nonLearnedRecipesGrid != null) {
            nonLearnedRecipesGrid.cellSize = (float) scale * 128;
            nonLearnedRecipesGrid.margin = Math.round(Math.max(2, Math.min(10, nonLearnedRecipesGrid.cellSize * 0.1f)));
            nonLearnedRecipesGrid.textSize = Math.round(Math.min(18, Math.max(8, nonLearnedRecipesGrid.cellSize * 0.18f)));
        }
    }

    /*
     * Creates a cell leading to the crafting detail page, with a context menu for item details.
     */
    public static LinearGridCellElement getCellForRecipe(final GameEngine gameEngine, final CraftingRecipe recipe, final AbstractPage currentPage) {
        LinearGridCellElement cell = new LinearGridCellElement(1);
        // The cell shows the item the recipe produces, looked up by the result's item id.
        final GenericItem item = gameEngine.itemManager.get(recipe.result.itemId);

        cell.layout.addUiComponent(new InventoryCellIcon(item.icon));
        cell.label = item.name;
        cell.labelColor = Color.WHITE;
        cell.labelBackgroundImage = R.drawable.alphab_100;
        // Craftability is checked only when the cell is built, so the background changes only when
        // show rebuilds the grids.
        cell.backgroundImage = (recipe.isCraftable(gameEngine) ? R.drawable.menu_cell_craftable : R.drawable.menu_cell_noncraftable);
        cell.setOnClickEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                //Open crafting page
                gameEngine.menuManager.pageController.openPage(new CraftingDetailPage(gameEngine, recipe));
            }
        });
        // A new context menu with a single Details entry is built on every context request.
        cell.setOnContextmenuEvent(new EventHandler() {
            @Override
            public void run(GameEngine gameEngine, PointerEvent event) {
                //Create context menu
                final ContextMenu menu = new ContextMenu(currentPage);

                menu.addCellElement(new ContextMenuEntry("Details", "See detailed infomation about " + item.name, new EventHandler() {
                    @Override
                    public void run(GameEngine gameEngine, PointerEvent event) {
                        // The menu is hidden before the item info page opens over this page.
                        menu.hide();

                        gameEngine.menuManager.pageController.openPage(new ItemInfoPage(gameEngine, item));
                    }
                }));

                // The menu is positioned from the pointer event that triggered it.
                menu.show(event, 300f);
            }
        });

        //Return created cell
        return cell;
    }

    /**
     * Hiding and closing need no cleanup; the next show clears and rebuilds everything.
     */
    @Override
    public void hide(GameEngine gameEngine) {

    }

    @Override
    public void close(GameEngine gameEngine) {

    }
}
