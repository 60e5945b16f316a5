package com.branero.travelsudoku.utilities;

import static org.junit.Assert.assertEquals;

import android.widget.Chronometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	/** A saved time comes back as hh:mm:ss, and a tick carries seconds into minutes and hours. */
	@Test
	public void formatsTheTimeAndCarriesATick() {
		Chronometer chrono = new Chronometer(RuntimeEnvironment.getApplication());
		Timer timer = new Timer(RuntimeEnvironment.getApplication(), 3599000, chrono);
		assertEquals("00:59:59", timer.getFormattedTimeString());
		chrono.getOnChronometerTickListener().onChronometerTick(chrono);
		assertEquals("01:00:00", timer.getFormattedTimeString());
		assertEquals(3600000, timer.getLongTime());
	}
}
