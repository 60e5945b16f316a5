package com.branero.travelsudoku.listeners;

/**
 * Coin Status Listener that sends messages regarding coin status to other listeners
 *
 */
public interface CoinStatusUpdateListener {
	/**
	 * The status is a plain int, and this interface checks no range.
	 */
	public void updateStatus(int status);
}
