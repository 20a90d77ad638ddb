/*
 * Builds a full-screen menu page announcing a building contest: a layout of headline, instruction
 * and rules paragraphs separated by spacers, ending in a Continue button. While the page is shown
 * it sets its own background and disables the back button, so Continue is the way out; hide turns
 * the back button on again. Pressing Continue records a per-day configuration flag, re-enables the
 * back button and closes every open page.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContestPage extends AbstractPage {

	/**
	 * Single child of the page; each paragraph, spacer and the button below are added to it in
	 * order, so reordering these calls reorders the screen.
	 */
	LinearLayout layout = new LinearLayout();

	public ContestPage( final GameEngine gameEngine ) {
		addUiComponent( layout );
		layout.setMargin( 25, 25, 25, 25 );

		layout.addUiComponent( new TextParagraph( "BlockWorld Building Contest", PaintFactory.getPaint( 36 ), true ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 20 ) );
		layout.addUiComponent( new TextParagraph( "You can take part in our first Building Contest:", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new TextParagraph( "Mission: Build a castle!", PaintFactory.getPaint( 32, 200, 0, 0, 255 ), true ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( new TextParagraph( "Make screenshots or take photos of your work! Send it via email to", PaintFactory.getPaint( 22 ), false ) );
		layout.addUiComponent( new TextParagraph( "entries@submissions.example", PaintFactory.getPaint( 22 ), true ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( new TextParagraph( "The best five are choosen by a jury and a public poll will determine the lucky winner. Multiple submits " +
				"are allowed. By submitting you agree that we may publish your work.", PaintFactory.getPaint( 18 ), false ) );

		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( new TextParagraph( "The winner will get a permanent place with his winning picture in the BlockWorld Hall " +
				"of Fame that is visible to everybody!", PaintFactory.getPaint( 24 ), true ) );
		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( new TextParagraph( "Closing date: 29. February 2012", PaintFactory.getPaint( 22 ), false ) );


		// The handler's gameEngine parameter is the one supplied at click time and shadows the
		// constructor argument.
		Button continueButton = new Button( "Continue", 200, 64, new EventHandler() {
			public void run( GameEngine gameEngine, PointerEvent event ) {
				// The key ends in the current date as eight digits (year, month, day) in the
				// default time zone, so presses on different days set different keys.
				String contestNotificationConfigurationTag = "contestnotification_" + new SimpleDateFormat( "yyyyMMdd" ).format( new Date() );
				gameEngine.configurationManager.setBoolean( contestNotificationConfigurationTag, true );

				// Reverses the lock that show applies, so the back button works again on whatever
				// menu follows.
				gameEngine.menuManager.pageController.backButtonEnabled = true;
				gameEngine.menuManager.pageController.closeAllPages();
			}
		} );
		layout.addUiComponent( new FreeSpaceElement( 0, 15 ) );
		layout.addUiComponent( continueButton );
	}

	public void open( GameEngine gameEngine ) {
	}

	/**
	 * Runs each time the page becomes visible; disabling the back button here leaves Continue as
	 * the exit.
	 */
	public void show( GameEngine gameEngine ) {
		gameEngine.menuManager.pageController.menuBackground = R.drawable.menu_background_contest;
		gameEngine.menuManager.pageController.backButtonEnabled = false;
	}

	/**
	 * Undoes the lock from show whenever the page is hidden, not only after Continue.
	 */
	public void hide( GameEngine gameEngine ) {
		gameEngine.menuManager.pageController.backButtonEnabled = true;
	}

	public void close( GameEngine gameEngine ) {
	}

}
