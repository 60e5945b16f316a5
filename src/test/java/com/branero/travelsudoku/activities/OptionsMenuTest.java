package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	/** Clicks the title button above the holder with the given id. */
	private static void openBox(OptionsMenu menu, int holder) {
		ViewGroup list = (ViewGroup) menu.findViewById(holder).getParent();
		list.getChildAt(list.indexOfChild(menu.findViewById(holder)) - 1).performClick();
		Screens.idle(1500);
	}

	private static int color(android.view.View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void helpFeatureAndThemeAreKeptAndUsed() {
		ActivityController<MainMenu> main = Robolectric.buildActivity(MainMenu.class).setup();
		OptionsMenu menu = Screens.click(main.get(), R.id.main_menu_button_options, OptionsMenu.class);
		openBox(menu, R.id.options_help_features_holder);
		assertTrue(Screens.shown(menu, R.id.options_help_features_holder));
		menu.findViewById(R.id.verify_chkbox).performClick();
		openBox(menu, R.id.options_theme_holder);
		assertFalse(Screens.shown(menu, R.id.options_help_features_holder));
		menu.findViewById(R.id.radio_theme_3).performClick();
		int aqua = menu.getResources().getColor(R.color.feathered_1);
		assertEquals(aqua, color((android.view.View) menu.findViewById(R.id.options_menu).getParent()));
		main.pause().stop();
		main.restart().resume();
		assertEquals(aqua, color((android.view.View) main.get().findViewById(R.id.coin_stat).getParent()));
		main.pause().stop().destroy();

		try { Screens.freshState(); } catch (Exception e) { throw new RuntimeException(e); }
		MainMenu.verifyDisabled = false;
		MainMenu again = Screens.open(MainMenu.class);
		assertEquals(aqua, color((android.view.View) again.findViewById(R.id.coin_stat).getParent()));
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
		assertEquals("Sign-Out", account.getText().toString());
		account.performClick();
		assertFalse(MainMenu.gpsHelper.isConnected());
		account.performClick();
		assertTrue(MainMenu.gpsHelper.isConnected());
		openBox(menu, R.id.options_feedback_holder);
		((ViewGroup) menu.findViewById(R.id.options_feedback_holder)).getChildAt(0).performClick();
		Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		openBox(menu, R.id.options_invite_friends_holder);
		((ViewGroup) menu.findViewById(R.id.options_invite_friends_holder)).getChildAt(0).performClick();
		Intent invite = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invite.getAction());
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void tabletMayTurnToLandscape() {
		MainMenu.isOrientationPortrait = true;
		ActivityController<MainMenu> main = Robolectric.buildActivity(MainMenu.class).setup();
		OptionsMenu menu = Screens.click(main.get(), R.id.main_menu_button_options, OptionsMenu.class);
		openBox(menu, R.id.options_orientation_holder);
		menu.findViewById(R.id.radio_orientation_landscape).performClick();
		main.pause().stop().restart().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, main.get().getRequestedOrientation());
	}

	@Test
	public void phoneKeepsPortrait() {
		MainMenu main = Screens.open(MainMenu.class);
		OptionsMenu menu = Screens.click(main, R.id.main_menu_button_options, OptionsMenu.class);
		assertFalse(menu.findViewById(R.id.radio_orientation_landscape).isEnabled());
	}
}
