/*
 * Gives app-wide access to the system Vibrator through one lazily created instance. Haptic
 * feedback is skipped when vibration is switched off or when no vibrator service is returned.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.os.Vibrator;

public class Vibe {
	// Constants
	public static final int BUTTON_VIBRATE = 50;

	// Data
	public Context context;
	private Vibrator vibrator = null;
	private boolean vibrateEnabled = true;

	// Instance
	public static Vibe INSTANCE = null;

	/* Constructor */
	private Vibe(Context context) {
		this.context = context;
		this.vibrateEnabled = true;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

	}

	/* Constructor */
	private Vibe(Context context, boolean vibrateEnabled) {
		this.vibrateEnabled = vibrateEnabled;
		this.context = context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * The first call creates the instance from the application context. Later calls return that
	 * same instance and ignore the context passed in.
	 */
	public static Vibe getInstance(Context context) {

		if (INSTANCE == null) {
			INSTANCE = new Vibe(context.getApplicationContext());
		}
		return INSTANCE;

	}

	/**
	 * Unlike the other getInstance, this overwrites the enabled flag on every call, so settings
	 * changes take effect on the existing instance too.
	 */
	public static Vibe getInstance(Context context, boolean buttonEnabled) {
		if (INSTANCE == null) {
			INSTANCE = new Vibe(context.getApplicationContext());
		}

		INSTANCE.vibrateEnabled = buttonEnabled;

		return INSTANCE;
	}

	public void vibrate(int vibrationTime) {

		// Only vibrate if on and if vibrator exists
		if (vibrator != null && vibrateEnabled) {
			vibrator.vibrate(vibrationTime);
		}

	}
	
	public void vibrate() {
		
		// Only vibrate if on and if vibrator exists
		if (vibrator != null && vibrateEnabled) {			
			vibrator.vibrate(BUTTON_VIBRATE);
		}
		
	}

}
