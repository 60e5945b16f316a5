/*
 * Opens ResultScreen with the extras of a solved easy puzzle and checks score submission,
 * navigation buttons and screenshot sharing. setUp clears Games.Leaderboards.scores, a map from
 * board id to submitted score, so each test sees only its own submissions. A signed-in player's
 * score is sent as the screen opens, while a signed-out player's is sent only after the submit
 * button. The share button shows only when an app resolves ACTION_SEND for an image.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.utilities.ScreenShot;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
		Games.Leaderboards.scores.clear();
	}

	/** The extras Game.goToResultScreen puts: an easy puzzle solved in 3:25 with one verify. */
	private static Intent solved(MainMenu main) {
		// A VERIFY count of 1 selects the with_help board; 0 selects the without_help one.
		return new Intent(main, ResultScreen.class).putExtra("PUZZLE ID", 1400).putExtra("PUZZLE_DIFFICULTY", 2)
				.putExtra("TIME_STRING", "00:03:25").putExtra("AUTO_HIGHLIGHT_USED", false)
				.putExtra("AUTO_PENCIL_USED", false).putExtra("VERIFY", 1)
				.putExtra("COINS_EARNED", 20).putExtra("COINS_SPENT", 5).putExtra("TIME_BONUS", 10);
	}

	@Test
	public void signedInScoreGoesToTheLevelBoardAndAnotherGameOpensTheLevels() {
		MainMenu main = Screens.open(MainMenu.class);
		ResultScreen result = Screens.open(ResultScreen.class, solved(main));
		// 00:03:25 is 205 seconds, submitted as 205000, in milliseconds.
		assertEquals(Long.valueOf(205000), Games.Leaderboards.scores.get("leaderboard_easy_with_help"));
		assertFalse(Screens.shown(result, R.id.result_button_submit_score));
		// The total is 20 earned plus a 10 time bonus less 5 spent, giving 25.
		assertEquals("25", ((TextView) result.findViewById(R.id.result_total)).getText().toString());
		Screens.click(result, R.id.result_button_another_game, DifficultyMenu.class);
		assertTrue(result.isFinishing());
	}

	@Test
	public void submitScoreSignsInAndSubmits() {
		MainMenu main = Screens.open(MainMenu.class);
		// Signed out, so opening the screen submits nothing until the button is pressed.
		MainMenu.gpsHelper.disconnect();
		ResultScreen result = Screens.open(ResultScreen.class, solved(main).putExtra("VERIFY", 0));
		assertTrue(Games.Leaderboards.scores.isEmpty());
		// The click signs in and then submits to the without_help board because VERIFY is 0.
		result.findViewById(R.id.result_button_submit_score).performClick();
		assertEquals(Long.valueOf(205000), Games.Leaderboards.scores.get("leaderboard_easy_without_help"));
		result.findViewById(R.id.result_button_main_menu).performClick();
		assertTrue(result.isFinishing());
	}

	@Test
	public void shareButtonShowsOnlyForAnInstalledAppAndSendsTheScreenshot() {
		MainMenu main = Screens.open(MainMenu.class);
		ResultScreen none = Screens.open(ResultScreen.class, solved(main));
		// No app resolves a send intent yet, so the Facebook share button is hidden.
		assertFalse(Screens.shown(none, R.id.result_button_screenshot_facebook));
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.composer.ComposerActivity";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), twitter);
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
		ResultScreen result = Screens.open(ResultScreen.class, solved(main));
		assertTrue(Screens.shown(result, R.id.result_button_screenshot_twitter));
		assertFalse(Screens.shown(result, R.id.result_button_screenshot_facebook));
		result.findViewById(R.id.result_button_screenshot_twitter).performClick();
		Intent shared = shadowOf(result).getNextStartedActivity();
		assertEquals("com.twitter.android.composer.ComposerActivity", shared.getComponent().getClassName());
		// The shared stream must point to a png file.
		assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));
		File image = new File(Environment.getExternalStorageDirectory(), "Wordentify.png");
		// Replacing the screenshot file with a directory makes writing it fail. Sharing then
		// starts nothing, and getScreenShotLocation returns null.
		assertTrue(image.delete() && image.mkdir());
		result.findViewById(R.id.result_button_screenshot_twitter).performClick();
		assertNull(shadowOf(result).getNextStartedActivity());
		assertNull(ScreenShot.getScreenShotLocation(new LinearLayout(result), ScreenShot.LINEAR_LAYOUT));
	}
}
