/*
 * Drives AppRater's rate prompt through its stored launch count and first-launch time. Each test
 * writes both values, triggers a launch through MainMenu or AppRater.app_launched, and then counts
 * the dialogs shown or clicks one by its label.
 */
package com.branero.travelsudoku.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.activities.MainMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private static final long DAY = 24 * 3600 * 1000L;

	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	/**
	 * The extra second puts the first launch just past the whole-day mark, so 2 days means a
	 * little over 48 hours.
	 */
	private void stored(long launches, long daysAgo) {
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY - 1000).commit();
	}

	/** Clicks the rate dialog's button with the given label. */
	private static void press(String label) {
		// Assumes the content view's first child is a row of TextView buttons; every button whose
		// text matches is clicked.
		ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals(label))
				buttons.getChildAt(i).performClick();
		}
	}

	@Test
	public void thirtiethLaunchAfterTwoDaysAsksToRateAndOpensTheStore() {
		// Opening MainMenu makes the 30th launch, which with 2 days passed shows the dialog.
		stored(29, 2);
		MainMenu main = Screens.open(MainMenu.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Rate Travel Sudoku", shadowOf(dialog).getTitle().toString());
		press("Rate Travel Sudoku");
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.branero.travelsudoku", store.getDataString());
	}

	@Test
	public void thresholdsRemindLaterAndNoThanks() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// 28 launches after 3 days, then 29 after 1 day, each fall short; 29 after 2 days shows
		// the prompt.
		stored(28, 3);
		AppRater.app_launched(host);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		stored(29, 1);
		AppRater.app_launched(host);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		stored(29, 2);
		AppRater.app_launched(host);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		press("Remind me later");
		// getShownDialogs keeps every dialog shown so far, so an unchanged size means no new
		// prompt.
		AppRater.app_launched(host);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		stored(40, 2);
		AppRater.app_launched(host);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		press("No, thanks");
		stored(50, 9);
		AppRater.app_launched(host);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// The count stays at 50 after No, thanks, so app_launched no longer adds launches.
		assertEquals(50, prefs.getLong("launch_count", 0));
	}
}
