/*
 * Base for mobs that take part in the physics simulation. It holds shared stats such as level,
 * health and damage, and provides health regeneration in processRecover, while subclasses supply
 * process, getAttacked and getRepresentation.
 */
package com.dalvenia.blockworld.entities;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.formulas.HealthFormulas;
import com.dalvenia.blockworld.game.datastructures.physicengine.PhysicalSimulatableObject;
import com.dalvenia.blockworld.rendering.datastructures.MobRepresentation;

public abstract class GenericMob extends PhysicalSimulatableObject{

	//Unique id
	public int id = 0;
	
	//Basic information
	public float yaw = 0;
	public int style = STYLE_DEFAULT;
	public String name = "Unnamed Mob";
	public int level = 1;
	public int xp = 100;
	public float speed = 0.1f;
	public float health = 9999999;
	public float maxHealth = 100;
	public float maxHealthFactor = 1.0f;
	public float damage = 5;
	public double distanceToPlayer = 0;
	/**
	 * Counts processRecover calls since the last heal, cycling from 0 to 9.
	 */
	int recoverCounter = 0;

	//Mob style
	public static final int STYLE_DEFAULT                  = 0;
	public static final int STYLE_SHEEP_WHITE_FEMALE       = 1;
	public static final int STYLE_SHEEP_WHITE_MALE         = 2;
	public static final int STYLE_WOLF_GREY                = 3;
	public static final int STYLE_WOLF_BLUEGREY            = 4;
	public static final int STYLE_WOLF_RED                 = 5;
	public static final int STYLE_FROGSTER_ANGRY_BLUE      = 6;
	public static final int STYLE_FROGSTER_FRIENDLY_PURPLE = 7;

    /**
     * Recomputes maxHealth from level on every call, heals 0.5% of it on every tenth call, then
     * caps health at maxHealth. For example, with maxHealth 200, health rises by 1 every tenth
     * call. Because health starts at 9999999, the first call pulls it down to maxHealth unless
     * maxHealth is larger.
     */
    public void processRecover(GameEngine core) {
        //Regenerate health
        maxHealth = maxHealthFactor * HealthFormulas.getMaximumHealth(level);
        recoverCounter++;
        if (recoverCounter == 10) {
            health += 0.005f * maxHealth;
            recoverCounter = 0;
        }
        health = Math.min(health, maxHealth);

    }

    //Mob Interface
	public abstract void getAttacked( GameEngine core, float force );
    public abstract MobRepresentation getRepresentation();
	public abstract void process( GameEngine core );
	
}
