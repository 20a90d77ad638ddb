/*
 * Holds one chunk request: a chunk key, an octree, zone and world type, a list of PostMapAction
 * entries and a complexity value. Status and type are plain public ints meant to take the
 * constants below, with no range checks.
 */
package com.dalvenia.blockworld.io.datastructures;

import com.dalvenia.blockworld.game.datastructures.octree.Octree;
import com.dalvenia.blockworld.io.datastructures.mapgenerator.PostMapAction;

import java.util.ArrayList;

/**
 * Enthält alle für einen Anforderungsauftrag notwendigen Informationen.
 */

public class IoSyncRequest {
	public static final int STATUS_UNPROCESSED = 0;
	public static final int STATUS_INPROCESS   = 1;
	public static final int STATUS_PROCESSED   = 2;

	public static final int TYPE_CHUNK_LOADING = 0;
	public static final int TYPE_CHUNK_STORE   = 1;

	/**
	 * Every new request starts unprocessed, because the constructor never sets status.
	 */
	public int status = STATUS_UNPROCESSED;
	/**
	 * This default is always overwritten by the constructor argument.
	 */
	public int type = TYPE_CHUNK_LOADING;
	public final long chunk;
	public Octree octree;
	public int zone = 0;
	public int worldType = 0;
	public final ArrayList<PostMapAction> postMapActions;

	/** Vorgabe für die Komplexität von Informationen. Wird in der Konstruktion von Kartendaten berücksichtigt. */
	public final int complexity;


	/**
	 * Stores the given list reference itself; zone and worldType stay 0 until assigned.
	 */
	public IoSyncRequest(final int type, final long chunk, Octree octree, ArrayList<PostMapAction> postMapActions, final int complexity) {
		this.chunk = chunk;
		this.type = type;
		this.octree = octree;
		this.postMapActions = postMapActions;
		this.complexity = complexity;
	}

}
