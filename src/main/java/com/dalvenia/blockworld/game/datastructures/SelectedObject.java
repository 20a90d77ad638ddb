/*
 * Holds the kind, position, level, label and health of a picked object; getCopy builds a separate
 * object with the same values.
 */
package com.dalvenia.blockworld.game.datastructures;

public class SelectedObject {
public static final int TYPE_STATICDATA=0;
public static final int TYPE_MOB=1;
public int type=0;
public float x=0, y=0, z=0;
public int level=0;
public String label=null;
public Float health=1f;

public SelectedObject(int type, float x, float y, float z, int level, String label, Float health) {
	this.type=type;
	this.x=x;
	this.y=y;
	this.z=z;
	this.level=level;
	this.label=label==null?null:label;
	this.health=health==null?null:health;
}
public SelectedObject getCopy() {
	// Label and health are passed on as the same references, but String and Float are immutable,
	// so neither copy can change the other through them.
	return new SelectedObject(this.type, this.x, this.y, this.z, this.level, this.label!=null?this.label:null, this.health!=null?this.health:null);
}
}
