/*
 * Checks what MainMenu does at launch: one-time coin grants, resuming a saved game, loading a
 * game-stats file cut off inside a record, and reconnecting to Play services after a failed
 * sign-in. Closing the app is simulated by destroying the activities, clearing MainMenu's static
 * fields by hand and calling Screens.freshState. Whatever survives therefore has to come from
 * stored data. Screens.start returns a controller so a test can drive the pause, stop, restart and
 * destroy steps itself.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.utilities.GooglePlayServicesHelper;
import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	private static String coins(android.app.Activity screen) {
		return ((TextView) screen.findViewById(R.id.coin_stat)).getText().toString();
	}

	@Test
	public void firstLaunchGivesBonusAndDailyCoinsOnce() throws Exception {
		// 510 is the balance after the first launch's bonus and daily coins. After freshState and
		// a reopen on the same day it is still 510, on both the main menu and the difficulty
		// screen, so neither grant is paid twice.
		ActivityController<MainMenu> first = Screens.start(MainMenu.class, null);
		assertEquals("510", coins(first.get()));
		first.pause().stop().destroy();
		Screens.freshState();
		MainMenu again = Screens.open(MainMenu.class);
		assertEquals("510", coins(again));
		assertEquals("510", coins(Screens.click(again, R.id.main_menu_button_new_game, DifficultyMenu.class)));
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<CellAttributes> grid(Game game) throws Exception {
		Field data = Game.class.getDeclaredField("data");
		data.setAccessible(true);
		return (ArrayList<CellAttributes>) data.get(game);
	}

	private static String time(Game game) {
		return ((TextView) game.findViewById(R.id.timer_textview)).getText().toString();
	}

	@Test
	public void unfinishedGameIsResumedAfterTheAppIsClosed() throws Exception {
		ActivityController<MainMenu> menu = Screens.start(MainMenu.class, null);
		assertFalse(Screens.shown(menu.get(), R.id.main_menu_button_resume));
		DifficultyMenu levels = Screens.click(menu.get(), R.id.main_menu_button_new_game, DifficultyMenu.class);
		// The menu is paused and stopped as if covered by the difficulty screen. This lets it be
		// restarted later to see the saved game.
		menu.pause().stop();
		levels.findViewById(R.id.button_trivial).performClick();
		ActivityController<Game> play = Screens.start(Game.class, Screens.started(levels, Game.class));
		ArrayList<CellAttributes> cells = grid(play.get());
		int empty = 0;
		// Finds the index of the first cell that is not given. The loop assumes such a cell
		// exists; otherwise get throws IndexOutOfBoundsException.
		while (cells.get(empty).isGiven()) {
			empty++;
		}
		GridView board = (GridView) ((ViewGroup) play.get().findViewById(R.id.game_grid_holder)).getChildAt(0);
		// Selects that cell through the grid view held by game_grid_holder, then enters 5 into it.
		board.performItemClick(null, empty, empty);
		play.get().findViewById(R.id.num5).performClick();
		Screens.idle(7000);
		String timeLeft = time(play.get());
		// The timer text is zero-padded HH:MM:SS, so string order matches time order. After 7000
		// ms of idle time it must read at least 00:00:05.
		assertTrue(timeLeft, timeLeft.compareTo("00:00:05") >= 0);
		play.pause().stop().destroy();
		menu.restart().resume();
		assertTrue(Screens.shown(menu.get(), R.id.main_menu_button_resume));
		menu.pause().stop().destroy();

		// the app is closed: its statics are gone
		MainMenu.gameSaved = false;
		MainMenu.savedGameData = null;
		MainMenu.timeOverhead = 0;
		Screens.freshState();
		MainMenu reopened = Screens.open(MainMenu.class);
		assertTrue(Screens.shown(reopened, R.id.main_menu_button_resume));
		Game resumed = Screens.click(reopened, R.id.main_menu_button_resume, Game.class);
		// The resumed game must still hold 5 at the same cell index chosen before the close.
		assertEquals(5, grid(resumed).get(empty).getValueTaken());
		// the clock goes on from the time left (a started chronometer ticks at once)
		assertTrue(time(resumed), time(resumed).compareTo(timeLeft) >= 0);
	}

	@Test
	public void launchKeepsTheRecordsBeforeACutOffStatsValue() throws Exception {
		FileWriter stats = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gamestats.txt"));
		// The second record stops at TIME with no value. Only the complete record with ID 1 is
		// expected to load.
		stats.write("ID:1\nTIME:1000\nPENCIL:0\nVERIFY:0\nPOINTS:125\nAUTO_HIGHLIGHT:0\nID:2\nTIME:");
		stats.close();
		Screens.open(MainMenu.class);
		assertEquals(1, GameStatsLibrary.getInstance(RuntimeEnvironment.getApplication()).getIds().size());
	}

	@Test
	public void signInConnectsAgainAfterAResolutionOrOneThatCannotStart() {
		MainMenu menu = Screens.open(MainMenu.class);
		GooglePlayServicesHelper play = GooglePlayServicesHelper.getInstance(menu);
		play.disconnect();
		// the stand-in's resolution throws, as a cancelled one does
		play.onConnectionFailed(new ConnectionResult(4) {
			@Override
			public boolean hasResolution() {
				return true;
			}
		});
		// Both paths must end connected: a resolution that throws, and an onActivityResult with
		// request code 9001 and RESULT_OK.
		assertTrue(play.isConnected());
		play.disconnect();
		menu.onActivityResult(9001, Activity.RESULT_OK, null);
		assertTrue(play.isConnected());
	}
}
