/*
 * Maps whether help features were used, together with a puzzle difficulty, to a leaderboard id
 * read from string resources, one resource per difficulty in each of the two groups. A difficulty
 * outside the seven handled constants falls through either switch, is logged through the local
 * Log.e, and gives null, so callers must handle a null id.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;

public class LeaderboardHelper {

    public final static String TAG = "LeaderboardHelper";

    /**
     * Each case returns at once; only the default path reaches the error log below.
     */
    public static String getLeaderboardId(boolean helpUsed, int puzzleDifficulty, Context context) {
        if (helpUsed) {
            switch (puzzleDifficulty) {
                case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                    return context.getResources().getString(R.string.leaderboard_trivial_with_help_features);
                case PuzzleLibrary.DIFFICULTY_EASY:
                    return context.getResources().getString(R.string.leaderboard_easy_with_help_features);
                case PuzzleLibrary.DIFFICULTY_MODERATE:
                    return context.getResources().getString(R.string.leaderboard_moderate_with_help_features);
                case PuzzleLibrary.DIFFICULTY_HARD:
                    return context.getResources().getString(R.string.leaderboard_hard_with_help_features);
                case PuzzleLibrary.DIFFICULTY_EXPERT:
                    return context.getResources().getString(R.string.leaderboard_expert_with_help_features);
                case PuzzleLibrary.DIFFICULTY_WICKED:
                    return context.getResources().getString(R.string.leaderboard_wicked_with_help_features);
                case PuzzleLibrary.DIFFICULTY_S17:
                    return context.getResources().getString(R.string.leaderboard_s17_with_help_features);
                default:
                    break;
            }
        } else {
            switch (puzzleDifficulty) {
                case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                    return context.getResources().getString(R.string.leaderboard_trivial_without_help_features);
                case PuzzleLibrary.DIFFICULTY_EASY:
                    return context.getResources().getString(R.string.leaderboard_easy_without_help_features);
                case PuzzleLibrary.DIFFICULTY_MODERATE:
                    return context.getResources().getString(R.string.leaderboard_moderate_without_help_features);
                case PuzzleLibrary.DIFFICULTY_HARD:
                    return context.getResources().getString(R.string.leaderboard_hard_without_help_features);
                case PuzzleLibrary.DIFFICULTY_EXPERT:
                    return context.getResources().getString(R.string.leaderboard_expert_without_help_features);
                case PuzzleLibrary.DIFFICULTY_WICKED:
                    return context.getResources().getString(R.string.leaderboard_wicked_without_help_features);
                case PuzzleLibrary.DIFFICULTY_S17:
                    return context.getResources().getString(R.string.leaderboard_s17_without_help_features);
                default:
                    break;
            }
        }
        // Passing true as the first argument makes Log.e write the message, since e prints only
        // when that flag is true. Level -1 passes the level filter whatever earlier calls set.
        Log.e(true, TAG, "Leaderboard ID Error, returning null", -1);
        return null;
    }
}
