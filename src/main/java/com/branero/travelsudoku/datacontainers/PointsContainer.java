/*
 * Computes a finished puzzle's score from its difficulty, the help used and the solve time, all
 * through static methods keyed on PuzzleLibrary difficulty constants. Each difficulty has base
 * points and a time cutoff. Help penalties are fractions of the base points, and time below the
 * cutoff earns one point per 1000 time units. getPoints combines the base, penalties, time bonus
 * and a no-help bonus in one call, while the other methods return those parts separately. Any
 * difficulty outside the seven known constants yields 0 from every method.
 */
package com.branero.travelsudoku.datacontainers;

import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;

public class PointsContainer {
    /**
     * Base points grow with difficulty from 100 to 600; they scale every penalty and also serve as
     * the no-help bonus.
     */
    public static final int TRIVIAL_BASEPOINTS = 100;
    /**
     * Cutoffs are compared directly with the time argument, in the same units; in getPoints, a
     * time at or above the cutoff earns no time bonus.
     */
    public static final long TRIVIAL_TIME_BONUS = 240000;
    public static final int EASY_BASEPOINTS = 150;
    public static final long EASY_TIME_BONUS = 270000;
    public static final int MODERATE_BASEPOINTS = 200;
    public static final long MODERATE_TIME_BONUS = 300000;
    public static final int HARD_BASEPOINTS = 300;
    public static final long HARD_TIME_BONUS = 360000;
    public static final int EXPERT_BASEPOINTS = 400;
    public static final long EXPERT_TIME_BONUS = 390000;
    public static final int WICKED_BASEPOINTS = 500;
    public static final long WICKED_TIME_BONUS = 420000;
    public static final int S17_BASEPOINTS = 600;
    public static final long S17_TIME_BONUS = 540000;

    /**
     * Applied at most once, since the flag becomes 0 or 1; half of 300 on Hard is 150.
     */
    public static final float AUTOPENCIL_PENALTY = .5f; //Fraction of base points
    /**
     * Applied once per verify, so in getPoints twenty verifies alone cancel the whole base.
     */
    public static final float VERIFY_PENALTY = .05f; //Fraction of base points
    public static final float HINT_PENALTY = .1f; //Fraction of base points
    public static final float AUTO_HIGHLIGHT_PENALTY = .05f; //Fraction of base points

    int difficulty = 0;
    boolean autoPencil = false;
    int verify = 0;

    public PointsContainer(int difficulty){
        this.difficulty = difficulty;
    }

    /**
     * Returns what the used help costs: base points × (0.5 for auto-pencil + 0.05 per verify +
     * 0.05 for auto-highlight), truncated toward zero by the int cast. For example, Hard with
     * auto-pencil only gives 300 × 0.5 = 150, and Trivial with two verifies gives 2 × 0.05 × 100 =
     * 10.
     */
    public static int getPenaltyPoints(boolean autoPencil, int verify, int difficulty, boolean autoHighlight){
        int penalty = 0;
        int aHighlight = 0;
        int aPencil = 0;
        // The booleans become 0 or 1 so they multiply into the formula the same way the verify
        // count does.
        if(autoHighlight)
            aHighlight = 1;
        if(autoPencil)
            aPencil = 1;
        switch (difficulty){

            case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                // Trivial and Easy multiply each term by the base separately, while the later
                // cases factor the base out; both forms are equal in exact arithmetic, and the
                // float sum is cast to int, dropping any fraction.
                penalty = (int)((float)aPencil * AUTOPENCIL_PENALTY * (float) TRIVIAL_BASEPOINTS + (float)verify * VERIFY_PENALTY * (float) TRIVIAL_BASEPOINTS  + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY * (float)TRIVIAL_BASEPOINTS);
                break;
            case PuzzleLibrary.DIFFICULTY_EASY:
                penalty = (int)((float)aPencil * AUTOPENCIL_PENALTY * (float) EASY_BASEPOINTS + (float)verify * VERIFY_PENALTY*(float) EASY_BASEPOINTS + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY * (float)EASY_BASEPOINTS);
                break;
            case PuzzleLibrary.DIFFICULTY_MODERATE:
                penalty = (int)((float) MODERATE_BASEPOINTS * ((float)aPencil * AUTOPENCIL_PENALTY + (float)verify * VERIFY_PENALTY + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                break;
            case PuzzleLibrary.DIFFICULTY_HARD:
                penalty = (int)((float) HARD_BASEPOINTS * ((float)aPencil * AUTOPENCIL_PENALTY + (float)verify * VERIFY_PENALTY + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                break;
            case PuzzleLibrary.DIFFICULTY_EXPERT:
                penalty = (int)((float) EXPERT_BASEPOINTS * ((float)aPencil * AUTOPENCIL_PENALTY + (float)verify * VERIFY_PENALTY + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                break;
            case PuzzleLibrary.DIFFICULTY_WICKED:
                penalty = (int)((float) WICKED_BASEPOINTS * ((float)aPencil * AUTOPENCIL_PENALTY + (float)verify * VERIFY_PENALTY + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                break;
            case PuzzleLibrary.DIFFICULTY_S17:
                penalty = (int)((float) S17_BASEPOINTS * ((float)aPencil * AUTOPENCIL_PENALTY + (float)verify * VERIFY_PENALTY + (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                break;
            // An unknown difficulty leaves the penalty at 0.
            default:
        }
        return penalty;
    }

    /**
     * Equals the base points for the difficulty, so in getPoints a solve without help counts the
     * base twice.
     */
    public static int getNoHelpBonus(int difficulty){
        int bonus = 0;
        switch (difficulty){
            case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                bonus = TRIVIAL_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_EASY:
                bonus = EASY_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_MODERATE:
                bonus = MODERATE_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_HARD:
                bonus = HARD_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_EXPERT:
                bonus = EXPERT_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_WICKED:
                bonus = WICKED_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_S17:
                bonus = S17_BASEPOINTS;
                break;
            default:
        }
        return bonus;
    }

    /**
     * Scores a finished game as base points minus help penalties, plus a time bonus when time is
     * under the cutoff, plus the no-help bonus. For example, Easy with no help and time 200000
     * gives 150 + (270000 − 200000) / 1000 + 150 = 370. Hard with auto-pencil only and time 300000
     * gives 300 × 0.5 + 60 = 210, with no no-help bonus.
     */
    public static int getPoints(int difficulty, boolean autoPencil, int verify, long time, boolean autoHighlight){
        int autoPen = 0;
        int aHighlight = 0;
        if(autoHighlight)
            aHighlight = 1;
        if(autoPencil)
            autoPen = 1;
        int total = 0;

        switch (difficulty){

            case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                // The base term goes below zero once the penalties exceed the base; 21 verifies on
                // Trivial give 100 − 105 = −5.
                total = (int)((float)TRIVIAL_BASEPOINTS - (float)autoPen * AUTOPENCIL_PENALTY * (float) TRIVIAL_BASEPOINTS - (float)verify * VERIFY_PENALTY * (float) TRIVIAL_BASEPOINTS - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY * (float)TRIVIAL_BASEPOINTS);
                if(time < TRIVIAL_TIME_BONUS){
                    // The long difference is divided by 1000 with integer division, so partial
                    // units are dropped: a time of 239500 on Trivial adds 0.
                    total = (int)(total + (TRIVIAL_TIME_BONUS - time) / 1000);
                }
                break;
            case PuzzleLibrary.DIFFICULTY_EASY:
                total = (int)((float) EASY_BASEPOINTS - (float)autoPen * AUTOPENCIL_PENALTY * (float) EASY_BASEPOINTS - (float)verify * VERIFY_PENALTY*(float) EASY_BASEPOINTS - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY * (float)EASY_BASEPOINTS);
                if(time < EASY_TIME_BONUS){
                    total = (int)(total + (EASY_TIME_BONUS - time) / 1000);
                }
                break;
            case PuzzleLibrary.DIFFICULTY_MODERATE:
                total = (int)((float) MODERATE_BASEPOINTS * ((float)1 - (float)autoPen * AUTOPENCIL_PENALTY - (float)verify * VERIFY_PENALTY - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                if(time < MODERATE_TIME_BONUS){
                    total = (int)(total + (MODERATE_TIME_BONUS - time) / 1000);
                }
                break;
            case PuzzleLibrary.DIFFICULTY_HARD:
                total = (int)((float) HARD_BASEPOINTS * ((float)1 - (float)autoPen * AUTOPENCIL_PENALTY - (float)verify * VERIFY_PENALTY - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                if(time < HARD_TIME_BONUS){
                    total = (int)(total + (HARD_TIME_BONUS - time) / 1000);
                }
                break;
            case PuzzleLibrary.DIFFICULTY_EXPERT:
                total = (int)((float) EXPERT_BASEPOINTS * ((float)1 - (float)autoPen * AUTOPENCIL_PENALTY - (float)verify * VERIFY_PENALTY - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                if(time < EXPERT_TIME_BONUS){
                    total = (int)(total + (EXPERT_TIME_BONUS - time) / 1000);
                }
                break;
            case PuzzleLibrary.DIFFICULTY_WICKED:
                total = (int)((float) WICKED_BASEPOINTS * ((float)1 - (float)autoPen * AUTOPENCIL_PENALTY - (float)verify * VERIFY_PENALTY - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                if(time < WICKED_TIME_BONUS){
                    total = (int)(total + (WICKED_TIME_BONUS - time) / 1000);
                }
                break;
            // S17 is the last case, so no break is needed. An unknown difficulty matches no case
            // and leaves total at 0 with no time bonus.
            case PuzzleLibrary.DIFFICULTY_S17:
                total = (int)((float) S17_BASEPOINTS * ((float)1 - (float)autoPen * AUTOPENCIL_PENALTY - (float)verify * VERIFY_PENALTY - (float)aHighlight * AUTO_HIGHLIGHT_PENALTY));
                if(time < S17_TIME_BONUS){
                    total = (int)(total + (S17_TIME_BONUS - time) / 1000);
                }

        }

        // The bonus needs all three helps unused, and a verify count of zero or below counts as
        // none.
        if(!autoHighlight && !autoPencil && verify <= 0){
            //Bonus for not using help stuff
            total = total + getNoHelpBonus(difficulty);
        }

        return total;

    }


    /**
     * Same lookup as getNoHelpBonus, returning 0 for an unknown difficulty.
     */
    public static int getBasePoints(int difficulty){
        int b = 0;
        switch (difficulty){

            case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                b = TRIVIAL_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_EASY:
                b = EASY_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_MODERATE:
                b = MODERATE_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_HARD:
                b = HARD_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_EXPERT:
                b = EXPERT_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_WICKED:
                b = WICKED_BASEPOINTS;
                break;
            case PuzzleLibrary.DIFFICULTY_S17:
                b = S17_BASEPOINTS;
                break;
            default:

        }
        return b;
    }

    /**
     * Returns the same per-difficulty cutoff that getPoints and getTimeBonusPoints compare time
     * against, or 0 for an unknown difficulty.
     */
    public static long getTimeCutoff(int difficulty){
        long timeCuttoff = 0;
        switch (difficulty){

            case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                timeCuttoff = TRIVIAL_TIME_BONUS;
                break;
            case PuzzleLibrary.DIFFICULTY_EASY:
                timeCuttoff = EASY_TIME_BONUS;
                break;
            case PuzzleLibrary.DIFFICULTY_MODERATE:
                timeCuttoff = MODERATE_TIME_BONUS;
                break;
            case PuzzleLibrary.DIFFICULTY_HARD:
                timeCuttoff = HARD_TIME_BONUS;
                break;
            case PuzzleLibrary.DIFFICULTY_EXPERT:
                timeCuttoff = EXPERT_TIME_BONUS;
                break;
            case PuzzleLibrary.DIFFICULTY_WICKED:
                timeCuttoff = WICKED_TIME_BONUS;
                break;
            case PuzzleLibrary.DIFFICULTY_S17:
                timeCuttoff = S17_TIME_BONUS;
                break;
            default:

        }
        return timeCuttoff;
    }

    //When help was used, only half of the time cutoff counts toward the bonus
    public static int getTimeBonusPoints(int difficulty, long time, boolean helpUsed){
        int bonus = 0;
        switch (difficulty){

            case PuzzleLibrary.DIFFICULTY_TRIVIAL:
                if(helpUsed) {
                    // The cast applies to the long difference, and the int division by 1000 then
                    // drops the fraction. For example, Wicked at time 150000 gives (210000 −
                    // 150000) / 1000 = 60 with help, and (420000 − 150000) / 1000 = 270 without.
                    bonus = (int) (TRIVIAL_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (TRIVIAL_TIME_BONUS - time) / 1000;
                }
                break;
            case PuzzleLibrary.DIFFICULTY_EASY:
                if(helpUsed) {
                    bonus = (int) (EASY_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (EASY_TIME_BONUS - time) / 1000;
                }
                break;

            case PuzzleLibrary.DIFFICULTY_MODERATE:
                if(helpUsed) {
                    bonus = (int) (MODERATE_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (MODERATE_TIME_BONUS - time) / 1000;
                }
                break;
            case PuzzleLibrary.DIFFICULTY_HARD:
                if(helpUsed) {
                    bonus = (int) (HARD_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (HARD_TIME_BONUS - time) / 1000;
                }
                break;
            case PuzzleLibrary.DIFFICULTY_EXPERT:
                if(helpUsed) {
                    bonus = (int) (EXPERT_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (EXPERT_TIME_BONUS - time) / 1000;
                }
                break;
            case PuzzleLibrary.DIFFICULTY_WICKED:
                if(helpUsed) {
                    bonus = (int) (WICKED_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (WICKED_TIME_BONUS - time) / 1000;
                }
                break;
            case PuzzleLibrary.DIFFICULTY_S17:
                if(helpUsed) {
                    bonus = (int) (S17_TIME_BONUS / 2 - time) / 1000;
                }
                else{
                    bonus = (int) (S17_TIME_BONUS - time) / 1000;
                }
                break;
            default:

        }
        // A time past the cutoff, or past the halved cutoff when help was used, gives a negative
        // quotient, which is clamped to 0 here; an unknown difficulty also ends at 0.
        if(bonus <= 0){
            bonus = 0;
        }
        return bonus;

    }


}
