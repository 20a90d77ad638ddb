/*
 * Mutable public state of one simulated object: position, energy per axis, flags, optional
 * callbacks and a list of collision events.
 */
package com.dalvenia.blockworld.game.datastructures.physicengine;

import java.util.ArrayList;

public class PhysicalSimulatableObject {

    public float x = 0, y = 0, z = 0;
    public float energyX = 0, energyY = 0, energyZ = 0;
    public float physicalMovementFactor = 1f;
    public boolean isPlayer = false;
    public boolean isInAir = true;

    public boolean autoJumpHelper = false;
    /**
     * Null means no handler is set.
     */
    public AutoJumpHelperEventHandler autoJumpHelperEventHandler = null;

    public ReceivePhysicalDamageEventHandler receivePhysicalDamageEventHandler = null;


    public float horizontalMargin = 0;

    public int height = 0;

    /**
     * The list reference is final, but its contents can change.
     */
    public final ArrayList<PhysicEngineEvent> physicEngineEvents = new ArrayList<PhysicEngineEvent>();
}
