/*
 * Reads a millisecond timestamp from a file in the app's files directory when the broadcast
 * arrives. If that time has passed, it posts a reminder with the number of unsolved puzzles and
 * schedules the same receiver to fire again a week later. setAlarm and cancelAlarm build matching
 * broadcast PendingIntents, so cancelAlarm removes the alarm that setAlarm set. createNotifiation
 * and cancelAlarm share one notification id.
 */
package com.branero.travelsudoku.receivers;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.activities.MainMenu;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.utilities.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationCreator extends BroadcastReceiver {

	private static final String TAG="NotificationCreator";
	/**
	 * 1000 * 3600 * 24 * 7 is 604,800,000 ms; it is computed as an int and still fits below
	 * Integer.MAX_VALUE before widening to long.
	 */
	public static final long REMINDER_DURATION = (1000 * 3600 * 24 * 7); //Reminder Duration: 7 DAYS

	@Override
	public void onReceive(Context context, Intent i) {
		Log.i(true, TAG, "BroadCast Received -" + context.getPackageName(), 0);

		try{
			long date=0;

			File reminderFile = new File(context.getFilesDir(),
					"APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME");

			// Without the file the receiver only logs, so it posts no notification and sets no new
			// alarm.
			if(reminderFile.exists()){
				BufferedReader bReader = new BufferedReader(new FileReader(reminderFile));
				if(bReader!=null){
					try{
						// Only the first line is read. An empty file gives a null line, which
						// parseLong rejects with NumberFormatException, so date falls to 0 and the
						// check below treats the reminder as due.
						date = Long.parseLong(bReader.readLine());
						Log.i(true, TAG, "STORED MILLI:" + date,  0);

					}catch(NumberFormatException e){
						e.printStackTrace();
						date = 0;
					}
				}

				// A future date skips both the notification and the rescheduling.
				if(date < System.currentTimeMillis()){
					createNotifiation(context);
					
					// Reset our alarm
					setAlarm(context);
				}
				bReader.close();
			}else{
				Log.i(true, TAG, "This is your first login"
						,0);
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public void setAlarm(Context context) {
		long alarmTime = System.currentTimeMillis() + REMINDER_DURATION;

		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NotificationCreator.class);        
		// The same intent, request code 0 and FLAG_UPDATE_CURRENT yield one shared PendingIntent,
		// so a new set replaces the pending alarm instead of adding a second one.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Set the alarm
		alarmMgr.set(AlarmManager.RTC, alarmTime, alarmIntent);

		Log.i(true, TAG, "Current Time:" + System.currentTimeMillis(),  0);
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		Date resultdate = new Date(alarmTime);
		Log.i(true, TAG, "Notification Creation Date" + sdf.format(resultdate),  0);
		Log.i(true, TAG, "Alarm TriggerTime" + alarmTime,  0);
	}

	/* Create a notification reminding the user of the number of unsolved puzzles. */
	public void createNotifiation(Context context) {
		GameStatsLibrary gLibrary = GameStatsLibrary.getInstance(context);

		int unsolvedPuzzles = gLibrary.getNumberOfUnsolvedPuzzles();
		
		Log.i(true, TAG, "Notification create Method Called",  0);

		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MainMenu.class);

		android.support.v4.app.NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher) //notification_icon
		.setContentTitle("Are you ready for a challenge?")
		.setContentText(unsolvedPuzzles + " more puzzles to go...");
		// Tapping the notification removes it and opens MainMenu through the content intent set
		// below.
		mBuilder.setAutoCancel(true);

		PendingIntent resultPendingIntent =
				PendingIntent.getActivity(
						context,
						0,
						intent,
						PendingIntent.FLAG_UPDATE_CURRENT
						);
		mBuilder.setContentIntent(resultPendingIntent);
		// With a fixed id, a new reminder replaces the one already shown, and cancelAlarm can
		// remove it by the same id.
		notificationManager.notify(11231, mBuilder.build());

	}


	public void cancelAlarm(Context context){
		Intent intent = new Intent(context, NotificationCreator.class);
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(alarmIntent);
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(11231);
	}
}
