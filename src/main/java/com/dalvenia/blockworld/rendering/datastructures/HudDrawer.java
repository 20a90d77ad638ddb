/*
 * Draws the heads-up overlay for one frame through the renderer's image and text renderers,
 * reading all game state from the renderer's game data receiver. drawHud is the entry point. In
 * screenshot mode it only adds an optional watermark. Otherwise it draws, in order, the touch
 * controls, floating combat texts, the notification banner, the status message, the stat gauges
 * and the loot animations. Notification, combat and loot animations are timed with
 * System.nanoTime. Two pieces of state carry over between frames: the notification being animated
 * and the last mob that was shown, so each call continues from the previous one. All sizes are
 * multiplied by a UI scale derived from the screen width.
 */
package com.dalvenia.blockworld.rendering.datastructures;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvenia.blockworld.R;
import com.dalvenia.blockworld.game.GameEngine;
import com.dalvenia.blockworld.game.datastructures.LicenceManager;
import com.dalvenia.blockworld.game.datastructures.SelectedObject;
import com.dalvenia.blockworld.game.datastructures.buffs.Buff;
import com.dalvenia.blockworld.game.datastructures.formulas.XpFormulas;
import com.dalvenia.blockworld.game.datastructures.loot.LootCollectAnimation;
import com.dalvenia.blockworld.game.datastructures.userinteraction.UserControlManager;
import com.dalvenia.blockworld.rendering.OpenGLRenderer;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.PaintFactory;
import com.dalvenia.blockworld.rendering.datastructures.textrendering.TextRenderer;
import com.dalvenia.blockworld.synchronizer.datastructures.CombatMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.NotificationMessage;
import com.dalvenia.blockworld.synchronizer.datastructures.QuickMenuItem;
import com.dalvenia.blockworld.utils.AnimationProgressCalculator;
import com.dalvenia.blockworld.utils.Vector2d;

import java.util.ArrayList;

/**
 * The notification and mob-info fields hold state from one frame to the next, so the same instance
 * has to be used for every frame for those animations to continue.
 */
public class HudDrawer {

	public HudDrawer(OpenGLRenderer pRenderer) {
		renderer = pRenderer;
	}

	final OpenGLRenderer renderer;

	/**
	 * Called once per frame. The takeScreenshot flag swaps the interactive HUD for a capture that
	 * shows no controls or messages, only the optional watermark.
	 */
	public void drawHud() {
		drawSurroundingMaterial();
		if (!renderer.gameDataReceiver.takeScreenshot) {
			drawVisualGamepad();
			processCombatMessages();
			processNotificationMessages();
			drawStatusMessage();
			drawHpView();
			drawLootCollectorAnimation();
		} else {
			drawWaterSign();
		}
	}

	void drawSurroundingMaterial() {
		float uiScale = UserControlManager.getUiScale(renderer.currentWidth);

		float width = renderer.currentWidth;
		float height = renderer.currentHeight;
	}

	/**
	 * Draws the zoom hint at the top centre in every game mode. Only in adventure mode does it
	 * also draw the XP, power and health gauges across the top strip.
	 */
	void drawHpView() {
		float uiScale = UserControlManager.getUiScale(renderer.currentWidth);
		float sw = renderer.currentWidth;
		float sh = renderer.currentHeight;

		// The active zoom image is drawn at double size with a hint caption below it. Both
		// variants are centred horizontally by subtracting half their width from the screen
		// centre.
		if (renderer.gameDataReceiver.zoomButtonActive) {
			renderer.imageRenderer.drawImage(R.drawable.hud_zoom2, (sw * 0.5f) - 96 * uiScale, -7f, 192 * uiScale, 96 * uiScale);
			renderer.textRenderer.drawText("SLIDE TO ZOOM", (sw * 0.5f), 100f * uiScale, PaintFactory.getPaint(20.0f), 1, TextRenderer.FONT_BOLD, true);
		} else {
			renderer.imageRenderer.drawImage(R.drawable.hud_zoom1, (sw * 0.5f) - 64 * uiScale, -7f, 128 * uiScale, 64 * uiScale);
		}

		// Dark strip 26 scaled pixels tall across the full width, behind the gauge row.
		renderer.imageRenderer.drawImage(R.drawable.alphab_100, 0, 0, sw, 26 * uiScale);

		if (renderer.gameDataReceiver.gameData.gameMode == GameEngine.GAMEMODE_ADVENTURE) {
			Paint style = PaintFactory.getPaint(16f * uiScale, 255, 255, 255, 255, true);
			Paint styleRed = PaintFactory.getPaint(13f * uiScale, 253, 82, 83, 255, true);
			Paint stylePurple = PaintFactory.getPaint(13f * uiScale, 144, 198, 255, 255, true);
			Paint styleYellow = PaintFactory.getPaint(13f * uiScale, 214, 214, 62, 255, true);
			Paint styleYellowBig = PaintFactory.getPaint(16f * uiScale, 214, 214, 62, 255, true);

			// Both values are floored before dividing so the bar matches the integer text. For
			// example, health 37.8 of 100.0 gives 37 / 100, a bar filled to 0.37 of its width.
			float healthRel = (float) (Math.floor(renderer.gameDataReceiver.gameData.playerHealth) / Math.floor(renderer.gameDataReceiver.gameData.playerMaxHealth));
			String healthText = (int) Math.floor(renderer.gameDataReceiver.gameData.playerHealth) + " / " + (int) Math.floor(renderer.gameDataReceiver.gameData.playerMaxHealth);

			float manaRel = (float) (Math.floor(renderer.gameDataReceiver.gameData.playerMana) / Math.floor(renderer.gameDataReceiver.gameData.playerMaxMana));
			String manaText = (int) Math.floor(renderer.gameDataReceiver.gameData.playerMana) + " / " + (int) Math.floor(renderer.gameDataReceiver.gameData.playerMaxMana);

			// Progress is measured within the current level. For example, if level 5 starts at 100
			// XP and level 6 at 250, then 160 XP shows "60 / 150 XP".
			int currentLvl = XpFormulas.getLevel(renderer.gameDataReceiver.gameData.playerXp);
			int ptsForLvl = XpFormulas.getXpForLevel(currentLvl);
			int ptsForLvlUp = XpFormulas.getXpForLevel(currentLvl + 1);
			int currentXp = renderer.gameDataReceiver.gameData.playerXp;

			int xpRemainingPoints = currentXp - ptsForLvl;
			String xpText = "" + (xpRemainingPoints) + " / " + (ptsForLvlUp - ptsForLvl) + " XP";

			// Continuing the example, 60 / 150 fills the XP bar to 0.4 of the gauge width.
			float xpRel = (float) xpRemainingPoints / (ptsForLvlUp - ptsForLvl);

			// Each of the three gauges is preceded by a label slot partSw wide, and together they
			// fill the screen width. With a width of 960 and scale 1, each gauge is 260 wide and
			// they start at x = 60, 380 and 700, the last ending at 960.
			float partSw = 60f * uiScale;
			float actualGaugeSizeX = (sw - 3 * partSw) / 3;
			float startX = partSw;

			renderer.imageRenderer.drawImage(R.drawable.hud_stats_xpbg, startX, 3f * uiScale, actualGaugeSizeX, 18f * uiScale);
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_xp, startX, 3f * uiScale, xpRel * actualGaugeSizeX, 18f * uiScale);
			renderer.textRenderer.drawText(xpText, startX + actualGaugeSizeX * 0.5f, 11 * uiScale, style, 1, TextRenderer.FONT_BOLD, true);
			renderer.textRenderer.drawText("LVL", startX - partSw * 0.7f, 11 * uiScale, styleYellow, 1, TextRenderer.FONT_BOLD, true);
			renderer.textRenderer.drawText("" + currentLvl, startX - partSw * 0.3f, 11 * uiScale, styleYellowBig, 1, TextRenderer.FONT_BOLD, true);

			// Moves past this gauge and the next label slot. Labels are centred inside the slot to
			// the left of each gauge's startX.
			startX += partSw + actualGaugeSizeX;

			renderer.imageRenderer.drawImage(R.drawable.hud_stats_manabg, startX, 3f * uiScale, actualGaugeSizeX, 18f * uiScale);
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_mana, startX, 3f * uiScale, manaRel * actualGaugeSizeX, 18f * uiScale);
			renderer.textRenderer.drawText(manaText, startX + actualGaugeSizeX * 0.5f, 11 * uiScale, style, 1, TextRenderer.FONT_BOLD, true);
			renderer.textRenderer.drawText("POWER", startX - partSw * 0.5f, 11 * uiScale, stylePurple, 1, TextRenderer.FONT_BOLD, true);

			startX += partSw + actualGaugeSizeX;

			renderer.imageRenderer.drawImage(R.drawable.hud_stats_hpbg, startX, 3f * uiScale, actualGaugeSizeX, 18f * uiScale);
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_hp, startX, 3f * uiScale, healthRel * actualGaugeSizeX, 18f * uiScale);
			renderer.textRenderer.drawText(healthText, startX + actualGaugeSizeX * 0.5f, 11 * uiScale, style, 1, TextRenderer.FONT_BOLD, true);
			renderer.textRenderer.drawText("HEALTH", startX - partSw * 0.5f, 11 * uiScale, styleRed, 1, TextRenderer.FONT_BOLD, true);

		}

	}

	/**
	 * Draws the steering knob, the action and jump buttons, the target mob info, the quick menu
	 * slots, buff labels, ad texts when not the full version, the MENU, SIZE and UNDO buttons, and
	 * the size picker.
	 */
	void drawVisualGamepad() {
		float uiScale = UserControlManager.getUiScale(renderer.currentWidth);

		float width = renderer.currentWidth;
		float height = renderer.currentHeight;

		// The margin grows on wide screens but is never below 30 before scaling. For example, a
		// width of 1500 gives (1500 - 800) / 7 = 100.
		float offset = Math.max(30f, (renderer.currentWidth - 800) / 7f);
		offset *= uiScale;

		// ** STEER
		float steerX = renderer.gameDataReceiver.gameData.virtualGamepadMoveControllerX;
		float steerY = 20f * 0 - 20f;

		// The 100-pixel knob is centred at (offset + 100, offset + 100) in scaled units. It is
		// shifted sideways by the controller value, and steerY (a constant -20) lifts it 20 scaled
		// pixels.
		renderer.imageRenderer.drawImage(R.drawable.hud_move, offset + 100f * uiScale + steerX * uiScale - 50f * uiScale, offset + 100f * uiScale + steerY * uiScale - 50f * uiScale, 100f * uiScale, 100f * uiScale);

		// ** ACTION BUTTON
		float actionX = width - offset - 100f * uiScale;
		// The action button sits offset from the right edge, half an offset plus 50 scaled pixels
		// lower than the jump button. The selected inventory icon is drawn at half size in its
		// centre.
		float actionY = offset * 1.5f + 50f * uiScale;

		renderer.imageRenderer.drawImage(R.drawable.hud_action, actionX, actionY, 100f * uiScale, 100f * uiScale);
		renderer.imageRenderer.drawImage(renderer.gameDataReceiver.gameData.selectedInventoryItemIconResource, actionX + 25f * uiScale, actionY + 25f * uiScale, 50f * uiScale, 50f * uiScale);

		// ** JUMP BUTTON

		actionX = width - offset - 200f * uiScale;
		// The jump button sits 100 scaled pixels left of the action button, at height offset.
		actionY = offset;

		renderer.imageRenderer.drawImage(R.drawable.hud_jump, actionX, actionY, 100f * uiScale, 100f * uiScale);

		// ** MOB
		if (renderer.gameDataReceiver.gameData.hideMobHudInfo) {
			// Zeroing the timestamp removes the recent sighting that the two-second fallback box
			// below tests against.
			lastMobVisibleTimestamp = 0;
		}

		// The target info is drawn only for a mob whose health, held as a fraction of full, is
		// above 0 and at most 1. A crosshair marks the screen centre, and the info box sits above
		// the bottom-right corner.
		if (renderer.gameDataReceiver.gameData.selectedObject != null && renderer.gameDataReceiver.gameData.selectedObject.type == SelectedObject.TYPE_MOB && renderer.gameDataReceiver.gameData.selectedObject.health > 0 && renderer.gameDataReceiver.gameData.selectedObject.health <= 1) {
			// Visible box
			renderer.imageRenderer.drawImage(R.drawable.hud_attack, width / 2f - 16f * uiScale, height / 2f - 16f * uiScale, 32f * uiScale, 32f * uiScale);

			// The box width grows by 11 scaled pixels per label character, so a 10-letter name
			// gives a box 110 wide at scale 1.
			float mobInfoSizeX = 11 * uiScale * renderer.gameDataReceiver.gameData.selectedObject.label.length();
			float mobInfoSizeY = 32 * uiScale;

			float mobX = width - 10 * uiScale - mobInfoSizeX;
			float mobY = height - 74 * uiScale - mobInfoSizeY;

			renderer.imageRenderer.drawImage(R.drawable.alphaw_50, mobX, mobY, mobInfoSizeX, mobInfoSizeY);

			renderer.textRenderer.drawText(renderer.gameDataReceiver.gameData.selectedObject.label, mobX + 0.5f * mobInfoSizeX, mobY + 12 * uiScale, PaintFactory.getPaint(14f, 0, 0, 0, 255, true), 1, TextRenderer.FONT_BOLD, true);
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_hpbg, mobX, mobY + mobInfoSizeY - 7 * uiScale, mobInfoSizeX, 7f * uiScale);
			// The red bar width is the health fraction times the box width, drawn over the
			// full-width background bar.
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_hp, mobX, mobY + mobInfoSizeY - 7 * uiScale, renderer.gameDataReceiver.gameData.selectedObject.health * mobInfoSizeX, 7f * uiScale);

			// Set last state
			lastMobVisibleTimestamp = System.nanoTime();
			// Records what was shown so the fallback branch can redraw it after the selection is
			// lost.
			lastMobVisibleLabel = renderer.gameDataReceiver.gameData.selectedObject.label;
			lastMobVisibleHealth = renderer.gameDataReceiver.gameData.selectedObject.health;
		} else if (System.nanoTime() - 2000000000l < lastMobVisibleTimestamp && lastMobVisibleHealth > 0 && lastMobVisibleHealth <= 1) {
			// Remember box
			// Visible box
			float mobInfoSizeX = 11 * uiScale * lastMobVisibleLabel.length();
			// Same layout as the live box, built from the remembered label and health. It is shown
			// for up to two seconds (2,000,000,000 ns) after the target was last drawn live.
			float mobInfoSizeY = 32 * uiScale;

			float mobX = width - 10 * uiScale - mobInfoSizeX;
			float mobY = height - 74 * uiScale - mobInfoSizeY;

			renderer.imageRenderer.drawImage(R.drawable.alphaw_50, mobX, mobY, mobInfoSizeX, mobInfoSizeY);

			renderer.textRenderer.drawText(lastMobVisibleLabel, mobX + 0.5f * mobInfoSizeX, mobY + 12 * uiScale, PaintFactory.getPaint(14f, 0, 0, 0, 255, true), 1, TextRenderer.FONT_BOLD, true);
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_hpbg, mobX, mobY + mobInfoSizeY - 7 * uiScale, mobInfoSizeX, 7f * uiScale);
			renderer.imageRenderer.drawImage(R.drawable.hud_stats_hp, mobX, mobY + mobInfoSizeY - 7 * uiScale, lastMobVisibleHealth * mobInfoSizeX, 7f * uiScale);
		}

		// ** QUICK MENU ITEMS
		Paint quickSelectionStyle = PaintFactory.getPaint(20f * uiScale);
		// Only this paint's typeface is set here.
		quickSelectionStyle.setTypeface(Typeface.DEFAULT_BOLD);

		// The three quick menu slots stack upward from the bottom-left corner, each taking 64
		// scaled pixels plus a 4-pixel gap. lastItemY ends at the top of the stack so the buffs
		// continue above it.
		float lastItemY = height;

		for (int i = 0; i < 3; i++) {
			lastItemY -= 64f * uiScale;

			// Slot i has no item when the list holds i or fewer entries. Such slots are drawn as
			// gray boxes, so three boxes appear whatever the list size.
			if (renderer.gameDataReceiver.quickMenuItems.size() - 1 < i) {
				// Draw gray item
				renderer.imageRenderer.drawImage(R.drawable.alphaw_20, 0f, lastItemY, 64 * uiScale, 64 * uiScale);
			} else {
				// Draw valid item
				QuickMenuItem quickMenuItem = renderer.gameDataReceiver.quickMenuItems.get(i);

				// Draw box
				renderer.imageRenderer.drawImage(quickMenuItem.selected ? R.drawable.alphab_50 : R.drawable.alphaw_20, 0f, lastItemY, 64 * uiScale, 64 * uiScale);

				// Draw image
				renderer.imageRenderer.drawImage(quickMenuItem.icon, 8f * uiScale, lastItemY + 8 * uiScale, 48 * uiScale, 48 * uiScale);
			}
			lastItemY -= 4f * uiScale;
		}

		// ** BUFFS
		if (renderer.gameDataReceiver.buffs.size() > 0) {
			// An extra 20-pixel gap separates the buff labels from the quick menu. Each buff then
			// takes another 20 scaled pixels upward.
			lastItemY -= 20f * uiScale;
			for (Buff buff : renderer.gameDataReceiver.buffs) {
				lastItemY -= 20f * uiScale;

				String label = buff.getLabel();
				// A black copy is drawn one pixel right and up, then the blue label on top, which
				// gives a drop shadow.
				renderer.textRenderer.drawText(label, 10f * uiScale + 1, lastItemY - 1, PaintFactory.getPaint(14f, 0, 0, 0, 255, true), 1, TextRenderer.FONT_BOLD, false);
				renderer.textRenderer.drawText(label, 10f * uiScale, lastItemY, PaintFactory.getPaint(14f, 51, 166, 255, 255, true), 1, TextRenderer.FONT_BOLD, false);
			}
		}

		// ** ADS
		if (!LicenceManager.isFullVersion() && width >= 800) {
			// Draw ad strings

			float textYPos = height - renderer.activity.adView.getHeight() - 20;

			String text = null;
			// The texts rotate on a 30-second cycle: each of the three shows for 5 seconds, then
			// nothing for 15. For example, 37 s into the clock gives 7 s into the cycle, so the
			// second text.
			long adTextCycle = System.nanoTime() % 30000000000l;
			if (adTextCycle < 5000000000l) {
				// Text 1
				text = "Clicking the ad will not interupt the game.";
			} else if (adTextCycle < 10000000000l) {
				// Text 2
				text = "BlockWorld 2D LITE is financed via ads.";
			} else if (adTextCycle < 15000000000l) {
				// Text 3
				text = "No ads in the full version: currently for a discount price!";
			}

			// text stays null in the silent part of the cycle.
			if (text != null) {
				// Four black copies offset one pixel diagonally, then a white copy on top, give
				// the text an outline.
				renderer.textRenderer.drawText(text, 85f * uiScale + 1, textYPos + 1, PaintFactory.getPaint(16f, 0, 0, 0, 255, true), 1, 1, false);
				renderer.textRenderer.drawText(text, 85f * uiScale - 1, textYPos + 1, PaintFactory.getPaint(16f, 0, 0, 0, 255, true), 1, 1, false);
				renderer.textRenderer.drawText(text, 85f * uiScale + 1, textYPos - 1, PaintFactory.getPaint(16f, 0, 0, 0, 255, true), 1, 1, false);
				renderer.textRenderer.drawText(text, 85f * uiScale - 1, textYPos - 1, PaintFactory.getPaint(16f, 0, 0, 0, 255, true), 1, 1, false);

				renderer.textRenderer.drawText(text, 85f * uiScale, textYPos, PaintFactory.getPaint(16f, 255, 255, 255, 255, true), 1, 1, false);
			}

		}

		// ** MENU
		renderer.imageRenderer.drawImage(R.drawable.hud_menu, width - 64f * uiScale, height - 64f * uiScale, 64f * uiScale, 64f * uiScale);
		// The MENU button occupies the bottom-right 64-pixel square, with its caption near the top
		// of the square.
		Paint menuStyle = PaintFactory.getPaint(14f * uiScale, 61, 157, 1, 255);
		renderer.textRenderer.drawText("MENU", width - 32f * uiScale, height - 54f * uiScale, menuStyle, 1, TextRenderer.FONT_DEFAULT, true);

		// ** SIZE
		renderer.imageRenderer.drawImage(R.drawable.alphaw_100, width - 132f * uiScale, height - 64f * uiScale, 64f * uiScale, 64f * uiScale);
		Paint sizeStyle = PaintFactory.getPaint(14f * uiScale, 11, 74, 106, 255);
		renderer.textRenderer.drawText("SIZE", width - 100f * uiScale, height - 54f * uiScale, sizeStyle, 1, TextRenderer.FONT_DEFAULT, true);
		// The same Paint object is enlarged and made bold after the caption is drawn, so the
		// precision letter below it uses the larger style.
		sizeStyle.setTextSize(31f * uiScale);
		sizeStyle.setTypeface(Typeface.DEFAULT_BOLD);
		renderer.textRenderer.drawText(getPrecisionText(renderer.gameDataReceiver.gameData.selectedPrecision), width - 100f * uiScale, height - 26f * uiScale, sizeStyle, 1, TextRenderer.FONT_BOLD, true);

		// ** UNDO
		if (renderer.gameDataReceiver.gameData.gameMode == GameEngine.GAMEMODE_BUILDER) {
			// The UNDO button exists only in builder mode. Its icon and caption colour switch
			// between orange and gray with undoAvailable.
			renderer.imageRenderer.drawImage(R.drawable.alphaw_100, width - 200f * uiScale, height - 64f * uiScale, 64f * uiScale, 64f * uiScale);
			renderer.imageRenderer.drawImage(renderer.gameDataReceiver.gameData.undoAvailable ? R.drawable.hud_undo : R.drawable.hud_undo_na, width - 184f * uiScale, height - 40f * uiScale, 32f * uiScale, 32f * uiScale);
			Paint undoStyle;
			if (renderer.gameDataReceiver.gameData.undoAvailable) {
				undoStyle = PaintFactory.getPaint(14f * uiScale, 211, 104, 0, 255);
			} else {
				undoStyle = PaintFactory.getPaint(14f * uiScale, 200, 200, 200, 255);
			}

			renderer.textRenderer.drawText("UNDO", width - 168f * uiScale, height - 54f * uiScale, undoStyle, 1, TextRenderer.FONT_DEFAULT, true);
		}

		// ** SIZE MENU
		if (renderer.gameDataReceiver.gameData.showSizeMenu) {
			// The arrow sits above the SIZE button, and the 250 by 300 panel opens above it.
			renderer.imageRenderer.drawImage(R.drawable.hud_size_arrow, width - 132f * uiScale, height - 80f * uiScale, 64f * uiScale, 32f * uiScale);

			renderer.imageRenderer.drawImage(R.drawable.hud_size_bg, width - 300f * uiScale, height - 379f * uiScale, 250f * uiScale, 300f * uiScale);

			float lstartX = width - 300f * uiScale;
			// The starting y is 25 pixels below the panel bottom because each loop pass first
			// subtracts a 75-pixel row height.
			float lstartY = height - 104f * uiScale;
			lstartY += 25f * uiScale;

			Paint textStyle = PaintFactory.getPaint(28f * uiScale, 50, 50, 50, 255);
			Paint textStyleSel = PaintFactory.getPaint(28f * uiScale, 255, 255, 255, 255);

			// Minimum player level for each precision index, from Large (0) to Extra Small (3).
			int[] levelsReq = new int[4];
			levelsReq[0] = 0;
			levelsReq[1] = 5;
			levelsReq[2] = 10;
			levelsReq[3] = 15;

			for (int i = 0; i <= 3; i++) {
				// Rows are laid out bottom-up. At scale 1, row 0 starts at height - 154 and row 3
				// at height - 379, the top of the panel.
				lstartY -= 75f * uiScale;

				boolean selected = renderer.gameDataReceiver.gameData.selectedPrecision == i;

				if (selected) {
					renderer.imageRenderer.drawImage(R.drawable.alphab_70, lstartX + 5f * uiScale, lstartY + 5f * uiScale, 240f * uiScale, 65f * uiScale);
				}

				// Each row shows a 35-pixel outline with a filled square inside that shrinks with
				// the precision.
				renderer.imageRenderer.drawContour(selected ? R.drawable.alphaw_100 : R.drawable.alphab_50, lstartX + 14f * uiScale, lstartY + 20f * uiScale, 35f * uiScale, 35f * uiScale, 2 * uiScale);

				// The inner squares are 29, 15, 8 and 4 pixels, all aligned to the outline's
				// lower-right inner corner.
				if (i == 0) {
					renderer.imageRenderer.drawImage(selected ? R.drawable.alphaw_100 : R.drawable.alphab_50, lstartX + 18f * uiScale, lstartY + 24f * uiScale, 29f * uiScale, 29f * uiScale);
				} else if (i == 1) {
					renderer.imageRenderer.drawImage(selected ? R.drawable.alphaw_100 : R.drawable.alphab_50, lstartX + 32f * uiScale, lstartY + 38f * uiScale, 15f * uiScale, 15f * uiScale);
				} else if (i == 2) {
					renderer.imageRenderer.drawImage(selected ? R.drawable.alphaw_100 : R.drawable.alphab_50, lstartX + 39f * uiScale, lstartY + 44f * uiScale, 8f * uiScale, 8f * uiScale);
				} else if (i == 3) {
					renderer.imageRenderer.drawImage(selected ? R.drawable.alphaw_100 : R.drawable.alphab_50, lstartX + 42f * uiScale, lstartY + 47f * uiScale, 4f * uiScale, 4f * uiScale);
				}

				renderer.textRenderer.drawText(getFullPrecisionText(i), lstartX + 70f * uiScale, lstartY + 22f * uiScale, selected ? textStyleSel : textStyle, 1f, TextRenderer.FONT_BOLD, false);

				// Rows above the player's level get a not-available overlay on the icon and a red
				// note naming the required level.
				if (renderer.gameDataReceiver.gameData.playerLevel < levelsReq[i]) {

					// It's not allowed
					Paint errorMsgStyle = PaintFactory.getPaint(16f * uiScale, 230, 0, 0, 255, true);

					renderer.imageRenderer.drawImage(R.drawable.menu_notavailable, lstartX + 9f * uiScale, lstartY + 15f * uiScale, 45f * uiScale, 45f * uiScale);
					renderer.textRenderer.drawText("Learned at Level " + levelsReq[i], lstartX + 70f * uiScale, lstartY + 8f * uiScale, errorMsgStyle, 1f, TextRenderer.FONT_BOLD, false);
				}
			}
		}

	}

	/**
	 * Maps precision codes 0 to 3 to the short letters shown on the SIZE button. Any other value
	 * yields an empty string.
	 */
	String getPrecisionText(int precision) {
		if (precision == 0) {
			return "L";
		} else if (precision == 1) {
			return "M";
		} else if (precision == 2) {
			return "S";
		} else if (precision == 3) {
			return "XS";
		}

		return "";
	}

	/**
	 * Long form of the same mapping for the size picker rows, again with an empty string outside 0
	 * to 3.
	 */
	String getFullPrecisionText(int precision) {
		if (precision == 0) {
			return "Large";
		} else if (precision == 1) {
			return "Medium";
		} else if (precision == 2) {
			return "Small";
		} else if (precision == 3) {
			return "Extra Small";
		}

		return "";
	}

	/**
	 * Only runs in screenshot mode, and draws the 100-pixel mark in the top-left corner only when
	 * a watermark was requested.
	 */
	void drawWaterSign() {
		if (renderer.gameDataReceiver.takeScreenshotWithWatermark) {
			float uiScale = UserControlManager.getUiScale(renderer.currentWidth);
			renderer.imageRenderer.drawImage(R.drawable.screenshot_watersign2d, 20f * uiScale, 20f * uiScale, 100f * uiScale, 100f * uiScale);
		}
	}

	/**
	 * Draws the status text centred on screen with a 2-pixel black shadow. It clears the message
	 * once its end time has passed.
	 */
	void drawStatusMessage() {
		if (renderer.gameDataReceiver.gameData.statusMessage != null) {
			float uiScale = UserControlManager.getUiScale(renderer.currentWidth);

			// The red full-screen tint appears only for this exact message text.
			if (renderer.gameDataReceiver.gameData.statusMessage.text.equals("You died.")) {
				renderer.imageRenderer.drawImage(R.drawable.alphar_100, 0, 0, renderer.currentWidth, renderer.currentHeight);
			}
			renderer.textRenderer.drawText(renderer.gameDataReceiver.gameData.statusMessage.text, renderer.currentWidth * 0.5f + 2f, renderer.currentHeight * 0.5f - 2f, PaintFactory.getPaint(32 * uiScale, 0, 0, 0, 255, true), 1, TextRenderer.FONT_BOLD, true);
			renderer.textRenderer.drawText(renderer.gameDataReceiver.gameData.statusMessage.text, renderer.currentWidth * 0.5f, renderer.currentHeight * 0.5f, PaintFactory.getPaint(32 * uiScale, 255, 255, 255, 255, true), 1, TextRenderer.FONT_BOLD, true);

			// Expiry clears the message on the synchronizer's data while holding that object's
			// lock.
			if (renderer.gameDataReceiver.gameData.statusMessage.endTime < System.nanoTime()) {
				synchronized (renderer.renderDataSynchronizer) {
					renderer.renderDataSynchronizer.gameDataInformation.statusMessage = null;
				}
			}
		}
	}

	/**
	 * The notification currently animating, or null when none is. Only the head of the queue is
	 * ever active.
	 */
	NotificationMessage activeNotificationMessage = null;

	/**
	 * Runs each notification through fade-in, display and fade-out phases, one message at a time.
	 * Each phase change stores the current time in the message's timestamp, so every phase
	 * measures its own elapsed time.
	 */
	void processNotificationMessages() {
		if (activeNotificationMessage != null) {
			float jumpY = 0;

			if (activeNotificationMessage.mode == NotificationMessage.MODE_FADEIN) {
				// Elapsed milliseconds divided by 400 give a progress value that smoothstep maps
				// to 0..1. jumpY therefore eases from -60 to 0, sliding the banner down into
				// place.
				float fIn = (System.nanoTime() - activeNotificationMessage.timestamp) / 1000000f;

				fIn /= 400f;
				fIn = AnimationProgressCalculator.smoothstep(0, 1, fIn);
				jumpY = -60f + 60f * fIn;

				if (activeNotificationMessage.timestamp + 400000000l < System.nanoTime()) {
					activeNotificationMessage.mode = NotificationMessage.MODE_DISPLAY;
					activeNotificationMessage.timestamp = System.nanoTime();
				}
			} else if (activeNotificationMessage.mode == NotificationMessage.MODE_DISPLAY) {
				long aliveTime = activeNotificationMessage.timestamp;

				// Display time in milliseconds is 1000 plus 35 per character, converted to
				// nanoseconds by dispTimePerCharNano. For example, 20 characters give 1700 ms, or
				// 850 ms when fast halves the factor.
				long msgRemainingTime = 1000l + activeNotificationMessage.text.length() * 35;
				long dispTimePerCharNano = 1000000;

				if (activeNotificationMessage.fast) {
					dispTimePerCharNano /= 2;
				}

				if (aliveTime + (msgRemainingTime) * (dispTimePerCharNano) < System.nanoTime()) {
					// Start fading out
					activeNotificationMessage.mode = NotificationMessage.MODE_FADEOUT;
					activeNotificationMessage.timestamp = System.nanoTime();
				}
			} else if (activeNotificationMessage.mode == NotificationMessage.MODE_FADEOUT) {
				// Mirror of the fade-in: over 400 ms, jumpY eases from 0 to -60, sliding the
				// banner back up.
				float fOut = (System.nanoTime() - activeNotificationMessage.timestamp) / 1000000f;
				fOut /= 400f;
				fOut = AnimationProgressCalculator.smoothstep(0, 1, fOut);
				jumpY = 0f - 60f * fOut;
				if (activeNotificationMessage.timestamp + 400000000l < System.nanoTime()) {
					// Removing the finished message from the queue lets the next frame pick up the
					// following one as the new head.
					renderer.gameDataReceiver.notificationMessages.remove(activeNotificationMessage);
					activeNotificationMessage = null;
				}
			}

			// Checked again because the fade-out branch may have cleared the message during this
			// frame.
			if (activeNotificationMessage != null) {
				float uiScale = UserControlManager.getUiScale(renderer.currentWidth);

				float boxSizeX = renderer.currentWidth - 20 * uiScale;
				float boxSizeY = 42f * uiScale;

				float boxX = 10 * uiScale;
				// The banner rests 35 scaled pixels from the top, and jumpY shifts it up while
				// fading.
				float boxY = (35 + jumpY) * uiScale;

				renderer.imageRenderer.drawImage(R.drawable.alphaw_100, boxX, boxY, boxSizeX, boxSizeY);
				renderer.imageRenderer.drawImage(activeNotificationMessage.icon, boxX + 5 * uiScale, boxY + 5 * uiScale, 32f * uiScale, 32f * uiScale);
				renderer.textRenderer.drawText(activeNotificationMessage.text, boxX + 45 * uiScale, boxY + 6 * uiScale, PaintFactory.getPaint(22f * uiScale, 0, 0, 0, 255, true), 1, TextRenderer.FONT_BOLD, false);
			}
		} else {
			// Starts the first queued message in fade-in, stamping it now so the animation begins
			// from zero.
			if (renderer.gameDataReceiver.notificationMessages.size() > 0) {
				activeNotificationMessage = renderer.gameDataReceiver.notificationMessages.get(0);
				activeNotificationMessage.timestamp = System.nanoTime();
				activeNotificationMessage.mode = NotificationMessage.MODE_FADEIN;
			}
		}
	}

	/**
	 * Snapshot of the last mob info box drawn live, used for the two-second fallback display.
	 */
	public long lastMobVisibleTimestamp = 0;
	String lastMobVisibleLabel = "";
	float lastMobVisibleHealth = 0f;

	/**
	 * Animates each floating combat text from the screen centre downward over its lifetime, then
	 * removes the finished ones after the loop so the list is not changed while it is iterated.
	 */
	void processCombatMessages() {
		float uiScale = UserControlManager.getUiScale(renderer.currentWidth);
		float width = renderer.currentWidth;
		float height = renderer.currentHeight;

		// Lifetime of each combat text once its delay has passed.
		long msgTimeMillis = 1500;

		final ArrayList<CombatMessage> messageToRemove = new ArrayList<CombatMessage>();

		for (final CombatMessage combatMessage : renderer.gameDataReceiver.combatMessages) {
			// A delay in milliseconds holds the text back. When it ends, the timestamp is
			// restarted and the delay cleared so the animation starts from zero.
			if (combatMessage.delay > 0) {
				if (System.nanoTime() < combatMessage.timestamp + combatMessage.delay * 1000000l) {
					continue;
				}
				// Delay over
				combatMessage.timestamp = System.nanoTime();
				combatMessage.delay = 0;
			}

			// Progress is elapsed time over 1500 ms, eased by smoothstep.
			float pos = (System.nanoTime() - combatMessage.timestamp) / 1000000f;
			pos /= msgTimeMillis;

			pos = AnimationProgressCalculator.smoothstep(0, 1, pos);

			float jumpY = pos * 140f;

			// Alpha rises three times as fast as the eased progress, reaching full opacity once
			// progress reaches one third.
			float alpha = Math.min(1f, pos * 3f);

			Paint style = PaintFactory.getPaint(48f * uiScale * combatMessage.scale);
			boolean bold = true;
			// A style value matching none of the four colours leaves the paint's colour unchanged.
			if (combatMessage.style == TextRenderer.COLOR_WHITE) {
				style.setARGB(255, 255, 255, 255);
			} else if (combatMessage.style == TextRenderer.COLOR_RED) {
				style.setARGB(255, 200, 0, 0);
			} else if (combatMessage.style == TextRenderer.COLOR_GREEN) {
				style.setARGB(255, 15, 200, 15);
			} else if (combatMessage.style == TextRenderer.COLOR_BLUE) {
				style.setARGB(255, 79, 179, 249);
			}

			// Horizontal position is the screen centre plus the message's own offset. Vertical
			// position moves down by up to 140 scaled pixels.
			renderer.textRenderer.drawText(combatMessage.text, (0.5f * width) + combatMessage.randomOffset * uiScale, 0.5f * height + jumpY * uiScale, style, alpha, bold ? TextRenderer.FONT_BOLD : TextRenderer.FONT_DEFAULT, bold);

			// Expires 1500 ms after the timestamp, which for delayed messages is the moment the
			// delay ended.
			if (combatMessage.timestamp + msgTimeMillis * 1000000l < System.nanoTime()) {
				// Timed out
				messageToRemove.add(combatMessage);
			}
		}

		// Removals are applied here, after the loop above has finished iterating the list.
		for (final CombatMessage combatMessage : messageToRemove) {
			renderer.gameDataReceiver.combatMessages.remove(combatMessage);
		}
	}

	/**
	 * Each collected-loot icon flies from the screen centre toward the bottom edge while growing.
	 */
	void drawLootCollectorAnimation() {
		float uiScale = UserControlManager.getUiScale(renderer.currentWidth);

		Vector2d source = new Vector2d(renderer.currentWidth * 0.5, renderer.currentHeight * 0.5);

		for (LootCollectAnimation animation : renderer.gameDataReceiver.lootCollectAnimations) {
			// Linear progress over 500 ms drives the icon size, while the eased progress drives
			// the position.
			float progressLinear = AnimationProgressCalculator.calculateProgress(animation.timestamp, 500l);
			// The size grows from 0 to 256 scaled pixels times the animation's size factor.
			float iconSize = 256f * uiScale * animation.size * progressLinear;
			float progress = AnimationProgressCalculator.smoothstep(0, 1, progressLinear);

			// targetX is a fraction of the screen width. The target y sits one icon size below the
			// bottom edge, so the icon ends fully off screen.
			Vector2d target = new Vector2d(animation.targetX * renderer.currentWidth, renderer.currentHeight + iconSize);

			float x = (float) (source.x + progress * (target.x - source.x));
			float y = (float) (source.y + progress * (target.y - source.y));

			renderer.imageRenderer.drawImage(animation.icon, x, y, iconSize, iconSize);
		}
	}

}
