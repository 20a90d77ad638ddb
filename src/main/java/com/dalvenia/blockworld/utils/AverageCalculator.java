/*
 * Keeps a ring buffer of the last size float samples and averages what it holds; the long, int and
 * double overloads cast and pass to addValue(float), which overwrites the oldest slot once the
 * buffer is full.
 */
package com.dalvenia.blockworld.utils;

public class AverageCalculator 
{
	public int pointer = 0;
	int size = 0;
	boolean looped = false;
	final float[] measures;
	
	public AverageCalculator(int pSize)
	{
		this.size = pSize;
		measures = new float[this.size];
	}
	
	public void addValue(long value)
	{
		addValue((float)value);
	}
	
	public void addValue(int value)
	{
		addValue((float)value);
	}
	
	public void addValue(double value)
	{
		addValue((float)value);
	}
	
	public void addValue(float value)
	{
		measures[pointer] = value;
		pointer++;
		if(pointer==size)
		{
			pointer=0;
			looped=true;
		}
	}
	
	public float getAverageValue()
	{
		float result = 0;
		// Before wrapping, only slots 0 to pointer-1 hold samples; after it, all size slots do, so
		// no samples gives 0.
		float valueCount = looped ? size : pointer;
		if(valueCount==0)
			return result;
		for(int i = 0; i<valueCount; i++)
		{
			result+=measures[i];
		}
		return result/valueCount;
	}
	
}
