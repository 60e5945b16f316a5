/* Stand-in for the AdColony SDK: once configured, every configured zone has an ad ready at once. */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;

public class AdColony {

	private static String[] zones;
	private static AdColonyV4VCListener v4vcListener;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		zones = zoneIds;
	}

	/** A null zone means the first configured one. */
	static boolean isAvailable(String zoneId) {
		return zones != null && zones.length > 0 && (zoneId == null || Arrays.asList(zones).contains(zoneId));
	}

	/** Tells the listener at once which configured zones have an ad. */
	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		if (zones == null) return;
		for (String zone : zones) {
			listener.onAdColonyAdAvailabilityChange(true, zone);
		}
	}

	/** No listener is kept, so there is nothing to remove. */
	public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
	}

	/** Only the last listener added is kept, so a reward is paid once. */
	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListener = listener;
	}

	static void reward(int amount) {
		if (v4vcListener != null) v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true, amount));
	}

	/** Ads run at once, so there is nothing to pause or resume. */
	public static void pause() {
	}

	public static void resume(Activity activity) {
	}
}
