/*
 * Turns a numeric key code into a readable name. Some codes have fixed labels, two ranges are
 * mapped arithmetically, and any other code gets a generic numbered label.
 */
package com.dalvenia.blockworld.utils;

public class KeyCodeResolver {
	public static String getKeyCodeName(int keyCode)
	{		
		// Codes 7 to 16 become Digit 0 to 9. Codes 29 to 54 become letters from 'A' (65). For
		// example, 31 gives 65+2=67, which is "Character C". 99999 matches the trackball id used
		// by Main.
		return (
				keyCode == 99999 ? "Trackball" 
				: keyCode == 82 ? "Menu Button" 
				: keyCode == 4 ? "Back Button" 
				: keyCode == 84 ? "Search Button" 
				: keyCode == 24 ? "Volume +" 
				: keyCode == 25 ? "Volume -" 
				: keyCode == 23 ? "Center Button" 
				: keyCode == 20 ? "Down Button" 
				: keyCode == 19 ? "Up Button" 
				: keyCode == 21 ? "Left Button" 
				: keyCode == 22 ? "Right Button" 
				: (keyCode>=7 && keyCode<=16) ? "Digit "+String.valueOf(keyCode-7)
				: (keyCode>=29 && keyCode<=54) ? "Character "+Character.toString((char)(65+keyCode-29))
				: "KEY #"+keyCode 
				);

	}
}
