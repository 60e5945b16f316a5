package com.branero.travelsudoku.utilities;

public class TimeFormat {
	
	/**
	 * Converts "hh:mm:ss" (as Timer formats it) to milliseconds, e.g. "01:02:05" gives 3725000.
	 */
	public static long stringTimeHhMmSsToLong(String time) {
		String[] parts = time.split(":");
		long hours = Long.parseLong(parts[0]);
		long minutes = Long.parseLong(parts[1]);
		long seconds = Long.parseLong(parts[2]);
		return ((hours * 60 + minutes) * 60 + seconds) * 1000;
	}
}
