/*
 * Exercises the options screen reached from MainMenu, with its expandable boxes for help features,
 * theme, account, orientation, feedback, invites, unlocking and reset. A box opens when the view
 * just before its holder is clicked, and a box's action is the holder's last child, so both
 * helpers depend on that layout order. Results are read from MainMenu statics, the coin and level
 * labels, toasts, started intents, GameStatsLibrary and PuzzleLibrary. Unlock tests raise
 * MainMenu.trivialUnlocked, so tearDown zeroes it.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	@After
	public void tearDown() {
		// Zeroed after every test so the next one starts with no extra trivial puzzles unlocked.
		MainMenu.trivialUnlocked = 0;
	}

	/** Clicks the title button above the holder with the given id. */
	private static void openBox(OptionsMenu menu, int holder) {
		ViewGroup list = (ViewGroup) menu.findViewById(holder).getParent();
		// The title button is the sibling just before the holder. If the holder were the first
		// child, getChildAt(-1) would return null and the click would throw.
		list.getChildAt(list.indexOfChild(menu.findViewById(holder)) - 1).performClick();
		Screens.idle(1500);
	}

	/** Clicks the last button of a holder (Unlock, Reset, Contact Developer, Invite). */
	private static void press(OptionsMenu menu, int holder) {
		ViewGroup box = (ViewGroup) menu.findViewById(holder);
		// Depends on the action button being the holder's last child.
		box.getChildAt(box.getChildCount() - 1).performClick();
	}

	private static int titleBar(android.app.Activity screen) {
		// The coin label's parent is the title bar, whose colour follows the chosen theme.
		return ((ColorDrawable) ((View) screen.findViewById(R.id.coin_stat).getParent()).getBackground()).getColor();
	}

	@Test
	public void helpFeatureAndThemeAreKeptAcrossRunsAndUsed() throws Exception {
		// Built directly so the test keeps the controller and can pause, restart and resume the
		// main menu.
		ActivityController<MainMenu> main = Robolectric.buildActivity(MainMenu.class).setup();
		OptionsMenu menu = Screens.click(main.get(), R.id.main_menu_button_options, OptionsMenu.class);
		openBox(menu, R.id.options_help_features_holder);
		menu.findViewById(R.id.verify_chkbox).performClick();
		openBox(menu, R.id.options_theme_holder);
		// Opening the theme box must close the help box.
		assertFalse(Screens.shown(menu, R.id.options_help_features_holder));
		menu.findViewById(R.id.radio_theme_3).performClick();
		// Theme 3 colours the title bar with feathered_1. The main menu must show it after a
		// restart and again after a fresh launch.
		int aqua = menu.getResources().getColor(R.color.feathered_1);
		assertEquals(aqua, titleBar(menu));
		main.pause().stop().restart().resume();
		assertEquals(aqua, titleBar(main.get()));
		main.pause().stop().destroy();

		// the app is closed: its statics are gone
		Screens.freshState();
		// Reset by hand so that stored settings are the only source of the verify choice. A new
		// trivial game must then hide verify and show auto.
		MainMenu.verifyDisabled = false;
		MainMenu again = Screens.open(MainMenu.class);
		assertEquals(aqua, titleBar(again));
		DifficultyMenu levels = Screens.click(again, R.id.main_menu_button_new_game, DifficultyMenu.class);
		Game game = Screens.click(levels, R.id.button_trivial, Game.class);
		assertFalse(Screens.shown(game, R.id.verify));
		assertTrue(Screens.shown(game, R.id.auto));
	}

	@Test
	public void signOutSignInFeedbackAndInvite() {
		MainMenu main = Screens.open(MainMenu.class);
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		openBox(menu, R.id.options_google_account_holder);
		Button account = (Button) menu.findViewById(R.id.options_button_google_account);
		// The player is signed in at start, so the button reads Sign-Out. Each click toggles the
		// connection.
		assertEquals("Sign-Out", account.getText().toString());
		account.performClick();
		assertFalse(MainMenu.gpsHelper.isConnected());
		account.performClick();
		assertTrue(MainMenu.gpsHelper.isConnected());
		press(menu, R.id.options_feedback_holder);
		// Feedback and invite each start an intent whose EXTRA_INTENT holds the real one: a mailto
		// intent for feedback, and text naming Travel Sudoku for invites.
		Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getData().getScheme());
		press(menu, R.id.options_invite_friends_holder);
		Intent invite = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).contains("Travel Sudoku"));
	}

	/**
	 * An 800 by 1280 dp screen enables the landscape choice. The restarted main menu must then
	 * request SENSOR_LANDSCAPE.
	 */
	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void aTabletMayTurnToLandscape() {
		ActivityController<MainMenu> main = Robolectric.buildActivity(MainMenu.class).setup();
		OptionsMenu menu = Screens.click(main.get(), R.id.main_menu_button_options, OptionsMenu.class);
		openBox(menu, R.id.options_orientation_holder);
		menu.findViewById(R.id.radio_orientation_landscape).performClick();
		main.pause().stop().restart().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.get().getRequestedOrientation());
	}

	@Test
	public void aPhoneKeepsPortrait() {
		MainMenu main = Screens.open(MainMenu.class);
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		// With default qualifiers the landscape radio button is disabled.
		assertFalse(menu.findViewById(R.id.radio_orientation_landscape).isEnabled());
	}

	@Test
	public void unlockChecksTheAmountAndTheCoinsAndOpensMorePuzzles() {
		MainMenu main = Screens.open(MainMenu.class);
		GameStatsLibrary stats = GameStatsLibrary.getInstance(main);
		// Marks puzzles 1 to 150 as solved, which leaves no unsolved trivial puzzle open.
		for (int id = 1; id <= 150; id++) {
			stats.addGameStats(id, 60, 0, 0, 10, 0);
		}
		assertFalse(PuzzleLibrary.getInstance(main).checkIfUnsolvedPuzzlesExists(1));
		// Taking 10 from the launch balance of 510 leaves 500. Unlocking 5 is refused, while
		// unlocking 1 brings 500 down to 400.
		GreyCoins.getInstance(main).subtractCoins(10);
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		EditText trivial = (EditText) menu.findViewById(R.id.options_unlock_trivial_amount);
		// Each entry must show its toast and leave trivialUnlocked at 0. The entries are a
		// decimal, zero, more than the level holds, and more than the coins allow.
		String[][] refused = {{"2.5", "Please enter a valid amount of puzzles to unlock."},
				{"0", "Please enter a valid amount of puzzles to unlock."},
				{"200000", "You are trying to unlock more TRIVIAL puzzles than available!!!"},
				{"5", "You do not have the required coins to unlock puzzles."}};
		for (String[] entry : refused) {
			trivial.setText(entry[0]);
			press(menu, R.id.options_unlock_features_holder);
			assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
			assertEquals(0, MainMenu.trivialUnlocked);
		}
		trivial.setText("1");
		press(menu, R.id.options_unlock_features_holder);
		assertEquals("400", ((TextView) menu.findViewById(R.id.coin_stat)).getText().toString());
		menu.finish();
		DifficultyMenu levels = Screens.click(main, R.id.main_menu_button_new_game, DifficultyMenu.class);
		// 150 solved of 151 now open. 1363 matches the trivial level's size, since easy ids start
		// at 1364 in the reset test.
		assertEquals("150/151(1363)", ((TextView) levels.findViewById(R.id.trivial_stat)).getText().toString());
		levels.findViewById(R.id.button_trivial).performClick();
		Screens.idle(3000);
		// The puzzle handed out is 151, the one just unlocked.
		assertEquals(151, shadowOf(levels).getNextStartedActivity().getIntExtra("PUZZLE_ID", 0));
	}

	@Test
	public void resetFreesTheChosenLevelsOrAll() {
		MainMenu main = Screens.open(MainMenu.class);
		GameStatsLibrary stats = GameStatsLibrary.getInstance(main);
		// Two trivial solves (1 and 2), one easy solve (1364), and 5794, which only the second
		// reset frees.
		for (int id : new int[] {1, 2, 1364, 5794}) {
			stats.addGameStats(id, 60, 0, 0, 10, 0);
		}
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		press(menu, R.id.options_reset_holder);
		assertEquals("Please select a difficulty level to reset.", ShadowToast.getTextOfLatestToast());
		menu.findViewById(R.id.chkbox_trivial_reset).performClick();
		press(menu, R.id.options_reset_holder);
		stats = GameStatsLibrary.getInstance(menu);
		PuzzleLibrary puzzles = PuzzleLibrary.getInstance(menu);
		assertEquals(0, stats.getNumberOfTrivialSolved());
		// getPuzzleId gives a level's next puzzle. Trivial gives 1 again once its solves are
		// cleared, while easy still skips its solved 1364 and gives 1365.
		assertEquals(1, puzzles.getPuzzleId(1));
		assertEquals(1, stats.getNumberOfEasySolved());
		assertEquals(1365, puzzles.getPuzzleId(2));
		menu.findViewById(R.id.chkbox_s17_reset).performClick();
		press(menu, R.id.options_reset_holder);
		assertEquals(1364, puzzles.getPuzzleId(2));
		assertEquals(5794, puzzles.getPuzzleId(6));
		assertEquals("Reset Process Complete", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlockRefusesMoreThanTheLevelHoldsAndANumberTooLarge() {
		// Stored before launch so MainMenu reads 1200 at start. With 150 open by default, 1200 +
		// 13 reaches the 1363 puzzles of the level, so 13 fits and 14 does not.
		RuntimeEnvironment.getApplication().getSharedPreferences("MainMenu", Context.MODE_PRIVATE).edit().putInt("UNLOCKED_1", 1200).commit();
		MainMenu main = Screens.open(MainMenu.class);
		// A reward of 5000 so the coin check cannot be what refuses these amounts.
		GreyCoins.getInstance(main).rewardAdColonyVideoView(5000);
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		EditText trivial = (EditText) menu.findViewById(R.id.options_unlock_trivial_amount);
		// 2147483000 + 1200 passes Integer.MAX_VALUE, yet the answer must still be the too-many
		// toast.
		for (String more : new String[] {"14", "2147483000"}) {
			trivial.setText(more);
			press(menu, R.id.options_unlock_features_holder);
			assertEquals("You are trying to unlock more TRIVIAL puzzles than available!!!", ShadowToast.getTextOfLatestToast());
		}
		// 3000000000 does not fit in an int, so it is refused as invalid rather than as too many.
		// The count stays at 1200.
		trivial.setText("3000000000");
		press(menu, R.id.options_unlock_features_holder);
		assertEquals("Please enter a valid amount of puzzles to unlock.", ShadowToast.getTextOfLatestToast());
		assertEquals(1200, MainMenu.trivialUnlocked);
		trivial.setText("13");
		press(menu, R.id.options_unlock_features_holder);
		assertEquals(1213, MainMenu.trivialUnlocked);
	}

	@Test
	public void resetAllAlsoFreesS17AndSaysDoneOnce() {
		MainMenu main = Screens.open(MainMenu.class);
		// Puzzle 6958 counts as an S17 solve. The reset must clear it and show exactly one toast.
		GameStatsLibrary.getInstance(main).addGameStats(6958, 60, 0, 0, 10, 0);
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		menu.findViewById(R.id.chkbox_s17_reset).performClick();
		// Drops earlier toasts so the count covers only this reset.
		ShadowToast.reset();
		press(menu, R.id.options_reset_holder);
		assertEquals(0, GameStatsLibrary.getInstance(menu).getNumberOfS17Solved());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
