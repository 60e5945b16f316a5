/*
 * Tests AlarmMenu as reached from MainMenu: time and location alarms with their coin cost, the
 * scheduled alarm and its broadcast, the stored-locations file, the opening and closing boxes,
 * location tracking and list highlighting. MainMenu statics and singletons persist across tests,
 * so setUp resets them, and clockAt moves the default time zone, which tearDown restores. The
 * first-use bonus gives 510 coins, and each alarm set brings the total to 410.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;
import com.branero.travelsudoku.receivers.LocationNotificationReceiver;
import com.branero.travelsudoku.utilities.StoredLocationAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmMenuTest {

	/**
	 * Captured when each test instance is created, before any test moves the zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// The MainMenu statics live in the JVM, so an alarm or exit set by an earlier test would
		// otherwise carry over.
		Screens.freshState();
		MainMenu.alarmOn = false;
		MainMenu.alarmLocation = null;
		MainMenu.exitGame = false;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** MainMenu (the first-use bonus gives 510 coins), its Alarm button, then AlarmMenu. */
	private static ActivityController<AlarmMenu> openFromMainMenu() {
		// Returns the controller, not just the activity, so tests can pause, stop and destroy the
		// screen.
		MainMenu main = Screens.open(MainMenu.class);
		main.findViewById(R.id.main_menu_button_alarm).performClick();
		return Screens.start(AlarmMenu.class, Screens.started(main, AlarmMenu.class));
	}

	/** Clicks the title button above the holder, which opens it. */
	private static void openBox(AlarmMenu menu, int holder) {
		View box = menu.findViewById(holder);
		ViewGroup list = (ViewGroup) box.getParent();
		// The title button sits just before its holder in the parent, which is how this finds it;
		// the idle lets the opening animation finish.
		list.getChildAt(list.indexOfChild(box) - 1).performClick();
		Screens.idle(1500);
	}

	/** Moves the local time zone so that the wall clock reads hour:minute:00 now. */
	private static void clockAt(int hour, int minute) {
		long day = 24 * 3600000L;
		// The offset lies in 0 to one day and makes the wall clock read hour:minute:00 now.
		// Example: UTC 10:00 with a target of 22:50 gives 82,200,000 − 36,000,000 = 46,200,000 ms,
		// which is more than half a day, so the zone becomes −40,200,000 ms (−11:10), and 10:00 −
		// 11:10 reads 22:50.
		long offset = ((hour * 60 + minute) * 60000L - System.currentTimeMillis() % day + day) % day;
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "T"));
	}

	private static void setTime(AlarmMenu menu, int hour, int minute) {
		TimePicker picker = (TimePicker) menu.findViewById(R.id.tPicker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		// The click sets the alarm for the picked time at once.
		menu.findViewById(R.id.time_alarm_button).performClick();
	}

	/** Opens the map from the open location box, taps its centre when a name is given, and adds. */
	private static void addOnMap(AlarmMenu menu, String name) {
		menu.findViewById(R.id.add_new_location_button).performClick();
		Screens.idle(1500);
		if (name != null) {
			View map = menu.findViewById(R.id.map);
			long t = SystemClock.uptimeMillis();
			// A down and an up at the map's centre, 50 ms apart, count as a tap that picks a
			// point; with a null name no point is picked.
			map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
			((EditText) menu.findViewById(R.id.location_name_edittext)).setText(name);
		}
		menu.findViewById(R.id.map_add_location_button).performClick();
		Screens.idle(1500);
	}

	private static String row(AlarmMenu menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	private static String coins(AlarmMenu menu) {
		return ((TextView) menu.findViewById(R.id.coin_stat)).getText().toString();
	}

	private static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title)).getText().toString();
	}

	@Test
	public void timeAlarmAcrossMidnightCostsCoinsAndFiresTheReminder() {
		AlarmMenu menu = openFromMainMenu().get();
		openBox(menu, R.id.time_alarm_holder);
		clockAt(22, 50);
		long now = System.currentTimeMillis();
		setTime(menu, 0, 10);
		assertEquals("410", coins(menu));
		assertTrue(MainMenu.alarmOn);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(80 * 60000, alarm.triggerAtTime - now, 5000);
		menu.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		Screens.idle(100);
		assertEquals("Reminder", dialogTitle());
		assertFalse(MainMenu.alarmOn);
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_2).performClick();
		assertTrue(menu.isFinishing() && MainMenu.exitGame);
	}

	@Test
	public void waitTimeWrapsToTomorrowAndTheCurrentMinuteRefunds() {
		AlarmMenu menu = openFromMainMenu().get();
		AlarmManager am = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
		clockAt(10, 50);
		setTime(menu, 10, 50);
		assertEquals("Please enter a valid time. Atleast 1 minute", ShadowToast.getTextOfLatestToast());
		assertEquals("510", coins(menu));
		assertEquals(1, shadowOf(am).getScheduledAlarms().size()); // MainMenu's weekly reminder only
		long now = System.currentTimeMillis();
		setTime(menu, 10, 49);
		assertEquals((23 * 60 + 59) * 60000, shadowOf(am).getNextScheduledAlarm().triggerAtTime - now, 5000);
	}

	@Test
	public void locationPickedOnTheMapIsStoredAndAlerts() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.5);
		fix.setLongitude(2.25);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ActivityController<AlarmMenu> c = openFromMainMenu();
		AlarmMenu menu = c.get();
		openBox(menu, R.id.location_alarm_holder);
		menu.findViewById(R.id.add_new_location_button).performClick();
		Screens.idle(1500);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View map = menu.findViewById(R.id.map);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		((EditText) menu.findViewById(R.id.location_name_edittext)).setText("Home");
		menu.findViewById(R.id.map_add_location_button).performClick();
		Screens.idle(1500);
		TextView row = (TextView) menu.findViewById(R.id.alarm_location_1);
		assertEquals("Home", row.getText().toString());
		row.performClick();
		menu.findViewById(R.id.location_alarm_button).performClick();
		assertEquals("410", coins(menu));
		assertEquals("Home", MainMenu.alarmLocation);
		PendingIntent alert = PendingIntent.getBroadcast(menu, 0, new Intent(menu, LocationNotificationReceiver.class), PendingIntent.FLAG_NO_CREATE);
		menu.sendBroadcast(shadowOf(alert).getSavedIntent());
		Screens.idle(100);
		assertEquals("Location Alert", dialogTitle());
		assertEquals("You are nearing your destination (Home).", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_message)).getText().toString());
		c.pause().stop().destroy();
		assertEquals("48.5$2.25#Home\n", new String(Files.readAllBytes(new File(menu.getFilesDir(), AlarmMenu.LOCATION).toPath())));
	}

	@Test
	public void storedPlaceIsReadAndGpsOffRefunds() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		FileWriter w = new FileWriter(new File(dir, AlarmMenu.LOCATION));
		w.write("1.5$-2.5#Gate $1 #2\n");
		w.close();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AlarmMenu menu = openFromMainMenu().get();
		assertEquals("Gate $1 #2", ((TextView) menu.findViewById(R.id.alarm_location_1)).getText().toString());
		menu.findViewById(R.id.location_alarm_button).performClick();
		assertEquals("GPS is OFF", dialogTitle());
		assertEquals("510", coins(menu));
		assertFalse(MainMenu.alarmOn);
	}

	@Test
	public void addingWithoutATappedPointAfterARemovalStoresNothing() throws Exception {
		ActivityController<AlarmMenu> c = openFromMainMenu();
		AlarmMenu menu = c.get();
		openBox(menu, R.id.location_alarm_holder);
		addOnMap(menu, "Home");
		menu.findViewById(R.id.alarm_location_1).performClick();
		menu.findViewById(R.id.remove_location_button).performClick();
		addOnMap(menu, null);
		assertEquals("Please add a location.", row(menu, R.id.alarm_location_1));
		c.pause().stop().destroy();
		assertEquals("", new String(Files.readAllBytes(new File(menu.getFilesDir(), AlarmMenu.LOCATION).toPath())));
	}

	@Test
	public void removingARowShrinksTheBoxSoAnAddFitsItsRows() throws Exception {
		FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), AlarmMenu.LOCATION));
		w.write("1.0$1.0#A\n2.0$2.0#B\n3.0$3.0#C\n");
		w.close();
		AlarmMenu menu = openFromMainMenu().get();
		openBox(menu, R.id.location_alarm_holder);
		View box = menu.findViewById(R.id.location_alarm_holder);
		int threeRows = box.getLayoutParams().height;
		menu.findViewById(R.id.alarm_location_2).performClick();
		menu.findViewById(R.id.remove_location_button).performClick();
		addOnMap(menu, "D");
		assertEquals("D", row(menu, R.id.alarm_location_3));
		assertEquals(threeRows, box.getLayoutParams().height);
	}

	@Test
	public void theMapStopsTrackingWhenOpenedAgainAndWhenLeft() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<AlarmMenu> c = openFromMainMenu();
		openBox(c.get(), R.id.location_alarm_holder);
		c.get().findViewById(R.id.add_new_location_button).performClick();
		int tracking = shadowOf(lm).getLocationUpdateListeners().size();
		assertTrue(tracking > 0);
		c.get().findViewById(R.id.add_new_location_button).performClick();
		assertEquals(tracking, shadowOf(lm).getLocationUpdateListeners().size());
		c.pause().stop().destroy();
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	@Test
	public void openingTheTimeBoxClosesTheLocationBoxAndTheMap() {
		AlarmMenu menu = openFromMainMenu().get();
		openBox(menu, R.id.location_alarm_holder);
		menu.findViewById(R.id.add_new_location_button).performClick();
		Screens.idle(1500);
		openBox(menu, R.id.time_alarm_holder);
		assertTrue(Screens.shown(menu, R.id.time_alarm_holder));
		assertFalse(Screens.shown(menu, R.id.location_alarm_holder));
		assertFalse(Screens.shown(menu, R.id.alarm_map_holder));
	}

	@Test
	public void theLocationListHighlightsTheSelectedRow() {
		StoredLocationAdapter list = new StoredLocationAdapter(RuntimeEnvironment.getApplication(), new ArrayList<String>(Arrays.asList("A", "B", "C")), 0);
		assertEquals(Color.GRAY, ((ColorDrawable) list.getView(0, null, null).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) list.getView(2, null, null).getBackground()).getColor());
	}
}
