/*
 * Robolectric test of the instructions screen opened from MainMenu, which holds six collapsible
 * sections, each with a title button just before it in the layout. It taps the sections in turn
 * and checks that each opens with a real height, that opening one closes the one before, and that
 * tapping an open section again closes it.
 */
package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	/** Clicks the title button above the section with the given id. */
	private static void tap(Activity screen, int section) {
		ViewGroup list = (ViewGroup) screen.findViewById(section).getParent();
		// The title is the sibling immediately before the section; 1500 ms lets its animation
		// finish.
		list.getChildAt(list.indexOfChild(screen.findViewById(section)) - 1).performClick();
		Screens.idle(1500);
	}

	@Test
	public void aSectionOpensOnATapAndClosesWhenAnotherOpens() {
		MainMenu main = Screens.open(MainMenu.class);
		Instructions help = Screens.click(main, R.id.main_menu_button_instructions, Instructions.class);
		int[] sections = {R.id.instructions_unique_feature_holder, R.id.instructions_game_rules_holder,
				R.id.instructions_difficulty_levels_holder, R.id.instructions_gameplay_features_holder,
				R.id.instructions_g_coins_holder, R.id.instructions_unlocking_features_holder};
		for (int i = 0; i < sections.length; i++) {
			tap(help, sections[i]);
			assertTrue(Screens.shown(help, sections[i]));
			assertTrue(help.findViewById(sections[i]).getHeight() > 0);
			// The first section has no earlier one to check as closed.
			if (i > 0) {
				assertFalse(Screens.shown(help, sections[i - 1]));
			}
		}
		// Tapping the last section, open now, collapses it.
		tap(help, sections[5]);
		assertFalse(Screens.shown(help, sections[5]));
	}
}
