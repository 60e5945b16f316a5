package com.branero.travelsudoku.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.widgets.CustomDialog;

/**
 * This is a receiver class that will activate
 * once the Alarm has been initialized
 *
 */
public class AlarmAlert extends BroadcastReceiver{

	CustomDialog dialog; 

	/**
	 * Override this to receive the intent if it has been set
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		// The dialog is built on the current activity's context, not the receiver's, because the
		// Exit button casts it to Activity and finishes it.
		final Context activityContext = MainMenu.currentActivityContext;
		MainMenu.alarmOn = false;
		// Clears the alarm flag first, then updates the icon; the listener is optional and skipped
		// when null.
		if(MainMenu.alarmIconChangeListener!=null){
			MainMenu.alarmIconChangeListener.changeIcon();
		}
		// Create Alert
		// Show the Dialog
		dialog = new CustomDialog(activityContext, "Reminder", 
				"You have set an " +
				"alarm for this time.", "Resume", "Exit");

		// The listener reads the dialog field when clicked, so the field must be assigned before
		// the dialog is shown.
		dialog.registerButtonListener(new CustomDialogClickListener() {

			@Override
			public void button1Click() {
				dialog.dismiss();//手动移除警告框
			}

			@Override
			public void button2Click() {
				// Exit
				dialog.dismiss();
				// Sets the exit flag before finishing the activity that hosts the dialog.
				MainMenu.exitGame = true;
				((Activity)activityContext).finish(); 
			}
		});
		dialog.showDialog();
	}
}
