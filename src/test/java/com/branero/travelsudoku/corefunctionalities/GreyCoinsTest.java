/*
 * Checks GreyCoins, the coin balance kept in the GreyCoins shared preferences. It covers daily
 * login rewards and streaks, converting old game points once, listener updates and a purchase
 * limit. Tests write TOTAL_COINS, LAST_LOGIN (a day of the year) and CONTINUOUS_LOGINS directly,
 * then call getInstance so the balance is read from them.
 */
package com.branero.travelsudoku.corefunctionalities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GreyCoinsTest {

	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
		// Each test starts with MainMenu.pointsToCoins false. The point test resets it again
		// before its second launch.
		MainMenu.pointsToCoins = false;
	}

	@Test
	public void sixthDayInARowPaysTheStreakOnce() {
		context.getSharedPreferences("GreyCoins", Context.MODE_PRIVATE).edit().putInt("TOTAL_COINS", 100)
				.putInt("LAST_LOGIN", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1)
				.putInt("CONTINUOUS_LOGINS", 5).commit();
		// Starting from 100, the sixth day in a row pays 510, giving 610. A second call on the
		// same day adds nothing.
		GreyCoins coins = GreyCoins.getInstance(context);
		coins.awardDailyLoginCoins();
		assertEquals(610, coins.getTotalCoins());
		coins.awardDailyLoginCoins();
		assertEquals(610, coins.getTotalCoins());
	}

	@Test
	public void oldPointsBecomeCoinsOnce() throws Exception {
		FileWriter stats = new FileWriter(new File(context.getFilesDir(), "gamestats.txt"));
		for (int id = 1; id <= 2; id++) {
			stats.write("ID:" + id + "\nTIME:1000\nPENCIL:0\nVERIFY:0\nPOINTS:125\nAUTO_HIGHLIGHT:0\n");
		}
		stats.close();
		Robolectric.buildActivity(MainMenu.class).setup().pause();
		// Two records of 125 points make 250 points, which become 25 coins. Adding the launch's
		// 510 gives 535.
		assertEquals(535, GreyCoins.getInstance(context).getTotalCoins());
		Screens.freshState();
		MainMenu.pointsToCoins = false;
		Screens.open(MainMenu.class);
		// A second launch leaves 535, so the points are not converted again.
		assertEquals(535, GreyCoins.getInstance(context).getTotalCoins());
	}

	@Test
	public void missedDayRestartsTheStreak() {
		context.getSharedPreferences("GreyCoins", Context.MODE_PRIVATE).edit().putInt("TOTAL_COINS", 100)
				.putInt("LAST_LOGIN", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 2)
				.putInt("CONTINUOUS_LOGINS", 5).commit();
		GreyCoins.getInstance(context).awardDailyLoginCoins();
		// A gap of two days breaks the streak: only 10 is added and CONTINUOUS_LOGINS restarts at
		// 1.
		assertEquals(110, GreyCoins.getInstance(context).getTotalCoins());
		assertEquals(1, context.getSharedPreferences("GreyCoins", Context.MODE_PRIVATE).getInt("CONTINUOUS_LOGINS", 0));
	}

	@Test
	public void dailyLoginKeepsRegisteredListeners() {
		// A one-element array so the anonymous listener can store the last value it receives.
		final int[] shown = {0};
		GreyCoins coins = GreyCoins.getInstance(context);
		coins.registerListener(new CoinStatusUpdateListener() {
			@Override
			public void updateStatus(int availableCoins) {
				shown[0] = availableCoins;
			}
		});
		coins.awardDailyLoginCoins();
		coins.rewardAdColonyVideoView(5);
		// 10 from the daily login plus 5 from the reward. The listener registered before the login
		// must still receive the update.
		assertEquals(15, shown[0]);
	}

	@Test
	public void alarmIsNotSoldForTheWholeBalance() {
		context.getSharedPreferences("GreyCoins", Context.MODE_PRIVATE).edit().putInt("TOTAL_COINS", 100).commit();
		GreyCoins coins = GreyCoins.getInstance(context);
		// A balance of 100 does not buy the alarm. The purchase returns false and the balance
		// stays 100.
		assertFalse(coins.purchaseAlarmUsage());
		assertEquals(100, coins.getTotalCoins());
	}

	@Test
	public void convertedPointsAreSavedWithTheFlag() throws Exception {
		// With the sign-up bonus already marked as paid, the balance is exactly the 250 given. It
		// is read back from storage after freshState.
		context.getSharedPreferences("GreyCoins", Context.MODE_PRIVATE).edit().putBoolean("SIGN_UP_BONUS_AWARDED", true).commit();
		GreyCoins.getInstance(context).convertPointsToCoins(250);
		Screens.freshState();
		assertEquals(250, GreyCoins.getInstance(context).getTotalCoins());
	}
}
