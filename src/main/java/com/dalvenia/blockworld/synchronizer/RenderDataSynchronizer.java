package com.dalvenia.blockworld.synchronizer;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.datastructures.buffs.Buff;
import com.dalvenia.blockworld.game.datastructures.loot.LootCollectAnimation;
import com.dalvenia.blockworld.geoextractor.datastructures.ChunkData;
import com.dalvenia.blockworld.menu.MenuInformation;
import com.dalvenia.blockworld.rendering.datastructures.GameDataInformation;
import com.dalvenia.blockworld.rendering.datastructures.MobRepresentation;
import com.dalvenia.blockworld.rendering.datastructures.PlayerInformation;
import com.dalvenia.blockworld.synchronizer.datastructures.CombatMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.QuickMenuItem;
import com.dalvenia.blockworld.synchronizer.datastructures.TemporaryGeometry;

import java.util.ArrayList;

/**
 * Holds information for the renderer. 
 * All of these fields have to be synchronized with 
 * either the GameEngine or Android Input Controller
 * Changes made to the content of the fields will be
 * reflected as soon as the rendering thread adjusts all references.
 * This is used to display the status data GameEngine's Game mechanics
 * component decided to change since the last repaint on Screen
 */
public class RenderDataSynchronizer {
	/*Representation of the entire Player*/
	public PlayerInformation playerInformation;
	
	/*We need a list of temporary geometry for the GL surface.*/
	public ArrayList<TemporaryGeometry> temporaryGeometry = 
		new ArrayList<TemporaryGeometry>();
	
	/*We also have a list of Loot Geometry*/
	public ArrayList<LootCollectAnimation> lootCollectionAnimations = new ArrayList<LootCollectAnimation>();

	/*The rendered mob list*/
	public ArrayList<MobRepresentation> mobs = new ArrayList<MobRepresentation>();
	
	/*A list of messages displayed on screen*/
	public ArrayList<NotificationMessage> notificationMessages = new ArrayList<NotificationMessage>();
	/*A list of combat messages to be displayed on screen*/
	public ArrayList<CombatMessage> combatMessages = new ArrayList<CombatMessage>();
	
	/*A list of Active Buffs*/
	public ArrayList<Buff> buffs = new ArrayList<Buff>();
	
	/*Updated interface information*/
	public GameDataInformation gameDataInformation= new GameDataInformation();
	
	/*In Case we're here to display data from the Menu, we have some state information
	 * together with some content.*/
	public MenuInformation menuInformation = null;
	/*The current dimensions of the view*/
	public float viewWidth = 1f, viewHeight = 1f; 
	/*In case this is set to true, the renderer will take a screenshot at the very next
	 * application cycle*/
	public boolean takeScreenshot = false;
	public boolean takeScreenshotWithWatermark = true;

	/*If enabled, the chunk surface will be re-built after the next render cycle
	 * Will cause a repeated clearing*/
	public boolean clearCurrentMesh = false;
	
	/*If enabled, the local textures will be reset at the next frame*/
	public boolean resetTextures = false;
	
	/*The next chunk to transmit data about to the Renderer*/
	public ChunkData chunkTransmit = null;
	
	/*All quick menu items*/
	public ArrayList<QuickMenuItem> quickMenuItems = new ArrayList<QuickMenuItem>();
	
	/*List of chunks not being written to*/
	public ArrayList<Long> unbufferedChunks = new ArrayList<Long>();
	
	/*The currently active zoom factor*/
	public float activeZoom = 1f;
	
	/*That's where we'll look up the correct player images from*/
	public int playerImage = R.drawable.person_standing;
	
	/*If true, zooming is done*/
	public boolean zoomButtonActive = false;
	
	/*The window's current frames per second*/
	public int currentFps = 30;
}
