/*
 * Robolectric tests that open a puzzle through MainMenu, DifficultyMenu and a level button, then
 * drive the Game screen: entering digits and pencil marks, paid helpers, finishing, pausing,
 * leaving and the ad and log events. open() fills the shared fields controller, game and grid, and
 * every game helper (cell, select, enter, firstEmpty, text, coins) reads them, so it must run
 * first in each such test. Cells are addressed by index 0 to 80 in row-major order, so i / 9 is
 * the row and i % 9 the column. A few tests call grid, layout and drawing classes directly without
 * a Game. MainMenu statics such as verifyDisabled and verify carry state between activities, and
 * tearDown resets the one a test sets.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.utilities.FinalMembers;
import com.branero.travelsudoku.utilities.GridDetails;
import com.branero.travelsudoku.utilities.GridInitializer;
import com.branero.travelsudoku.utilities.ThemeChooser;
import com.branero.travelsudoku.widgets.PencilView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A puzzle opened from MainMenu, played, helped, finished, paused and left. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Digit buttons in order, so NUMS[v - 1] is the button for digit v.
	 */
	static final int[] NUMS = {R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
			R.id.num7, R.id.num8, R.id.num9};

	/**
	 * Set by open(); tests move the Game through pause and resume with it.
	 */
	ActivityController<Game> controller;
	Game game;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	@After
	public void tearDown() {
		// verifyDisabled is static; a test that sets it would otherwise hide Verify in every later
		// test.
		MainMenu.verifyDisabled = false;
	}

	/** MainMenu -> New Game -> the level button -> Game. */
	void open(int levelButton) {
		MainMenu menu = Screens.open(MainMenu.class);
		DifficultyMenu levels = Screens.click(menu, R.id.main_menu_button_new_game, DifficultyMenu.class);
		levels.findViewById(levelButton).performClick();
		// The intent DifficultyMenu started is handed to Screens.start, so Game receives the same
		// puzzle id extra a real tap would.
		controller = Screens.start(Game.class, Screens.started(levels, Game.class));
		game = controller.get();
		// The puzzle grid is the holder's first child.
		grid = (GridView) ((ViewGroup) game.findViewById(R.id.game_grid_holder)).getChildAt(0);
	}

	CellAttributes cell(int i) {
		// Adapter positions match cell indices, so the item at i is the cell at index i.
		return (CellAttributes) grid.getAdapter().getItem(i);
	}

	int firstEmpty(int from) {
		// Scans in index order up to 80 and returns -1 if every cell from the start index on is
		// given or filled.
		for (int i = from; i < 81; i++) {
			if (!cell(i).isGiven() && cell(i).getValueTaken() == 0) return i;
		}
		return -1;
	}

	void select(int i) {
		// Position and id are both the cell index.
		grid.performItemClick(grid.getChildAt(i), i, i);
	}

	void enter(int i, int value) {
		select(i);
		// value must be 1 to 9, otherwise NUMS is indexed out of range.
		game.findViewById(NUMS[value - 1]).performClick();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	int coins() {
		return GreyCoins.getInstance(game).getTotalCoins();
	}

	@Test
	public void levelButtonOpensTheFirstUnsolvedPuzzleWithTimerRunning() {
		open(R.id.button_easy);
		// The Easy button opens the puzzle just after EA_L, the first one not yet solved in a
		// fresh state.
		assertEquals(PuzzleLibrary.EA_L + 1, game.getIntent().getIntExtra(Game.PUZZLE_ID, 0));
		String puzzle = PuzzleLibrary.getInstance(game).getPuzzleById(PuzzleLibrary.EA_L + 1).getPuzzle();
		for (int i = 0; i < 81; i++) {
			char c = puzzle.charAt(i);
			assertEquals(c != '.', cell(i).isGiven());
			// '.' marks an empty cell; any other character is a digit, converted with c - '0' (for
			// example '7' to 7) and must be given.
			assertEquals(c == '.' ? 0 : c - '0', cell(i).getValueTaken());
		}
		assertEquals("Easy", text(R.id.difficulty_level));
		assertEquals(String.valueOf(coins()), text(R.id.game_coin_stat));
		Screens.idle(3000);
		// The timer starts at zero when the game opens, so three simulated seconds display as
		// 00:00:03.
		assertEquals("00:00:03", text(R.id.timer_textview));
	}

	@Test
	public void playSelectsEntersPencilsAndErases() {
		open(R.id.button_trivial);
		// Finds the first given cell; the loop below and the ones in later tests assume the puzzle
		// has at least one.
		int given = 0;
		while (!cell(given).isGiven()) given++;
		int c = firstEmpty(0);
		select(c);
		for (int i = 0; i < 81; i++) {
			// Only cells sharing the selected cell's row or column are shaded; for c = 10, that is
			// 9 to 17 and 1, 10, 19 and on to 73, and box peers are not.
			assertEquals(i / 9 == c / 9 || i % 9 == c % 9, cell(i).isSelectedShadow());
		}
		game.findViewById(R.id.num4).performClick();
		assertEquals(4, cell(c).getValueTaken());
		game.findViewById(R.id.delete).performClick();
		assertEquals(0, cell(c).getValueTaken());

		game.findViewById(R.id.pencil).performClick();
		game.findViewById(R.id.num7).performClick();
		assertEquals(0, cell(c).getValueTaken());
		// In pencil mode digit 7 toggles mark index 6 and leaves the value at 0; a second press
		// clears it.
		assertTrue(cell(c).getUserPencilData()[6]);
		game.findViewById(R.id.num7).performClick();
		assertFalse(cell(c).getUserPencilData()[6]);
		game.findViewById(R.id.pencil).performClick();

		int value = cell(given).getValueTaken();
		// value % 9 + 1 always differs from value (9 wraps to 1); entering it and deleting must
		// leave the given digit as it was.
		enter(given, value % 9 + 1);
		game.findViewById(R.id.delete).performClick();
		assertEquals(value, cell(given).getValueTaken());

		// A press shows a preview popup with the key's digit and releasing the key hides it.
		game.findViewById(R.id.num3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("3", ((TextView) popup.getContentView().findViewById(R.id.popup_number)).getText().toString());
		game.findViewById(R.id.num3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(popup.isShowing());
	}

	@Test
	public void helpFeaturesCostCoinsAndMarkCells() {
		open(R.id.button_hard);
		int before = coins();
		int a = firstEmpty(0);
		// correct % 9 + 1 is always a different digit, so the cell is surely wrong.
		int wrong = cell(a).getCorrectlValue() % 9 + 1;
		enter(a, wrong);
		game.findViewById(R.id.verify).performClick();
		assertTrue(cell(a).isDataWrong());
		// One verify costs 2 coins.
		assertEquals(before - 2, coins());
		game.findViewById(R.id.delete).performClick();
		// The second verify, with nothing wrong, costs another 2, which the sum below includes.
		game.findViewById(R.id.verify).performClick();
		assertEquals("Everything's OK.", ShadowToast.getTextOfLatestToast());

		game.findViewById(R.id.auto).performClick();
		// Auto fill costs 20 and then pencil-marks every empty cell with its candidates; a correct
		// entry must leave the marks matching the new candidates.
		assertEquals(before - 2 - 2 - 20, coins());
		assertPencilMarksAreTheCandidates();
		int b = firstEmpty(0);
		enter(b, cell(b).getCorrectlValue());
		assertPencilMarksAreTheCandidates();

		game.findViewById(R.id.autoHighlight).performClick();
		// Auto highlight costs 4.
		assertEquals(before - 2 - 2 - 20 - 4, coins());
		int c = firstEmpty(0);
		// Picks a filled cell in c's row: the row's first cell if it holds a value, otherwise the
		// walk from the second cell finds one.
		int taken = cell(c / 9 * 9).getValueTaken() > 0 ? c / 9 * 9 : c / 9 * 9 + 1;
		while (cell(taken).getValueTaken() == 0) taken++;
		enter(c, cell(taken).getValueTaken());
		// Entering a digit already in the row flags both cells in conflict, and deleting it clears
		// both flags.
		assertTrue(cell(c).getDataConflictStatus());
		assertTrue(cell(taken).getDataConflictStatus());
		game.findViewById(R.id.delete).performClick();
		assertFalse(cell(c).getDataConflictStatus() || cell(taken).getDataConflictStatus());
	}

	@Test
	public void tooFewCoinsGiveTheToastAndADisabledFeatureIsHidden() {
		open(R.id.button_trivial);
		// Leaves exactly 1 coin, fewer than the 2 a verify costs.
		GreyCoins.getInstance(game).subtractCoins(coins() - 1);
		game.findViewById(R.id.verify).performClick();
		assertEquals("You do not have enough coins to activate this feature.", ShadowToast.getTextOfLatestToast());
		// The refused verify takes no coins.
		assertEquals(1, coins());
		MainMenu.verifyDisabled = true;
		// The flag is read again on resume, which hides Verify while Auto stays.
		controller.pause().resume();
		assertFalse(Screens.shown(game, R.id.verify));
		assertTrue(Screens.shown(game, R.id.auto));
	}

	@Test
	public void lastCorrectDigitFinishesCreditsCoinsAndShowsTheResult() throws Exception {
		open(R.id.button_trivial);
		int id = game.getIntent().getIntExtra(Game.PUZZLE_ID, 0);
		int before = coins();
		// last is the highest-index cell that is not given, so filling it completes the puzzle.
		int last = 80;
		while (cell(last).isGiven()) last--;
		for (int i = 0; i < last; i++) {
			if (!cell(i).isGiven()) enter(i, cell(i).getCorrectlValue());
		}
		// A full grid with a wrong final digit does not end the game.
		enter(last, cell(last).getCorrectlValue() % 9 + 1);
		assertFalse(game.isFinishing());
		enter(last, cell(last).getCorrectlValue());
		assertTrue(ShadowToast.showedToast("Congratulations!!!"));
		assertEquals("S", PuzzleLibrary.getInstance(game).getPuzzleById(id).getStatus());
		// Finishing credits 20 coins plus a 5-coin time bonus.
		assertEquals(before + 20 + 5, coins());
		// Calling exit writes the stats file, whose first line must be the finished puzzle's id.
		GameStatsLibrary.getInstance(game).exit();
		assertTrue(new String(Files.readAllBytes(new File(game.getFilesDir(), "gamestats.txt").toPath())).startsWith("ID:" + id + "\n"));
		assertTrue(game.isFinishing());
		// The time is read before following to the result screen, which must show the same text.
		String time = text(R.id.timer_textview);
		ResultScreen result = Screens.follow(game, ResultScreen.class);
		int[] ids = {R.id.result_puzzle_id, R.id.result_difficulty_level, R.id.result_time, R.id.result_coins_earned,
				R.id.result_coins_spent, R.id.result_time_bonus, R.id.result_total, R.id.result_total_available_coins};
		// Expected texts in the order of ids: earned 20 and bonus 5 with nothing spent give a
		// total of 25 added to the starting balance.
		String[] shown = {"#" + id, "Trivial", time, "20", "0", "5", "25", String.valueOf(before + 25)};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) result.findViewById(ids[i])).getText().toString());
		}
	}

	@Test
	public void leavingPausesTheGameAndYesResumesTheTimer() {
		open(R.id.button_trivial);
		controller.pause();
		// While paused the timer text must not change through three simulated seconds.
		String paused = text(R.id.timer_textview);
		Screens.idle(3000);
		assertEquals(paused, text(R.id.timer_textview));
		controller.resume();
		assertEquals("Game Paused...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)).getText().toString());
		// The first dialog button resumes play and the timer moves again; the second, after
		// another pause, finishes the Game.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_1).performClick();
		Screens.idle(2000);
		assertNotEquals(paused, text(R.id.timer_textview));
		assertFalse(game.isFinishing());
		controller.pause().resume();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_2).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void afterTenMinutesLeavingPlaysTheBookedVideo() {
		open(R.id.button_trivial);
		ShadowLog.clear();
		// 610000 ms is 10 minutes 10 seconds, so the timer must read 00:10 and some seconds; the
		// timer text is also the failure message.
		Screens.idle(610000);
		assertTrue(text(R.id.timer_textview), text(R.id.timer_textview).startsWith("00:10:"));
		game.onBackPressed();
		assertTrue(game.isFinishing());
		// Leaving after ten minutes logs the expected ad event under the EasyTracker tag.
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("Ad Colony"));
	}

	@Test
	public void yesInThePauseDialogLetsTheNextPauseStopTheTimer() {
		open(R.id.button_trivial);
		controller.pause().resume();
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_1).performClick();
		// After Yes on the dialog a later pause must still freeze the timer.
		controller.pause();
		String paused = text(R.id.timer_textview);
		Screens.idle(3000);
		assertEquals(paused, text(R.id.timer_textview));
	}

	@Test
	public void pauseDialogMessageTakesTheThemeColour() {
		open(R.id.button_trivial);
		controller.pause().resume();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message);
		// The dialog message uses the current theme's message colour.
		assertEquals(ThemeChooser.getInstance(game).getdialogMessageTextColor(), message.getCurrentTextColor());
	}

	@Test
	public void aResumedGameKeepsItsVerifyCount() {
		open(R.id.button_trivial);
		game.findViewById(R.id.verify).performClick();
		controller.pause();
		MainMenu menu = Screens.open(MainMenu.class);
		menu.findViewById(R.id.main_menu_button_resume).performClick();
		// The resumed Game is started and then paused; MainMenu.verify must read 1, the single
		// verify made earlier.
		Screens.start(Game.class, Screens.started(menu, Game.class)).pause();
		assertEquals(1, MainMenu.verify);
	}

	@Test
	public void autoHighlightOffIsTrackedAsAutoHighlight() {
		open(R.id.button_trivial);
		game.findViewById(R.id.autoHighlight).performClick();
		// The first click switched highlighting on; logs are cleared so only the switch-off
		// click's event is searched.
		ShadowLog.clear();
		game.findViewById(R.id.autoHighlight).performClick();
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("action=Auto Highlight - Game, label=In-Active"));
	}

	/** A 47 x 48 cell: digits and pencil marks are drawn at the cell's own width-to-height scale. */
	@Test
	public void aCellNarrowerThanTallDrawsItsDigitAndMarks() {
		open(R.id.button_trivial);
		int given = 0;
		while (!cell(given).isGiven()) given++;
		int empty = firstEmpty(0);
		// Gives the empty cell one pencil mark so it draws marks as well as the given cell's
		// digit.
		cell(empty).setUserPencilData(5);
		final List<Float> scales = new ArrayList<Float>();
		// Records the text scale of every drawText call instead of drawing.
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				scales.add(paint.getTextScaleX());
			}
		};
		for (int i : new int[] {given, empty}) {
			PencilView view = new PencilView(game);
			view.setData(cell(i), false, 0);
			view.layout(0, 0, 47, 48);
			view.draw(canvas);
		}
		// The two views make ten drawText calls together; the first, from the given cell, expects
		// 47/48 and the last expects 15/16.
		assertEquals(10, scales.size());
		assertEquals(47f / 48, scales.get(0), 1e-6);
		assertEquals(15f / 16, scales.get(9), 1e-6);
	}

	@Test
	public void clearingTheSelectionClearsTheSameNumberHighlight() throws Exception {
		open(R.id.button_trivial);
		int given = 0;
		while (!cell(given).isGiven()) given++;
		select(given);
		// Renders the cell while selected so the view records the selected digit.
		grid.getAdapter().getView(given, null, grid);
		cell(given).setSelected(false);
		View view = grid.getAdapter().getView(given, null, grid);
		Field selectedValue = PencilView.class.getDeclaredField("selectedValue");
		selectedValue.setAccessible(true);
		// PencilView keeps its number in a private field, reached by reflection on the view's tag;
		// after deselecting it must be -1.
		assertEquals(-1, selectedValue.getInt(view.getTag()));
	}

	@Test
	public void gridCellsHaveTheirOwnNumbersAndCandidatesOneToNine() {
		List<CellAttributes> cells = GridInitializer.initializeGrid(9);
		// Cells are numbered by position, so cell 10 has id 10.
		assertEquals(10, cells.get(10).getCellId());
		cells.get(10).resetPossibles();
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), cells.get(10).getPossibleValues());
	}

	@Test
	public void sixBySixRowsColumnsAndBoxesAreSixWide() {
		// Index 7 in a 6-wide grid is row 1 and column 1; its box is two columns by three rows (0,
		// 1, 6, 7, 12, 13).
		assertArrayEquals(new int[] {6, 7, 8, 9, 10, 11}, GridDetails.getRow(7, 6));
		assertArrayEquals(new int[] {1, 7, 13, 19, 25, 31}, GridDetails.getColumn(7, 6));
		assertArrayEquals(new int[] {0, 1, 6, 7, 12, 13}, GridDetails.getBox(7, 6));
		assertTrue(FinalMembers.GRID_6_ROWS.startsWith("{0,1,2,3,4,5}{6,"));
		assertTrue(FinalMembers.GRID_6_COLUMNS.startsWith("{0,6,12,18,24,30}{1,"));
		assertTrue(FinalMembers.GRID_6_BOXES.startsWith("{0,1,6,7,12,13}{2,"));
		List<CellAttributes> cells = GridInitializer.initializeGrid(6);
		// Cell 5 ends the first row and has a thick right edge; cell 18 starts row 3 and has a
		// thick top edge, which cell 6 in row 1 lacks.
		assertTrue(cells.get(5).isThickRight() && cells.get(18).isThickTop() && !cells.get(6).isThickTop());
		// Cells 0 and 6 are in the same box and share its colour.
		assertEquals(cells.get(0).getColor(), cells.get(6).getColor());
	}

	/** Each empty cell is pencil-marked with exactly the digits that its row, column and box leave free. */
	void assertPencilMarksAreTheCandidates() {
		for (int i = 0; i < 81; i++) {
			// Given and filled cells are skipped, so each empty cell is checked against each
			// digit.
			if (cell(i).isGiven() || cell(i).getValueTaken() > 0) continue;
			for (int v = 1; v <= 9; v++) {
				boolean free = true;
				for (int j = 0; j < 81; j++) {
					// j is a peer when it shares i's row, column or box; j / 27 picks the band of
					// three rows and j % 9 / 3 the stack of three columns. For i = 40 the peers
					// are row 4, column 4 and cells 30 to 32, 39 to 41 and 48 to 50.
					boolean peer = j / 9 == i / 9 || j % 9 == i % 9 || (j / 27 == i / 27 && j % 9 / 3 == i % 9 / 3);
					if (peer && cell(j).getValueTaken() == v) free = false;
				}
				// A digit must be marked exactly when no peer holds it; mark index v - 1 is digit
				// v.
				assertEquals("cell " + i + " digit " + v, free, cell(i).getUserPencilData()[v - 1]);
			}
		}
	}

	@Test
	public void aCancelledKeyPressClosesItsPreview() {
		open(R.id.button_trivial);
		View key = game.findViewById(R.id.num5);
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// A cancelled gesture closes the preview just as a release does.
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}
}
