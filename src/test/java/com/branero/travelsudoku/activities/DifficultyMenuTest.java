/*
 * Robolectric tests of the level menu reached from MainMenu's New Game button. Each test starts
 * from the state Screens.freshState leaves, opens MainMenu, clicks through to DifficultyMenu, and
 * checks what it shows and does. The first checks the per-level stat lines and coin count, the
 * second the dialog for a level with no puzzle left, and the third the log entry for each level
 * press. MainMenu.wickedUnlocked is a static shared by all tests, so the first test sets it and
 * tearDown puts it back.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** New Game shows the levels; a level with nothing left says so. */
@RunWith(RobolectricTestRunner.class)
public class DifficultyMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	@After
	public void tearDown() {
		// The field is static and outlives the activity, so without this reset the 5 set by the
		// first test would carry into later tests and change their Wicked counts.
		MainMenu.wickedUnlocked = 0;
	}

	static String text(android.app.Activity screen, int id) {
		// The cast throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newGameShowsSolvedUnlockedAndTotalForEachLevelAndTheCoins() {
		MainMenu menu = Screens.open(MainMenu.class);
		// Set after MainMenu opens but before the click, so DifficultyMenu sees it when it builds
		// its rows; Wicked is the only row expected to read 155 rather than 150.
		MainMenu.wickedUnlocked = 5;
		DifficultyMenu levels = Screens.click(menu, R.id.main_menu_button_new_game, DifficultyMenu.class);
		int[] ids = {R.id.trivial_stat, R.id.easy_stat, R.id.moderate_stat, R.id.hard_stat,
				R.id.expert_stat, R.id.wicked_stat, R.id.s17_stat};
		// Expected texts follow the index order of ids; the two arrays must stay the same length
		// and order.
		String[] lines = {"0/150(1363)", "0/150(1261)", "0/150(1036)", "0/150(1069)",
				"0/150(1064)", "0/155(1164)", "0/100(1043)"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(lines[i], text(levels, ids[i]));
		}
		// The coin line has no fixed expectation and is compared with whatever GreyCoins holds for
		// this run.
		assertEquals(String.valueOf(GreyCoins.getInstance(menu).getTotalCoins()), text(levels, R.id.coin_stat));
	}

	@Test
	public void aLevelWithNoUnsolvedUnlockedPuzzleShowsWoah() {
		MainMenu menu = Screens.open(MainMenu.class);
		// Records stats for puzzle ids 1 to 150; the Trivial row then expects 150/150, so these
		// are the puzzles that row counts.
		for (int id = 1; id <= 150; id++) {
			GameStatsLibrary.getInstance(menu).addGameStats(id, 60000, 0, 0, 100, 0);
		}
		DifficultyMenu levels = Screens.click(menu, R.id.main_menu_button_new_game, DifficultyMenu.class);
		assertEquals("150/150(1363)", text(levels, R.id.trivial_stat));
		levels.findViewById(R.id.button_trivial).performClick();
		// Gives the click's posted work three seconds of simulated time, so a late activity start
		// or dialog would still be caught.
		Screens.idle(3000);
		// No Game starts; the "Woah!" dialog is shown instead.
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertEquals("Woah!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)).getText().toString());
	}

	@Test
	public void eachLevelPressIsReportedUnderItsOwnLevel() {
		DifficultyMenu levels = Screens.click(Screens.open(MainMenu.class), R.id.main_menu_button_new_game, DifficultyMenu.class);
		int[] ids = {R.id.button_easy, R.id.button_moderate, R.id.button_hard, R.id.button_expert,
				R.id.button_wicked, R.id.button_s17};
		// Names are the labels expected in the log action, one per button in ids; Trivial is not
		// in the list.
		String[] names = {"Easy", "Moderate", "Hard", "Expert", "Wicked", "S17"};
		for (int i = 0; i < ids.length; i++) {
			// Cleared before each press so that only this press's log lines are searched.
			ShadowLog.clear();
			levels.findViewById(ids[i]).performClick();
			assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("action=" + names[i] + " - Difficulty Menu"));
		}
	}
}
