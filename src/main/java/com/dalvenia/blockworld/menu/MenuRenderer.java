/*
 * Queues menu draw requests rather than drawing directly. Each draw method first drops anything
 * that lies wholly above or below the view. It then appends a ProxiedRenderRequest to the menu
 * manager's shared renderRequests list. Overloads without a font id forward to the font-taking
 * text methods with a TextRenderer font constant.
 */
package com.dalvenia.blockworld.menu;

import android.graphics.Paint;

import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;

public class MenuRenderer{

	/**
	 * Supplies the view height used for culling and the menu manager whose render request list
	 * receives every queued request.
	 */
	final GameEngine gameEngine;
	
	public boolean voidAllEventTranslatorTimers = false;
	
	public MenuRenderer(GameEngine gameEngine){
		super();
		this.gameEngine = gameEngine;
	}
	

	/**
	 * These convenience overloads only choose the font constant and pass every other argument on
	 * unchanged.
	 */
	public void drawText(String text, float x, float y, Paint textStyle, float resolution){
		drawText(text, x, y, textStyle, resolution, TextRenderer.FONT_DEFAULT);
	}
	public void drawBoldText(String text, float x, float y, Paint textStyle, float resolution){
		drawText(text, x, y, textStyle, resolution, TextRenderer.FONT_BOLD);
	}
	public void drawMonospaceText(String text, float x, float y, Paint textStyle, float resolution){
		drawText(text, x, y, textStyle, resolution, TextRenderer.FONT_MONOSPACE);
	}
	
	public void drawCenteredText(String text, float x, float y, Paint textStyle, float resolution){
		drawCenteredText(text, x, y, textStyle, resolution, TextRenderer.FONT_DEFAULT);
	}
	public void drawCenteredBoldText(String text, float x, float y, Paint textStyle, float resolution){
		drawCenteredText(text, x, y, textStyle, resolution, TextRenderer.FONT_BOLD);
	}
	public void drawCenteredMonospaceText(String text, float x, float y, Paint textStyle, float resolution){
		drawCenteredText(text, x, y, textStyle, resolution, TextRenderer.FONT_MONOSPACE);
	}
	
	
	/**
	 * Culling uses textSize times resolution as the text's reach around y. With size 20 and
	 * resolution 2 the margin is 40, so y = -41 is dropped while y = -39 is queued. The same
	 * margin applies past the view height.
	 */
	public void drawText(String text, float x, float y, Paint textStyle, float resolution, int fontId){
		if(y + textStyle.getTextSize()*resolution < 0.0f){
			return;
		}
		if(y - textStyle.getTextSize()*resolution > gameEngine.userControlManager.viewHeight){
			return;
		}
		// Anti-aliasing is switched on in the caller's own Paint, so the change stays on that
		// object after the call.
		textStyle.setAntiAlias(true);
		
		gameEngine.menuManager.menuInformation.renderRequests.add(
				new ProxiedRenderRequest(
						ProxiedRenderRequest.TYPE_TEXT,
						text,
						fontId,
						x, y,
						resolution,
						0,
						0,
						textStyle
				)
		);
	}
	/**
	 * Same culling and Paint change as drawText; only the request type differs.
	 */
	public void drawCenteredText(String text, float x, float y, Paint textStyle, float resolution, int fontId){
		if(y + textStyle.getTextSize()*resolution < 0.0f){
			return;
		}
		if(y - textStyle.getTextSize()*resolution > gameEngine.userControlManager.viewHeight){
			return;
		}
		textStyle.setAntiAlias(true);
		
		gameEngine.menuManager.menuInformation.renderRequests.add(
				new ProxiedRenderRequest(
						ProxiedRenderRequest.TYPE_TEXT_CENTERED,
						text,
						fontId,
						x, y,
						resolution,
						0,
						0,
						textStyle
				)
		);
	}
	
	
	/**
	 * Culling uses the image height as the margin, so with height 100 an image at y = -100 is
	 * still queued and one at y = -101 is dropped.
	 */
	public void drawImage(int textureId, float x, float y, float width, float height){
		if(y + height < 0.0f){
			return;
		}
		if(y - height > gameEngine.userControlManager.viewHeight){
			return;
		}

		gameEngine.menuManager.menuInformation.renderRequests.add(
				new ProxiedRenderRequest(
						ProxiedRenderRequest.TYPE_IMAGE,
						"",
						textureId,
						x, y,
						width, height,
						0,
						new Paint()
				)
		);
	}
	
	
	/**
	 * Uses the same culling as drawImage; contourWidth goes in the slot that text and image
	 * requests fill with zero.
	 */
	public void drawContour(int textureId, float x, float y, float width, float height, float contourWidth){
		if(y + height < 0.0f){
			return;
		}
		if(y - height > gameEngine.userControlManager.viewHeight){
			return;
		}
		
		gameEngine.menuManager.menuInformation.renderRequests.add(
				new ProxiedRenderRequest(
						ProxiedRenderRequest.TYPE_CONTOUR,
						"",
						textureId,
						x, y,
						width, height,
						contourWidth,
						new Paint()
				)
		);
	}
	
	
}
