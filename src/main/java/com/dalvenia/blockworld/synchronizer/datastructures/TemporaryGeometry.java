/*
 * Records a pending block change at a coordinate. The type is TYPE_REMOVE or TYPE_ADD, and the
 * time is stored in timestamp.
 */
package com.dalvenia.blockworld.synchronizer.datastructures;

import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

public class TemporaryGeometry
{
	public final static int TYPE_REMOVE = 1;
	public final static int TYPE_ADD = 2;
	
	public Coordinate position;
	public int type;
	public long timestamp;
	
	public TemporaryGeometry(Coordinate position, int type, long timestamp)
	{
		this.position = position;
		this.type = type;
		this.timestamp = timestamp;
	}
	
	public TemporaryGeometry getCopy()
	{
		// The position is passed through Coordinate.getCopy(), and the other fields are copied by
		// value. A null position throws NullPointerException here.
		return new TemporaryGeometry(this.position.getCopy(), this.type, this.timestamp);
	}
}
