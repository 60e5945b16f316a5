/* Stand-in for the AdColony SDK: one ad that show() runs through at once when its zone has one. */
package com.jirbo.adcolony;

public class AdColonyAd {

	private static final int NOT_SHOWN = 0, SHOWN = 1, NO_FILL = 2;

	final String zoneId;
	AdColonyAdListener listener;
	private int status = NOT_SHOWN;

	AdColonyAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public void show() {
		if (!AdColony.isAvailable(zoneId)) {
			status = NO_FILL;
		} else {
			if (listener != null) listener.onAdColonyAdStarted(this);
			status = SHOWN;
			played();
		}
		if (listener != null) listener.onAdColonyAdAttemptFinished(this);
	}

	/** Runs after the ad played to its end. */
	void played() {
	}

	public boolean shown() {
		return status == SHOWN;
	}

	public boolean noFill() {
		return status == NO_FILL;
	}

	public boolean notShown() {
		return status != SHOWN;
	}
}
