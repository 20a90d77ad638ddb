/*
 * Drives a monster mob's behaviour and its response to damage. Each tick, process picks a plan
 * from the mentality and the player's distance, and that plan sets the target point.
 * performWalking then steers the velocity toward that point, and turnRotation swings the yaw round
 * to face it. Player hits come in through getAttacked, and physical impacts come in through the
 * damage handler set in the constructor. Both end in getDamage, which on death calls the
 * subclass's generateLoot, records the kill and removes the mob.
 */
package com.dalvenia.blockworld.entities;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.game.datastructures.physicengine.AutoJumpHelperEventHandler;
import com.dalvenia.blockworld.game.datastructures.physicengine.PhysicEngineEvent;
import com.dalvenia.blockworld.game.datastructures.physicengine.ReceivePhysicalDamageEventHandler;
import com.dalvenia.blockworld.rendering.datastructures.MobRepresentation;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;
import com.dalvenia.blockworld.utils.Vector3d;

public abstract class GenericMonster extends GenericMob {
    /**
     * getAttacked turns the two passive variants into aggressive or anxious. The plain passive
     * ones never change currentPlan when the player is near, so the previous plan stays in force.
     */
    public static final int MENTALITY_PASSIVE=0;
    public static final int MENTALITY_PASSIVE_AGGRESSIVE=1;
    public static final int MENTALITY_PASSIVE_ANXIOUS=2;
    public static final int MENTALITY_AGGRESSIVE=3;
    public static final int MENTALITY_ANXIOUS=4;

    boolean replan=true;

    /**
     * Point the mob steers toward. performWalking reads only its X and Z, while targetY counts
     * only in the wander arrival check.
     */
    float targetX=0f;
    float targetY=0f;
    float targetZ=0f;

    public int mentality=MENTALITY_ANXIOUS;
    public float actionRadius=10f;
    public float walkingRestTime=2f;
    public float walkingRadius=5f;

    final static int PLAN_WALK=0;
    final static int PLAN_ATTACKPLAYER=1;
    final static int PLAN_RUNAWAY=2;
    int currentPlan=PLAN_WALK;

    /**
     * System.nanoTime of the last bite, compared against a 1200 ms cooldown in process.
     */
    long lastBite=0;
    public float biteRadius=2.5f;

    public Integer soundGeneral=null;

    public GenericMonster(float x, float y, float z) {
        super();
        this.x=x;
        this.y=y;
        this.z=z;
        this.targetX=x;
        this.targetY=y;
        this.targetZ=z;
        horizontalMargin=4.0f;
        height=8;
        autoJumpHelper=true;
        autoJumpHelperEventHandler=new AutoJumpHelperEventHandler() {
            @Override
            public void run(GameEngine engine, float barrierHeight) {
                if (!isInAir)
                {
                    // Jumps only from the ground. Setting lastJump stops the wander collision
                    // check from cutting the walk short for 1.5 s, so the jump has time to clear
                    // the obstacle.
                    engine.physicEngine.energyY=2.8;
                    engine.physicEngine.isInAir=true;
                    lastJump = System.nanoTime();
                }
            }
        };
        receivePhysicalDamageEventHandler=new ReceivePhysicalDamageEventHandler() {
            @Override
            public void run(GameEngine engine, double energy, boolean horizontal) {
                if (energy>0.5)
                {
                    // Impacts above 0.5 energy hurt, growing steeply with energy but capped at 90%
                    // of current health. For maxHealth 100: energy 1.0 gives 10^2=100, energy 0.75
                    // gives 10^1.5≈31.6. getDamage then scales the result by a further random
                    // 0.8–1.2.
                    float dmg=(float)Math.min(health*0.9, Math.pow(maxHealth*0.1, 1.0+2.0*(energy-0.5f)));
                    getDamage(engine, dmg, false);
                }
            }
        };
    }

    /**
     * Wander state machine: WALK_WAIT rests until walk_timeout, and WALK_MOVE heads to a random
     * point until it arrives or walk_timeout passes.
     */
    int walk_status=WALK_WAIT;
    static final int WALK_WAIT=0;
    static final int WALK_MOVE=1;
    long walk_timeout=0;
    long lastJump=0;
    @Override
    public MobRepresentation getRepresentation() {
        return new MobRepresentation(x, y, z, yaw, style);
    }

    @Override
    public void process(GameEngine engine) {
        // Radius shrinks as the player outlevels the mob, clamped to 20%–140% of the base. With a
        // base of 10, a level 5 player and a level 3 mob gives 10-2=8, while a player 20 levels
        // higher gets the floor of 2.
        float actionRadius=Math.max(this.actionRadius*0.2f, Math.min(this.actionRadius*1.4f, this.actionRadius-(engine.player.level-level)*1f));

        double distanceToPlayer=getDistanceToPlayer(engine);
        if (distanceToPlayer<actionRadius) {
            if (mentality==MENTALITY_AGGRESSIVE)
            {
                currentPlan=PLAN_ATTACKPLAYER;
            }
            else if (mentality==MENTALITY_ANXIOUS)
            {
                currentPlan=PLAN_RUNAWAY;
            }
        }
        else
        {
            currentPlan=PLAN_WALK;
        }

        // Ambient sound at about a 0.1% chance per tick, with volume fading linearly from 1 at
        // distance 0 to 0 at 20.
        if (soundGeneral!=null && distanceToPlayer<20.0 && Math.random()<0.001)
        {
            engine.soundManager.playSound(soundGeneral, (float) ((20.0 - distanceToPlayer)/20.0));
        }

        if (currentPlan==PLAN_WALK) {
            // Picks a fresh target within ±walkingRadius on X and Z and allows 3 s to reach it.
            if (walk_status == WALK_WAIT) {
                if (System.nanoTime() > walk_timeout) {
                    walk_status = WALK_MOVE;
                    walk_timeout = System.nanoTime() + 3l* 1000l*1000l*1000l;
                    targetX = (float) (x + (-walkingRadius + Math.random() * 2f * walkingRadius));
                    targetY = y;
                    targetZ = (float) (z + (-walkingRadius + Math.random() * 2f * walkingRadius));
                }
            } else if (walk_status == WALK_MOVE) {
                // Arriving within 0.7 units or running out of time switches to resting for a
                // random 0 to walkingRestTime seconds.
                if (Math.sqrt(Math.pow(targetX - x, 2)+Math.pow(targetY - y, 2)+Math.pow(targetZ - z, 2)) < 0.7 || System.nanoTime() > walk_timeout) {
                    walk_status = WALK_WAIT;
                    walk_timeout = System.nanoTime() + Math.round(1e9*(Math.random() * walkingRestTime));
                }

                // A horizontal collision ends the walk at once by expiring the timeout, but only
                // once 1.5 s have passed since the last jump.
                if (lastJump<System.nanoTime()-(long)(1.5*1000l*1000l*1000l))
                {
                    for (PhysicEngineEvent e:physicEngineEvents)
                    {
                        if (e.type==PhysicEngineEvent.TYPE_HORZONTAL_COLLISION)
                        {
                            walk_timeout=System.nanoTime();
                        }
                    }
                }
            }
        }
        else if (currentPlan==PLAN_ATTACKPLAYER)
        {
            // Inside 75% of the radius the mob chases and bites. Between 75% and 100% it stands
            // still and only turns to face the player.
            if (distanceToPlayer<actionRadius*0.75)
            {
                targetX=engine.player.x-0.5f;
                targetY=engine.player.y;
                targetZ=engine.player.z-0.5f;

                long biteTimeoutInMs=1200;

                // biteTimeoutInMs is a long, so 1000000*1200 = 1.2e9 ns is computed without int
                // overflow.
                if (distanceToPlayer < biteRadius && lastBite < System.nanoTime() - 1000000 * biteTimeoutInMs)
                {
                    bitePlayer(engine);
                    lastBite=System.nanoTime();
                }
            }
            else
            {
                lookAtPlayer(engine);

                targetX=x;
                targetY=y;
                targetZ=z;
            }

        }
        else if (currentPlan==PLAN_RUNAWAY)
        {
            // Targets the player's offset position mirrored through the mob, so the mob moves
            // straight away from it. Setting WALK_MOVE means the wander plan resumes mid-walk once
            // the player is out of range.
            if (distanceToPlayer<actionRadius)
            {
                walk_status=WALK_MOVE;
                targetX=x-(engine.player.x-0.5f-x);
                targetZ=z-(engine.player.z-0.5f-z);
            }
            else
            {
                targetX=x;
                targetZ=z;
            }

        }

        // Runs for every plan. A target equal to the current position makes it a no-op, which is
        // how standing still works.
        performWalking(engine);

        // small periodic hop while the physical movement factor is between 0 and 1
        if (physicalMovementFactor>0.0f && physicalMovementFactor<1.0f && lastJump<System.nanoTime()-(long)(0.3*1000l*1000l*1000l))
        {
            this.energyY = 0.3f;
            lastJump = System.nanoTime();
        }
    }

    void performWalking(GameEngine engine)
    {
        // Horizontal only. Within 0.5 units of the target the velocity is left untouched.
        float energyX=targetX-x;
        float energyZ=targetZ-z;

        double energyWeight=Math.sqrt(Math.pow(energyX, 2)+Math.pow(energyZ, 2));
        if (energyWeight<0.5)
            return;

        energyX=(float)(energyX/energyWeight);
        energyZ=(float)(energyZ/energyWeight);

        // acos(-z) gives 0–180°, and the sign of X picks the side. A unit direction (1,0) gives
        // 90°, then 180-90=90. A direction (0,-1) gives 0°, then 180.
        float rotation=(float)Math.toDegrees(Math.acos(-energyZ));

        // Fleeing runs at double speed.
        float effectiveSpeed=this.speed*((currentPlan==PLAN_RUNAWAY)?2:1);

        energyX*=effectiveSpeed;
        energyZ*=effectiveSpeed;

        // Velocity moves a fixed 0.25*speed step per axis toward the desired value each tick. From
        // 0 toward a desired 1 at speed 1, that takes four ticks.
        if (energyX>this.energyX)
            this.energyX+=0.25*effectiveSpeed;
        if (energyX<this.energyX)
            this.energyX-=0.25*effectiveSpeed;
        if (energyZ>this.energyZ)
            this.energyZ+=0.25*effectiveSpeed;
        if (energyZ<this.energyZ)
            this.energyZ-=0.25*effectiveSpeed;

        // The side comes from the current velocity this.energyX, not from the desired direction.
        float targetRotation=180+(this.energyX>0?-1:1)*rotation;

        turnRotation(targetRotation);
    }

    double getDistanceToPlayer(GameEngine engine)
    {
        Vector3d vecToPlayer=new Vector3d(engine.player.x-x, engine.player.y-y, engine.player.z-z);
        return vecToPlayer.weight();
    }

    void lookAtPlayer(GameEngine engine) {
        Vector3d vecToPlayer=new Vector3d(engine.player.x-x, 0.0, engine.player.z-z);
        vecToPlayer.normalize();
        float rotation=(float)Math.toDegrees(Math.acos(-vecToPlayer.z));
        float targetRotation=180+(vecToPlayer.x>0?-1:1)*rotation;

        turnRotation(targetRotation);
    }

    /**
     * Eases yaw toward the target by 15% of the shortest signed angle per call, ignoring gaps of
     * 3° or less, and keeps yaw in [0,360). Yaw 350 with target 10: the target becomes 370, the
     * delta is 20, and yaw becomes 353.
     */
    void turnRotation(float targetRotation)
    {
        if (targetRotation<180.0f && yaw>180.0f)
        {
            targetRotation+=360.0f;
        }
        else if (targetRotation>180.0f && yaw<180.0f)
        {
            targetRotation-=360.0f;
        }

        double delta=targetRotation-yaw;
        if (delta>180.0)
        {
            delta-=360.0;
        }
        if (delta<-180.0)
        {
            delta+=360.0;
        }

        if (Math.abs(delta)>3.0)
        {
            yaw+=0.15f*delta;
            if (yaw>=360.0f)
            {
                yaw-=360f;
            }
            if (yaw<0.0f)
            {
                yaw+=360f;
            }
        }
    }

    /**
     * Knocks the player 2.0 along the horizontal direction from the mob and lifts them by 0.15.
     * Damage is 80–100% of damage times the level-difference factor.
     */
    void bitePlayer(GameEngine engine)
    {
        Vector3d toPlayerVec=new Vector3d(engine.player.x-x, engine.player.y-y, engine.player.z-z);
        toPlayerVec.normalize();

        engine.player.energyX+=toPlayerVec.x*2.0;
        engine.player.energyY+=0.15;
        engine.player.energyZ+=toPlayerVec.z*2.0;


        // apply some variance on damage
        float effectiveDamage=(float)(XpFormulas.getDamageLevelDifferenceFactor(level, engine.player.level) * (0.8f*damage+0.2f*Math.random()*damage));

        engine.player.getAttacked(effectiveDamage);
    }

    /**
     * Replaces the mob's velocity with a unit push away from the player, not adding to it. The
     * vertical part is the player's lookAtY*3, clamped to ±0.4.
     */
    @Override
    public void getAttacked(GameEngine engine, float damage) {
        if (mentality==MENTALITY_PASSIVE_AGGRESSIVE)
        {
            mentality=MENTALITY_AGGRESSIVE;
        }
        if (mentality==MENTALITY_PASSIVE_ANXIOUS)
        {
            mentality=MENTALITY_ANXIOUS;
        }

        Vector3d fromPlayerVec=new Vector3d(x-engine.player.x, y-engine.player.y, z-engine.player.z);
        fromPlayerVec.normalize();

        this.energyX=(float)fromPlayerVec.x;
        this.energyY=(float)Math.max(-0.4, Math.min(0.4, engine.player.lookAtY*3.0));
        this.energyZ=(float)fromPlayerVec.z;
        getDamage(engine, damage, true);
    }

    public void getDamage(GameEngine engine, float damage, boolean byPlayer)
    {
        // Floor of 80–120% of the damage. Damage 10 gives 8–12, while damage below about 0.84
        // always floors to 0 and shows "No Damage".
        float hpMinus=(float)Math.floor(0.8f*damage + Math.random()*damage*0.4f);

        health-=hpMinus;

         if (engine.gameMode==GameEngine.GAMEMODE_ADVENTURE) {
             if (hpMinus > 0.0f)
                 engine.messageManager.addCombatMessage("" + (int) hpMinus, TextRenderer.COLOR_BLACK);
             else
                 engine.messageManager.addCombatMessage("No Damage", TextRenderer.COLOR_BLACK);
         }

         if (hpMinus>0.0f && soundGeneral!=null && Math.random()<0.4)
         {
             engine.soundManager.playSound(soundGeneral, 1.0f);
         }

        // Death order: loot, kill statistics, XP to the player, then removal from the mob manager.
        if (health<=0)
        {
            generateLoot(engine);
            engine.statisticsManager.addMonsterKill(this);
            engine.player.receiveXpFromMob(this);
            engine.mobManager.remove(this);
        }
    }

    /**
     * Subclass hook that getDamage calls when health reaches zero, before the kill is recorded.
     */
    public abstract void generateLoot(GameEngine engine);
}
