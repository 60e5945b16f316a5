/*
 * Drives the leaderboard menu, and the touch colour of buttons on several screens, under
 * Robolectric, with every test starting from Screens.freshState. One test opens the last section
 * of the leaderboard list and picks a board, then checks the started intent. It then signs out and
 * expects a sign-in dialog instead of an intent. Another test sets
 * MainMenu.googlePlayServicesNotInstalled and expects a message dialog in place of the leaderboard
 * screen. The last test presses and cancels a touch on one button per screen and expects
 * MainMenu.buttonNormalColor back each time.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	/**
	 * Reads the text of the custom dialog's message view. The dialog must use a layout holding
	 * R.id.custom_dialog_message, or findViewById returns null and this throws.
	 */
	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString();
	}

	@Test
	public void aLevelOpensItsBoardOrAsksToSignIn() {
		MainMenu main = Screens.open(MainMenu.class);
		LeaderboardMenu boards = Screens.click(main, R.id.main_menu_button_leaderboards, LeaderboardMenu.class);
		// The spacer's parent is the list of sections. Clicking its last child must reveal the
		// difficulty holder once Screens.idle(1500) has let the change run.
		ViewGroup list = (ViewGroup) boards.findViewById(R.id.leaderboard_menu_spacer_with_help).getParent();
		list.getChildAt(list.getChildCount() - 1).performClick();
		Screens.idle(1500);
		assertTrue(Screens.shown(boards, R.id.leaderboard_menu_difficulty_level_holder));
		boards.findViewById(R.id.button_s17).performClick();
		// getNextStartedActivity takes the intent the click queued. The board id is the level name
		// followed by the with_help suffix.
		Intent board = shadowOf(boards).getNextStartedActivity();
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD, board.getAction());
		assertEquals("leaderboard_s17_with_help", board.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));

		// While disconnected, the next board click starts nothing and shows the sign-in dialog.
		// The dialog's first button must connect again.
		MainMenu.gpsHelper.disconnect();
		boards.findViewById(R.id.button_easy).performClick();
		assertNull(shadowOf(boards).getNextStartedActivity());
		Dialog signIn = ShadowDialog.getLatestDialog();
		assertEquals("You have to sign-in with your google id to access leaderboards", message(signIn));
		signIn.findViewById(R.id.custom_dialog_button_1).performClick();
		assertTrue(MainMenu.gpsHelper.isConnected());
	}

	@Test
	public void withoutPlayServicesTheMenuShowsNotInstalled() {
		MainMenu main = Screens.open(MainMenu.class);
		// Set after the menu is already open, so only the leaderboard click sees it. No screen is
		// started and the latest dialog says Play is not installed.
		MainMenu.googlePlayServicesNotInstalled = true;
		main.findViewById(R.id.main_menu_button_leaderboards).performClick();
		Screens.idle(3000);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("Google Play is not installed. You cannot access leaderboard services.",
				message(ShadowDialog.getLatestDialog()));
	}

	/** Presses the button and cancels the press, as a parent that takes over the gesture does. */
	private static int colourAfterACancelledPress(Activity screen, int button) {
		View view = screen.findViewById(button);
		// ACTION_DOWN gives the pressed colour, and ACTION_CANCEL must restore the normal one, as
		// when a scrolling parent takes the gesture. The cast requires the button's background to
		// be a plain ColorDrawable.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void aCancelledPressGivesTheButtonItsColourBack() {
		MainMenu main = Screens.open(MainMenu.class);
		int normal = MainMenu.buttonNormalColor;
		assertEquals(normal, colourAfterACancelledPress(main, R.id.main_menu_button_options));
		// Each screen is opened fresh and one of its buttons is checked. LeaderboardMenu and
		// DifficultyMenu share the button_easy id.
		assertEquals(normal, colourAfterACancelledPress(Screens.open(ResultScreen.class,
				new Intent().putExtra("TIME_STRING", "00:03:25")), R.id.result_button_main_menu));
		assertEquals(normal, colourAfterACancelledPress(Screens.open(AlarmMenu.class), R.id.time_alarm_button));
		assertEquals(normal, colourAfterACancelledPress(Screens.open(LeaderboardMenu.class), R.id.button_easy));
		assertEquals(normal, colourAfterACancelledPress(Screens.open(DifficultyMenu.class), R.id.button_easy));
		assertEquals(normal, colourAfterACancelledPress(Screens.open(EarnCoinsMenu.class), R.id.earn_coins_tap_portal_button));
		assertEquals(normal, colourAfterACancelledPress(Screens.open(TapPortalMenu.class), R.id.tap_portal_convert_button));
	}
}
