package com.branero.travelsudoku.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() throws Exception {
		Screens.freshState();
	}

	@Test
	public void newGameOpensTheLevels() {
		MainMenu menu = Screens.open(MainMenu.class);
		DifficultyMenu levels = Screens.click(menu, R.id.main_menu_button_new_game, DifficultyMenu.class);
		assertEquals("510", ((TextView) levels.findViewById(R.id.coin_stat)).getText().toString());
	}
}
