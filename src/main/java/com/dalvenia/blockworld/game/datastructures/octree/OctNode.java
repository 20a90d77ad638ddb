package com.dalvenia.blockworld.game.datastructures.octree;

import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.game.datastructures.persistence.util.MemoryEfficientXmlSerializer;
import com.dalvenia.blockworld.geoextractor.datastructures.Coordinate;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tree of cubes where a leaf holds one value for its whole cube and an inner node has exactly 8
 * children, indexed x + 2*y + 4*z.
 */
public class OctNode {

	public boolean isLeaf = true;
	public Boolean isSurface = null;
	/**
	 * Set only once a child array has been filled; setValue clears it when a node collapses back
	 * to a leaf.
	 */
	boolean childsInitialized = false;
	public OctNode[] childs;
	public OctNode parentNode;
	int parentIndex = -1;
	public int value = 0;
	public short _xBit = -1;
	public short _yBit = -1;
	public short _zBit = -1;
	
	// child index = x + 2 * y + 4 * z, each component being 0 or 1
	
	// negative direction means 0 and positive means 1 (binary)
	final static int DIRECTION_NEGATIVE = -1;
	final static int DIRECTION_POSITIVE = 1;
	final static int AXIS_X = 0;
	final static int AXIS_Y = 1;
	final static int AXIS_Z = 2;
	
    public OctNode(OctNode parentOctNode, int parentIndexValue, int predefinedValue){
    	this.parentNode = parentOctNode;
    	this.value = predefinedValue;
    	this.parentIndex = parentIndexValue;
    }
    
    void prepareChildren(){
    	this.childs = new OctNode[8];
    	if(!this.childsInitialized){
        	for(int i = 0; i < 8; i++){
        		// Children start with the parent's value, so splitting a leaf changes only the one
        		// octant that is then written.
        		this.childs[i] = new OctNode(this, i, this.value);
        	}
        	this.childsInitialized = true;
    	}
    }
    
    /**
	 * GET Node Command
	 * coordinatesTo destonation. This works only with absolute coordinates. The low level
	 * says if the end depth was meant which limits all coordinate numbers and represents 
	 * the depth coded as coordinate range. 
	 */
    public OctNode getNode(int x, int y, int z, int level) {
    	OctNode node = this;
		// Descent stops at the first leaf, so the result can be a coarser node covering the
		// requested cell.
		if (!(level == 0 || this.isLeaf)) {
			// get in the hierarchy
		    int childLevel = level - 1;
		    
		    int xTopDigit = x >> childLevel;
		    int yTopDigit = y >> childLevel;
		    int zTopDigit = z >> childLevel;
		    // Example at level 3 with (5,2,7): top bits (1,0,1) pick child 5, and the call
		    // continues with (1,2,3) at level 2.
		    int index = xTopDigit + (yTopDigit << 1) + (zTopDigit << 2);
	
		    node = this.childs[index].getNode(x - (xTopDigit << childLevel),
					y - (yTopDigit << childLevel), 
					z - (zTopDigit << childLevel), 
					childLevel);
		}
		return node;
    }
    
    /**
	 * SET Node Command
	 * coordinatesTo destonation. This works only with absolute coordinates. The low level
	 * says if the end depth was meant which limits all coordinate numbers and represents 
	 * the depth coded as coordinate range.
	 */
    public void setValue(int x, int y, int z, int level, int newValue, boolean reclassify) {
		if(level == 0){
			// reached destination
			this.value = newValue;
			// set to leaf, also cuts children
			if(!this.isLeaf) {
				// Collapsing detaches the whole old subtree before the child links are cleared.
				this.isLeaf = true;
				for(int i=0; i<8; i++) {
					this.childs[i].dropParent();
					this.childs[i] = null;
				}
				this.childsInitialized = false;
			}
			// notify parent
            if(reclassify && this.parentNode != null) {
				// Parent value is refreshed before the merge check, so a merge that cascades
				// upward carries the new value.
				this.parentNode.generateAverageValue();
				this.parentNode.tryToOptimize(reclassify);
			}

			if(reclassify) {
	            // check for surfaces
	            if(this.value == BlockManager.BLOCKID_AIR || this.value == BlockManager.BLOCKID_WATER){
	            	// this block is not an surface, so span up to neighbors
		            for(OctNode n : getNeighbours()){
		            	// Any block touching air or water is exposed, so no further check is
		            	// needed for it.
		            	n.isSurface = true;
		            }
	            }else{
	            	// recalculate the surface state of the neighbors
		            for(OctNode n : getNeighbours()){
		            	n.classifySurfaceState();
		            }
	            }
			}
	            
		} else {
			// go down until destination
		    int childLevel = level - 1;

		    int xTopDigit = x >> childLevel;
		    int yTopDigit = y >> childLevel;
		    int zTopDigit = z >> childLevel;
		    int index = xTopDigit + (yTopDigit << 1) + (zTopDigit << 2);

		    int xReduced = x - (xTopDigit << childLevel);
		    int yReduced = y - (yTopDigit << childLevel);
		    int zReduced = z - (zTopDigit << childLevel);

		    // Splitting happens only on the way down a leaf; an inner node keeps its existing
		    // children.
		    if(this.isLeaf){
		    	this.prepareChildren();
		    	this.isLeaf = false;
		    	this.childs[index].setValue(xReduced, yReduced, zReduced, childLevel, newValue, reclassify);
			}else{
				this.childs[index].setValue(xReduced, yReduced, zReduced, childLevel, newValue, reclassify);
			}
		}
    }
    
	// check for surfaces (false if completely surrounded by other blocks)
    public void classifySurfaceState() {
		// determine if this is located on harmonic levels of an octet
    	Coordinate ownCoordinate = this.getCoordinate();
    	// Nodes at depth 0 or 1 are always treated as exposed.
    	if(ownCoordinate.level <= 1){
    		// aways an surface
    		this.isSurface = true;
    	}else{
    		int modulo = (int) Math.round(Math.pow(2.0D, ownCoordinate.level));
    		int moduloMinusOne = modulo - 1;
	    	// modulo is 2^level, and coordinates lie in 0..modulo-1. At level 4, an x of 0 or 15
	    	// lies on the outer face of the tree.
	    	if((ownCoordinate.x % modulo == 0 || ownCoordinate.x % modulo == moduloMinusOne)){
	    		this.isSurface = true;
	    	}else if((ownCoordinate.y % modulo == 0 || ownCoordinate.y % modulo == moduloMinusOne)){
	    		this.isSurface = true;
	    	}else if((ownCoordinate.z % modulo == 0 || ownCoordinate.z % modulo == moduloMinusOne)){
	    		this.isSurface = true;
	    	}else{
				// OK, so then it depends on its neighbours, check coordinates
			    for(OctNode n: getNeighbours()){
			    	// find any transparent neighbor block or return to normal continuing
				    if(n.value == BlockManager.BLOCKID_AIR || n.value == BlockManager.BLOCKID_WATER){
				    	// is an surface
				    	this.isSurface = true;
				    	return;
				    }
				}
		        // no transparent neighbour was found
	        	this.isSurface = false;
	    	}
    	}
	}

	// return allchilds size in nodes
	public long getSize() {
		// count all childs, 
		long sum;
		// Counts leaves only; inner nodes add nothing.
		if(this.isLeaf) {
			sum = 1;
		}else{
			sum = 0;
			for(OctNode n : this.childs) {
				sum += n.getSize();
			}
		}
		return sum;
	}
	
	// detaches parent from this node
	public void dropParent() {
		this.parentNode = null;
		if(this.childsInitialized) {
			for(int i=0; i<8; i++) {
				this.childs[i].dropParent();
				this.childs[i] = null;
			}
		}
	}

	/** Requests an optimization check. If all child nodes have the same value this will be optimized to just 1 node. This check will be done recursively afterwards */
	public void tryToOptimize(boolean reclassify) {
		// try optimisation
		if(this.childs[0].isLeaf){
			// Merging needs all 8 children to be leaves with child 0's value. Calling setValue at
			// level 0 turns this node into a leaf and, with reclassify, repeats the check one
			// level up.
			for(int i=1; i<8; i++){
				// cancel if any of the current elements isnt similar to element0
				if(!this.childs[i].isLeaf || this.childs[0].value != this.childs[i].value){
					return;
				}
			} 
			// perform override by parent core
			this.setValue(0, 0, 0, 0, this.childs[0].value, reclassify);
		}
	}

	/** Requests this node to be reclassified based on its childs */
	public void generateAverageValue() {
		// store the value of child 0
		this.value = this.childs[0].value;
	}

	/** Same as parent bits, but returns a bit for each axis at the same offset as the very bit that is neccessary for direction */
	public void calculateAxisBits() {
		// mask 0x01 for x
		if(this.parentIndex == 0 || this.parentIndex == 2 || this.parentIndex == 4 || this.parentIndex == 6){
			// The index bits are x = bit 0, y = bit 1, z = bit 2. For example, index 6 gives x 0,
			// y 1, z 1.
			this._xBit = 0;
		}else{
			this._xBit = 1;
		}

		// mask 0x02 for y
		if(this.parentIndex == 0 || this.parentIndex == 1 || this.parentIndex == 4 || this.parentIndex == 5){
			this._yBit = 0;
		}else{
			this._yBit = 1;
		}

		// mask 0x04 for z
		this._zBit = (short) (this.parentIndex >= 4 ? 1 : 0);
	}

	/** Debug-toString method to display a nodes position */
	public String toString(){
		Coordinate c = this.getCoordinate();
		return "(" + c.x + " " + c.y + " " + c.z + " @" + c.level + ")" + (this.isLeaf ? "[" + this.value + "]" : "<***" + this.value + "***>");
	}
	
	/* Returns neighbours by using their coordinates. This strategy just gets the right neighbor for each axis. */
	public ArrayList<OctNode> getNeighbours() {
		ArrayList<OctNode> neighbours = new ArrayList<>();
		
		// The root has no neighbours. Otherwise the order is +X, +Y, +Z, then -X, -Y, -Z, and a
		// subdivided face can add several leaves.
		if(this.parentNode != null){
			// easy way over my parent neighbors
			for(OctNode n : getAxisNeighbours(AXIS_X, DIRECTION_POSITIVE)){
				neighbours.add(n);
			}
			for(OctNode n : getAxisNeighbours(AXIS_Y, DIRECTION_POSITIVE)){
				neighbours.add(n);
			}
			for(OctNode n : getAxisNeighbours(AXIS_Z, DIRECTION_POSITIVE)){
				neighbours.add(n);
			}
			for(OctNode n : getAxisNeighbours(AXIS_X, DIRECTION_NEGATIVE)){
				neighbours.add(n);
			}
			for(OctNode n : getAxisNeighbours(AXIS_Y, DIRECTION_NEGATIVE)){
				neighbours.add(n);
			}
			for(OctNode n : getAxisNeighbours(AXIS_Z, DIRECTION_NEGATIVE)){
				neighbours.add(n);
			}
		}
		return neighbours;
	}
	
	public ArrayList<OctNode> getAxisNeighbours(int axis, int direction) {
		// just calc my axis bits
		this.calculateAxisBits();
		
		ArrayList<OctNode> neighbours = new ArrayList<>();
		
		// first, determine the bit used by the specified axis, characteristic or deciding value
		int targetBit = direction == DIRECTION_POSITIVE ? 0 : 1;
		// Moving positive, a node whose axis bit is 0 has its neighbour in the same parent. Moving
		// negative, that is true when the bit is 1.
		int inverseTargetBit = direction == DIRECTION_POSITIVE ? 1 : 0;
		
		// check instant bit relation to direction, if i am near enough to the border to reside in another parent
		if((axis == AXIS_X && this._xBit == targetBit) || (axis == AXIS_Y && this._yBit == targetBit) || (axis == AXIS_Z && this._zBit == targetBit)){
			// check for myself being an edge block on the lined axis
			int _sX = (axis == AXIS_X) ? inverseTargetBit : this._xBit ;
			// The sibling has the opposite bit on the axis and the same bits on the other two
			// axes. Index 2 moving +X gives sibling 3.
			int _sY = (axis == AXIS_Y) ? inverseTargetBit : this._yBit ;
			int _sZ = (axis == AXIS_Z) ? inverseTargetBit : this._zBit ;
			// use parent node to get the very block, and since it is located one level up, the level is 1
			neighbours.add(this.parentNode.getNode(_sX, _sY, _sZ, 1));
		}else{
			// I am not an frontline node in my father coordinate set, switch to coordinate method
			boolean success = false;
			// create ref node
			OctNode ref = this;
	
			// init move vector calculation
			int _upX = 0, _upY = 0, _upZ = 0, up=0;
			// The loop climbs until an ancestor has targetBit on the axis, collecting the offset
			// inside that ancestor's parent. If it reaches the root first, the node is on the
			// world border.
			while(ref != null){
				// save my own coordinates in the last generation scale
				ref.calculateAxisBits();
				
				// check for first match
				if((axis == AXIS_X && ref._xBit == targetBit) || (axis == AXIS_Y && ref._yBit == targetBit) || (axis == AXIS_Z && ref._zBit == targetBit)){
					// save current coordinates
					_upX = _upX +(ref._xBit<<up);
					_upY = _upY +(ref._yBit<<up);
					_upZ = _upZ +(ref._zBit<<up);
					// found a matching axis parent, add own
					if(axis == AXIS_X){
						// Example for +X with x bits 1, 1, 0 from the bottom up: the offset is 3,
						// adding 1 gives 4, and the lookup runs at level 3 in the parent.
						_upX += direction == DIRECTION_POSITIVE ? 1 : -1;
					}
					if(axis == AXIS_Y){
						_upY += direction == DIRECTION_POSITIVE ? 1 : -1;
					}
					if(axis == AXIS_Z){
						_upZ += direction == DIRECTION_POSITIVE ? 1 : -1;
					}
					
					// step level up and stop
					success = true;
					up += 1;
					// before stepping up, check for the level limit, which is the maximum range value of a deepest node, in bit numbers before the comma, means value 1 => 0, 2 => 1, 4 => 2 and so on
					int levelAdressLimit = (1 << up);
					// the requested move vector must be between 0 and the limit
					success = success ? ref.parentNode != null && _upX > -1 && _upX < levelAdressLimit && _upY > -1 && _upY < levelAdressLimit && _upZ > -1 && _upZ < levelAdressLimit : false;
					// update ref
					if(success){
						// getNode can stop at a coarser leaf, which then counts as the whole
						// neighbour.
						ref = ref.parentNode.getNode(_upX, _upY, _upZ, up);
					}
					break;
				}else{
					// raw copy current bits
					_upX = _upX +(ref._xBit<<up);
					_upY = _upY +(ref._yBit<<up);
					_upZ = _upZ +(ref._zBit<<up);
					up += 1;
					// update ref
					if(ref.parentNode != null){
						ref = ref.parentNode;
					}else{
						// parent was null (reached border), so there is no neighbor
						break;
					}
				}
			}
	
			// found a matching field
			if(success){
				// found a value, and go down again until i'm faithful (a zero node or leaf). 
				// Note there is also condition checking included in the recursive checking. 
				// Anything deeper that can be found here will be just thrown out.
				neighbours.add(ref);
			}
		}
		
		// continue down to only deliver solid blocks if the passed neighbor is more complex, since we only want solid blocks
		if(neighbours.size() > 0){
			// A subdivided neighbour is replaced by its leaves on the face that touches this node.
			if(!neighbours.get(0).isLeaf){
				OctNode startNode = neighbours.remove(0);
				startNode.stepDown(axis, targetBit, neighbours);
			}
		}
		
		return neighbours;
	}
	
	void stepDown(int axis, int targetBit, ArrayList<OctNode> result){
		if(this.isLeaf){
			// I am the one and only!
			result.add(this);
			return;
		}
		OctNode v1 = null, v2 = null , v3 = null, v4 = null;
		
		// construct and pick child view in single max size view along the calculation axis
		if(axis == AXIS_X){
			// targetBit 0 picks the children on the low side of the axis, which is the side facing
			// a node that lies before it.
			if(targetBit == 0){
				// show z vs y swapped
				v1 = this.childs[0];
				v2 = this.childs[2];
				v3 = this.childs[4];
				v4 = this.childs[6];
			}else{
				// show z vs y swapped
				v1 = this.childs[1];
				v2 = this.childs[3];
				v3 = this.childs[5];
				v4 = this.childs[7];
			}
		}
		
		if(axis == AXIS_Y){
			if(targetBit == 0){
				// show z vs x
				v1 = this.childs[0];
				v2 = this.childs[1];
				v3 = this.childs[4];
				v4 = this.childs[5];
			}else{
				// show z vs x
				v1 = this.childs[2];
				v2 = this.childs[3];
				v3 = this.childs[6];
				v4 = this.childs[7];
			}
		}
		
		if(axis == AXIS_Z){
			if(targetBit == 0){
				v1 = this.childs[0];
				v2 = this.childs[1];
				v3 = this.childs[2];
				v4 = this.childs[3];
			}else{
				v1 = this.childs[4];
				v2 = this.childs[5];
				v3 = this.childs[6];
				v4 = this.childs[7];
			}
		}
		// end choice creation
		
		v1.stepDown(axis, targetBit, result);
		v2.stepDown(axis, targetBit, result);
		v3.stepDown(axis, targetBit, result);
		v4.stepDown(axis, targetBit, result);
	}
	
	/** Request current absolute coordinates in possible sub range */
	public Coordinate getCoordinate() {
		int xa = 0;
		int ya = 0;
		int za = 0;
		int level = 0;
		// move phase with my copy to the root, store the relative child addresses in decoded form
		OctNode tempNode = this;
		// Bits are added from the deepest node upward. With a path of child 5 then child 2, the
		// result is (2,1,2) at level 2.
		while(tempNode.parentNode != null){
			tempNode.calculateAxisBits();
			// raw copy current bits
			xa = xa +(tempNode._xBit<<level);
			ya = ya +(tempNode._yBit<<level);
			za = za +(tempNode._zBit<<level);
			level += 1;
			// update tempNode
			tempNode = tempNode.parentNode;
		}
		
		// return value/abstracted
		return new Coordinate(xa, ya, za, level);
	}

	/** Returns all leaf nodes below this node */
	public ArrayList<OctNode> getAllChildren() {
		// blocks
		ArrayList<OctNode> result = new ArrayList<>();
		// collect leaves, descend into inner nodes
		if(!this.isLeaf){
			// Leaves are returned depth first in child index order. A leaf called directly returns
			// an empty list.
			for(OctNode i : this.childs){
				if(i.isLeaf){
					result.add(i);
				}else{
					for(OctNode child : i.getAllChildren()){
						result.add(child);
					}
				}
			}
		}
		
		return result;
	}
	
	/** Requests this block to apply its xml save protocol in fragment recursive std */
	public void getXmlContent(MemoryEfficientXmlSerializer xmlSerializer) throws Exception {
		if(this.isLeaf){
			// only filled nodes
			if(this.value != BlockManager.BLOCKID_AIR){
				Coordinate c = this.getCoordinate();
				xmlSerializer.startTag("N");
				xmlSerializer.attribute("x", String.valueOf(c.x));
				xmlSerializer.attribute("y", String.valueOf(c.y));
				xmlSerializer.attribute("z", String.valueOf(c.z));
				xmlSerializer.attribute("l", String.valueOf(c.level));
				xmlSerializer.attribute("v", String.valueOf(this.value));
				String surfaceState = "-1";
				if(this.isSurface != null){
					surfaceState = this.isSurface ? "1" : "0";
				}
				xmlSerializer.attribute("c", surfaceState);
				xmlSerializer.endTag("N");
			}
		}else{
			for(int i=0; i<8; i++){
				// childs first call
				this.childs[i].getXmlContent(xmlSerializer);
			}
		}
	}
	
}
