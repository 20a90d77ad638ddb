/*
 * Immutable record of a physics event: one of the three TYPE constants, a location, an energy
 * vector and its creation time.
 */
package com.dalvenia.blockworld.game.datastructures.physicengine;

import com.dalvenia.blockworld.utils.Vector3d;

public class PhysicEngineEvent {

    public static final int TYPE_HORZONTAL_COLLISION = 0;
    public static final int TYPE_VERTICAL_UP_COLLISION = 1;
    public static final int TYPE_VERTICAL_DOWN_COLLISION = 2;


    public final int type;
    public final Vector3d location;
    public final Vector3d energySignture;

    public final long timestamp;

    public PhysicEngineEvent(int type, Vector3d location, Vector3d energySignture) {
        // nanoTime values are only comparable with other nanoTime readings in the same JVM, not
        // with wall-clock time.
        timestamp = System.nanoTime();
        this.type = type;
        this.location = location;
        this.energySignture = energySignture;
    }
}
