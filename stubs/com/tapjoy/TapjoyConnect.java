/* Stand-in for the Tapjoy SDK: a points balance kept in memory; there is no offer wall. */
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	public static final String CURRENCY = "Tap Coins";

	private static TapjoyConnect instance;

	/** The balance; starts at 0 and grows only by offers completed elsewhere. */
	public int points;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (instance == null) {
			instance = new TapjoyConnect();
		}
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/** Session tracking is not kept, so these do nothing. */
	public void appResume() {
	}

	public void appPause() {
	}

	/** Shows nothing: there are no offers here. */
	public void showOffers() {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount <= 0 || amount > points) {
			notifier.getSpendPointsResponseFailed("Cannot spend " + amount + " of " + points);
			return;
		}
		points -= amount;
		notifier.getSpendPointsResponse(CURRENCY, points);
	}
}
