/*
 * Builds a registry that maps integer block IDs to one block instance each, so a stored ID can be
 * turned back into its block object. The constructor fills the map by calling add once per ID
 * constant. add writes the ID onto the block and refuses a second registration for an ID already
 * in use. After construction, get is the read path and returns null for any ID that was never
 * registered. The map is a public final field, so outside code can also read or change it
 * directly.
 */
package com.dalvenia.blockworld.entities;

import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.blocks.AirBlock;
import com.dalvenia.blockworld.entities.blocks.BrickGreyBlock;
import com.dalvenia.blockworld.entities.blocks.CactusBlock;
import com.dalvenia.blockworld.entities.blocks.CoalBlock;
import com.dalvenia.blockworld.entities.blocks.ConcreteBlock;
import com.dalvenia.blockworld.entities.blocks.DecorativeBlock;
import com.dalvenia.blockworld.entities.blocks.EarthBlock;
import com.dalvenia.blockworld.entities.blocks.EarthStoneBlock;
import com.dalvenia.blockworld.entities.blocks.GoldBlock;
import com.dalvenia.blockworld.entities.blocks.GoldOreBlock;
import com.dalvenia.blockworld.entities.blocks.GrassBlock;
import com.dalvenia.blockworld.entities.blocks.IronBlock;
import com.dalvenia.blockworld.entities.blocks.IronOreBlock;
import com.dalvenia.blockworld.entities.blocks.LeavesBlueBlock;
import com.dalvenia.blockworld.entities.blocks.LeavesGreenBlock;
import com.dalvenia.blockworld.entities.blocks.LeavesOrangeBlock;
import com.dalvenia.blockworld.entities.blocks.LimestoneBlock;
import com.dalvenia.blockworld.entities.blocks.PumpkinBlock;
import com.dalvenia.blockworld.entities.blocks.SandBlock;
import com.dalvenia.blockworld.entities.blocks.StoneBlock;
import com.dalvenia.blockworld.entities.blocks.TreePineBlock;
import com.dalvenia.blockworld.entities.blocks.WaterBlock;
import com.dalvenia.blockworld.entities.blocks.WoodplankBlock;
import com.dalvenia.blockworld.entities.blocks.WoolWhiteBlock;
import com.dalvenia.blockworld.entities.blocks.xxxAsphaltBlock;
import com.dalvenia.blockworld.entities.blocks.xxxBrickRedBlock;
import com.dalvenia.blockworld.entities.blocks.xxxBrickSmoothBlock;
import com.dalvenia.blockworld.entities.blocks.xxxCorkBlock;
import com.dalvenia.blockworld.entities.blocks.xxxDrysoilBlock;
import com.dalvenia.blockworld.entities.blocks.xxxFruiteOrangeBlock;
import com.dalvenia.blockworld.entities.blocks.xxxKiwiBlock;
import com.dalvenia.blockworld.entities.blocks.xxxLeatherAnimalBlock;
import com.dalvenia.blockworld.entities.blocks.xxxLeatherBlackBlock;
import com.dalvenia.blockworld.entities.blocks.xxxLeatherPatternBlock;
import com.dalvenia.blockworld.entities.blocks.xxxMetalBrushedBlock;
import com.dalvenia.blockworld.entities.blocks.xxxMetalFloorBlock;
import com.dalvenia.blockworld.entities.blocks.xxxMetalGridBlock;
import com.dalvenia.blockworld.entities.blocks.xxxRoofBlueBlock;
import com.dalvenia.blockworld.entities.blocks.xxxRoofGreyBlock;
import com.dalvenia.blockworld.entities.blocks.xxxRoofRedBlock;
import com.dalvenia.blockworld.entities.blocks.xxxSalatBlock;
import com.dalvenia.blockworld.entities.blocks.xxxSnowBlock;
import com.dalvenia.blockworld.entities.blocks.xxxSnowygrassBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWallBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWeavingBlueBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWeavingGreenBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWeavingGreyBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWeavingPurpleBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWeavingRedBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWoodplankLightBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWoodstackLargeBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWoodstackMediumBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWoodstackSmallBlock;
import com.dalvenia.blockworld.entities.blocks.xxxWoodweaving1Block;
import com.dalvenia.blockworld.entities.blocks.xxxWoodweaving2Block;

import java.util.HashMap;

/**
 * Holds a single instance per block type, so every lookup of the same ID returns the same object,
 * and state set on a block returned by get is seen by every other caller holding that ID.
 */
public class BlockManager
{
	//IDs
	public static final int		BLOCKID_AIR			= 0;
	/**
	 * Each constant below is registered once in the constructor. Changing a value changes which
	 * integer the block is stored and looked up under, so data already holding the old integer
	 * would resolve to a different block or to null.
	 */
	public static final int		BLOCKID_GRASS		= 1;
	public static final int		BLOCKID_SAND		= 2;
	public static final int		BLOCKID_STONE		= 3;
	public static final int		BLOCKID_LEAVES_GREEN	= 4;
	public static final int		BLOCKID_TREE_PINE	= 5;
	public static final int		BLOCKID_WOODPLANK	= 6;
	/**
	 * The IDs are not contiguous: 7 is skipped between WOODPLANK and EARTH and nothing registers
	 * it, so get(7) yields null.
	 */
	public static final int		BLOCKID_EARTH 		= 8;
	public static final int		BLOCKID_EARTH_STONE	= 9;
	public static final int		BLOCKID_COAL		= 10;
	public static final int		BLOCKID_WOOL_WHITE	= 11;
	public static final int		BLOCKID_DECORATIVE_BLACK	= 12;
	public static final int		BLOCKID_DECORATIVE_GREY		= 13;
	public static final int		BLOCKID_DECORATIVE_DARKRED		= 14;
	public static final int		BLOCKID_DECORATIVE_LIGHTRED	= 15;
	public static final int		BLOCKID_DECORATIVE_ORANGE 		= 16;
	public static final int		BLOCKID_DECORATIVE_YELLOW= 17;
	public static final int		BLOCKID_DECORATIVE_GREEN		= 18;
	public static final int		BLOCKID_DECORATIVE_LIGHTBLUE			= 19;
	public static final int		BLOCKID_DECORATIVE_ROYALBLUE		= 20;
	public static final int		BLOCKID_DECORATIVE_PURPLE		= 21;
	public static final int		BLOCKID_DECORATIVE_PINK		= 22;
	public static final int		BLOCKID_CONCRETE = 23;
	public static final int		BLOCKID_WATER = 24;
	public static final int		BLOCKID_PUMPKIN = 25;
	public static final int		BLOCKID_IRON_ORE = 26;
	public static final int		BLOCKID_IRON_BLOCK = 27;
	public static final int		BLOCKID_GOLD_ORE = 28;
	public static final int		BLOCKID_GOLD_BLOCK = 29;
	public static final int		BLOCKID_CACTUS= 30;
	public static final int		BLOCKID_LEAVES_BLUE= 31;
	public static final int		BLOCKID_LEAVES_ORANGE= 32;
	public static final int		BLOCKID_LIMESTONE= 33;
	public static final int		BLOCKID_BRICK_GREY= 34;
	public static final int		BLOCKID_ASPHALT= 35;
	public static final int		BLOCKID_BRICK_RED= 36;
	public static final int		BLOCKID_BRICK_SMOOTH= 37;
	public static final int		BLOCKID_CORK= 38;
	public static final int		BLOCKID_DRYSOIL= 39;
	public static final int		BLOCKID_FRUITE_ORANGE= 40;
	public static final int		BLOCKID_KIWI= 41;
	public static final int		BLOCKID_LEATHER_ANIMAL= 42;
	public static final int		BLOCKID_LEATHER_BLACK= 43;
	public static final int		BLOCKID_LEATHER_PATTERN= 44;
	public static final int		BLOCKID_METAL_BRUSHED= 45;
	public static final int		BLOCKID_METAL_FLOOR= 46;
	public static final int		BLOCKID_METAL_GRID= 47;
	public static final int		BLOCKID_ROOF_BLUE= 48;
	public static final int		BLOCKID_ROOF_GREY= 49;
	public static final int		BLOCKID_ROOF_RED= 50;
	public static final int		BLOCKID_SALAD= 51;
	public static final int		BLOCKID_SNOW= 52;
	public static final int		BLOCKID_SNOWYGRASS= 53;
	public static final int		BLOCKID_WALL= 54;
	public static final int		BLOCKID_WEAVING_BLUE= 55;
	public static final int		BLOCKID_WEAVING_GREEN= 56;
	public static final int		BLOCKID_WEAVING_GREY= 57;
	public static final int		BLOCKID_WEAVING_PURPLE= 58;
	public static final int		BLOCKID_WEAVING_RED= 59;
	/**
	 * The woodstack IDs run small 60, large 61, medium 62, so their numeric order does not follow
	 * size order; go by the constant, not the position.
	 */
	public static final int		BLOCKID_WOODSTACK_SMALL= 60;
	public static final int		BLOCKID_WOODSTACK_LARGE= 61;
	public static final int		BLOCKID_WOODSTACK_MEDIUM= 62;
	public static final int		BLOCKID_WOODWEAVING1= 63;
	public static final int		BLOCKID_WOODWEAVING2= 64;
	public static final int		BLOCKID_WOODPLANK_LIGHT= 65;


	
	/**
	 * Block mapping HashMap (key: block id, value: block object)
	 */
	public final HashMap<Integer, GenericBlock> blockMap = new HashMap<Integer, GenericBlock>(100);

	/**
	 * Registers 65 blocks, IDs 0 to 6 and 8 to 65, and the map's initial capacity of 100 holds
	 * them without growing. Registration order only matters when two calls share an ID, because
	 * add keeps whichever block comes first.
	 */
	public BlockManager(){

		//Add implemented blocks
		add(BLOCKID_AIR, new AirBlock());
		add(BLOCKID_GRASS, new GrassBlock() );
		add(BLOCKID_SAND, new SandBlock() );
		add(BLOCKID_STONE, new StoneBlock() );
		add(BLOCKID_LEAVES_GREEN, new LeavesGreenBlock() );
		add(BLOCKID_TREE_PINE, new TreePineBlock() );
		add(BLOCKID_WOODPLANK, new WoodplankBlock() );
		add(BLOCKID_EARTH, new EarthBlock() );
		add(BLOCKID_EARTH_STONE, new EarthStoneBlock() );
		add(BLOCKID_COAL, new CoalBlock() );
		add(BLOCKID_WOOL_WHITE, new WoolWhiteBlock() );
		// The eleven decorative IDs 12 to 22 share the DecorativeBlock class and differ only by
		// the display name and drawable resource passed in. Each still gets its own instance and
		// its own blockId.
		add(BLOCKID_DECORATIVE_BLACK, new DecorativeBlock("Black Decoration", R.drawable.tex_decorative_black));
		add(BLOCKID_DECORATIVE_GREY, new DecorativeBlock("Grey Decoration", R.drawable.tex_decorative_grey));
		add(BLOCKID_DECORATIVE_DARKRED, new DecorativeBlock("Darkred Decoration", R.drawable.tex_decorative_darkred));
		add(BLOCKID_DECORATIVE_LIGHTRED, new DecorativeBlock("Lighred Decoration", R.drawable.tex_decorative_lightred));
		add(BLOCKID_DECORATIVE_ORANGE, new DecorativeBlock("Orange Decoration", R.drawable.tex_decorative_orange));
		add(BLOCKID_DECORATIVE_YELLOW, new DecorativeBlock("Yellow Decoration", R.drawable.tex_decorative_yellow));
		add(BLOCKID_DECORATIVE_GREEN, new DecorativeBlock("Green Decoration", R.drawable.tex_decorative_green));
		add(BLOCKID_DECORATIVE_LIGHTBLUE, new DecorativeBlock("Lightblue Decoration", R.drawable.tex_decorative_lightblue));
		add(BLOCKID_DECORATIVE_ROYALBLUE, new DecorativeBlock("Royalblue Decoration", R.drawable.tex_decorative_royalblue));
		add(BLOCKID_DECORATIVE_PURPLE, new DecorativeBlock("Purple Decoration", R.drawable.tex_decorative_purple));
		add(BLOCKID_DECORATIVE_PINK, new DecorativeBlock("Pink Decoration", R.drawable.tex_decorative_pink));
		add(BLOCKID_CONCRETE, new ConcreteBlock() );
		add(BLOCKID_WATER, new WaterBlock() );
		add(BLOCKID_PUMPKIN, new PumpkinBlock() );
		add(BLOCKID_IRON_ORE, new IronOreBlock() );
		add(BLOCKID_IRON_BLOCK, new IronBlock() );
		add(BLOCKID_GOLD_ORE, new GoldOreBlock() );
		add(BLOCKID_GOLD_BLOCK, new GoldBlock() );
		add(BLOCKID_CACTUS, new CactusBlock() );
		add(BLOCKID_LEAVES_BLUE, new LeavesBlueBlock() );
		add(BLOCKID_LEAVES_ORANGE, new LeavesOrangeBlock() );
		add(BLOCKID_LIMESTONE, new LimestoneBlock() );
		add(BLOCKID_BRICK_GREY, new BrickGreyBlock() );
		// From here on the block classes carry the xxx prefix but are registered exactly like the
		// ones above.
		add(BLOCKID_ASPHALT, new xxxAsphaltBlock() );
		add(BLOCKID_BRICK_RED, new xxxBrickRedBlock() );
		add(BLOCKID_BRICK_SMOOTH, new xxxBrickSmoothBlock() );
		add(BLOCKID_CORK, new xxxCorkBlock() );
		add(BLOCKID_DRYSOIL, new xxxDrysoilBlock() );
		add(BLOCKID_FRUITE_ORANGE, new xxxFruiteOrangeBlock() );
		add(BLOCKID_KIWI, new xxxKiwiBlock() );
		add(BLOCKID_LEATHER_ANIMAL, new xxxLeatherAnimalBlock() );
		add(BLOCKID_LEATHER_BLACK, new xxxLeatherBlackBlock() );
		add(BLOCKID_LEATHER_PATTERN, new xxxLeatherPatternBlock() );
		add(BLOCKID_METAL_BRUSHED, new xxxMetalBrushedBlock() );
		add(BLOCKID_METAL_FLOOR, new xxxMetalFloorBlock() );
		add(BLOCKID_METAL_GRID, new xxxMetalGridBlock() );
		add(BLOCKID_ROOF_BLUE, new xxxRoofBlueBlock() );
		add(BLOCKID_ROOF_GREY, new xxxRoofGreyBlock() );
		add(BLOCKID_ROOF_RED, new xxxRoofRedBlock() );
		add(BLOCKID_SALAD, new xxxSalatBlock() );
		add(BLOCKID_SNOW, new xxxSnowBlock() );
		add(BLOCKID_SNOWYGRASS, new xxxSnowygrassBlock() );
		add(BLOCKID_WALL, new xxxWallBlock() );
		add(BLOCKID_WEAVING_BLUE, new xxxWeavingBlueBlock() );
		add(BLOCKID_WEAVING_GREEN, new xxxWeavingGreenBlock() );
		add(BLOCKID_WEAVING_GREY, new xxxWeavingGreyBlock() );
		add(BLOCKID_WEAVING_PURPLE, new xxxWeavingPurpleBlock() );
		add(BLOCKID_WEAVING_RED, new xxxWeavingRedBlock() );
		add(BLOCKID_WOODSTACK_SMALL, new xxxWoodstackSmallBlock() );
		add(BLOCKID_WOODSTACK_LARGE, new xxxWoodstackLargeBlock() );
		add(BLOCKID_WOODSTACK_MEDIUM, new xxxWoodstackMediumBlock() );
		add(BLOCKID_WOODWEAVING1, new xxxWoodweaving1Block() );
		add(BLOCKID_WOODWEAVING2, new xxxWoodweaving2Block() );
		// Last and highest registered ID. A new block type needs a new unused constant and a
		// matching add call here, or get returns null for it.
		add(BLOCKID_WOODPLANK_LIGHT, new xxxWoodplankLightBlock() );
	}

	/**
	 * Internal method for adding a block to the blockmap
	 * @param id The ID of the block
	 * @param block The block that is saved under this ID
	 */
	void add(int id, GenericBlock block){	
		// A duplicate ID is refused rather than replacing the earlier entry: the block already
		// stored keeps its place, and the new block stays out of the map with its blockId
		// untouched.
		if(blockMap.containsKey(id)){
			// The clash is reported only through Android's verbose log under tag bwe. No exception
			// is thrown, so construction carries on and the caller gets no signal.
			Log.v("bwe", "[Error] More then one block sharing the same ID");
		} else {
			// The ID is written into the block before it is stored, so a block fetched via get
			// carries the same ID it is keyed under, as long as no other code later changes
			// blockId or the map.
			block.blockId = id;
			blockMap.put(id, block);
		}
	}

	/**
	 * Gets the block associated with the given ID.
	 * @param id the ID
	 * @return the Block
	 */
	public GenericBlock get(int id){
		// Returns the shared registered instance, or null for an unregistered ID such as 7, a
		// negative number or anything above 65, so callers must check for null before using the
		// result.
		return !blockMap.containsKey(id) ? null : blockMap.get(id);
	}

	
}
