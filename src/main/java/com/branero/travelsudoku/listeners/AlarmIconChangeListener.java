package com.branero.travelsudoku.listeners;

/**
 * Alarm Icon Change Listener will send and receive messages regarding Alarm Icon Change
 *
 */
public interface AlarmIconChangeListener {
	/**
	 * Called right after the alarm receivers set MainMenu.alarmOn to false.
	 */
	public void changeIcon();
}
