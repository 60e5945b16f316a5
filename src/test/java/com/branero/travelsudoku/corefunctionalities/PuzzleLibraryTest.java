/*
 * Checks that PuzzleLibrary's level bounds agree with its puzzle data and with GameStatsLibrary's
 * per-level counts, and that the default S17 puzzles are handed out.
 */
package com.branero.travelsudoku.corefunctionalities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLibraryTest {

	/** The first and last puzzle of each level's slice carry that level and count as that level's solves. */
	@Test
	public void levelSlicesAgreeWithTheDataAndTheStatsIdRanges() {
		Context context = RuntimeEnvironment.getApplication();
		PuzzleLibrary puzzles = PuzzleLibrary.getInstance(context);
		GameStatsLibrary stats = GameStatsLibrary.getInstance(context);
		// Low and high bounds come in pairs in level order, so index i belongs to level i / 2 + 1.
		// For example, S17_H at index 13 gives level 7.
		int[] ends = {PuzzleLibrary.TR_L, PuzzleLibrary.TR_H, PuzzleLibrary.EA_L, PuzzleLibrary.EA_H,
				PuzzleLibrary.MO_L, PuzzleLibrary.MO_H, PuzzleLibrary.HA_L, PuzzleLibrary.HA_H,
				PuzzleLibrary.EX_L, PuzzleLibrary.EX_H, PuzzleLibrary.WI_L, PuzzleLibrary.WI_H,
				PuzzleLibrary.S17_L, PuzzleLibrary.S17_H};
		for (int i = 0; i < ends.length; i++) {
			// Ids are one more than the bounds, and the last bound is TOTAL_PUZZLES - 1.
			assertEquals("index " + ends[i], i / 2 + 1, puzzles.getPuzzleDifficulty(ends[i] + 1));
			stats.addGameStats(ends[i] + 1, 0, 0, 0, 0, 0);
		}
		assertEquals(PuzzleLibrary.TOTAL_PUZZLES - 1, PuzzleLibrary.S17_H);
		int[] solved = {stats.getNumberOfTrivialSolved(), stats.getNumberOfEasySolved(),
				stats.getNumberOfModerateSolved(), stats.getNumberOfHardSolved(), stats.getNumberOfExpertSolved(),
				stats.getNumberOfWickedSolved(), stats.getNumberOfS17Solved()};
		for (int d = 0; d < 7; d++) {
			// Both ends of every level were recorded once, so each level's count is 2.
			assertEquals("level " + (d + 1), 2, solved[d]);
		}
	}

	/** The hundred S17 puzzles that are unlocked by default are handed out without extra unlocks. */
	@Test
	public void defaultUnlockedS17PuzzleIsHandedOut() {
		PuzzleLibrary puzzles = PuzzleLibrary.getInstance(RuntimeEnvironment.getApplication());
		// With nothing solved or unlocked, S17 still has an open puzzle, and the first one handed
		// out is S17_L + 1.
		assertTrue(puzzles.checkIfUnsolvedPuzzlesExists(PuzzleLibrary.DIFFICULTY_S17));
		assertEquals(PuzzleLibrary.S17_L + 1, puzzles.getPuzzle(PuzzleLibrary.DIFFICULTY_S17).getId());
	}
}
