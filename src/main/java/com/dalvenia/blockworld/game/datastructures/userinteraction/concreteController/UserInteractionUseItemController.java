/*
 * Uses the selected inventory item once, when constructed; the update and cancel hooks are empty,
 * so the interaction has no ongoing phase and nothing to undo.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.userinteraction.AbstractUserInteractionController;

public class UserInteractionUseItemController extends AbstractUserInteractionController {
    final GameEngine gameEngine;

    public UserInteractionUseItemController(GameEngine gameEngine){
        this.gameEngine = gameEngine;

        // The item definition is looked up by the selected item's itemId, and only if its
        // precondition accepts the selected item do the use action and sound run.
        if (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePrecondition(gameEngine.inventoryManager.getSelectedItem(), gameEngine)){
            gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePostAction(gameEngine.inventoryManager.getSelectedItem(), gameEngine);
            gameEngine.soundManager.playSound(R.raw.remove_block, 0.05F);
        }
    }

    @Override
    public void updateAction(){
    }

    @Override
    public void cancelAction(){
    }
}
