/*
 * Drives the GL render thread: it sets fixed-function GL state when the surface is created,
 * records the surface size when it changes, and on each frame pulls the latest game data before
 * drawing. Each frame draws either the 3D world with wireframe and HUD overlays or, when menu
 * information is present, only the menu's proxied draw requests. The subsystem objects are created
 * once as fields and share this renderer as context, including the GL11 handle that every callback
 * refreshes. The first three frames show a loading message and pre-buffer item icons. Every 30
 * frames the FPS value and a debug HUD string are refreshed.
 */
package com.dalvenia.blockworld.rendering;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.entities.BlockManager;
import com.dalvenia.blockworld.entities.GenericItem;
import com.dalvenia.blockworld.entities.ItemManager;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.menu.ProxiedRenderRequestInterpretor;
import com.dalvenia.blockworld.rendering.datastructures.EnvironmentRenderer;
import com.dalvenia.blockworld.rendering.datastructures.GameDataReceiver;
import com.dalvenia.blockworld.rendering.datastructures.HudDrawer;
import com.dalvenia.blockworld.rendering.datastructures.ImageRenderer;
import com.dalvenia.blockworld.rendering.datastructures.MeshManager;
import com.dalvenia.blockworld.rendering.datastructures.MobRenderer;
import com.dalvenia.blockworld.rendering.datastructures.RenderManager;
import com.dalvenia.blockworld.rendering.datastructures.ScreenshotManager;
import com.dalvenia.blockworld.rendering.datastructures.TextureManager;
import com.dalvenia.blockworld.rendering.datastructures.geometry.CubeMesh;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;
import com.dalvenia.blockworld.synchronizer.RenderDataSynchronizer;
import com.dalvenia.blockworld.utils.FpsCalculator;
import com.dalvenia.blockworld2d.Main;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * This class is responsible for delegating each subsystem's render call.
 * It provides information about the current screen resolution for other components.
 */
public class OpenGLRenderer implements GLSurfaceView.Renderer {

    public final Main activity;
    public final RenderDataSynchronizer renderDataSynchronizer;

    public final MeshManager meshManager = new MeshManager(this);
    public final TextureManager textureManager = new TextureManager(this);
    public final BlockManager blockManager = new BlockManager();
    public final ItemManager itemManager = new ItemManager();
    public final RenderManager renderManager = new RenderManager(this);
    public final MobRenderer mobRenderer = new MobRenderer(this);
    public final ImageRenderer imageRenderer = new ImageRenderer(this);
    public final TextRenderer textRenderer = new TextRenderer(this);
    public final GameDataReceiver gameDataReceiver = new GameDataReceiver(this);
    public final HudDrawer hudDrawer = new HudDrawer(this);
    public final EnvironmentRenderer environmentRenderer = new EnvironmentRenderer(this);
    public final ProxiedRenderRequestInterpretor proxiedRenderRequestInterpretor = new ProxiedRenderRequestInterpretor(this);
    public final ScreenshotManager screenshotManager = new ScreenshotManager(this);

    public final FpsCalculator fpsCalculator = new FpsCalculator();
    public int currentFps = 30;
    int textFieldUpdateCounter = 0;
    long lastComplainedAboutFps = System.nanoTime() - 580000000000L;

    /**
     * Default size used until onSurfaceChanged reports the real dimensions; the loading text
     * position and UI scale read these values.
     */
    public float currentWidth = 800;
    public float currentHeight = 480;

    /**
     * Reassigned in every callback so subsystems use the handle of the current callback; it is
     * null before the surface exists.
     */
    public GL11 glReference;

    public OpenGLRenderer(Main activity, RenderDataSynchronizer renderDataSynchronizer) {
        this.activity = activity;
        this.renderDataSynchronizer = renderDataSynchronizer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The cast requires an OpenGL ES 1.1 context; a GL10-only context would throw
        // ClassCastException here.
        GL11 g = (GL11) gl;
        this.glReference = g;

        Log.v("bwe", "[G] RenderThread started");

        g.glClearColor(0.0309f, 0.427f, 0.639f, 1);
        g.glShadeModel(GL10.GL_FLAT);
        g.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        g.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_FASTEST);
        g.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_FASTEST);
        g.glClearDepthf(1.0f);
        g.glEnable(GL10.GL_DEPTH_TEST);
        // LEQUAL lets a fragment at exactly the stored depth pass, not only nearer ones.
        g.glDepthFunc(GL10.GL_LEQUAL);
        g.glDisable(GL10.GL_DITHER);
        g.glEnable(GL10.GL_TEXTURE_2D);
        // glBlendFunc only sets the factors; nothing is blended until GL_BLEND is enabled.
        g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Menu textures are loaded here because texture uploads need the GL context that is
        // current on this thread.
        textureManager.getTexture(R.drawable.menu_background, true, false, false, false);
        textureManager.getTexture(R.drawable.menu_backbutton, true, false, false, false);
        textureManager.getTexture(R.drawable.menu_cell_crafting, true, false, false, false);
        textureManager.getTexture(R.drawable.menu_cell_options, true, false, false, false);
        textureManager.getTexture(R.drawable.menu_cell_quest, true, false, false, false);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GL11 g = (GL11) gl;
        this.glReference = g;
        this.currentWidth = width;
        this.currentHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GL11 g = (GL11) gl;
        this.glReference = g;

        // Pulls the newest data before menuInformation or gameData is read below.
        gameDataReceiver.receiveData();

        // The loading phase covers frames 1 to 3. On frame 1 only the message is drawn before
        // returning, so it can appear before the slower icon buffering of frames 2 and 3.
        if (texturesBuffered < 3) {
            texturesBuffered++;
            renderManager.clearScreen();
            renderManager.enterBlendingMode();
            renderManager.enterHudMode();
            float uiScale = UserControlManager.getUiScale(currentWidth);
            textRenderer.drawText("Loading Textures...", currentWidth * 0.5f, currentHeight * 0.5f, PaintFactory.getPaint(32.0f * uiScale, 255, 255, 255, 255, true), 1, TextRenderer.FONT_BOLD, true);
            renderManager.leaveBlendingMode();
            if (texturesBuffered == 1) {
                return;
            }
            //check if enough RAM is available and then pre-buffer the item icons
            for (GenericItem genericItem : itemManager.itemMap.values()) {
                // Free heap is checked before each icon, and an icon is loaded only while more
                // than 1 MB (1024 * 1024 bytes) is free, so the remaining icons are skipped once
                // memory runs low.
                if (Runtime.getRuntime().freeMemory() > 1024 * 1024) {
                    textureManager.getTexture(genericItem.icon, true, false, false, false);
                }
            }
            System.gc();

        }

        // A non-null menuInformation switches the whole frame to menu rendering, and world meshes
        // and the HUD are skipped.
        if (gameDataReceiver.menuInformation == null) { //REGULAR GAME RENDERING
            meshManager.receiveGeometry();
            //BEGIN: MESH RENDERING

            if (gameDataReceiver.gameData.renderingOptions != null) {
                renderManager.clearScreen();
                renderManager.enterPerspectiveMode();
                renderManager.applyModelView();
                environmentRenderer.renderEnvironment();
                // Cube meshes and mobs are drawn between begin and end on the same GL handle.
                CubeMesh.begin(g);
                meshManager.drawMeshes();
                mobRenderer.drawMobs();
                CubeMesh.end(g);
            }
            //END: MESH RENDERING

            //BEGIN: LINE RENDERING

            renderManager.enterBlendingMode();
            renderManager.renderWireframeObjects();
            //END: LINE RENDERING


            //BEGIN: HUD RENDERING
            renderManager.enterHudMode();
            hudDrawer.drawHud();
            renderManager.leaveBlendingMode();
            //END: HUD RENDERING

            //BEGIN: POST PROCESSING
            screenshotManager.perform();
            meshManager.postProcessing();

        } else { //MENU RENDERING
            renderManager.clearScreen();


            renderManager.enterBlendingMode();
            renderManager.enterHudMode();
            proxiedRenderRequestInterpretor.renderProxiedRequests();
            renderManager.leaveBlendingMode();
        }
        textFieldUpdateCounter++;
        fpsCalculator.addFrame();
        // Updates every 30th frame, about once a second at 30 FPS, so the UI thread is not posted
        // to on every frame.
        if (textFieldUpdateCounter == 30) {
            textFieldUpdateCounter = 0;
            final int currentFps = fpsCalculator.fps;
            this.currentFps = currentFps;
            final long freeMemory = Runtime.getRuntime().freeMemory();
            final String buildNumber = "0.19.5-beta";
            final String hudTextString;
            // Converts bytes to kilobytes and truncates; for example, 2,097,152 bytes gives 2048.
            final int freeMemoryKb = ((int) (freeMemory / 1024f));
            if (gameDataReceiver.menuInformation != null) {
                // In menus the debug text is cleared rather than left showing old values.
                hudTextString = "";
            } else {
                hudTextString = buildNumber + "\n" + freeMemoryKb + " KB\n" + "FPS:" + currentFps;
            }
            // Android views may only be changed on the UI thread, so the update is posted there;
            // the final local string lets the anonymous Runnable capture it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hudText.setText(hudTextString);
                }
            });
        }
    }

    /**
     * Counts loading frames; once it reaches 3 it stays there and the loading branch is never
     * entered again.
     */
    int texturesBuffered = 0;
}
