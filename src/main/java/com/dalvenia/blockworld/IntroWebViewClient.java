package com.dalvenia.blockworld;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalvenia.blockworld.game.datastructures.ConfigurationManager;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.persistence.PersistenceManager;
import com.dalvenia.blockworld2d.Main;

import java.io.File;

public class IntroWebViewClient extends WebViewClient {
	/**
	 * Number of savegame slots reported to the page; the list loop covers slots 1 to this value.
	 */
	final int maxSlotCount;
	final Main activity;
	
	public IntroWebViewClient(Main activity)
	{
		maxSlotCount = 3;
		this.activity = activity;
	}
	
	@Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) 
    {
    	
    	if(url.substring(0, 6).equals("cmd://"))
    	{
    		String command = url.substring(6);
    		//creates the savegame parent folder
    		getSavegameFolder(1);
			
    		// The branches are separate ifs rather than else-if, and only run_intro returns early;
    		// the command names do not overlap, so one string matches at most one branch.
    		if(command.equals("play"))
    		{
    			LicenceManager licenceManager = new LicenceManager(activity);
    			// Without a full licence, play always resets to adventure mode in slot 1,
    			// overwriting any stored choice; a licensed play keeps whatever mode and slot are
    			// already stored.
    			if(!licenceManager.isFullVersion())
    			{
    				//not licensed
    				ConfigurationManager config = new ConfigurationManager(activity);
    				//adventure mode
    				config.setInteger("savegame_gamemode", 0);
    				//first savegame slot
    				config.setInteger("savegame_slot", 1);
    			}
    			
    			activity.initializeGameEngine();
    		}
    		if(command.equals("exit"))
    		{
    			activity.exit();
    		}
    		if(command.equals("worldmanager_list"))
    		{
    			//ask for 3 files, if exists
    			String slotList = "";
    			if(!canAccessExternalMemory())
    			{
    				view.loadUrl("javascript:mediumAccessError();");
    			}
    			else
    			{
    				// Builds one flag per slot with no trailing comma: if only slots 1 and 3
    				// exist, slotList becomes "1,0,1" and the page receives [1,0,1].
    				for(int i = 1; i <= maxSlotCount; i++)
    				{
    					if(getSavegameFolder(i).exists())
    					{
    		    			slotList += "1"+(i==maxSlotCount?"":",");
    					}
    					else
    					{
    		    			slotList += "0"+(i==maxSlotCount?"":",");
    					}
    				}
    				view.loadUrl("javascript:worldManager_receiveList(["+slotList+"]);");
    			}
    		}
    		if(command.startsWith("worldmanager_delete"))
    		{
    			// The slot is the text after the prefix, so "worldmanager_delete2" gives 2; a
    			// non-numeric suffix throws NumberFormatException.
    			int slot = Integer.parseInt(command.substring("worldmanager_delete".length()));
    			deleteSavegameFolder(slot);
    			// Makes the page ask again, so a worldmanager_list command sends it the updated
    			// flags.
    			view.loadUrl("javascript:worldManager_getlist();");
    		}
    		if(command.startsWith("set_seed"))
    		{
    			String seed = command.substring("set_seed".length());
    			Log.v("bwg", "received seed: '"+seed+"'");
    			ConfigurationManager config = new ConfigurationManager(activity);
    			// An empty seed falls back to "meadow" before it is stored.
    			if(seed.equals("")) seed = "meadow";
    			config.setString("next_seed", seed);
    		}
    		if(command.startsWith("play_adventure"))
    		{
    			// For example, "play_adventure3" stores mode 0 and slot 3.
    			int slot = Integer.parseInt(command.substring("play_adventure".length()));
    			ConfigurationManager config = new ConfigurationManager(activity);
    			config.setInteger("savegame_gamemode", 0);
    			config.setInteger("savegame_slot", slot);
    			
    			activity.initializeGameEngine();
    		}
    		if(command.startsWith("play_builder"))
    		{
    			int slot = Integer.parseInt(command.substring("play_builder".length()));
    			ConfigurationManager config = new ConfigurationManager(activity);
    			config.setInteger("savegame_gamemode", 1);
    			config.setInteger("savegame_slot", slot);
    			
    			activity.initializeGameEngine();
    		}
    		if(command.equals("run_buildermodedemo"))
    		{
    			ConfigurationManager config = new ConfigurationManager(activity);
    			config.setInteger("savegame_gamemode", 1);
    			// Slot 999 lies outside the 1 to 3 range the world manager lists.
    			config.setInteger("savegame_slot", 999);
    			
    			activity.initializeGameEngine(); 
    		}
    		if(command.equals("run_intro"))
    		{
    			LicenceManager licenceManager = new LicenceManager(activity);
    			// Each check loads a different page and returns, so the intro and tutorial counter
    			// are skipped.
    			if(licenceManager.isOutdated())
    			{
    				view.loadUrl("javascript:runOutdated();");
    				return true;
    			}
    			if(!licenceManager.isFullVersion() && licenceManager.keyFileFullversion) 
    			{
    				//lite version running although a full version key file is present
    				view.loadUrl("javascript:runLiteButPurchased();");
    				return true;
    			}
    			int showTutorialNumber = 0;
    			boolean showTutorial = false;
    			ConfigurationManager config = new ConfigurationManager(activity);
    			showTutorialNumber = config.getInteger("showtutorialnumber", 0);
    			// The counter goes 0 to 1 and then 1 to 2, so the tutorial flag is true on the
    			// first two intro runs only and false afterwards.
    			if(showTutorialNumber < 2)
    			{
    				config.setInteger("showtutorialnumber", showTutorialNumber+1);
    				showTutorial = true;
    			}
    			// Passes the full-version flag, a literal false, a fixed text and the tutorial
    			// flag to runIntro.
    			view.loadUrl( "javascript:runIntro("+(LicenceManager.isFullVersion()?"true":"false")+", "+"false"+",'"+"0.19.5-beta"+"',"+showTutorial+");");
    		}
    		if(command.equals("goto_buyblockworld"))
    		{
    			runWebsite("market://details?id=com.example.blockworldfull");
    		}
    		if(command.equals("goto_buyblockworld2d"))
    		{
    			runWebsite("market://details?id=com.example.blockworld2dfull");
    		}
    		if(command.equals("goto_buywrooom"))
    		{
    			runWebsite("market://details?id=com.example.racerdemo");
    		}
    		if(command.equals("goto_blockword2dmarket"))
    		{
    			//BW2D
    			runWebsite("market://details?id=com.example.blockworld2d");
    		}
    		if(command.equals("goto_facebook"))
    		{
    			runWebsite("http://m.facebook.com/pages/ExamplePage/000000000000000");
    		}
    		if(command.equals("goto_blockworld"))
    		{
    			runWebsite("http://game-home.example");
    		}
    		
    	}
 
        // Returning true for every URL stops the WebView from loading any of them itself.
        return true;
    }
    
    boolean canAccessExternalMemory()
    {
    	String state = Environment.getExternalStorageState();
		// Only the mounted (read-write) state counts as accessible.
		return Environment.MEDIA_MOUNTED.equals(state);
    }
    
    File getSavegameFolder(int slot)
    {
		// Only the parent is created, so exists() on the slot folder reports whether a save was
		// written there.
		File savegameFolder = new File(Environment.getExternalStorageDirectory(), ".blockworld/"+PersistenceManager.getSavegameFolder()+slot);
		savegameFolder.getParentFile().mkdirs();
		
		return savegameFolder;
    }
    
    void deleteSavegameFolder(int slot)
    {
    	File savegameFolder = getSavegameFolder(slot);
    	if(savegameFolder.exists())
    	{
    		// The direct children are deleted first because File.delete removes only empty
    		// directories.
    		File[] list = savegameFolder.listFiles();
    		for(File f : list)
    		{
    			f.delete();
    		}
    		savegameFolder.delete();
    	} 
    }
    
    void runWebsite(String url)
    {
    	// ACTION_VIEW lets the system choose the handler: the store app for "market:" links and a
    	// browser for "http:" links.
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	activity.startActivity(browserIntent);
    }
}
