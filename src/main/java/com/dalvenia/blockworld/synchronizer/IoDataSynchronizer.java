package com.dalvenia.blockworld.synchronizer;

import com.dalvenia.blockworld.io.datastructures.IoSyncRequest;

import java.util.ArrayList;

/**
 * Holds the state the game engine and the IO engine share. checkBreakTime is in nanoseconds, so
 * 5000000 is 5 milliseconds.
 */
public class IoDataSynchronizer {
	/***====================INITIALIZATION PARAMETERS============***/
	/*The seed used to generate the world.
	 * The same seed will always cause the same generation pattern. Referring to the large scale map.*/
	public long seed = 0l;
	/*The path to the file the application is stored in*/
	public String baseFilePath = "";

	/**=================LIST SYNCHRONIZATION PARAMETERS===================*/
	/*For two-way communication*/
	public ArrayList<IoSyncRequest> requestsForGameEngine = new ArrayList<IoSyncRequest>();
	/**
	 * One queue per direction, named by the engine that receives the requests.
	 */
	public ArrayList<IoSyncRequest> requestsForIoEngine = new ArrayList<IoSyncRequest>();
	/*Indicate the IO Engine is being busy*/
	public boolean isBusy = false;
	/*A flag to terminate the Engine - once the requestsForIoEngine is allocated, it will proceed and
	 * write back all information.*/
	public boolean exitApplication = false;
	/*Whether or not the IO Engine should only use a reduced processor power*/
	public boolean reducedProcessingPower = true;
	/*The Amount of Nanoseconds before a Thread is asked to leave the CPU*/
	public int checkBreakTime = 5000000;
}
