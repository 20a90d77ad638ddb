/*
 * Pairs a status text with the time it should stop showing. getCopy duplicates both fields and
 * shares the string.
 */
package com.dalvenia.blockworld.synchronizer.datastructures;

public class StatusMessage {
	public String text;
	public long endTime;
	
	public StatusMessage(String text, long endTime)
	{
		this.text = text;
		this.endTime = endTime;
	}
	
	public StatusMessage getCopy()
	{
		return new StatusMessage(this.text, this.endTime);
	}
}
