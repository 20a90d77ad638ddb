package com.dalvenia.blockworld.game.datastructures;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LicenceManager {
	
	final Activity activity;
	public boolean keyFileFullversion = false;
	
	
	/**
	 * Default constructor.
	 * @param pActivity Reference to activity
	 */
	public LicenceManager(Activity pActivity) {
		activity = pActivity;
		keyFileFullversion = isAuthorized();
	}
	
	
	/**
	 * Checks if the registered key is outdated; always false here
	 * @return If version outdated true
	 */
	public static boolean isOutdated() {
		return false;
	}
	
	
	/**
	 * Static function to check if the app is lite or full version
	 * @return If version is full version
	 */
	public static boolean isFullVersion() {
		return false;
	}
	
	
	/**
	 * Method to get the personal product key
	 * @return Calculated unique key
	 */
	public String getPersonalKey() {
		String id = getAndroidId();
		if(id == null) id = "defaultAndroidID";		
		String result = "TEST123TEST1232d";
		
		try {
			result = md5(id + "bw1" + "2d");
		} catch(Exception e) {}
		
		return result;
	}
	
	/**
	 * Method to register a key
	 * Result is file on sd card (external data) with the following naming convention:
	 * 	.blockworld/key_[key].k1
	 * @param key The clicked Key
	 */
	public void registerKey(String key){
		// check if sd card is available
		String ext = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(ext)) {
			// create directory and file
			File fKey = new File(Environment.getExternalStorageDirectory(), 
					".blockworld/key_" + key + ".k1");
			
			// create new file
			try {
				fKey.createNewFile();
			} catch (IOException e) {
			}						
		}
	}
	
	
	/**
	 * Method to check if the user is authorized as customer and has
	 * access to the full features in the software
	 * @return Returns if the key is approved
	 */
	boolean isAuthorized() {
		// check if sd card is available
		String ext = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(ext)) {
			// open directory
			File fKey = new File(Environment.getExternalStorageDirectory(), 
					".blockworld/key_" + getPersonalKey() + ".k1");
			
			// check file
			if(fKey.exists()) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Returns the android ID as string
	 * @return Android ID
	 */
	String getAndroidId() {
		synchronized (activity) {
			return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}
	
	
	/**
	 * Converts the byte array to HEX string.
	 * @param data The byte array
	 * @return The HEX string
	 */
	private String convertToHex(byte[] data) { 
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) { 
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do { 
				if ((0 <= halfbyte) && (halfbyte <= 9)) 
					buf.append((char) ('0' + halfbyte));
				else 
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = data[i] & 0x0F;
			} while(two_halfs++ < 1);
		} 
		return buf.toString();
	} 

	
	/**
	 * Creates a MD5 String.
	 * @param text Data for hashing
	 * @return The MD5 hash as HEX string
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	String md5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  { 
		MessageDigest md;
		md = MessageDigest.getInstance("MD5");
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] md5hash = md.digest();
		return convertToHex(md5hash);
	}
}
