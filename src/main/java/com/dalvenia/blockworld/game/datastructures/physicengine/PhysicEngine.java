/*
 * Advances one simulated object by one step. Position and energy are copied into engine fields
 * scaled by 8, and gravity and the drag of the surrounding block are applied. Vertical movement,
 * then X movement, is resolved one scaled unit at a time against solid cells, horizontal energy is
 * halved, and results are written back scaled by 0.125. Each collision becomes an event on the
 * object and can call its damage handler; for the player, a sprite frame is also chosen from
 * nanosecond timestamps. The coordinate, energy and currentObject fields are shared scratch state
 * that perform sets up before any solidity query.
 */
package com.dalvenia.blockworld.game.datastructures.physicengine;

import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.utils.Vector3d;

public class PhysicEngine {

    public static final float DEFAULT_GRAVITY = 1f;

    public double x, y, z;
    public double energyX, energyY, energyZ;
    public boolean isInAir;
    /**
     * Scaled units per step; with the default gravity of 1 this adds -0.25 to energyY, which is
     * -0.03125 in object units.
     */
    final double fallAcceleration = -0.25;

    boolean clippingDisabled = false;

    final GameEngine gameEngine;
    PhysicalSimulatableObject currentObject;

    public PhysicEngine(GameEngine gameEngine) {
        this.gameEngine = gameEngine;
    }


    public void perform(PhysicalSimulatableObject obj) {

        currentObject = obj;
        // Scaling by 8 makes each one-unit step of the collision loops cover 0.125 object units.
        x = obj.x * 8;
        y = obj.y * 8;
        z = obj.z * 8;
        double oldEnergyX = obj.energyX;
        energyX = obj.energyX * 8;
        energyY = obj.energyY * 8;
        energyZ = obj.energyZ * 8;
        isInAir = true;
        obj.physicEngineEvents.clear();
        // A cell with solid factor 0.4 gives a movement factor of 0.6, which damps all three
        // energies below. A fully solid or missing node gives 0, which is reset to 1.
        obj.physicalMovementFactor = 1f - getPhysicalSolidFactor(obj.x, obj.y, obj.z, 0);
        if (obj.physicalMovementFactor < 0.001f) {
            obj.physicalMovementFactor = 1f;
        }

        // Get horizontal collision margin
        float margin = obj.horizontalMargin > 0 ?
                obj.horizontalMargin - 0.01f
                : 0;

        // MOVEMENT PREPROCESSING (Check if player is TRAPPED in wall)
        if (obj.isPlayer) {
            // A trapped player is lifted one scaled unit and given a small upward energy, while
            // other objects are only lifted.
            if (isPositionOverallSolid(x, y, z, margin, obj.height)) {
                y += 1;
                energyY = 1;
            }
        } else {
            if (isSolid(x, y, z)) {
                y += 1;
                Log.v("tester", "ANIMAL STUCK!");
            }
        }

        // MOVEMENT PHASE 1: FORCES
        energyY += fallAcceleration * gameEngine.configurationManager.getFloat("game_gravity", DEFAULT_GRAVITY);
        energyX *= Math.min(1f, obj.physicalMovementFactor);
        energyY *= Math.min(1f, obj.physicalMovementFactor);
        energyZ *= Math.min(1f, obj.physicalMovementFactor);

        // MOVEMENT PHASE 2: VERTICAL COLLISION

        if (energyY < 0) {
            // Steps down one unit at a time, clamped to the target. For example, y=10 and
            // energyY=-2.5 visits 9, 8, then 7.5.
            double targetY = y + energyY;
            while (y > targetY) {
                y -= 1;
                if (isSolidY(x, y, z, margin)) {
                    obj.physicEngineEvents.add(new PhysicEngineEvent(PhysicEngineEvent.TYPE_VERTICAL_DOWN_COLLISION,
                            new Vector3d(x * 0.125, y * 0.125, z * 0.125),
                            new Vector3d(energyX, energyY, energyZ)));
                    // Snaps to the top of the cell that was hit, so the object rests on it.
                    y = Math.floor(y + 1);
                    if (obj.receivePhysicalDamageEventHandler != null) {
                        // Runs before energyY is cleared, so the handler receives the impact speed
                        // in object units.
                        obj.receivePhysicalDamageEventHandler.run(gameEngine, Math.abs(energyY * 0.125), false);
                    }
                    energyY = 0;
                    isInAir = false;
                    break;
                }
                y = Math.max(targetY, y);
            }
        } else if (energyY > 0) {
            // Upward motion is tested from the head, at y plus height; the offset is removed again
            // after the loop.
            y += obj.height;
            double targetY = y + energyY;
            while (y < targetY) {
                y += 1;
                if (isSolidY(x, y, z, margin)) {
                    obj.physicEngineEvents.add(new PhysicEngineEvent(PhysicEngineEvent.TYPE_VERTICAL_UP_COLLISION,
                            new Vector3d(x * 0.125, y * 0.125, z * 0.125),
                            new Vector3d(energyX, energyY, energyZ)));
                    y = Math.ceil(y - 1);
                    if (obj.receivePhysicalDamageEventHandler != null) {
                        obj.receivePhysicalDamageEventHandler.run(gameEngine, Math.abs(energyY * 0.125), false);
                    }
                    energyY = 0;
                    break;
                }
                y = Math.min(targetY, y);
            }
            y -= obj.height;
        }

        // AUTOJUMP HELPER LOGIC
        if (obj.autoJumpHelper && obj.autoJumpHelperEventHandler != null) {
            // Fires only when X motion dominates and a wall stands one unit plus the margin ahead
            // within the sampled column of 4.
            if (Math.abs(energyX) > 0.01 && Math.abs(energyX) > Math.abs(energyZ) && isSolidX(x + Math.signum(energyX) * (1f + margin), y, z, margin, 4)) {
                // Finds the lowest free offset from 2 to 8 above, at the same spot ahead, and
                // passes it to the handler as the jump height.
                for (float i = 2f; i <= 8f; i++) {
                    if (!isSolid(x + Math.signum(energyX) * (1f + margin), y + i, z)) {
                        obj.autoJumpHelperEventHandler.run(gameEngine, i);
                        break;
                    }

                }
            }
        }

        // MOVEMENT PHASE 3: HORIZONTAL X COLLISION
        if (energyX < 0) {
            // Moves to the leading edge so the wall test happens at the object's side; this is
            // undone after the loop.
            x -= obj.horizontalMargin;
            double targetX = x + energyX;
            while (x > targetX) {
                x -= 1;
                if (isSolidX(x, y, z, margin, obj.height)) {
                    obj.physicEngineEvents.add(new PhysicEngineEvent(PhysicEngineEvent.TYPE_HORZONTAL_COLLISION,
                            new Vector3d(x * 0.125, y * 0.125, z * 0.125),
                            new Vector3d(energyX, energyY, energyZ)));
                    x = Math.floor(x + 1);
                    if (obj.receivePhysicalDamageEventHandler != null) {
                        // The true argument marks the collision as horizontal.
                        obj.receivePhysicalDamageEventHandler.run(gameEngine, Math.abs(energyY * 0.125), true);
                    }
                    energyX = 0;
                    break;
                }
                x = Math.max(targetX, x);
            }
            x += obj.horizontalMargin;
        } else if (energyX > 0) {
            x += obj.horizontalMargin;
            double targetX = x + energyX;
            while (x < targetX) {
                x += 1;
                if (isSolidX(x, y, z, margin, obj.height)) {
                    obj.physicEngineEvents.add(new PhysicEngineEvent(PhysicEngineEvent.TYPE_HORZONTAL_COLLISION,
                            new Vector3d(x * 0.125, y * 0.125, z * 0.125),
                            new Vector3d(energyX, energyY, energyZ)));
                    x = Math.ceil(x - 1);
                    if (obj.receivePhysicalDamageEventHandler != null) {
                        obj.receivePhysicalDamageEventHandler.run(gameEngine, Math.abs(energyY * 0.125), true);
                    }
                    energyX = 0;
                    break;
                }
                x = Math.min(targetX, x);
            }
            x -= obj.horizontalMargin;
        }

        // MOVEMENT PHASE 4: HORIZONTAL FORCES
        energyX *= 0.5;
        energyZ *= 0.5;

        // Snaps tiny values to exactly zero, so the resting and animation thresholds are reached
        // instead of values shrinking forever.
        energyX = (Math.abs(energyX) < 0.0001) ? 0 : energyX;
        energyY = (Math.abs(energyY) < 0.0001) ? 0 : energyY;
        energyZ = (Math.abs(energyZ) < 0.0001) ? 0 : energyZ;

        obj.x = (float) (x * 0.125);
        obj.y = (float) (y * 0.125);
        obj.z = (float) (z * 0.125);

        obj.energyX = (float) (energyX * 0.125);
        obj.energyY = (float) (energyY * 0.125);
        obj.energyZ = (float) (energyZ * 0.125);

        // Inside a partly solid block, where the factor is below 1, the object is never treated as
        // in the air.
        obj.isInAir = (obj.physicalMovementFactor < 1f) ?
                false
                : isInAir;

        // UPDATE GRAPHIC
        if (obj.isPlayer) {

            // Action animation
            if (System.nanoTime() - gameEngine.player.playerLastActionStart < 200000000L) {
                long timeDiff = System.nanoTime() - gameEngine.player.playerLastActionStart;
                if (timeDiff < 50000000L) {
                    gameEngine.player.playerImage = R.drawable.person_action1;
                } else if (timeDiff < 100000000L) {
                    gameEngine.player.playerImage = R.drawable.person_action2;
                } else if (timeDiff < 150000000L) {
                    gameEngine.player.playerImage = R.drawable.person_action3;
                } else {
                    gameEngine.player.playerImage = R.drawable.person_action2;
                }
            } else {
                if (obj.isInAir && obj.energyY > 0) {
                    gameEngine.player.playerImage = R.drawable.person_jump;
                } else {
                    if (Math.abs(obj.energyX) > 0.01) {
                        // Running has just begun from rest, so the cycle clock restarts and the
                        // animation begins at frame 1.
                        if (Math.abs(oldEnergyX) < 0.01) {
                            gameEngine.player.playerLastRunStart = System.nanoTime();
                        }

                        // Running animation cycle
                        long timeDiff = (System.nanoTime() - gameEngine.player.playerLastRunStart) % 200000000L;
                        if (timeDiff < 50000000L) {
                            gameEngine.player.playerImage = R.drawable.person_running1;
                        } else if (timeDiff < 100000000L) {
                            gameEngine.player.playerImage = R.drawable.person_running2;
                        } else if (timeDiff < 150000000L) {
                            gameEngine.player.playerImage = R.drawable.person_running3;
                        } else {
                            gameEngine.player.playerImage = R.drawable.person_running2;
                        }
                    } else {
                        gameEngine.player.playerImage = R.drawable.person_standing;
                    }
                }
            }
        }
    }

    /**
     * Used only for the player's trapped test; it combines the feet check with the full-height
     * column check.
     */
    boolean isPositionOverallSolid(double posX, double posY, double posZ, float margin, int height) {
        return isSolidY(posX, posY, posZ, margin) || isSolidX(posX, posY, posZ, margin, height);
    }

    /**
     * Tests a single height at both horizontal edges, x plus and minus the margin.
     */
    boolean isSolidY(double posX, double posY, double posZ, float margin) {
        return isSolid(posX + margin, posY, posZ) || isSolid(posX - margin, posY, posZ);
    }

    public boolean isSolidX(double posX, double posY, double posZ, float margin, int height) {
        // Bottom and top samples are nudged slightly inward
        for (int i = 0; i <= height; i++) {
            // For height 2 at y=5 this samples 5.01, 6 and 6.99, so cells the body only touches at
            // its boundary do not count. With height 0, only 5.01 is sampled.
            double eY = posY + i
                    + (i == 0 ? 0.01 :
                    (i == height ? -0.01 : 0));
            if (isSolid(posX, eY, posZ)) {
                return true;
            }
        }
        return false;
    }

    boolean isSolidZ(double posX, double posY, double posZ, float margin, int height) {
        for (int i = 0; i <= height; i++) {
            double eY = posY + i
                    + (i == 0 ? 0.01 :
                    (i == height ? -0.01 : 0));
            // Unlike isSolidX, every height is tested at both edges, x plus and minus the margin.
            if (isSolid(posX + margin, eY, posZ) || isSolid(posX - margin, eY, posZ)) {
                return true;
            }
        }
        return false;
    }

    float getPhysicalSolidFactor(double posX, double posY, double posZ, int level) {
        OctNode node
                = gameEngine.worldManager.staticDataManager.getNode(posX, posY, posZ, level);
        // Positions with no node count as fully solid.
        if (node == null) {
            return 1f;
        } else if (node.value == BlockManager.BLOCKID_TREE_PINE || node.value == BlockManager.BLOCKID_CACTUS) {
            // Pine trees and cacti give the player an almost zero factor, so the movement factor
            // becomes 0.99, slowing the player slightly. Other objects pass through freely.
            if (currentObject.isPlayer) {
                return 0.01f;
            }
            return 0f;
        }
        GenericBlock block = gameEngine.blockManager.blockMap.get(node.value);
        // A block id with no entry in the map is treated as fully solid.
        return block == null ? 1f : block.physicalSolidFactor;
    }

    public boolean isSolid(double posX, double posY, double posZ) {
        // Only an exact factor of 1 blocks movement; partly solid blocks slow objects instead.
        // When clipping is disabled, everything is passable.
        return clippingDisabled ? false : (getPhysicalSolidFactor(posX, posY, posZ, 3) == 1f);
    }
}
