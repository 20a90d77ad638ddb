/*
 * Performs a single melee hit on the player's selected mob at construction time; updateAction and
 * cancelAction do nothing, so a touch yields at most one hit. The hit happens only if 500 ms have
 * passed since the player's last action and the selected item's use precondition holds. It then
 * gives the mob a small upward push and vibrates. Next it scales the item's damage by the
 * level-difference factor and applies a jump-hit bonus. Finally it damages the mob, plays a sound
 * and runs the item's post-use action.
 */
package com.dalvenia.blockworld.game.datastructures.userinteraction.concreteController;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.game.datastructures.userinteraction.AbstractUserInteractionController;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;
import com.dalvenia.blockworld.utils.Vector3d;

/**
 * most attacks should only be performed once at touch
 */
public class UserInteractionAttackController extends AbstractUserInteractionController {
    GameEngine gameEngine;

    public UserInteractionAttackController(GameEngine gameEngine){
        this.gameEngine = gameEngine;
        initializeAction();
    }

    void initializeAction(){
        // lastAction doubles as the cooldown clock: it is set again below, so a second hit within
        // 500000000 ns is dropped.
        if (gameEngine.player.lastAction < System.nanoTime() - 500000000){
            if (gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePrecondition(gameEngine.inventoryManager.getSelectedItem(), gameEngine)){
                Vector3d toMobVec = new Vector3d(gameEngine.player.selectedObject.x - gameEngine.player.x, gameEngine.player.selectedObject.y - gameEngine.player.y, gameEngine.player.selectedObject.z - gameEngine.player.z);
                toMobVec.normalize();
                // Adds 0.1 to the mob's vertical energy on each hit.
                gameEngine.player.selectedMob.energyY += 0.1;

                //vibration
                gameEngine.player.lastAction = System.nanoTime();
                gameEngine.vibrationManager.vibrate(40L);

                float damage = gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).damage;
                damage = damage * XpFormulas.getDamageLevelDifferenceFactor(gameEngine.player.level, gameEngine.player.selectedMob.level);

                //special case jump hit
                if (gameEngine.player.isInAir){
                    // A jump hit costs 5 mana and triples damage; with 7 mana and a scaled damage
                    // of 10 the player keeps 2 mana and deals 30. Below 5 mana the hit lands at
                    // normal damage with no message.
                    if (gameEngine.player.mana >= 5.0F) {
                        gameEngine.player.mana -= 5.0F;

                        gameEngine.messageManager.addCombatMessage("<< JUMP HIT >>",
                                TextRenderer.COLOR_BLUE,
                                0.6F,
                                180L);
                        damage *= 3.0F;
                    }
                }
                gameEngine.player.playerLastActionStart = System.nanoTime();
                // Damage is applied before the item's post-use action runs.
                gameEngine.player.selectedMob.getAttacked(gameEngine, damage);

                gameEngine.soundManager.attackMobSound();

                gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).usePostAction(gameEngine.inventoryManager.getSelectedItem(), gameEngine);
            }
        }
    }

    @Override
    public void updateAction(){
    }

    @Override
    public void cancelAction(){
    }
}
