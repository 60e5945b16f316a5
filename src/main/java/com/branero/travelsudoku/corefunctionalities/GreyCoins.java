/*
 * Keeps the game's coin balance in one shared instance. The balance and the login-tracking
 * counters are loaded from SharedPreferences when the instance is built. They are written back on
 * exit, when the sign-up bonus is given, when points are converted, and after each daily login
 * check. Rewards (puzzle completion with a speed bonus, daily and streak logins, shares, offers)
 * go through addCoins, and spending (help features, alarms, puzzle unlocks) goes through
 * subtractCoins. Both tell every registered CoinStatusUpdateListener the new total. Prices and
 * rewards are looked up by a difficulty number from 1 to 7, and any other number gives zero.
 */
package com.branero.travelsudoku.corefunctionalities;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.utilities.Log;

import java.util.ArrayList;
import java.util.Calendar;

public class GreyCoins {

	/**
	 * Also the SharedPreferences file name and the log tag.
	 */
	public static final String tag = "GreyCoins";

	// SIGN UP BONUS
	public static final int SIGN_UP_BONUS = 500;

	// DAILY LOGIN BONUSES
	public static final int DAILY_LOGIN_COINS = 10;
	/**
	 * Paid together with DAILY_LOGIN_COINS on the streak day, so that day yields 510 coins.
	 */
	public static final int CONTINUOUS_LOGIN_COINS = 500;
	/**
	 * With continuousLogins starting at 1 and rising each consecutive day, the streak bonus lands
	 * on the sixth consecutive login day, when the count has reached 5, and the count then resets
	 * to 1.
	 */
	public static final int CONTINUOUS_LOGIN_DAYS_THRESHOLD = 5;

	// TAPJOY
	public static final int TAP_COINS_CONVERSION_RATE = 1;

	// REWARD FOR RATE/SHARE
	public static final int APP_RATE_COINS = 500;
	public static final int SOCIAL_MEDIA_SHARE_COINS = 10;
	
	// COSTS
	public static final int COST_OF_ALARM = 100;
	public static final int COST_OF_PUZZLE = 100;
	/**
	 * These three values are feature ids matched in spendCoinsForHelpFeature, not prices; the
	 * prices come from the get...Price methods.
	 */
	public static final int AUTO_PENCIL = 55;
	public static final int AUTO_HIGHLIGHT = 56;
	public static final int VERIFY = 57;

	/**
	 * Static, so listeners are shared across the single instance and outlive any one screen;
	 * callers must unregister to drop them.
	 */
	static ArrayList<CoinStatusUpdateListener> listeners;

	// REWARD FOR SOLVING PUZZLES
	public static final int TRIVIAL_COMPLETION_PRICE = 20;
	public static final int EASY_COMPLETION_PRICE = 25;
	public static final int MODERATE_COMPLETION_PRICE = 30;
	public static final int HARD_COMPLETION_PRICE = 40;
	public static final int EXPERT_COMPLETION_PRICE = 50;
	public static final int S17_COMPLETION_PRICE = 70;
	public static final int WICKED_COMPLETION_PRICE = 60;

	// TIME CUTOFFS TO GET BONUS FOR SOLVING
	public static final long TRIVIAL_TIME_CUTOFF = 4 * 60 * 1000; // 4 mins
	/**
	 * The cast truncates 4.5 minutes to 270000 ms; the expert cutoff below is likewise 390000 ms.
	 */
	public static final long EASY_TIME_CUTOFF = (long) (4.5 * 60 * 1000); // 4.5 mins
	public static final long MODERATE_TIME_CUTOFF = 5 * 60 * 1000; // 5 mins
	public static final long HARD_TIME_CUTOFF = 6 * 60 * 1000; // 6 mins
	public static final long EXPERT_TIME_CUTOFF = (long) (6.5 * 60 * 1000); // 6.5
																// mins
	public static final long S17_TIME_CUTOFF = 9 * 60 * 1000; // 9 mins
	public static final long WICKED_TIME_CUTOFF = 7 * 60 * 1000; // 7 mins
	
	// SHARED PREFERENCES KEYS
	private static final String TOTAL_COINS = "TOTAL_COINS";
	private static final String LAST_LOGIN = "LAST_LOGIN";
	private static final String CONTINUOUS_LOGINS = "CONTINUOUS_LOGINS";
	private static final String TOTAL_DAYS_OF_USAGE = "TOTAL_DAYS_OF_USAGE";
	private static final String COINS_TO_AWARD_AT_LOGIN = "COINS_TO_AWARD_AT_LOGIN";
	private static final String SIGN_UP_BONUS_AWARDED = "SIGN_UP_BONUS_AWARDED";
	private static final String POINTS_TO_COINS_CONVERTED = "POINTS_TO_COINS_CONVERTED";


	/**
	 * Static and public, so any code can raise it; it is persisted by saveSharedPreference and
	 * paid out by the next awardDailyLoginCoins.
	 */
	public static int coinsToBeAwardedAtNextLogin = 0;
	
	/**
	 * lastLogin and latestLogin hold Calendar day-of-year numbers, not timestamps; lastLogin is
	 * the stored value and latestLogin is today's, set only in awardDailyLoginCoins.
	 */
	int totalCoins, lastLogin, continuousLogins, latestLogin, totalDaysOfUsage;
	boolean signUpBonusAwarded = false, pointsToCoins = false;
	Context context;
	SharedPreferences mPref;
	
	// SINGLETON //
	static GreyCoins instance = null;

	/**
	 * Private so instances come only from getInstance; all saved state is loaded before the
	 * instance is returned.
	 */
	private GreyCoins(Context context) {
		this.context = context;
		this.pointsToCoins = false;
		Log.w(true, tag, "Creating New Instance...", -1);
		readSharedPreferences();
	}

	/**
	 * Only the first call's context is kept; contexts passed later are ignored and the existing
	 * instance is returned.
	 */
	public static GreyCoins getInstance(Context context) {

		if (instance == null) {
			instance = new GreyCoins(context);
		} else {
			Log.w(true, tag, "Returning Old Instance...", -1);
			Log.w(true, tag, "Listeners Size:"+listeners.size(), -1);
			for(CoinStatusUpdateListener csu: listeners){
				Log.w(true, tag, "Listener:"+csu, -1);
			}
		}

		return instance;
	}
	
	// READ THESE VALUES FROM SHARED PREFERENCES

	private void readSharedPreferences() {
		// The listener list is static and is created here once, so getInstance must have built the
		// instance before any register call.
		if (listeners == null) listeners = new ArrayList<>();
		// Mode 0 is Context.MODE_PRIVATE; the file is named after tag.
		mPref = context.getSharedPreferences(tag, 0);
		totalCoins = mPref.getInt(TOTAL_COINS, 0);
		lastLogin = mPref.getInt(LAST_LOGIN, 0);
		// Defaults to 1, so a fresh install starts a streak count of one.
		continuousLogins = mPref.getInt(CONTINUOUS_LOGINS, 1);
		totalDaysOfUsage = mPref.getInt(TOTAL_DAYS_OF_USAGE, 0);
		coinsToBeAwardedAtNextLogin = mPref.getInt(COINS_TO_AWARD_AT_LOGIN, 0);
		signUpBonusAwarded = mPref.getBoolean(SIGN_UP_BONUS_AWARDED, false);
		pointsToCoins = mPref.getBoolean(POINTS_TO_COINS_CONVERTED, false);
	}

	/**
	 * Changes only the in-memory total; nothing is saved until a save point runs.
	 */
	private void addCoins(int coins) {
		totalCoins += coins;
		notifyListeners();
	}

	public boolean subtractCoins(int coins) {
		boolean success = false;
		// Strict comparison: with a balance of 100, spending 100 fails and leaves the balance
		// unchanged; listeners are told only on success.
		if (coins < totalCoins) {
			totalCoins -= coins;
			success = true;
			notifyListeners();
		}
		return success;
	}

	public int getTotalCoins() {
		return totalCoins;
	}

	public void exit() {
		saveSharedPreference();
	}

	private void saveSharedPreference() {
		
		SharedPreferences.Editor editor = mPref.edit();
		editor.putInt(TOTAL_COINS, totalCoins);
		// LAST_LOGIN is written from latestLogin, so the re-read in awardDailyLoginCoins makes
		// today the last login.
		editor.putInt(LAST_LOGIN, latestLogin);
		editor.putInt(CONTINUOUS_LOGINS, continuousLogins);
		editor.putInt(TOTAL_DAYS_OF_USAGE, totalDaysOfUsage);
		editor.putInt(COINS_TO_AWARD_AT_LOGIN, coinsToBeAwardedAtNextLogin);
		editor.putBoolean(SIGN_UP_BONUS_AWARDED, signUpBonusAwarded);
		editor.putBoolean(POINTS_TO_COINS_CONVERTED, pointsToCoins);
		// commit writes synchronously, on the calling thread, before returning.
		editor.commit();
	}

	// GETTERS //

	public int getLatestLogin() {
		return latestLogin;
	}

	public int getLastLogin() {
		return lastLogin;
	}

	// FOR SOLVING A PUZZLE
	public void rewardCoinsForGameCompletion(int difficulty, long time,
			boolean helpUsed) {
		// Example: difficulty 3 solved in 250000 ms without help gives 30 plus a 7-coin bonus,
		// since 250000 is under the 300000 ms cutoff, so 37 coins in all.
		int coins = getDifficultyCoins(difficulty);
		coins += getTimeBonusCoins(difficulty, time, helpUsed);
		addCoins(coins);
	}

	public int unlockPuzzles(int difficulty) {
		int puzzles = 0;
		return puzzles;
	}

	// SPENDING ON HELP FEATURES
	public boolean spendCoinsForHelpFeature(int helpFeature, int difficulty) {
		// An unknown helpFeature returns false. An unknown difficulty prices at 0, which passes
		// whenever the balance is positive: nothing is spent and true is returned.
		boolean success = true;
		int price;
		switch (helpFeature) {
		case AUTO_PENCIL:
			price = getAutoPencilPrice(difficulty);
			// Same strict check as subtractCoins, so the subtraction here cannot fail and its
			// result is not needed.
			if (price < totalCoins) {
				subtractCoins(price);
			} else
				success = false;
			break;

		case AUTO_HIGHLIGHT:
			price = getAutoHighlightPrice(difficulty);
			if (price < totalCoins) {
				subtractCoins(price);
			} else
				success = false;
			break;

		case VERIFY:
			price = getVerifyPrice(difficulty);
			if (price < totalCoins) {
				subtractCoins(price);
			} else
				success = false;
			break;

		default:
			success = false;
			break;
		}
		return success;
	}

	/**
	 * Difficulty 1 to 7 maps to 10, 12, 15, 20, 25, 30, 35 coins; anything else costs 0.
	 */
	public int getAutoPencilPrice(int difficulty) {
		int price;
		switch (difficulty) {
		case 1:
			price = 10;
			break;

		case 2:
			price = 12;
			break;

		case 3:
			price = 15;
			break;

		case 4:
			price = 20;
			break;

		case 5:
			price = 25;
			break;

		case 6:
			price = 30;
			break;

		case 7:
			price = 35;
			break;

		default:
			price = 0;
			break;
		}

		return price;
	}

	public int getAutoHighlightPrice(int difficulty) {
		int price;
		switch (difficulty) {
		case 1:
			price = (int) Math.ceil(2);
			break;

		case 2:
			price = (int) Math.ceil(2);
			break;

		case 3:
			price = (int) Math.ceil(3);
			break;

		case 4:
			price = (int) Math.ceil(4);
			break;

		case 5:
			price = (int) Math.ceil(5);
			break;

		case 6:
			price = (int) Math.ceil(6);
			break;

		case 7:
			price = (int) Math.ceil(7);
			break;

		default:
			price = 0;
			break;
		}
		return price;
	}

	public int getVerifyPrice(int difficulty) {
		int price;
		switch (difficulty) {
		case 1:
			price = (int) Math.ceil(1);
			break;

		case 2:
			price = (int) Math.ceil(1);
			break;

		case 3:
			price = (int) Math.ceil(1);
			break;

		case 4:
			price = (int) Math.ceil(2);
			break;

		case 5:
			price = (int) Math.ceil(2);
			break;

		case 6:
			price = (int) Math.ceil(3);
			break;

		case 7:
			price = (int) Math.ceil(3);
			break;

		default:
			price = 0;
			break;
		}
		return price;
	}

	// GETTERS //

	public int getDifficultyCoins(int difficulty) {
		int coins;
		switch (difficulty) {
		case 1:
			coins = TRIVIAL_COMPLETION_PRICE;
			break;

		case 2:
			coins = EASY_COMPLETION_PRICE;
			break;

		case 3:
			coins = MODERATE_COMPLETION_PRICE;
			break;

		case 4:
			coins = HARD_COMPLETION_PRICE;
			break;

		case 5:
			coins = EXPERT_COMPLETION_PRICE;
			break;

		case 6:
			coins = WICKED_COMPLETION_PRICE;
			break;

		case 7:
			coins = S17_COMPLETION_PRICE;
			break;

		default:
			coins = 0;
			break;
		}
		return coins;
	}

	/**
	 * The bonus is added on top of getDifficultyCoins; time must be strictly below the cutoff, in
	 * the same milliseconds as the cutoffs.
	 */
	public int getTimeBonusCoins(int difficulty, long time, boolean helpUsed) {
		int coins = 0;
		if (helpUsed) {
			// With help, the puzzle must be solved in half the cutoff time
			switch (difficulty) {
			case 1:
				// Trivial with help: under 120000 ms earns 5 coins.
				if (TRIVIAL_TIME_CUTOFF / 2 > time) {
					coins = 5;
				}
				break;

			case 2:
				if (EASY_TIME_CUTOFF / 2 > time) {
					coins = 6;
				}
				break;

			case 3:
				if (MODERATE_TIME_CUTOFF / 2 > time) {
					coins = 7;
				}
				break;

			case 4:
				if (HARD_TIME_CUTOFF / 2 > time) {
					coins = 10;
				}
				break;

			case 5:
				if (EXPERT_TIME_CUTOFF / 2 > time) {
					coins = 12;
				}
				break;

			case 6:
				if (WICKED_TIME_CUTOFF / 2 > time) {
					coins = 15;
				}
				break;

			case 7:
				if (S17_TIME_CUTOFF / 2 > time) {
					coins = 5;
				}
				break;

			default:
				break;
			}
		} else {
			switch (difficulty) {
			case 1:
				if (TRIVIAL_TIME_CUTOFF > time) {
					coins = 5;
				}
				break;

			case 2:
				if (EASY_TIME_CUTOFF > time) {
					coins = 6;
				}
				break;

			case 3:
				if (MODERATE_TIME_CUTOFF > time) {
					coins = 7;
				}
				break;

			case 4:
				if (HARD_TIME_CUTOFF > time) {
					coins = 10;
				}
				break;

			case 5:
				if (EXPERT_TIME_CUTOFF > time) {
					coins = 12;
				}
				break;

			case 6:
				if (WICKED_TIME_CUTOFF > time) {
					coins = 15;
				}
				break;

			case 7:
				if (S17_TIME_CUTOFF > time) {
					coins = 5;
				}
				break;

			default:
				break;
			}
		}

		return coins;
	}

	public int getCostOfAlarm() {
		return COST_OF_ALARM;
	}

	/**
	 * Checks the balance before subtracting, but success still depends on subtractCoins' own
	 * strict check.
	 */
	public boolean purchaseAlarmUsage() {
		boolean success = false;
		if (totalCoins >= COST_OF_ALARM) {
			success = subtractCoins(COST_OF_ALARM);
		}
		return success;
	}

	// FOR USING THE APP FOR THE FIRST TIME
	public void rewardSignUpBonus() {
		// The flag makes the bonus one-time across restarts because it is saved right away; the
		// context must be able to show a Toast.
		if (!signUpBonusAwarded) {
			addCoins(SIGN_UP_BONUS);
			signUpBonusAwarded = true;
			saveSharedPreference();
			Toast.makeText(context, "You have received a first use bonus", Toast.LENGTH_SHORT).show();
		}
	}

	public void registerListener(CoinStatusUpdateListener listener){
		// Throws NullPointerException if no instance has been created yet, since the list is built
		// in readSharedPreferences.
		listeners.add(listener);
		Log.w(true, tag, "(NEW) Registered Listeners:"+listeners.size()+" (added:"+listener+")", -1);
	}
	
	public void unRegisterListener(CoinStatusUpdateListener listener){
		// Removes by equals; removing a listener that was never added has no effect.
		listeners.remove(listener);
		Log.w(true, tag, "(REMAINING) Registered Listeners:"+listeners.size()+" (removed:"+listener+")", -1);
	}
	
	public void refundAlarmPurchase() {
		addCoins(COST_OF_ALARM);
	}

	/**
	 * Example: 3 puzzles cost 300 coins; the boolean result of subtractCoins is dropped, so
	 * callers cannot tell if it failed.
	 */
	public void subtractCoinsForUnlockingPuzzles(int puzzles) {
		subtractCoins(puzzles * COST_OF_PUZZLE);
	}
	
	/**
	 * Listeners must not register or unregister inside updateStatus, as changing the list while
	 * the for-each runs throws ConcurrentModificationException.
	 */
	private void notifyListeners(){
		Log.d(true, tag, "Notify Listeners called, Notifying "+listeners.size()+" listeners", -1);
		
		for(CoinStatusUpdateListener listener: listeners){
			if(listener!=null){
				listener.updateStatus(totalCoins);
			}
		}
	}
	
	// Handle award of daily login coins

	public void awardDailyLoginCoins() {

		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_YEAR);
		// Kept as the login day even when no daily reward is given, so a second call the same day
		// pays nothing new.
		latestLogin = day;
		
		// Award coins that were set aside for this login
		if(coinsToBeAwardedAtNextLogin > 0){
			// Pending coins are paid on every call, even on a day already rewarded.
			addCoins(coinsToBeAwardedAtNextLogin);
			coinsToBeAwardedAtNextLogin = 0;
		}
		
		if (lastLogin != latestLogin) {

			// check for continuous login
			int prevDay = lastLogin;
			// Consecutive means exactly one day-of-year later. Example: last login on day 44 and
			// today day 45 extend the streak; day 46 starts a new streak at 1 with only the 10
			// daily coins.
			if (latestLogin == (prevDay + 1)) {

				if (continuousLogins >= CONTINUOUS_LOGIN_DAYS_THRESHOLD) {
					addCoins(CONTINUOUS_LOGIN_COINS);
					addCoins(DAILY_LOGIN_COINS);
					continuousLogins = 1;
					totalDaysOfUsage++;
				} else {
					addCoins(DAILY_LOGIN_COINS);
					continuousLogins++;
					totalDaysOfUsage++;
				}

			} else {
				addCoins(DAILY_LOGIN_COINS);
				continuousLogins = 1;
				totalDaysOfUsage++;
			}
		}
		
		saveSharedPreference();
		// Re-reading reloads every field from what was just saved; registered listeners stay.
		readSharedPreferences();
	}

	public void rewardTapjoyCoins(int coins) {
		Toast.makeText(context, "Coins earned by completing offers have been added.", Toast.LENGTH_SHORT).show();
		addCoins(coins);
	}

	public void rewardAdColonyVideoView(int coins) {
		addCoins(coins);
	}

	/**
	 * A bonus share gives 20 coins, otherwise 10; the balance is not saved here.
	 */
	public void rewardSocialMediaPost(boolean bonus) {
		
		if(bonus){
			addCoins(SOCIAL_MEDIA_SHARE_COINS * 2);
		}else{
			addCoins(SOCIAL_MEDIA_SHARE_COINS);
			
		}
		Toast.makeText(context, "Social media share rewards added", Toast.LENGTH_SHORT).show();
	}

	public int getTotalDaysOfUsage() {
		return totalDaysOfUsage;
	}
	
	/**
	 * Coins are only set aside; they reach the balance at the next awardDailyLoginCoins and
	 * survive a restart only if a save runs first.
	 */
	public void awardCoinsAtNextLogin(int coins) {
		coinsToBeAwardedAtNextLogin += coins;
	}

	public void convertPointsToCoins(int coins) {
		if(!pointsToCoins){
			
			// The flag is set before coins are added, so a repeated call adds nothing. The flag
			// and the added coins are saved together.
			pointsToCoins = true;
			
			if(coins>0){
				addCoins(coins);
				Toast.makeText(context, "Your points now has been converted to G coins.", Toast.LENGTH_SHORT).show();
			}
			saveSharedPreference();
			
			// Runs after the save, so the sign-up bonus saves again; it does nothing if already
			// awarded.
			rewardSignUpBonus();
		}
	}

	public void convertTapCoinsToGCoins(int tapCoins, boolean override,
			int conversionRate) {
		
		// Without override the fixed rate of 1 applies and conversionRate is ignored. Example: 30
		// tap coins with override and rate 2 give 60 coins.
		if(!override){
			
			int coinsToAward = tapCoins*TAP_COINS_CONVERSION_RATE;
			addCoins(coinsToAward);
		}
		else{
			int coinsToAward = tapCoins*conversionRate;
			addCoins(coinsToAward);
		}
		
	}
	
}
