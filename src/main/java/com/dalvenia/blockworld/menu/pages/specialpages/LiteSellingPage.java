/*
 * Builds a fixed full-version sales page inside one layout. The page shows a greeting, a play-time
 * line computed from the stored "time_played" configuration value, the offer text with a feature
 * list, and a row with a buy button and a continue button. show swaps the menu background and
 * disables the page controller's back button, so the page is left through a button; hide and both
 * button handlers turn it back on. The buy handler closes every page and then asks the lite
 * selling manager to open the market.
 */
package com.dalvenia.blockworld.menu.pages.specialpages;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.menu.uicomponents.basics.AbstractPage;
import com.dalvenia.blockworld.menu.uicomponents.basics.Button;
import com.dalvenia.blockworld.menu.uicomponents.basics.EventHandler;
import com.dalvenia.blockworld.menu.uicomponents.elements.FreeSpaceElement;
import com.dalvenia.blockworld.menu.uicomponents.elements.TextParagraph;
import com.dalvenia.blockworld.menu.uicomponents.layouts.LinearLayout;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;

public class LiteSellingPage extends AbstractPage {

	/**
	 * Root layout: every element of the page is added to it, and the constructor adds it to the
	 * page itself.
	 */
	LinearLayout layout = new LinearLayout();

	public LiteSellingPage( final GameEngine gameEngine ) {
		addUiComponent( layout );
		layout.setMargin( 25, 25, 25, 25 );

		// The stored value is divided by 60 twice, so it is treated as seconds; for 7500 this
		// gives 125 minutes and 2 hours.
		int minutesPlayed = (int)Math.floor( gameEngine.configurationManager.getInteger( "time_played", 0 ) / 60f );
		int hoursPlayed = (int)Math.floor( minutesPlayed / 60f );

		layout.addUiComponent( new TextParagraph( "Dear BlockWorld User,", PaintFactory.getPaint( 24 ), true ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 10 ) );
		// Hours are shown only from 2 upward; at 119 minutes hoursPlayed is 1, so the minutes
		// sentence is used instead.
		if( hoursPlayed > 1 ) layout.addUiComponent( new TextParagraph( "I see you like BlockWorld. You've played more than " + hoursPlayed + " hours.", PaintFactory.getPaint( 22 ), false ) );
		else layout.addUiComponent( new TextParagraph( "I see you like BlockWorld. You've played about " + minutesPlayed + " minutes.", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 10 ) );
		layout.addUiComponent( new TextParagraph( "Help me to funding the development of " +
				"BlockWorld! Please buy the full version to keep this project alive.",
				PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( new TextParagraph( "Super offer: discount price for a short period", PaintFactory.getPaint( 32, 200, 0, 0, 255 ), true ) );
		layout.addUiComponent( new TextParagraph( "to celebrate my Master of Science degree!", PaintFactory.getPaint( 32, 200, 0, 0, 255 ), true ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( new TextParagraph( "The full version allows you to:", PaintFactory.getPaint( 22 ), true ) );
		layout.addUiComponent( new TextParagraph( "- Play Level 10+ and craft more things!", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new TextParagraph( "- Use Small and XS Block Sizes", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new TextParagraph( "- Have multiple savegame slots!", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new TextParagraph( "- Play the Builder Mode where you have unlimited blocks!", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new TextParagraph( "- No more Ads!", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 20 ) );
		layout.addUiComponent( new TextParagraph( "... and allows me to continue improving this game! Thank you.",
				PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 20 ) );

		// Nested layout with horizontal flow so the two buttons and the 30-wide gap sit side by
		// side on one row.
		LinearLayout horizontalLayout = new LinearLayout();
		horizontalLayout.flow = LinearLayout.FLOW_HORIZONTAL;
		layout.addUiComponent( horizontalLayout );

		Button buyButton = new Button( "Buy BlockWorld", 250, 64, new EventHandler() {
			public void run( GameEngine gameEngine, PointerEvent event ) {
				// Restored before closing, because show turned the back button off while this page
				// is visible.
				gameEngine.menuManager.pageController.backButtonEnabled = true;
				gameEngine.menuManager.pageController.closeAllPages();
				// Called after closeAllPages, so the pages are already closed when the market is
				// opened.
				gameEngine.liteSellingManager.openMarket();
			}
		} );
		Button continueButton = new Button( "Continue", 200, 64, new EventHandler() {
			public void run( GameEngine gameEngine, PointerEvent event ) {
				gameEngine.menuManager.pageController.backButtonEnabled = true;
				gameEngine.menuManager.pageController.closeAllPages();
			}
		} );
		// The button order is chosen at random with equal odds each time the page is built; the
		// gap element keeps the buttons 30 units apart either way.
		if( Math.random() < 0.5f ) {
			horizontalLayout.addUiComponent( buyButton );
			horizontalLayout.addUiComponent( new FreeSpaceElement( 30, 0 ) );
			horizontalLayout.addUiComponent( continueButton );
		} else {
			horizontalLayout.addUiComponent( continueButton );
			horizontalLayout.addUiComponent( new FreeSpaceElement( 30, 0 ) );
			horizontalLayout.addUiComponent( buyButton );
		}
	}

	public void open( GameEngine gameEngine ) {
	}

	public void show( GameEngine gameEngine ) {
		// Sets the menu background drawable while this page is shown and blocks the back button,
		// so the page is not dismissed without pressing one of its buttons.
		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_cell_noncraftable;
		gameEngine.menuManager.pageController.backButtonEnabled = false;
	}

	public void hide( GameEngine gameEngine ) {
		// Re-enables the back button whenever the page is hidden, undoing the change made in show.
		gameEngine.menuManager.pageController.backButtonEnabled = true;
	}

	public void close( GameEngine gameEngine ) {
	}

}
