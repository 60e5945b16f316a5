/* Stand-in for the Tapjoy SDK: told the balance left after spending points, or why it failed. */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
