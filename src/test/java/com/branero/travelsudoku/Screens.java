package com.branero.travelsudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper: drives the screens the way the app joins them (a click, the slide-out animation,
 * the next activity), and drops the app's singletons, which outlive a Robolectric test.
 */
public class Screens {

	/** Drops the singletons so that the next screen builds them on this test's files. */
	public static void freshState() throws Exception {
		clear("com.branero.travelsudoku.corefunctionalities.GreyCoins", "instance");
		clear("com.branero.travelsudoku.corefunctionalities.GreyCoins", "listeners");
		clear("com.branero.travelsudoku.corefunctionalities.GameStatsLibrary", "INSTANCE");
		clear("com.branero.travelsudoku.corefunctionalities.PuzzleLibrary", "INSTANCE");
		clear("com.branero.travelsudoku.utilities.GooglePlayServicesHelper", "INSTANCE");
		clear("com.branero.travelsudoku.utilities.ThemeChooser", "instance");
		clear("com.branero.travelsudoku.utilities.Vibe", "INSTANCE");
	}

	private static void clear(String className, String fieldName) throws Exception {
		Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(null, null);
	}

	public static <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return start(screen, intent).get();
	}

	/** As open, with the controller that drives the screen's lifecycle. */
	public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shown(controller.get());
		return controller;
	}

	/**
	 * Tells the screen's views that their window shows, as the window manager does on a device
	 * (Chronometer only ticks then); Robolectric leaves the window hidden.
	 */
	public static <T extends Activity> T shown(T screen) {
		screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return screen;
	}

	/** Lets animations and posted work run for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Clicks a view by id and returns the screen that the click starts. */
	public static <T extends Activity> T click(Activity from, int id, Class<T> next) {
		from.findViewById(id).performClick();
		return follow(from, next);
	}

	/** Lets the slide-out run and opens the screen that it starts. */
	public static <T extends Activity> T follow(Activity from, Class<T> next) {
		return open(next, started(from, next));
	}

	/** Lets the slide-out run and returns the intent of the screen that it starts. */
	public static Intent started(Activity from, Class<? extends Activity> next) {
		idle(3000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
