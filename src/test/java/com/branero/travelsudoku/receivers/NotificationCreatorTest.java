/*
 * Opens MainMenu on a fresh state, which schedules a reminder alarm, then delivers that alarm's
 * broadcast by hand and inspects the shadowed alarm and notification managers. A reminder posts
 * notification 11231 and re-arms only once the time stored in the app's files has passed; before
 * that time, nothing is posted and no alarm is set.
 */
package com.branero.travelsudoku.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.activities.MainMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class NotificationCreatorTest {

	private MainMenu main;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
		main = Screens.open(MainMenu.class);
		alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Waits after the broadcast so the receiver has run before the test looks at notifications or
	 * alarms.
	 */
	private void fire(Intent intent) {
		main.sendBroadcast(intent);
		Screens.idle(100);
	}

	@Test
	public void weeklyReminderPostsTheUnsolvedCountAndSetsTheNext() throws Exception {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// getNextScheduledAlarm also removes the alarm from the shadow, so a later peek sees only
		// one the receiver set; the delay must be within 5000 ms of REMINDER_DURATION.
		assertEquals(NotificationCreator.REMINDER_DURATION, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
		// Seven days on: the time MainMenu stored has passed.
		FileWriter w = new FileWriter(new File(main.getFilesDir(), "APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME"));
		w.write(String.valueOf(System.currentTimeMillis() - 1));
		w.close();
		fire(shadowOf(alarm.operation).getSavedIntent());
		assertEquals("8000 more puzzles to go...", shadowOf(notifications.getNotification(11231)).getContentText().toString());
		assertEquals(NotificationCreator.REMINDER_DURATION, alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 5000);
	}

	@Test
	public void reminderBeforeTheStoredTimePostsNothing() {
		alarms.getNextScheduledAlarm();
		fire(new Intent(main, NotificationCreator.class));
		assertEquals(0, notifications.size());
		// Null means the early reminder did not set the next alarm.
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
