/* Stand-in for the AdColony SDK: a rewarded (V4VC) video ad; each view pays the zone's reward to the V4VC listener. */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {

	/** Coins a view earns in every zone of the stand-in. */
	public static final int REWARD_AMOUNT = 10;

	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	/** There are no dialogs here; the ad plays and rewards at once. */
	public AdColonyV4VCAd withConfirmationDialog() {
		return this;
	}

	public AdColonyV4VCAd withResultsDialog() {
		return this;
	}

	public int getRewardAmount() {
		return REWARD_AMOUNT;
	}

	public int getViewsPerReward() {
		return 1;
	}

	@Override
	void played() {
		AdColony.reward(REWARD_AMOUNT);
	}
}
