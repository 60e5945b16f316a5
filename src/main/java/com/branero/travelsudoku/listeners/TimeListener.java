package com.branero.travelsudoku.listeners;

/**
 * Listener used to receive and send time updates
 *
 */
public interface TimeListener {	
	/**
	 * The time arrives as a ready-made string and is not parsed here.
	 */
	public void upDateTime(String time);
}
