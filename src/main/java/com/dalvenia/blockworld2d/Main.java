/*
 * Hosts the game as a single Android activity. It first shows a bundled HTML intro page in a
 * WebView. initializeGameEngine then replaces that page with an OpenGL view, a HUD label and,
 * outside the full version, an ad banner, and starts the game, geo-extractor and IO threads. The
 * four synchronizers are created with the activity and handed to the renderer, the input listeners
 * and the threads. Trackball and key events are queued into eventDataSynchronizer.pointerEvents
 * under its lock. Sensors are registered on resume and released on pause, and a pause with
 * forceQuit set requests a save, waits for it, then kills the process.
 */
package com.dalvenia.blockworld2d;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenia.blockworld.IntroWebViewClient;
import com.dalvenia.blockworld.game.GameThread;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.geoextractor.GeoExtractorThread;
import com.dalvenia.blockworld.io.IoThread;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.synchronizer.EventDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.GeoExtractorDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.IoDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld.synchronizer.SensorController;
import com.dalvenia.blockworld.synchronizer.TouchController;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Main extends Activity {
	
	final Main activity = this;
	public GLSurfaceView glView;
	/**
	 * These are shared by reference with everything created in initializeGameEngine, so they must
	 * exist before that call. Being final, they are never replaced.
	 */
	final RenderDataSynchronizer renderDataSynchronizer = new RenderDataSynchronizer();
	final EventDataSynchronizer eventDataSynchronizer =  new EventDataSynchronizer();
	final IoDataSynchronizer ioDataSynchronizer =  new IoDataSynchronizer();
	final GeoExtractorDataSynchronizer geoExtractorDataSynchronizer = new GeoExtractorDataSynchronizer();
	/**
	 * When true, onPause ends the process instead of only pausing, so it must be set before the
	 * activity pauses.
	 */
	boolean forceQuit = false;
	/**
	 * True between onResume and onPause.
	 */
	public boolean appActive = false;
	
	WebView webView;
	
	public TextView hudText;
	public AdView adView;
	
	SensorManager sensorManager;
	SensorController sensorController;
	
	Sensor gyroscopeSensor;
	Sensor orientationSensor;
	Sensor accelerometerSensor;
		    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.v("bwg","BlockWorld onCreate Event");
        Log.v("bwe","---------------------------------------------------------------------------------------------");
        Log.v("bwe","---------------------------------------------------------------------------------------------");
        Log.v("bwe","---------------------------------------------------------------------------------------------");
        
        try
        {
        	// requestWindowFeature must run before any content view is set, which is why it comes
        	// first. A failure only shows a toast, and startup continues.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        catch(Exception e)
        {
        	Toast.makeText(activity, "Error requesting fullscreen: "+e.getMessage(), Toast.LENGTH_LONG).show();
        }        
        
        try
        {
        	// Only the gyroscope and orientation sensors are looked up here, and these are the two
        	// that startSensors registers.
        	sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        	
            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            
        	sensorController = new SensorController(this, eventDataSynchronizer);
        }
        catch(Exception e)
        {
        	Toast.makeText(activity, "Error on init sensors: "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
        
        try
        {
	        // The intro page is loaded from the app's asset folder with JavaScript and file access
	        // enabled. The page is handled by IntroWebViewClient, which receives the activity.
	        webView = new WebView(this);
	        webView.setWebViewClient(new IntroWebViewClient(activity));
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.getSettings().setAllowFileAccess(true);
	        
	        webView.setVerticalScrollBarEnabled(false);
	        webView.setHorizontalScrollBarEnabled(false);
	        
	        webView.loadUrl("file:///android_asset/index.html");
	        webView.setKeepScreenOn(true);
	        
	        setContentView(webView);
        }
        catch(Exception e)
        {
        	Toast.makeText(activity, "Error starting webview: "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    public void initializeGameEngine()
    {
		// This creates views and replaces the content view, so it has to run on the UI thread.
		glView = new GLSurfaceView(this);
		glView.setRenderer(new OpenGLRenderer(this, renderDataSynchronizer));

		// Two separate TouchController instances handle touch and key events, and both write into
		// the same eventDataSynchronizer.
		glView.setOnTouchListener(new TouchController(this, eventDataSynchronizer));
		glView.setOnKeyListener(new TouchController(this, eventDataSynchronizer));
		
		glView.setKeepScreenOn(true);
		
		// In this mode the view draws a frame only when requestRender is called, so frames must be
		// requested explicitly.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		activity.setContentView(glView); 
		
		// ui scale
		int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The display width sets the UI scale, which is used below for the ad padding on wide
		// screens.
		float uiScale = UserControlManager.getUiScale(displayWidth);
		
		if(LicenceManager.isFullVersion()!=true)
		{
			//initialize admob
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			
			addContentView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			adView.setGravity(Gravity.TOP | Gravity.LEFT);
			if(displayWidth>=800)
			{
				//normal resolution
				adView.setPadding((int)(80f*uiScale), 0, 0, 0);
			}
			else
			{
				//low resolution (bigger paddings to overdraw the right corner with ad banner)
				adView.setPadding(1500, 1500, 0, 0);
			}
			
	
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		} 
	
		// The HUD is a translucent white label (alpha 100 of 255) in the bottom-right corner, laid
		// over the GL view to fill the parent. It starts empty and is public so other code can set
		// its text.
		hudText = new TextView(this);
		hudText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		
		hudText.setTextColor(Color.argb(100, 255, 255, 255));
		hudText.setPadding(0, 0, 5, 22);
		
		hudText.setTextSize(10f);
		hudText.setText("");
		addContentView(hudText, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			
		// The worker threads start only after all views are in place. Each gets the activity and
		// the synchronizers it uses, and the render synchronizer is shared by the game and
		// geo-extractor threads.
		Thread gameThread = new Thread(new GameThread(this, renderDataSynchronizer, eventDataSynchronizer, ioDataSynchronizer, geoExtractorDataSynchronizer));
		gameThread.start();
		
		Thread geoExtractorThread = new Thread(new GeoExtractorThread(this, geoExtractorDataSynchronizer, renderDataSynchronizer));
		geoExtractorThread.start();
		
		Thread ioThread = new Thread(new IoThread(this, ioDataSynchronizer));
		ioThread.start();
		
		// The reference is dropped now that the GL view has replaced the WebView as content.
		webView = null;
    }
    
    @Override 
    public boolean onTrackballEvent(MotionEvent event) 
    {
    	// Events are queued only once initializeGameEngine has created glView. Before that they
    	// are consumed and dropped.
    	if(glView!=null)
    	{
	    	synchronized(eventDataSynchronizer)
	    	{
		    	if(event.getAction()==MotionEvent.ACTION_DOWN)
		    	{
		    		// The trackball uses id -99999 so that getKey() yields 99999, which
		    		// KeyCodeResolver names "Trackball". -999 fills the coordinates, which have no
		    		// meaning for it. Actions other than down and up are not queued.
		    		eventDataSynchronizer.pointerEvents.add(new PointerEvent(-99999, PointerEvent.ACTION_DOWN, -999, -999));
		    	}
		    	else if(event.getAction()==MotionEvent.ACTION_UP)
		    	{
		    		eventDataSynchronizer.pointerEvents.add(new PointerEvent(-99999, PointerEvent.ACTION_UP, -999, -999));
		    	}
	    	}
    	}
    	// Returning true marks every trackball event as handled, so the system does no default
    	// handling.
    	return true;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(glView!=null)
		{
			synchronized(eventDataSynchronizer)
	    	{
				// Keys are stored with id -keyCode, so isTouch() is false for positive codes and
				// getKey() restores the code. For example, Back (4) becomes id -4.
				eventDataSynchronizer.pointerEvents.add(new PointerEvent((-1)*keyCode, PointerEvent.ACTION_DOWN, -999, -999));
	    	}
		}
		// Returning true consumes every key, including Back, so the system never runs its default
		// action, such as finishing the activity.
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(glView!=null)
		{
			synchronized(eventDataSynchronizer)
	    	{
				eventDataSynchronizer.pointerEvents.add(new PointerEvent((-1)*keyCode, PointerEvent.ACTION_UP, -999, -999));
	    	}
		}
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Returning false means no options menu is shown.
		return false;
	}
	
	@Override
	protected void onResume() 
	{
        super.onResume();
        appActive = true;
        Log.v("bwg","BlockWorld onResume Event");
        // Sensors are registered on each resume and released in onPause, so they deliver nothing
        // while the activity is paused.
        startSensors();
	}
	
	public void startSensors()
	{
		// Both sensors report to the same SensorController at the game delay rate.
		sensorManager.registerListener(sensorController, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(sensorController, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void stopSensors()
	{
		// Unregistering by listener alone removes it from every sensor it was registered for.
		sensorManager.unregisterListener(sensorController);
	}

	@Override
	protected void onPause()
	{
		appActive = false;
		
		stopSensors();
		
		if(glView!=null && forceQuit)
		{
			// request a save and wait until it is done, then exit
			synchronized(eventDataSynchronizer)
			{
				eventDataSynchronizer.saveBeforeClose = true;
			}
			
			// This polls every 100 ms until another thread clears saveBeforeClose. The lock is
			// released between polls so that thread can take it. The UI thread stays blocked for
			// the whole wait, and the loop has no time limit.
			while(true)
			{
				Log.v("bwg","BlockWorld waits for shutdown");
				synchronized(eventDataSynchronizer)
				{
					if(eventDataSynchronizer.saveBeforeClose!=true)
					{
						Log.v("bwg","BlockWorld waits now shuts down");
						exit();
						break;
					}
				}
				
				try {
					Thread.sleep(100);
					} 
				catch (InterruptedException e) {}
			}
		}
		
		// Without a GL view the worker threads have not been started, so there is nothing to save
		// and the process exits at once.
		if(glView==null && forceQuit)
			exit();
		
        Log.v("bwg","BlockWorld onPause Event");
        
        // This is reached only when the process was not killed above.
        super.onPause();
	}
	
	/**
	 * This and the lifecycle overrides after it only log the event and call the base class.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        Log.v("bwg","BlockWorld onConfigurationChanged Event");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onRestart()
	{

        Log.v("bwg","BlockWorld onRestart Event");
		super.onRestart();
	}

	@Override
	protected void onDestroy()
	{

        Log.v("bwg","BlockWorld onDestroy Event");

		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
        Log.v("bwg","BlockWorld onStop Event");

		super.onStop();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
        Log.v("bwg","BlockWorld onSaveInstanceState Event");

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
        Log.v("bwg","BlockWorld onRestoreInstanceState Event");

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onLowMemory()
	{
        Log.v("bwg","BlockWorld onLowMemory Event");

		
		super.onLowMemory();
	}
	
	public void exit()
	{
		// Kills the app's own process immediately, so no later lifecycle callbacks such as onStop
		// or onDestroy run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
