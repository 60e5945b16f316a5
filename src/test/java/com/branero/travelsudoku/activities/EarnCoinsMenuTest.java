package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinsMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	private static String coins(android.app.Activity a) {
		return ((TextView) a.findViewById(R.id.coin_stat)).getText().toString();
	}

	@Test
	public void explore2() {
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("GreyCoins", 0).edit().putInt("TOTAL_DAYS_OF_USAGE", 4).commit();
		MainMenu menu = Screens.open(MainMenu.class);
		EarnCoinsMenu earn = Screens.click(menu, R.id.main_menu_button_earn_coins, EarnCoinsMenu.class);
		System.out.println("rate " + Screens.shown(earn, R.id.earn_coins_app_rate_button));
		earn.findViewById(R.id.earn_coins_twitter_button).performClick();
		Screens.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.post_message_dialog_button_1).performClick();
		Screens.idle(100);
		System.out.println("coins " + coins(earn) + " tw " + Screens.shown(earn, R.id.earn_coins_twitter_button));
		earn.findViewById(R.id.earn_coins_app_rate_button).performClick();
		android.content.Intent it = org.robolectric.Shadows.shadowOf(earn).getNextStartedActivity();
		System.out.println("intent " + it + " appRated " + MainMenu.appRated + " " + com.branero.travelsudoku.corefunctionalities.GreyCoins.coinsToBeAwardedAtNextLogin);
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) earn.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		earn.findViewById(R.id.earn_coins_facebook_button).performClick();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		earn.findViewById(R.id.earn_coins_watch_video_button).performClick();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		TapPortalMenu tap = Screens.click(earn, R.id.earn_coins_tap_portal_button, TapPortalMenu.class);
		System.out.println("balance " + ((TextView) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_balance)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void explore() {
		MainMenu menu = Screens.open(MainMenu.class);
		EarnCoinsMenu earn = Screens.click(menu, R.id.main_menu_button_earn_coins, EarnCoinsMenu.class);
		android.view.ViewGroup root = (android.view.ViewGroup) earn.findViewById(R.id.earn_coins_scroll_holder_layout);
		int[] holders = {R.id.earn_coins_complete_offers_holder, R.id.earn_coins_watch_video_holder, R.id.earn_coins_social_media_task_holder, R.id.earn_coins_tap_portal_holder};
		for (int k = 0; k < 4; k++) {
			root.getChildAt(2 * k).performClick();
			Screens.idle(1500);
			StringBuilder sb = new StringBuilder();
			for (int h : holders) sb.append(Screens.shown(earn, h) ? "V" : "-").append(earn.findViewById(h).getHeight()).append(' ');
			System.out.println("after open " + k + ": " + sb);
		}
		root.getChildAt(6).performClick();
		Screens.idle(1500);
		System.out.println("tap closed: " + Screens.shown(earn, R.id.earn_coins_tap_portal_holder));
		root.getChildAt(6).performClick();
		Screens.idle(1500);
		com.tapjoy.TapjoyConnect.getTapjoyConnectInstance().points = 30;
		TapPortalMenu tap = Screens.click(earn, R.id.earn_coins_tap_portal_button, TapPortalMenu.class);
		System.out.println("earn finishing " + earn.isFinishing());
		System.out.println("balance " + ((TextView) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_balance)).getText());
		android.widget.EditText e = (android.widget.EditText) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_conversion_quantity);
		e.requestFocus();
		e.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_2));
		e.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_2));
		e.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_5));
		e.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_5));
		System.out.println("text " + e.getText() + " reward " + ((TextView) tap.findViewById(R.id.earn_coins_coins_convert_g_coins_rewarded)).getText());
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		System.out.println("coins " + coins(tap) + " balance " + ((TextView) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_balance)).getText() + " toast " + ShadowToast.getTextOfLatestToast());
		e.setText("6");
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		System.out.println("coins " + coins(tap) + " toast " + ShadowToast.getTextOfLatestToast());
		com.tapjoy.TapjoyConnect.getTapjoyConnectInstance().points = 40;
		tap.findViewById(R.id.tap_portal_update_button).performClick();
		System.out.println("balance " + ((TextView) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_balance)).getText());
	}

	@Test
	public void earnCoinsFromMainMenu() {
		MainMenu menu = Screens.open(MainMenu.class);
		EarnCoinsMenu earn = Screens.click(menu, R.id.main_menu_button_earn_coins, EarnCoinsMenu.class);
		assertEquals("510", coins(earn));
		earn.findViewById(R.id.earn_coins_watch_video_button).getParent();
		System.out.println("video visible " + Screens.shown(earn, R.id.earn_coins_watch_video_button));
		earn.findViewById(R.id.earn_coins_watch_video_button).performClick();
		System.out.println("coins " + coins(earn));
		earn.findViewById(R.id.earn_coins_facebook_button).performClick();
		Screens.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("dialog " + d + " " + ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.post_message_dialog_button_1).performClick();
		Screens.idle(100);
		System.out.println("coins " + coins(earn) + " fb " + Screens.shown(earn, R.id.earn_coins_facebook_button));
		earn.finish();
		Screens.idle(100);
		System.out.println("history " + MainMenu.videoViewHistory);
	}
}
