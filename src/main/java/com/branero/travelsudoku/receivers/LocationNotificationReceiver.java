package com.branero.travelsudoku.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.widgets.CustomDialog;

/**
 * Receives Alerts when a proximity alert has been triggered or an intent has been fired.
 * This class will double as a proximity alert receiver and a pending intent broadcast receiver
 *
 */
public class LocationNotificationReceiver extends BroadcastReceiver {

	public static final String tag = "LocationNotificationReceiver";

	CustomDialog dialog; 

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i(true, tag, "Proximity Receiver : Proximity Message Received", -1);

		// Same order as the time alarm: clear the flag, then notify the optional icon listener.
		MainMenu.alarmOn = false;
		if(MainMenu.alarmIconChangeListener!=null){
			MainMenu.alarmIconChangeListener.changeIcon();
		}

		// This must be an Activity, because Exit casts it and finishes it.
		final Context activityContext = MainMenu.currentActivityContext;

		// The toast can use the receiver's context; only the dialog needs the activity.
		Toast.makeText(context, "Alarm Manager Triggers the broadcast receiver", Toast.LENGTH_LONG).show();
		// Create Alert
		// Show the Dialog
		dialog = new CustomDialog(activityContext, "Location Alert", 
				"You are nearing your destination (" + MainMenu.alarmLocation + ").", "Resume", "Exit");

		dialog.registerButtonListener(new CustomDialogClickListener() {

			@Override
			public void button1Click() {
				dialog.dismiss();// Resume game - dismiss the alert box
			}

			@Override
			public void button2Click() {
				// Exit the game
				dialog.dismiss();
				MainMenu.exitGame = true;
				((Activity)activityContext).finish(); 
			}
		});
		// A null alarmLocation appears as the text "null" in the message.
		dialog.showDialog();
	}
}
