package com.branero.travelsudoku.listeners;

/**
 * Listener used when a message is to be posted from a dialog
 *
 */
public interface PostMessageDialorClickListener {
	
	/**
	 * attach this method to wherever necessary to listen to positive dialog clicks
	 */
	public void button1Click(String s);
	
	/**
	 * attach this method to wherever necessary to listen to negative dialog clicks
	 */
	public void button2Click();
}
