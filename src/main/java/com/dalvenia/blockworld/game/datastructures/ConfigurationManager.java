/*
 * Mirrors the app's private "BW" shared preferences in a map, so typed lookups don't read
 * preferences each time. The constructor copies every stored entry once; getters then read only
 * the map, and each setter updates the map and then writes the same key through a preferences
 * editor. Preference access is locked on the activity, while the map itself is used without a
 * lock.
 */
package com.dalvenia.blockworld.game.datastructures;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvenia.blockworld2d.Main;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationManager {
	
	final Main activity;	
	
	/**
	 * Holds boxed values as loaded or last set; a key is present only if it was stored at
	 * construction or set through this object.
	 */
	HashMap<String, Object> configuration = new HashMap<String, Object>();
	
	
	/**
	 * Default constructor loads the configuration and puts every value
	 * to a hash map for faster accessing.
	 * @param activity Reference to Activity
	 */
	public ConfigurationManager(Main activity) {
		
		// save activity
		this.activity = activity;
		
		// load whole configuration file
		synchronized (activity) {		
			final SharedPreferences settings = activity.getSharedPreferences("BW", Context.MODE_PRIVATE);
			Map<String, ?> allSettings = settings.getAll();
			
			for(String key: allSettings.keySet())
				configuration.put(key, allSettings.get(key));
		}
	}
	
	
	public Boolean getBoolean(String name, Boolean defaultValue) {
		// The default applies only when the key is absent; a key holding another type makes the
		// cast throw ClassCastException.
		return (configuration.containsKey(name)) ? (Boolean) configuration.get(name) : defaultValue;
	}
	

	public void setBoolean(String name, Boolean value) {
		// The map changes before the write, so a null value fails when unboxed for putBoolean
		// after the map already holds it; the same holds in the integer and float setters.
		configuration.put(name, value);
		
		// set permanently
		synchronized (activity) {
			SharedPreferences settings = activity.getSharedPreferences("BW", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(name, value);
			// commit() writes to storage synchronously before returning, while the activity lock
			// is still held.
			editor.commit();
		}
	}
	
	
	public Integer getInteger(String name, Integer defaultValue) {
		return (configuration.containsKey(name)) ? (Integer) configuration.get(name) : defaultValue;
	}

	
	public void setInteger(String name, Integer value) {
		configuration.put(name, value);
		
		// set permanently
		synchronized (activity) {
			SharedPreferences settings = activity.getSharedPreferences("BW", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(name, value);
			editor.commit();
		}
	}


	public Float getFloat(String name, Float defaultValue) {
		return (configuration.containsKey(name)) ? (Float) configuration.get(name) : defaultValue;
	}

	
	public void setFloat(String name, Float value) {
		configuration.put(name, value);
		
		// set permanently
		synchronized (activity) {
			SharedPreferences settings = activity.getSharedPreferences("BW", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putFloat(name, value);
			editor.commit();
		}
	}


	public String getString(String name, String defaultValue) {
		return (configuration.containsKey(name)) ? (String) configuration.get(name) : defaultValue;
	}

	
	public void setString(String name, String value) {
		configuration.put(name, value);
		
		// set permanently
		synchronized (activity) {
			SharedPreferences settings = activity.getSharedPreferences("BW", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(name, value);
			editor.commit();
		}
	}
}
