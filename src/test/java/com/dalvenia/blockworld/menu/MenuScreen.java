package com.dalvenia.blockworld.menu;

import com.dalvenia.blockworld.game.SteppedGame;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: reads what the open menu drew in the last pass (its render requests) and
 * touches the screen where it drew a text, as a player taps what he sees.
 */
public class MenuScreen {
	public final SteppedGame game;

	public MenuScreen(SteppedGame game)
	{
		this.game = game;
	}

	/** The texts drawn in the last pass, trimmed. */
	public List<String> texts()
	{
		List<String> texts = new ArrayList<>();
		// Image requests carry no text.
		for(ProxiedRenderRequest request : game.engine.menuManager.menuInformation.renderRequests)
			if(request.type != ProxiedRenderRequest.TYPE_IMAGE)
				texts.add(request.stringParameter1.trim());
		return texts;
	}

	ProxiedRenderRequest drawn(String text)
	{
		for(ProxiedRenderRequest request : game.engine.menuManager.menuInformation.renderRequests)
			if(request.type != ProxiedRenderRequest.TYPE_IMAGE && request.stringParameter1.trim().equals(text))
				return request;
		// The failure lists every text that was drawn, to show what was on screen.
		throw new AssertionError(text + " not drawn: " + texts());
	}

	float screenY(ProxiedRenderRequest request)
	{
		// Drawn y counts up from the bottom and touch y counts down from the top. With a view
		// height of 480, a text drawn at 440 is touched at 40.
		return game.engine.userControlManager.viewHeight - request.floatParameter2;
	}

	/** Taps (down and up in one pass) where the text was drawn, then steps twice. */
	public void tap(String text) throws InterruptedException
	{
		ProxiedRenderRequest request = drawn(text);
		// Four pixels right of the text's x, so the touch lands inside the text.
		touch(request.floatParameter1 + 4, screenY(request));
	}

	/** Taps the other cell label drawn on the same row as the given label. */
	public void tapBeside(String label) throws InterruptedException
	{
		ProxiedRenderRequest labelRequest = drawn(label);
		for(ProxiedRenderRequest request : game.engine.menuManager.menuInformation.renderRequests)
			if(request.type == ProxiedRenderRequest.TYPE_TEXT_CENTERED && request != labelRequest && request.floatParameter2 == labelRequest.floatParameter2)
			{
				touch(request.floatParameter1, screenY(request));
				return;
			}
		throw new AssertionError("nothing drawn beside " + label);
	}

	/** Taps the back button in the top right corner. */
	public void back() throws InterruptedException
	{
		// 20 pixels in from the right and top edges.
		touch(game.engine.userControlManager.viewWidth - 20, 20);
	}

	/** Scrolls the current page to its end, as a finger dragging it up far enough would, and draws it there. */
	public void scrollToEnd() throws InterruptedException
	{
		AbstractPage page = game.engine.menuManager.pageController.getCurrentPage();
		// Clamped at 0, so a page shorter than the view stays at its top. A page 1000 high in a
		// view 480 high scrolls to 520.
		page.scrollTop = Math.max(0, page.pageHeight - game.engine.userControlManager.viewHeight);
		game.step(1);
	}

	/** Holds a finger on the text until its context menu has opened and finished its opening animation. */
	public void hold(String text) throws InterruptedException
	{
		ProxiedRenderRequest request = drawn(text);
		float x = request.floatParameter1 + 4, y = screenY(request);
		game.event(0, PointerEvent.ACTION_DOWN, x, y);
		game.step(1);
		// The long press and the opening animation run on the clock rather than on steps, so real
		// time must pass.
		Thread.sleep(250);
		game.step(1);
		game.event(0, PointerEvent.ACTION_UP, x, y);
		Thread.sleep(200);
		game.step(1);
	}

	/** Taps the screen position, then steps once more. */
	public void touch(float x, float y) throws InterruptedException
	{
		game.tap(x, y);
		game.step(1);
	}

	/** Opens the menu with the menu button (HUD: 64 x 64 at the top right). */
	public void open() throws InterruptedException
	{
		// On a view 800 wide, x 780 lies within the 64 pixel button at the right edge.
		touch(780, 40);
	}

	/** Presses and releases a hardware key as Main hands it to the game. */
	public void key(int keyCode) throws InterruptedException
	{
		// The negated key code goes in the pointer id, and the coordinates lie off screen.
		game.event(-keyCode, PointerEvent.ACTION_DOWN, -999, -999);
		game.event(-keyCode, PointerEvent.ACTION_UP, -999, -999);
		game.step(2);
	}
}
