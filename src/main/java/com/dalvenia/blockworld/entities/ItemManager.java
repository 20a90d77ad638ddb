/*
 * Builds a registry that maps integer item ids to item objects and remembers the order in which
 * they were registered. The constructor registers every block, tool, craft, weapon and usable item
 * through add, which stamps each object with its id and refuses a second object under an id
 * already taken. get then looks items up by id and hands back a placeholder for unknown ids. Block
 * items use small ids, while the other kinds use constants in the millions whose leading digit
 * separates tools (1), craft items (2), weapons (3) and usable items (4), so the two families
 * cannot collide in the shared map.
 */
package com.dalvenia.blockworld.entities;

import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.items.BaseBlockItem;
import com.dalvenia.blockworld.entities.items.BaseToolItem;
import com.dalvenia.blockworld.entities.items.craft.BoneItem;
import com.dalvenia.blockworld.entities.items.craft.CoalItem;
import com.dalvenia.blockworld.entities.items.craft.FireItem;
import com.dalvenia.blockworld.entities.items.craft.QuestMedalItem;
import com.dalvenia.blockworld.entities.items.craft.ResinItem;
import com.dalvenia.blockworld.entities.items.craft.WoodStickItem;
import com.dalvenia.blockworld.entities.items.tools.BlockLaserItem;
import com.dalvenia.blockworld.entities.items.tools.DefaultHandItem;
import com.dalvenia.blockworld.entities.items.tools.IronHammerItem;
import com.dalvenia.blockworld.entities.items.tools.TemperedIronHammerItem;
import com.dalvenia.blockworld.entities.items.tools.WorkingHammerItem;
import com.dalvenia.blockworld.entities.items.use.PowerRegBoostItem;
import com.dalvenia.blockworld.entities.items.weapon.BoneWeaponItem;
import com.dalvenia.blockworld.entities.items.weapon.IronWeaponItem;
import com.dalvenia.blockworld.entities.items.weapon.StoneWeaponItem;
import com.dalvenia.blockworld.entities.items.weapon.TemperedIronWeaponItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemManager {
	/**
	 * The default hand takes exactly one million, the lowest non-block id; every block id
	 * registered below lies between 1 and 65.
	 */
	public static final int ITEMID_TOOL_DEFAULTHAND 			= 1000000;
	public static final int ITEMID_TOOL_WORKINGHAMMER 			= 1000100;
	public static final int ITEMID_TOOL_IRONHAMMER 				= 1000101;
	public static final int ITEMID_TOOL_TEMPERED_IRONHAMMER 	= 1000102;
	public static final int ITEMID_TOOL_BLOCKLASER 				= 1000103;
	
	public static final int ITEMID_CRAFT_BONE 					= 2000000;
	public static final int ITEMID_CRAFT_QUESTMEDAL 			= 2000001;
	/**
	 * Craft ids are not contiguous: 2000002, 2000004, 2000005, 2000007 and 2000009 are never
	 * registered, so get returns the placeholder for them.
	 */
	public static final int ITEMID_CRAFT_COAL 					= 2000003;
	public static final int ITEMID_CRAFT_RESIN 					= 2000006;
	public static final int ITEMID_CRAFT_WOODSTICK 				= 2000008;
	public static final int ITEMID_CRAFT_FIRE 					= 2000010;
	
	public static final int ITEMID_WEAPON_STONEWEAPON 			= 3000100;
	public static final int ITEMID_WEAPON_BONEWEAPON 			= 3000101;
	public static final int ITEMID_WEAPON_IRONWEAPON 			= 3000102;
	public static final int ITEMID_WEAPON_TEMPERED_IRONWEAPON 	= 3000103;
	
	/**
	 * Each of these three ids registers a PowerRegBoostItem built with its own float argument
	 * (1.5f, 2.0f and 2.5f in the constructor).
	 */
	public static final int ITEMID_USE_POWERREGBOOST_50 		= 4000001;
	public static final int ITEMID_USE_POWERREGBOOST_100 		= 4000002;
	public static final int ITEMID_USE_POWERREGBOOST_200 		= 4000003;
	
	
	/**
	 * Primary lookup for get and add. HashMap rounds the capacity of 100 up to a table of 128 with
	 * a resize threshold of 96, so the 82 items the constructor registers fit without rehashing.
	 */
	public HashMap<Integer, GenericItem> itemMap = new HashMap<Integer, GenericItem>(100);
	/**
	 * Holds ids, not items, which are resolved through itemMap or get. Its order follows the
	 * constructor's calls rather than numeric id, so for example Stone (3) comes after Dry Soil
	 * (39), and Light Woodplank (65) comes before Woodplank (6).
	 */
	public ArrayList<Integer> itemList = new ArrayList<Integer>(); // The item ids in the order they were added
	
	/**
	 * Every registration happens here, so a new instance is fully populated before its first get.
	 * Moving a line changes that item's position in itemList but not its id. Block entries pass
	 * the id twice, as add's first argument and as BaseBlockItem's third, and the two match in
	 * every call. The 64 block ids cover 1 to 65 except 7, with no repeats.
	 */
	public ItemManager() {
		// Natural Building Blocks _______________________________________
		add(1, new BaseBlockItem("Grass", R.drawable.item_block_grass, 1, "Grass grows nearly everywhere in BlockWorld and many animals live on grass."));
		add(2, new BaseBlockItem("Sand", R.drawable.item_block_sand, 2, "Sand is a common material you find in the ground and near water. You can collect sand and create your own beach."));
		add(8, new BaseBlockItem("Earth", R.drawable.item_block_earth, 8, "Earth is just like grass but no vegatation grows on it."));
		add(9, new BaseBlockItem("Earth with Stones", R.drawable.item_block_earth_stone, 9, "If earth mixes up with stones it becomes this."));
		add(39, new BaseBlockItem("Dry Soil", R.drawable.item_block_drysoil, 39, null));
		add(3, new BaseBlockItem("Stone", R.drawable.item_block_stone, 3, "Stone is a hard material inside the ground and is the base for the physical stabilty of BlockWorld."));
		add(33, new BaseBlockItem("Limestone", R.drawable.item_block_limestone, 33, "Limestone is a common mineral that can be found inside the ground. It's very light surface makes it unique."));
		add(23, new BaseBlockItem("Concrete", R.drawable.item_block_concrete, 23, "Concrete is a very hard material that can be used for building the base of a house."));
		add(54, new BaseBlockItem("Wall", R.drawable.item_block_wall, 54, null));
		add(35, new BaseBlockItem("Asphalt", R.drawable.item_block_asphalt, 35, null));
		add(52, new BaseBlockItem("Snow", R.drawable.item_block_snow, 52, null));
		add(53, new BaseBlockItem("Snowy Grass", R.drawable.item_block_snowygrass, 53, null));
		add(34, new BaseBlockItem("Grey Brick", R.drawable.item_block_brick_grey, 34, "Bricks are robust and a good material for walls."));
		add(36, new BaseBlockItem("Red Brick", R.drawable.item_block_brick_red, 36, null));
		add(37, new BaseBlockItem("Smooth Brick", R.drawable.item_block_brick_smooth, 37, null));
		add(48, new BaseBlockItem("Blue Roof", R.drawable.item_block_roof_blue, 48, null));
		add(49, new BaseBlockItem("Grey Roof", R.drawable.item_block_roof_grey, 49, null));
		add(50, new BaseBlockItem("Red Roof", R.drawable.item_block_roof_red, 50, null));
		
		// Wood __________________________________________________________
		add(5, new BaseBlockItem("Tree Wood", R.drawable.item_block_tree_pine, 5, "Parts of the pine tree are a good base for most crafting recipes."));
		add(65, new BaseBlockItem("Light Woodplank", R.drawable.item_block_woodplank_light, 65, null));
		add(6, new BaseBlockItem("Woodplank", R.drawable.item_block_woodplank, 6, "Woodplanks are made of wood and look very nice inside your home."));
		add(60, new BaseBlockItem("Small Woodstack", R.drawable.item_block_woodstack1, 60, null));
		add(62, new BaseBlockItem("Medium Woodstack", R.drawable.item_block_woodstack3, 62, null));
		add(61, new BaseBlockItem("Large Woodstack", R.drawable.item_block_woodstack2, 61, null));
		add(63, new BaseBlockItem("Light Wood Weaving", R.drawable.item_block_woodweaving1, 63, null));
		add(64, new BaseBlockItem("Wood Weaving", R.drawable.item_block_woodweaving2, 64, null));
		
		// Leaves & Fruits _______________________________________________
		add(4, new BaseBlockItem("Green Leaves", R.drawable.item_block_leaves_green, 4, "This are the upper parts of a tree."));
		add(31, new BaseBlockItem("Pixie-green Leaves", R.drawable.item_block_leaves_blue, 31, "This are the upper parts of a tree."));
		add(32, new BaseBlockItem("Orange Leaves", R.drawable.item_block_leaves_orange, 32, "This are the upper parts of a tree."));
		add(40, new BaseBlockItem("Orange Fruit", R.drawable.item_block_fruite_orange, 40, "Oranges are useful for potions. You can find them in orange leaves."));
		add(41, new BaseBlockItem("Kiwi", R.drawable.item_block_kiwi, 41, "Kiwis are useful for potions. You can find them in green leaves."));
		add(51, new BaseBlockItem("Salad", R.drawable.item_block_salat, 51, null));
		add(25, new BaseBlockItem("Pumpkin", R.drawable.item_block_pumpkin, 25, "A pumpking looks very spooky and keeps evil ghosts away."));
		add(30, new BaseBlockItem("Cactus", R.drawable.item_block_cactus, 30, "Cactus is a plant that grows in the desert."));
		
		// Special forniture Blocks ______________________________________
		add(38, new BaseBlockItem("Cork", R.drawable.item_block_cork, 38,  null));
		add(11, new BaseBlockItem("Wool", R.drawable.item_block_wool_white, 11, "Wool is the fluffy part of a sheep."));
		add(55, new BaseBlockItem("Blue Weaving", R.drawable.item_block_weaving_blue, 55, null));
		add(56, new BaseBlockItem("Green Weaving", R.drawable.item_block_weaving_green, 56, null));
		add(57, new BaseBlockItem("Grey Weaving", R.drawable.item_block_weaving_grey, 57, null));
		add(58, new BaseBlockItem("Purple Weaving", R.drawable.item_block_weaving_purple, 58, null));
		add(59, new BaseBlockItem("Red Weaving", R.drawable.item_block_weaving_red, 59, null));
		add(42, new BaseBlockItem("Animal Leather", R.drawable.item_block_leather_animal, 42, null));
		add(43, new BaseBlockItem("Black Leather", R.drawable.item_block_leather_black, 43, null));
		add(44, new BaseBlockItem("Patterned Leather", R.drawable.item_block_leather_pattern, 44, null));
		add(24, new BaseBlockItem("Water", R.drawable.item_block_water, 24, "Water is some kind of liquid. You can drink it in real life."));
		
		// Tech Building Blocks __________________________________________
		add(10, new BaseBlockItem("Coal", R.drawable.item_block_coal, 10, "This is a mineral that's located inside the ground."));
		add(26, new BaseBlockItem("Iron Ore", R.drawable.item_block_iron_ore, 26, "This is a mineral that's located inside the ground."));
		add(27, new BaseBlockItem("Iron Block", R.drawable.item_block_iron_block, 27, "This is a mineral that's located inside the ground."));
		add(45, new BaseBlockItem("Brushed Metal", R.drawable.item_block_metal_brushed, 45, null));
		add(46, new BaseBlockItem("Metal Floor", R.drawable.item_block_metal_floor, 46, null));
		add(47, new BaseBlockItem("Metal Grid", R.drawable.item_block_metal_grid, 47, null));
		add(28, new BaseBlockItem("Gold Ore", R.drawable.item_block_gold_ore, 28, "This is a mineral that's located inside the ground. Gold is so hard to catch that you may need to mine it in small parts."));
		add(29, new BaseBlockItem("Gold Block", R.drawable.item_block_gold_block, 29, "This is a mineral that's located inside the ground. Gold is so hard to catch that you may need to mine it in small parts."));
		
		// Decorative Building Blocks ____________________________________
		add(12, new BaseBlockItem("Black Decoration", R.drawable.item_block_decorative_black, 12, "This blocks just looks nice."));
		add(13, new BaseBlockItem("Grey Decoration", R.drawable.item_block_decorative_grey, 13, "This blocks just looks nice."));
		add(14, new BaseBlockItem("Darkred Decoration", R.drawable.item_block_decorative_darkred, 14, "This blocks just looks nice."));
		add(15, new BaseBlockItem("Lightred Decoration", R.drawable.item_block_decorative_lightred, 15, "This blocks just looks nice."));
		add(16, new BaseBlockItem("Orange Decoration", R.drawable.item_block_decorative_orange, 16, "This blocks just looks nice."));
		add(17, new BaseBlockItem("Yellow Decoration", R.drawable.item_block_decorative_yellow, 17, "This blocks just looks nice."));
		add(18, new BaseBlockItem("Green Decoration", R.drawable.item_block_decorative_green, 18, "This blocks just looks nice."));
		add(19, new BaseBlockItem("Lightblue Decoration", R.drawable.item_block_decorative_lightblue, 19, "This blocks just looks nice."));
		add(20, new BaseBlockItem("Royalblue Decoration", R.drawable.item_block_decorative_royalblue, 20, "This blocks just looks nice."));
		add(21, new BaseBlockItem("Purple Decoration", R.drawable.item_block_decorative_purple, 21, "This blocks just looks nice."));
		add(22, new BaseBlockItem("Pink Decoration", R.drawable.item_block_decorative_pink, 22, "This blocks just looks nice."));
		
		
		// Tools _________________________________________________________
		add(ITEMID_TOOL_DEFAULTHAND, new DefaultHandItem());
		add(ITEMID_TOOL_WORKINGHAMMER, new WorkingHammerItem());
		add(ITEMID_TOOL_IRONHAMMER, new IronHammerItem());
		add(ITEMID_TOOL_TEMPERED_IRONHAMMER, new TemperedIronHammerItem());
		add(ITEMID_TOOL_BLOCKLASER, new BlockLaserItem());
		
		// Craft Items ___________________________________________________
		add(ITEMID_CRAFT_BONE, new BoneItem());
		add(ITEMID_CRAFT_QUESTMEDAL, new QuestMedalItem());
		add(ITEMID_CRAFT_COAL, new CoalItem());
		add(ITEMID_CRAFT_RESIN, new ResinItem());
		add(ITEMID_CRAFT_WOODSTICK, new WoodStickItem());
		add(ITEMID_CRAFT_FIRE, new FireItem());

		// Weapons _______________________________________________________
		add(ITEMID_WEAPON_STONEWEAPON, new StoneWeaponItem());
		add(ITEMID_WEAPON_BONEWEAPON, new BoneWeaponItem());
		add(ITEMID_WEAPON_IRONWEAPON, new IronWeaponItem());
		add(ITEMID_WEAPON_TEMPERED_IRONWEAPON, new TemperedIronWeaponItem());

		// Usable Items __________________________________________________
		add(ITEMID_USE_POWERREGBOOST_50, new PowerRegBoostItem(1.5f));
		add(ITEMID_USE_POWERREGBOOST_100, new PowerRegBoostItem(2.0f));
		add(ITEMID_USE_POWERREGBOOST_200, new PowerRegBoostItem(2.5f));
		
		
	}
	
	/**
	 * Registers gi under itemID only if the id is still free. On a duplicate it logs at verbose
	 * level under the tag bwe and drops gi, so the first registration wins, the rejected object is
	 * not stamped with an id and itemList gets no repeated entry. The constructor's 82 ids are all
	 * distinct, so this branch is not taken during construction.
	 */
	void add(int itemID, GenericItem gi){
		if(itemMap.containsKey(itemID)){
			Log.v("bwe","[Error] More then one block sharing the same ID");
		}else{
			// The id is written only on successful registration, so an item fetched from itemMap
			// can report the key it is stored under.
			gi.itemId = itemID;
			itemList.add(itemID);
			itemMap.put(itemID, gi);
		}
	}
	
	/**
	 * Never returns null. A missing id such as 7, which no block uses, yields a newly built
	 * BaseToolItem named Invalid item with the default drawable. That placeholder is created on
	 * every miss, never goes through add and is not stored in itemMap or itemList. Its itemId is
	 * therefore not set to the requested id, and two misses return different objects.
	 */
	public GenericItem get(int itemID){
		GenericItem gi = itemMap.get(itemID);
		if(gi==null) gi = new BaseToolItem("Invalid item", R.drawable.item_default);
		return gi;
	}
}
