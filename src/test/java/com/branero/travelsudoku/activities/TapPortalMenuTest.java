/*
 * Tests converting Tapjoy points into the app's coins on TapPortalMenu, reached from
 * EarnCoinsMenu. Each test sets the points on the shared TapjoyConnect instance, enters an amount,
 * and reads the point balance, the rewarded coins and the coin label. One test swaps
 * EarnCoinsMenu.tapjoyConnect for a wrapper that answers on a later main-looper message and
 * restores it at the end. Amounts above the point balance, or too large for an int, are refused
 * with a toast.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoySpendPointsNotifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TapPortalMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	private static String text(TapPortalMenu tap, int id) {
		return ((TextView) tap.findViewById(id)).getText().toString();
	}

	@Test
	public void convertsTapCoinsToGCoins() {
		EarnCoinsMenu earn = Screens.open(EarnCoinsMenu.class);
		TapjoyConnect.getTapjoyConnectInstance().points = 30;
		TapPortalMenu tap = Screens.click(earn, R.id.earn_coins_tap_portal_button, TapPortalMenu.class);
		assertEquals("30", text(tap, R.id.earn_coins_coins_convert_tap_coins_balance));
		EditText quantity = (EditText) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_conversion_quantity);
		// Typing 2 then 5 must make the rewarded label read 25, one coin per point.
		quantity.requestFocus();
		for (int key : new int[] {KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_5}) {
			quantity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			quantity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("25", text(tap, R.id.earn_coins_coins_convert_g_coins_rewarded));
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		// Converting 25 of 30 points adds 25 coins and leaves 5 points.
		assertEquals("25", text(tap, R.id.coin_stat));
		assertEquals("5", text(tap, R.id.earn_coins_coins_convert_tap_coins_balance));

		// 6 is more than the 5 points left, so it is refused and neither balance changes.
		quantity.setText("6");
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
		assertEquals("25", text(tap, R.id.coin_stat));
		assertEquals(5, TapjoyConnect.getTapjoyConnectInstance().points);
	}

	@Test
	public void aLaterSpendAnswerStillPaysAndAFailedOneIsShown() {
		EarnCoinsMenu earn = Screens.open(EarnCoinsMenu.class);
		final TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		tapjoy.points = 30;
		TapPortalMenu tap = Screens.click(earn, R.id.earn_coins_tap_portal_button, TapPortalMenu.class);
		final Handler later = new Handler(Looper.getMainLooper());
		// The wrapper posts the real spend to the main looper, so the answer arrives after the
		// click returns. The coins must still be paid when it does.
		EarnCoinsMenu.tapjoyConnect = new TapjoyConnect() {
			@Override
			public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
				later.post(() -> tapjoy.spendTapPoints(amount, notifier));
			}
		};
		EditText quantity = (EditText) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_conversion_quantity);
		quantity.setText("25");
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		Screens.idle(100);
		assertEquals("25", text(tap, R.id.coin_stat));

		// With 0 points the spend fails and a toast says so. With 5 points the next spend adds 5,
		// making 30.
		tapjoy.points = 0;
		quantity.setText("5");
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		Screens.idle(100);
		assertEquals("Tap Coins could not be converted. Please try again.", ShadowToast.getTextOfLatestToast());
		tapjoy.points = 5;
		quantity.setText("5");
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		Screens.idle(100);
		assertEquals("30", text(tap, R.id.coin_stat));
		// Puts the shared instance back so later tests use it.
		EarnCoinsMenu.tapjoyConnect = tapjoy;
	}

	@Test
	public void aNumberTooLargeForTheFieldIsRefused() {
		EarnCoinsMenu earn = Screens.open(EarnCoinsMenu.class);
		TapPortalMenu tap = Screens.click(earn, R.id.earn_coins_tap_portal_button, TapPortalMenu.class);
		EditText quantity = (EditText) tap.findViewById(R.id.earn_coins_coins_convert_tap_coins_conversion_quantity);
		// One more 9 makes 9999999999, which does not fit in an int, and the click is refused.
		quantity.setText("999999999");
		quantity.requestFocus();
		quantity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
		quantity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_9));
		tap.findViewById(R.id.tap_portal_convert_button).performClick();
		assertEquals("Please enter a valid amount.", ShadowToast.getTextOfLatestToast());
	}
}
