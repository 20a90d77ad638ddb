package com.dalvenia.blockworld.game.datastructures.userinteraction.undo;

import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.octree.OctNode;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;

import java.util.ArrayList;

/*
 * A UndoTransaction is a meta-object which carries the information necessary to restore all previous state changes.
 * It restores the previous block configuration of a block by re-building its blocks
 * It implements undo() 
 */
public class UndoTransaction {
	
	/**
	 * Block states captured when the transaction is built; undo() writes them back in list order.
	 */
	final ArrayList<BlockInformation> deletedInformation = new ArrayList<BlockInformation>();
	
	public UndoTransaction(GameEngine gameEngine, Coordinate rootCoordinate) {
		// Get all blocks of the given node and the given level:
		
		// Check if this root node even exists
		OctNode rootNode = gameEngine.worldManager.staticDataManager.getNode(rootCoordinate.x, rootCoordinate.y, rootCoordinate.z, rootCoordinate.level);
		// If the chunk holding the root is not loaded, the list stays empty and undo() reports
		// that the target is out of range.
		if(rootNode != null)
		{
			if(rootNode.isLeaf)
			{
				// If this root node is a leaf, everything is already stored in there
				BlockInformation blockInformationToUndo = new BlockInformation(rootCoordinate.getCopy(), rootNode.value);
				this.deletedInformation.add(blockInformationToUndo);
			}
			else
			{
				// Iterate all inside blocks of this rootnode
				
				Coordinate worldCoordinateForInsideMap = rootCoordinate.getCopy().normalizeTo(-4);

				// Each leaf is stored separately so that a subdivided root is rebuilt at its
				// original detail.
				ArrayList<OctNode> allLeaves = rootNode.getAllChildren();
				for(OctNode leaf: allLeaves)
				{
					Coordinate insideChunkCoordinate = leaf.getCoordinate();
					
					Coordinate chunkCoordinateOnSameLevel = worldCoordinateForInsideMap.getCopy();
					// The chunk origin is scaled to the leaf's world level (octree level minus 4),
					// which puts it in the same units as the leaf's in-chunk offset.
					chunkCoordinateOnSameLevel.normalizeTo(insideChunkCoordinate.level - 4);
					
					Coordinate absoluteCoordinate = new Coordinate(
							chunkCoordinateOnSameLevel.x + insideChunkCoordinate.x, 
							chunkCoordinateOnSameLevel.y + insideChunkCoordinate.y, 
							chunkCoordinateOnSameLevel.z + insideChunkCoordinate.z, 
							insideChunkCoordinate.level - 4);
				
					BlockInformation blockInformationToUndo = new BlockInformation(absoluteCoordinate, leaf.value);
					this.deletedInformation.add(blockInformationToUndo);
				
				}
			}
			
		}
	}
	
	public void undo(GameEngine gameEngine)
	{
		boolean atLeastOneBlockWasReverted = false;
		
		Log.v("tester", "  ");
		
		for(BlockInformation blockInformation: this.deletedInformation)
		{
			boolean blockReverted = gameEngine.worldManager.staticDataManager.setValue(blockInformation.coordinate.x, blockInformation.coordinate.y, blockInformation.coordinate.z, blockInformation.coordinate.level, blockInformation.value);
			// Stays true once any single write lands in a loaded chunk.
			if(atLeastOneBlockWasReverted || blockReverted) 
				atLeastOneBlockWasReverted = true;
			
			// Runs for every entry, including those whose setValue returned false.
			gameEngine.geometryExtractionBroker.deleteChunk(new Coordinate(blockInformation.coordinate.x, blockInformation.coordinate.y, blockInformation.coordinate.z, blockInformation.coordinate.level ));
		}
		
		// An empty transaction also takes the error branch.
		if(atLeastOneBlockWasReverted)
			gameEngine.messageManager.addCombatMessage("Undo!", TextRenderer.COLOR_BLACK);
		else
			gameEngine.messageManager.addNotificationMessage("Could not UNDO because the target is out of range!", R.drawable.hud_message_error);
		
	}
}
