package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.branero.travelsudoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DifficultyMenuTest {

	@Test
	public void showsSolvedUnlockedAndTotalForEachLevel() {
		DifficultyMenu menu = Robolectric.buildActivity(DifficultyMenu.class).setup().get();
		int[] ids = {R.id.trivial_stat, R.id.easy_stat, R.id.moderate_stat, R.id.hard_stat,
				R.id.expert_stat, R.id.wicked_stat, R.id.s17_stat};
		String[] lines = {"0/150(1363)", "0/150(1261)", "0/150(1036)", "0/150(1069)",
				"0/150(1064)", "0/150(1164)", "0/100(1043)"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(lines[i], ((TextView) menu.findViewById(ids[i])).getText().toString());
		}
	}
}
