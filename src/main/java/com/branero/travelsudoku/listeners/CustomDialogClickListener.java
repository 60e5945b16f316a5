package com.branero.travelsudoku.listeners;

/**
 * This is a custom listener interface that will send messages
 * when a button on a Customer Dialog has been pressed
 *
 */
public interface CustomDialogClickListener {
	
	/**
	 * attach this method to wherever necessary to listen to positive dialog clicks
	 */
	public void button1Click();
	
	/**
	 * attach this method to wherever necessary to listen to negative dialog clicks
	 */
	public void button2Click();
}
