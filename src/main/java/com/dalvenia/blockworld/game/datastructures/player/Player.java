/*
 * Holds the player's live state: position and aim, spawn point, level, XP, health, mana and the
 * current target. The constructor wires physics callbacks so that clearing a barrier sets the jump
 * energy and a hard impact turns into damage through getAttacked. calculateSelectedObject picks a
 * nearby mob in the aim direction in adventure mode. Otherwise it steps a ray through the world
 * octree in eight-times-scaled coordinates to select a block. processRecover handles regeneration,
 * builder-mode refills and death with respawn, while receiveXp applies randomised XP, level caps
 * and level-ups, with updatePlayerParameters deriving level, maxHealth and maxMana from xp.
 */
package com.dalvenia.blockworld.game.datastructures.player;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericBlock;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.entities.GenericMob;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.SelectedObject;
import com.dalvenia.blockworld.game.datastructures.formulas.HealthFormulas;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.game.datastructures.physicengine.AutoJumpHelperEventHandler;
import com.dalvenia.blockworld.game.datastructures.physicengine.PhysicalSimulatableObject;
import com.dalvenia.blockworld.game.datastructures.physicengine.ReceivePhysicalDamageEventHandler;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;
import com.dalvenia.blockworld.utils.Vector3d;

/**
 * Player instances hold all dynamic data of a player object (or local player),
 * like position, aim, health and other dynamic data.
 * 
 */
public class Player extends PhysicalSimulatableObject {

	/**
	 * Rebuilt by calculateSelectedObject and null when nothing is targeted; updateSelectedMobInfo
	 * writes the mob's health fraction into it.
	 */
	public SelectedObject selectedObject = null;
	
	/**
	 * Reset to null at the start of every calculateSelectedObject call and set only together with
	 * a mob selectedObject.
	 */
	public GenericMob selectedMob = null;
	
	public float processStatus = 0.0f;

	public long lastAction = 0;
	
	

    // ********* 
    // Position and speed
    // *********
	public float yaw = 0.0f;
	public float pitch = 0.0f;
	
	/**
	 * Aim direction, also used as the per-step increment of the selection ray in scaled units; its
	 * length is the step distance.
	 */
	public double lookAtX = 1.0;
	public double lookAtY = 0.0;
	public double lookAtZ = 0.0;	
	
	/**
	 * Respawn position restored by processRecover on death and captured by setSpawnPoint.
	 */
	public float spawnX = 0;
	public float spawnY = 0;
	public float spawnZ = 0;

	

	// *********
	// Spec
	// *********
	public int level = 1;
	/**
	 * xp is the source of truth; level, maxHealth and maxMana are derived from it in
	 * updatePlayerParameters.
	 */
	public int xp = 0;
	public float health = 100;
	public float maxHealth = 100;
	public float mana = 30;
	public float maxMana = 30;

    /**
     * System.nanoTime of the last level-cap notice, used to show those notices at most once per
     * ten minutes.
     */
    long lastLevelLimitNotificationShown = 0;
	public int playerImage = R.drawable.person_standing;
    public long playerLastRunStart = 0;
    public long playerLastActionStart = 0;

    /**
     * xp is clamped to one below the XP needed for these levels, so the reachable maxima are 9 and
     * 20.
     */
    static final int freeVersionLevelLimit  = 10;
    static final int fullVersionLevelLimit  = 21;

    GameEngine gameEngine;


    /**
     * Constructor: Set up main player properties and special event handlers for event auto jump help
     * and physical damage.
     */
    public  Player(GameEngine gameEngine) {
        this.gameEngine = gameEngine;
        this.isPlayer = true;
        this.horizontalMargin = 2.0f;
        this.height = 16;
        this.autoJumpHelper = true;

        this.autoJumpHelperEventHandler = new AutoJumpHelperEventHandler() {

            @Override
            public void run(GameEngine gameEngine, float barrierHeight) {
                // Jump energy grows with barrier height but never drops below 0.8, e.g. barrier 2
                // gives max(0.6, 0.8) = 0.8 and barrier 4 gives 1.2.
                gameEngine.physicEngine.energyY = Math.max(0.3f * barrierHeight,0.8f);

            }
        };

        this.receivePhysicalDamageEventHandler = new ReceivePhysicalDamageEventHandler() {

            @Override
            public void run(GameEngine gameEngine, double energy, boolean horizontal) {
                // Impacts with energy up to 0.5 cause no damage.
                if (energy>0.5) {
                    // The exponent rises from 1 at energy 0.5; with maxHealth 100, energy 0.5
                    // gives 10 and energy 1.0 gives 10^2 = 100, capped at 90% of current health
                    // before getAttacked applies its own randomisation.
                    float dmg = (float)Math.min( health*0.9, Math.pow(maxHealth*0.1 , 1 + 2*(energy-0.5) ) );
                    getAttacked(dmg);        // todo: calculate depending on speed

                }

            }
        };


    }
    

    public void calculateLookAtVector() {



	}

	/**
	 * Relies on selectedObject being non-null whenever selectedMob is, which holds because
	 * calculateSelectedObject sets both together.
	 */
	public void updateSelectedMobInfo() {
		if(selectedMob != null) {

			selectedObject.health = selectedMob.health / selectedMob.maxHealth;
		}
	}
	
	

	public void calculateSelectedObject() {  // TODO: Move this to PlayerInputRegistrator

		// Cleared first so a mob from a previous call cannot remain selected when nothing
		// qualifies now.
		this.selectedMob = null;

		// Get mob closest to the cue 
		GenericMob nearestMob = null;

        if (gameEngine.gameMode == GameEngine.GAMEMODE_ADVENTURE) {
            // Any qualifying mob with a smaller angle to the aim vector replaces the current best,
            // so the mob closest to the line of sight wins.
            double nearestMobAngle = 180d;
            Vector3d lookAtVector = new Vector3d(lookAtX, lookAtY, lookAtZ);
            for (GenericMob mob : gameEngine.mobManager.mobs) {
                Vector3d vecToMob = new Vector3d(mob.x - this.x, mob.y - this.y, mob.z - this.z);

                float rangeOfWeapon = 4;   // todo: Move maximum range of own weapon to gamedata (vary for each weapon)

                // Mob is very close or (mob is in range of weapon and mob is in sight)

                if (vecToMob.weight() < 1.5 || vecToMob.weight() < rangeOfWeapon && Math.toDegrees(vecToMob.angleBetween(lookAtVector)) < (40 - (vecToMob.weight()))) {
                    double angle = Math.toDegrees(vecToMob.angleBetween(lookAtVector));
                    if (angle < nearestMobAngle) {
                        nearestMobAngle = angle;
                        nearestMob = mob;
                    }
                }
            }
            if (nearestMob != null) {
                this.selectedMob = nearestMob;
                gameEngine.mobManager.hideMobHudInfo = false;
                // The early return skips the block ray, so a targeted mob always takes precedence
                // over blocks.
                this.selectedObject = new SelectedObject(SelectedObject.TYPE_MOB, nearestMob.x, nearestMob.y,nearestMob.z,0,nearestMob.name + " LVL "+nearestMob.level  ,nearestMob.health / nearestMob.maxHealth);
                return;
            }
        }

		// Calculate selection

		float selectedCubeX = this.x  ;
		float selectedCubeY = this.y + 1;
		float selectedCubeZ = this.z  ;

		// Positions are scaled by 8 and then passed at level 3 to getNode and Coordinate, so the
		// ray works in these scaled units throughout.
		float diffScaleFactor = 8;
		selectedCubeX *= diffScaleFactor;
		selectedCubeY *= diffScaleFactor;
		selectedCubeZ *= diffScaleFactor;

		// Reach is the held item's target_range in the same scaled units, e.g. range 5 gives 40.
		float playerSelectionDistance = gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).target_range * diffScaleFactor;
		// distance accumulates this step length, so with a unit aim vector and range 5 the ray
		// takes at most 40 steps.
		double stepDistance = Math.sqrt(Math.pow(lookAtX,2) + Math.pow(lookAtY , 2) + Math.pow(lookAtZ , 2));

		double distance = 0;
		boolean cubeSelected = false;
		
		
		// Check if water is translucent
		boolean waterIsTranslucent = false;
		// When the head position (y + 1.75) is inside water, isSolid counts only fully solid
		// blocks, so the player can target through the water.
		OctNode blockAtHeadPosition = gameEngine.worldManager.staticDataManager.getNode(gameEngine.player.x, gameEngine.player.y + 1.75f, gameEngine.player.z, 0 );
		if (blockAtHeadPosition != null && blockAtHeadPosition.value == BlockManager.BLOCKID_WATER) {
			waterIsTranslucent = true;
		}
		

        int selectedItemType = gameEngine.itemManager.get(gameEngine.inventoryManager.getSelectedItem().itemId).type;

		// Only tools and build items cast the ray; any other item leaves cubeSelected false and
		// selectedObject null.
		if (selectedItemType==GenericItem.ITEMTYPE_TOOL || selectedItemType==GenericItem.ITEMTYPE_BUILD) {
			while (distance < playerSelectionDistance) {
				selectedCubeX += lookAtX;
				selectedCubeY += lookAtY;
				selectedCubeZ += lookAtZ;
				distance += stepDistance;



				// The ray stops once it reaches a position with no world node.
				if (!isBlockAccessable(selectedCubeX, selectedCubeY, selectedCubeZ, 3)) break;


				if (isSolid(selectedCubeX, selectedCubeY, selectedCubeZ , 3 ,waterIsTranslucent )) {

                    if (selectedItemType==GenericItem.ITEMTYPE_BUILD) {    // Take the free cell in front of the hit block instead of the block itself
                        selectedCubeX -= lookAtX;
                        selectedCubeY -= lookAtY;
                        selectedCubeZ -= lookAtZ;
                    }

					cubeSelected = true;

                    // Reject the selection if no neighbouring cell is solid
                    if (selectedItemType==GenericItem.ITEMTYPE_BUILD && ! (
                                              isSolid(selectedCubeX +1, selectedCubeY, selectedCubeZ , 3 ,waterIsTranslucent )
                                           || isSolid(selectedCubeX -1, selectedCubeY, selectedCubeZ , 3 ,waterIsTranslucent )
                                           || isSolid(selectedCubeX, selectedCubeY+1, selectedCubeZ , 3 ,waterIsTranslucent )
                                           || isSolid(selectedCubeX, selectedCubeY -1, selectedCubeZ , 3 ,waterIsTranslucent )
                                           || isSolid(selectedCubeX, selectedCubeY, selectedCubeZ+1 , 3 ,waterIsTranslucent )
                                           || isSolid(selectedCubeX, selectedCubeY, selectedCubeZ-1 , 3 ,waterIsTranslucent )

                    )) {
                        cubeSelected = false;
                    }
                    // The loop ends at the first solid hit whether or not the build cell was
                    // accepted, so a rejected cell never lets the ray pass further.
                    break;
				}
			}
		}
		
		// We want an selectedCubeX,selectedCubeY,selectedCubeZ alligned by selected Precision
		// Because of the diffScaleFactor above we just have to get rid of uninteressting digits
		
 
		Coordinate selection = new Coordinate(selectedCubeX,selectedCubeY,selectedCubeZ,3).normalizeTo(gameEngine.inventoryManager.selectedPrecision);
				
		// The hit position is snapped to the inventory's selected precision; a miss or rejected
		// build cell yields null.
		this.selectedObject = (cubeSelected ? new SelectedObject(SelectedObject.TYPE_STATICDATA, selection.x , selection.y  , selection.z ,  selection.level ,null,null) : null);
	}

	
	// Find solid factor of block (Find block then value then block reference then factor)
	float getPhysicalSolidFactor(float x, float y, float z, int level) {
		// Defaults to 1, so a missing node or an unknown block id counts as fully solid.
		float solidFactor = 1f;

		OctNode node = gameEngine.worldManager.staticDataManager.getNode(x, y, z, level);
		if (node != null) {
			GenericBlock block = gameEngine.blockManager.blockMap.get(node.value);
			if (block != null) {
				solidFactor = block.physicalSolidFactor;
			}	
		}
		return solidFactor;
	}
	
	// Block is accessible if the world has a node at this position
	boolean isBlockAccessable(float x, float y, float z, int level) {
		boolean exists = true;
		if (gameEngine.worldManager.staticDataManager.getNode(x, y, z , level) == null) exists = false;   
		return exists;
	}
	
	// Is block solid, missing node or unknown value means solid (did not meet air)
	boolean isSolid(float x, float y, float z, int level , boolean waterIsTranslucent ) {
		boolean solid = true;
		
		if (waterIsTranslucent) {
			// With translucent water, only a factor of exactly 1 blocks; otherwise any positive
			// factor does, so a block with factor 0.5 blocks the ray only when the head is not in
			// water.
			if (getPhysicalSolidFactor(x, y, z, level ) != 1) solid = false; 
		} else   if (! (getPhysicalSolidFactor(x, y, z, level ) > 0)) solid = false; //Only hard block stop player movement
		
		return solid;
	}


    /**
     * Builder mode ignores damage; otherwise the loss is floor(damage * [0.8, 1.2)), e.g. damage
     * 10 removes 8 to 11. Health may go negative, and processRecover treats anything below 1 as
     * death.
     */
    public void getAttacked(float damage) {
        if (gameEngine.gameMode != GameEngine.GAMEMODE_BUILDER) {

            float hpMinus = (float) Math.floor(damage * 0.8f +Math.random()*damage * 0.4f);
            this.health -= hpMinus;

            gameEngine.messageManager.addCombatMessage("-" + (int) Math.floor(hpMinus), TextRenderer.COLOR_RED);
            gameEngine.vibrationManager.vibrate(40);
            gameEngine.soundManager.getAttackedSound();
        }
    }
	
	
	public void processRecover() {
		
		// Builder mode keeps health full and sets xp to the level-99 amount; the following
		// updatePlayerParameters call derives level and maxima from it.
		if (gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) {
			this.health = this.maxHealth;
            this.xp = XpFormulas.getXpForLevel(99);
		}
		
		// Updated before the death check so the respawn health uses the current maxHealth.
		updatePlayerParameters();
		
		// Death and recover
		if (this.health < 1) {
			// On death the player returns at half max health at the spawn point, all mobs are
			// cleared and the game pauses for 3 seconds (3e9 ns).
			this.health = 0.5f * this.maxHealth;
			gameEngine.mobManager.clearAllMobs();
			gameEngine.player.x = gameEngine.player.spawnX;
			gameEngine.player.y = gameEngine.player.spawnY;
			gameEngine.player.z = gameEngine.player.spawnZ;
            gameEngine.messageManager.setStatusMessage("You died." , 3000);
            gameEngine.messageManager.addNotificationMessage("You died.",R.drawable.hud_message_smileysad);
			gameEngine.pauseUntil = System.nanoTime() + 3000000000L;
		}

		// Health regeneration is proportional to maxHealth, e.g. 100 * 0.0005 = 0.05 per call at
		// factor 1, while mana regenerates a flat 0.05 per call scaled only by its buff.
		this.health += RECOVERY_SPEED * this.maxHealth * gameEngine.buffManager.hpRegenerationFactor;
		this.health = Math.min(this.health, this.maxHealth);

        this.mana += MANA_RECOVERY_SPEED * gameEngine.buffManager.manaRegenerationFactor;
        this.mana = Math.min(this.mana, this.maxMana);
	}
	
	final static float RECOVERY_SPEED = 0.0005f;
	final static float MANA_RECOVERY_SPEED = 0.05f;


    public void receiveXpFromMob(GenericMob killedMob) {

        // Mob XP is scaled by a factor based on the level gap, then rounded.
        int receivedXp = Math.round(killedMob.xp * XpFormulas.getXpGainLevelDifferenceFactor(this.level, killedMob.level));
        receiveXp(receivedXp,true);
    }

    public void receiveXp(int receivedXp, boolean notifyXpResult) {
        // Uses 500 as the default combat message delay.
        receiveXp(receivedXp, 500L,notifyXpResult);
    }

	// Increase available XP by xp depending of player buffs
	public int receiveXp(int receivedXp, long combatMessageDelay, boolean notifyXpResult) {

		// Gains below 1 and builder mode change nothing and return 0.
		if (receivedXp < 1 || gameEngine.gameMode == GameEngine.GAMEMODE_BUILDER) return 0;

		// Gain of XP varies between 80% and 120% of given value, scaled by the XP buff
		int gainedXp = (int) Math.round( (0.8f * receivedXp + 0.4f * Math.random() * receivedXp) * (gameEngine.buffManager.xpReceiveFactor) );

		this.xp = this.xp + gainedXp;

        // Limit level to 20
        if (XpFormulas.getLevel(xp) >= fullVersionLevelLimit) {
            // One XP below the threshold keeps the level at 20; the returned gainedXp is still the
            // unclamped amount.
            this.xp = XpFormulas.getXpForLevel(fullVersionLevelLimit) -1;
            // 60 * 10 * 1e9 ns is ten minutes.
            if (lastLevelLimitNotificationShown < (System.nanoTime() - 60L * 10L * 1000000000L)) {
                gameEngine.messageManager.addNotificationMessage("Level "+(fullVersionLevelLimit-1)+" is the maximum that you can reach." ,R.drawable.hud_message_smiley);
                gameEngine.messageManager.addNotificationMessage("Future updates will raise the maximum level ...", R.drawable.hud_message_info);
                gameEngine.messageManager.addNotificationMessage("... and will add more content to the game.", R.drawable.hud_message_info);

                lastLevelLimitNotificationShown = System.nanoTime();
            }
        } else if (!LicenceManager.isFullVersion() && XpFormulas.getLevel(xp) >=freeVersionLevelLimit) {
            this.xp = XpFormulas.getXpForLevel(freeVersionLevelLimit) -1;
            if (lastLevelLimitNotificationShown < (System.nanoTime() - 60L * 10L * 1000000000L)) {

                gameEngine.messageManager.addNotificationMessage("BlockWorld LITE is limited to level "+(freeVersionLevelLimit-1)+".",R.drawable.hud_message_smileysad);
                gameEngine.messageManager.addNotificationMessage("Get the full version to increase you level!",R.drawable.hud_message_smiley);

                lastLevelLimitNotificationShown = System.nanoTime();
            }
        } else {
            if (notifyXpResult)
                gameEngine.messageManager.addCombatMessage( "+" + gainedXp + " XP", TextRenderer.COLOR_BLUE,1.2f, combatMessageDelay);
           // Compared with the stored level before updatePlayerParameters, so gaining several
           // levels at once still produces a single set of level-up messages.
           if (XpFormulas.getLevel(xp) > this.level) {
              gameEngine.messageManager.addCombatMessage( "Level up!",TextRenderer.COLOR_BLUE,2,800L);
              gameEngine.messageManager.addNotificationMessage("Level up!",R.drawable.hud_message_upgrade);
              gameEngine.messageManager.addNotificationMessage("You are now level "+XpFormulas.getLevel(xp),R.drawable.hud_message_upgrade);

              updatePlayerParameters();

			// When leveling up you also get health 
			this.health = this.maxHealth;
		   }
        }
		return gainedXp;

	}
	
	/**
	 * Must run after xp changes for level and maxima to stay consistent; receiveXp calls it only
	 * on level-up, and processRecover calls it on every call.
	 */
	public void updatePlayerParameters() {
		this.level = XpFormulas.getLevel(xp);
		
		this.maxHealth = HealthFormulas.getMaximumHealth(this.level);
		this.maxMana = HealthFormulas.getMaximumMana(this.level);
	}

    /**
     * Set current player position as respawn point, used for death of player object
     */
    public void setSpawnPoint() {
        this.spawnX = this.x;
        this.spawnY = this.y;
        this.spawnZ = this.z;
    }

	
}
