/*
 * Raises the extra-unlock counters kept in static fields on MainMenu, one per difficulty.
 * PuzzleLibrary adds these counters to its DEFAULT_UNLOCKED values to decide how far into a
 * difficulty's slice puzzles can be played.
 */
package com.branero.travelsudoku.corefunctionalities;

import com.branero.travelsudoku.activities.MainMenu;

public class PuzzleUnlocker {
	
	//Puzzle Difficulties
		public static final int TRIVIAL			= 1;
		/**
		 * These equal PuzzleLibrary's DIFFICULTY_ values, so either set can be passed here.
		 */
		public static final int EASY			= 2;
		public static final int MODERATE		= 3;
		public static final int HARD			= 4;
		public static final int EXPERT			= 5;	
		public static final int WICKED			= 6;
		public static final int S17				= 7;
	
	/**
	 * The quantity is added as given, so a negative value lowers the limit. A difficulty outside 1
	 * to 7 leaves every counter unchanged.
	 */
	public static void unlock(int puzzleDifficulty,int quantity) {
		switch (puzzleDifficulty) {
			case TRIVIAL:
				MainMenu.trivialUnlocked = MainMenu.trivialUnlocked + quantity;
				break;
			case EASY:
				MainMenu.easyUnlocked = MainMenu.easyUnlocked + quantity;			
				break;
			case MODERATE:
				MainMenu.moderateUnlocked = MainMenu.moderateUnlocked + quantity;			
				break;
			case HARD:
				MainMenu.hardUnlocked = MainMenu.hardUnlocked + quantity;			
				break;
			case EXPERT:
				MainMenu.expertUnlocked = MainMenu.expertUnlocked + quantity;			
				break;
			case WICKED:
				MainMenu.wickedUnlocked = MainMenu.wickedUnlocked + quantity;			
				break;
			case S17:
				MainMenu.s17Unlocked = MainMenu.s17Unlocked + quantity;			
				break;
		}//end switch
	}//end unlock method

}//end PuzzleUnlocker
