/*
 * Checks the rewards of a finished puzzle: the points PointsContainer.getPoints returns for fixed
 * inputs, and the coins GreyCoins grants for a solve.
 */
package com.branero.travelsudoku.datacontainers;

import static org.junit.Assert.assertEquals;

import com.branero.travelsudoku.corefunctionalities.GreyCoins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rewards of a solve: points (PointsContainer) and the coin time bonus (GreyCoins). */
@RunWith(RobolectricTestRunner.class)
public class PointsContainerTest {

	@Test
	public void pointsAreBaseLessPenaltiesPlusTimeBonusAndNoHelpBonus() {
		// Expected values are spelled as sums, e.g. 150 + 70 + 150 = 370, so a failure shows which
		// term changed.
		assertEquals(150 + 70 + 150, PointsContainer.getPoints(2, false, 0, 200000, false));
		assertEquals(200 - 100 - 10, PointsContainer.getPoints(3, true, 0, 300000, true));
		assertEquals(100 - 10 + 40, PointsContainer.getPoints(1, false, 2, 200000, false));
	}

	@Test
	public void coinTimeBonusNeedsATimeUnderTheCutoffHalvedWithHelp() {
		GreyCoins coins = GreyCoins.getInstance(RuntimeEnvironment.getApplication());
		// With 4 the cutoff is 360000 ms: 359999 earns 10 and 360000 earns 0; with help it halves
		// to 180000, so 179999 earns 10.
		assertEquals(10, coins.getTimeBonusCoins(4, 359999, false));
		assertEquals(0, coins.getTimeBonusCoins(4, 360000, false));
		assertEquals(0, coins.getTimeBonusCoins(4, 180000, true));
		assertEquals(10, coins.getTimeBonusCoins(4, 179999, true));
		// Only the rise in the total is compared, so any starting balance passes.
		int before = coins.getTotalCoins();
		coins.rewardCoinsForGameCompletion(6, 420000, false);
		assertEquals(before + 60, coins.getTotalCoins());
	}
}
