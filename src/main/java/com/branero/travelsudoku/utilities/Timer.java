/*
 * Counts elapsed play time as separate hours, minutes and seconds fields, advanced by one second
 * on each tick of an Android Chronometer. The counted time comes from the number of ticks, not
 * from the chronometer's base, so a start time can be seeded from milliseconds and read back with
 * getLongTime. On every tick the counter carries seconds into minutes and minutes into hours, then
 * sends the same "HH:MM:SS" string to each registered TimeListener. The timerRunning flag keeps
 * chronometer start and stop calls paired.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Chronometer;

import com.branero.travelsudoku.listeners.TimeListener;

import java.util.ArrayList;

/*
 * Timer Manager (Used for measuring time and updating time object)
 */
public class Timer {

	// Debug
	public final static String tag = "Timer";

	// Data
	int hours;
	int minutes;
	int seconds;

	// State
	boolean timerRunning = false;

	// UI
	Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
		// Runs about once a second while the chronometer is started: it advances the count before
		// notifying, so listeners always see the new value.
		@Override
		public void onChronometerTick(Chronometer chronometer) {
			updateSeconds();
			notifyListeners();
		}
	};
	Chronometer chrono;

	// Listeners
	ArrayList<TimeListener> listeners;

	// Constructor
	public Timer(Context context, long startTime, Chronometer chrono) {
		this.chrono = chrono;
		// The chronometer only drives ticks; the layout gives it no size (a hidden one stops ticking
		// on newer Android) and the time reaches the screen through listeners.
		this.listeners = new ArrayList<TimeListener>();
		this.chrono.setOnChronometerTickListener(tickListener);
		this.chrono.setBase(SystemClock.elapsedRealtime());
		this.timerRunning = false;

		// Seeded after the tick listener is attached, so the first tick counts on from the
		// restored time instead of from zero.
		setStartTime(startTime);
	}

	/**
	 * Starts the count at 00:00:00; nothing is restored.
	 */
	public Timer(Context context, Chronometer chrono) {
		this.chrono = chrono;


		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;

		this.listeners = new ArrayList<TimeListener>();

		this.chrono.setBase(SystemClock.elapsedRealtime());
		this.chrono.setOnChronometerTickListener(tickListener);
		this.timerRunning = false;
	}

	/**
	 * Integer division drops any sub-second remainder. For example, 3,725,000 ms gives 3725 s:
	 * seconds 3725 % 60 = 5, totalMinutes 62, minutes 2, hours 1.
	 */
	public void setStartTime(long startTime) {
		int totalSeconds = (int) startTime / 1000;

		// Calculate Hours, Minutes, Seconds
		this.seconds = totalSeconds % 60;
		int totalMinutes = totalSeconds / 60;
		this.minutes = totalMinutes % 60;
		this.hours = totalMinutes / 60;

	}

	/**
	 * Reverses setStartTime, so 1:02:05 gives ((1*60 + 2)*60 + 5)*1000 = 3,725,000 ms.
	 */
	public long getLongTime() {

		return (((hours * 60) + (minutes)) * 60 + seconds) * 1000;

	}

	/**
	 * Repeated calls while running do nothing, so the chronometer is started only once per stop.
	 */
	public void startTimer() {

		if (!timerRunning) {
			chrono.start();

			timerRunning = true;
		}

	}

	public void stopTimer() {

		if (timerRunning) {
			chrono.stop();
			timerRunning = false;
		}

	}

	public boolean isTimerRunning() {
		return timerRunning;
	}

	/**
	 * Carries at 59: 00:59:59 ticks to 01:00:00 through updateMinutes and updateHours. Hours have
	 * no upper bound.
	 */
	private void updateSeconds() {

		if (seconds >= 59) {
			seconds = 0;
			updateMinutes();
		} else {
			seconds++;
		}

	}

	private void updateMinutes() {

		if (minutes >= 59) {
			minutes = 0;
			updateHours();
		} else {
			minutes++;
		}

	}

	private void updateHours() {
		hours++;
	}

	/**
	 * Pads each field to two digits, so 1 h 2 min 5 s becomes "01:02:05". Hours of 100 or more
	 * print with all their digits.
	 */
	public String getFormattedTimeString() {
		String time = "";

		// Hours
		if (hours < 10) {
			time = "0" + String.valueOf(hours);
		} else {
			time = String.valueOf(hours);
		}

		// Minutes
		if (minutes < 10) {
			time += ":0" + String.valueOf(minutes);
		} else {
			time += ":" + String.valueOf(minutes);
		}

		// Seconds
		if (seconds < 10) {
			time += ":0" + String.valueOf(seconds);
		} else {
			time += ":" + String.valueOf(seconds);
		}

		return time;
	}

	/**
	 * Duplicates are allowed: a listener added twice gets two updates per tick. ArrayList.remove
	 * in unRegisterListener takes out only the first occurrence.
	 */
	public void registerTimeListener(TimeListener listener) {
		listeners.add(listener);
	}

	// Iterates through the listener array updating the UI
	private void notifyListeners() {

		for (TimeListener listener : listeners) {
			listener.upDateTime(getFormattedTimeString());
		}

	}

	public void unRegisterListener(TimeListener listener) {
		listeners.remove(listener);
	}

}
