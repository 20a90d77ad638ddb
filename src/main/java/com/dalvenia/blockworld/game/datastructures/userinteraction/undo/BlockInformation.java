package com.dalvenia.blockworld.game.datastructures.userinteraction.undo;

import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

/*
 * A BlockInformation stores the destroyed information necessary to rebuild it 
 */
public class BlockInformation {
	final Coordinate coordinate;
	final int value;
	
	public BlockInformation(Coordinate coordinate, int value) {
		this.coordinate = coordinate;
		this.value = value;
	}

}
