/*
 * Robolectric tests of the earn-coins screen: watching a video, posting to a social network,
 * rating the app, and how these change the coin total and which buttons stay visible. setUp resets
 * the MainMenu statics appRated and videoViewHistory along with Screens.freshState, since each
 * test changes them. Most tests find a collapsible section through its title, the sibling just
 * before it in the parent layout, click it and wait out the animation. Two tests write
 * SharedPreferences before the screen opens so it reads those values at start. The post helper is
 * the shared path for any social button: click, wait for the dialog, confirm with its first
 * button.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinsMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
		MainMenu.appRated = false;
		MainMenu.videoViewHistory = "00000";
	}

	static String coins(Activity screen) {
		// Returns the coin total as displayed text, so the assertions compare strings such as
		// "520".
		return ((TextView) screen.findViewById(R.id.coin_stat)).getText().toString();
	}

	private static void post(EarnCoinsMenu earn, int button) {
		earn.findViewById(button).performClick();
		// The dialog is shown by posted work; the short idle lets it appear before getLatestDialog
		// is read.
		Screens.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.post_message_dialog_button_1).performClick();
	}

	@Test
	public void earnCoinsByVideoAndPost() {
		MainMenu menu = Screens.open(MainMenu.class);
		EarnCoinsMenu earn = Screens.click(menu, R.id.main_menu_button_earn_coins, EarnCoinsMenu.class);
		View videos = earn.findViewById(R.id.earn_coins_watch_video_holder);
		ViewGroup list = (ViewGroup) videos.getParent();
		// The watch-video section's title is the view just before its holder in the parent;
		// clicking it expands the section.
		list.getChildAt(list.indexOfChild(videos) - 1).performClick();
		// 1500 ms covers the expand animation, after which the holder must be visible with a
		// non-zero height.
		Screens.idle(1500);
		assertTrue(videos.isShown() && videos.getHeight() > 0);
		assertTrue(Screens.shown(earn, R.id.earn_coins_watch_video_button));
		earn.findViewById(R.id.earn_coins_watch_video_button).performClick();
		assertEquals("520", coins(earn));
		post(earn, R.id.earn_coins_facebook_button);
		// The post raises the total by 10, from 520 to 530, and the Facebook button is hidden
		// afterwards.
		assertEquals("530", coins(earn));
		assertFalse(Screens.shown(earn, R.id.earn_coins_facebook_button));
	}

	@Test
	public void socialPostIsRewardedOnceADay() {
		// Yesterday's day of the year, stored as the Twitter usage day, makes Twitter count as not
		// yet used today.
		int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
		RuntimeEnvironment.getApplication().getSharedPreferences("SocialMediaTracker", Context.MODE_PRIVATE).edit()
				.putInt("TWITTER_USED_TODAY", yesterday).commit();
		EarnCoinsMenu earn = Screens.open(EarnCoinsMenu.class);
		post(earn, R.id.earn_coins_twitter_button);
		// Opened without MainMenu; the balance shown after the post is 10.
		assertEquals("10", coins(earn));
		earn = Screens.open(EarnCoinsMenu.class);
		// A fresh screen the same day hides Twitter but still shows Facebook, so the once-a-day
		// limit is kept per network.
		assertFalse(Screens.shown(earn, R.id.earn_coins_twitter_button));
		assertTrue(Screens.shown(earn, R.id.earn_coins_facebook_button));
	}

	@Test
	public void videosOfTheDayStopTheGameVideos() throws Exception {
		Screens.open(MainMenu.class);
		// Set after MainMenu opens; the game's check below returns true with this history.
		MainMenu.videoViewHistory = "00004";
		// shouldPlayVideoAd is private, so it is called by reflection on a Game that is built but
		// not created.
		Method shouldPlay = Game.class.getDeclaredMethod("shouldPlayVideoAd");
		shouldPlay.setAccessible(true);
		Game game = Robolectric.buildActivity(Game.class).get();
		assertTrue((Boolean) shouldPlay.invoke(game));
		ActivityController<EarnCoinsMenu> earn = Robolectric.buildActivity(EarnCoinsMenu.class).setup();
		earn.get().findViewById(R.id.earn_coins_watch_video_button).performClick();
		// Driving the screen through pause, stop and destroy runs its teardown, after which the
		// history reads "00005" and the game's check turns false.
		earn.pause().stop().destroy();
		assertEquals("00005", MainMenu.videoViewHistory);
		assertFalse((Boolean) shouldPlay.invoke(game));
	}

	@Test
	public void rateQueuesCoinsForTheNextLogin() throws Exception {
		// Stored before MainMenu is set up so that its first start reads four days of use; the
		// rate button is then expected on the earn screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("GreyCoins", Context.MODE_PRIVATE).edit()
				.putInt("TOTAL_DAYS_OF_USAGE", 4).commit();
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		EarnCoinsMenu earn = Screens.click(menu.get(), R.id.main_menu_button_earn_coins, EarnCoinsMenu.class);
		assertTrue(Screens.shown(earn, R.id.earn_coins_app_rate_button));
		earn.findViewById(R.id.earn_coins_app_rate_button).performClick();
		Intent store = shadowOf(earn).getNextStartedActivity();
		// Rating opens the store page for this app's package.
		assertEquals("market://details?id=com.branero.travelsudoku", store.getDataString());
		// Takes MainMenu through another resume and pause before the statics are reset below.
		menu.resume().pause();
		// Statics are reset as for a new launch; the new MainMenu is expected to show 1010, so the
		// rating reward appears at this later login, not at the click.
		Screens.freshState();
		MainMenu.appRated = false;
		MainMenu next = Screens.open(MainMenu.class);
		assertEquals("1010", coins(next));
		earn = Screens.open(EarnCoinsMenu.class);
		// Once rated, the rate button stays hidden.
		assertFalse(Screens.shown(earn, R.id.earn_coins_app_rate_button));
	}

	@Test
	public void aFacebookPostLeavesTheSocialBoxWithoutItsButton() {
		EarnCoinsMenu earn = Screens.open(EarnCoinsMenu.class);
		View social = earn.findViewById(R.id.earn_coins_social_media_task_holder);
		ViewGroup list = (ViewGroup) social.getParent();
		View title = list.getChildAt(list.indexOfChild(social) - 1);
		title.performClick();
		Screens.idle(1500);
		// Height of the expanded section while the Facebook button is still in it.
		int withFacebook = social.getHeight();
		post(earn, R.id.earn_coins_facebook_button);
		// Collapsed and expanded again so the height is measured anew after the button goes; it
		// must be smaller than before.
		title.performClick();
		Screens.idle(1500);
		title.performClick();
		Screens.idle(1500);
		assertTrue(social.getHeight() < withFacebook);
	}
}
