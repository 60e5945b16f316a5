/*
 * Runs the launcher screen and the app-wide static state that the other screens read and set.
 * onCreate loads the stored settings into the statics, sets the orientation, paints and scales the
 * layout, sets up coins, stats, Google Play services and the reminder alarm, and loads the saved
 * game unless a newer one waits in memory. Other screens leave flags (exitGame,
 * themeChangeRequired, isOrientationChangeRequired, writeRequired), and onResume acts on each and
 * clears it. onPause stores the settings every time. Each button passes through goTo, which starts
 * the next screen only after the slide-out.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.datacontainers.SavedGameStates;
import com.branero.travelsudoku.listeners.AlarmIconChangeListener;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.receivers.NotificationCreator;
import com.branero.travelsudoku.utilities.AnimateViewComponents;
import com.branero.travelsudoku.utilities.AppRater;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.GameHelper;
import com.branero.travelsudoku.utilities.GooglePlayServicesAvailablility;
import com.branero.travelsudoku.utilities.GooglePlayServicesHelper;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.CustomDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Launcher screen. Besides its buttons it holds the app-wide static state that the other screens
 * read and write; the settings among it are kept in SharedPreferences, the saved game through
 * GameHelper.
 */
public class MainMenu extends Activity {

	/**
	 * Also names the SharedPreferences file that onCreate opens, so renaming it loses every stored
	 * setting.
	 */
	public static final String tag = "MainMenu";

	// Google Play services
	public static GooglePlayServicesHelper gpsHelper;
	/**
	 * Holds the result of GooglePlayServicesAvailablility.check; while true, onCreate skips
	 * connecting gpsHelper and Leaderboards shows a dialog instead of a screen.
	 */
	public static boolean googlePlayServicesNotInstalled = false;

	// Orientation
	public static boolean isOrientationPortrait = true;
	/**
	 * Read and cleared in onResume, which then requests the orientation again from
	 * isOrientationPortrait.
	 */
	public static boolean isOrientationChangeRequired = false;

	// Theme colours, written by ThemePainter and ThemeChooser
	public static int buttonNormalColor, buttonPressedColor;
	public static int gridLightColor, gridDarkColor, gridDefaultNumberColor, gameUserNumberColor,
		gridNumberColorSelected, gridNumberColorShadow, gridSelectedCellColor, gridShadowColor,
		gridPencilColor, gridPencilColorSelected, gridPencilColorShadow, gridUserNumberColor;
	public static int locationListNormalBackgroundColor, locationListNormalTextColor,
		locationListSelectedBackgroundColor, locationListSelectedTextColor;
	/**
	 * Read and cleared in onResume, which repaints the menu with the current colours.
	 */
	public static boolean themeChangeRequired = false;
	public static int selectedTheme;

	// Help features turned off in Options
	public static boolean verifyDisabled = false, autoPencilDisabled = false, autoHighlightDisabled = false;

	// The screen in front, used by the alarm receivers for their dialogs
	public static Context currentActivityContext;

	// Alarm
	public static boolean alarmOn = false;
	public static AlarmIconChangeListener alarmIconChangeListener;
	public static String alarmLocation;

	// Puzzles unlocked beyond the defaults
	public static int trivialUnlocked = 0, easyUnlocked = 0, moderateUnlocked = 0, hardUnlocked = 0,
		expertUnlocked = 0, wickedUnlocked = 0, s17Unlocked = 0;

	// Videos viewed on each of the last five days, one digit a day
	public static String videoViewHistory = "00000";
	public static int preferedVideoProvider = Game.VIDEO_PROVIDER_ADCOLONY;

	// Game left unfinished, written by Game.saveGameStatus
	public static ArrayList<CellAttributes> savedGameData;
	/**
	 * Stored under GAME_SAVED by writePreferences and read back by loadSavedGame; it decides
	 * whether saveGame writes anything and whether the Resume button shows.
	 */
	public static boolean gameSaved = false;
	/**
	 * Handed to Game as RESUME_TIME_OVERHEAD when the saved game is resumed.
	 */
	public static long timeOverhead = 0;
	public static boolean autoPencilUsed = false, autoPencilActive = false,
		autoHighlightActive = false, autoHighlightUsed = false;
	/**
	 * Handed to Game as RESUME_NUMBER_OF_TIME_VERIFY_USED and kept in SavedGameStates.
	 */
	public static int verify = 0;
	/**
	 * Stored with gameSaved; 0 when nothing has been stored yet.
	 */
	public static int savedPuzzleId = 0;
	// Set by Game when the statics above must be written to the files
	public static boolean writeRequired = false;

	public static boolean pointsToCoins = false;
	/**
	 * Read in onResume, which clears it and finishes MainMenu.
	 */
	public static boolean exitGame = false;
	/**
	 * Stored and read back with the other settings.
	 */
	public static boolean appRated = false;

	// Preference keys
	private static final String PREF_PORTRAIT = "IS_ORIENTATION_PORTRAIT";
	private static final String PREF_VERIFY_DISABLED = "VERIFY_DISABLED";
	private static final String PREF_AUTO_PENCIL_DISABLED = "AUTO_PENCIL_DISABLED";
	private static final String PREF_AUTO_HIGHLIGHT_DISABLED = "AUTO_HIGHLIGHT_DISABLED";
	/**
	 * Gets a level number 1 to 7 appended, so trivialUnlocked is kept under "UNLOCKED_1" and
	 * s17Unlocked under "UNLOCKED_7".
	 */
	private static final String PREF_UNLOCKED = "UNLOCKED_";
	private static final String PREF_VIDEO_VIEW_HISTORY = "VIDEO_VIEW_HISTORY";
	private static final String PREF_APP_RATED = "APP_RATED";
	private static final String PREF_GAME_SAVED = "GAME_SAVED";
	private static final String PREF_SAVED_PUZZLE_ID = "SAVED_PUZZLE_ID";

	// File read by NotificationCreator.onReceive
	private static final String REMINDER_FILE = "APP_USE_REMINDER_ALARM_NOTIFICATION_FILE_NAME";

	Vibe vibe;
	TextView coinStat;
	ImageView gCoinImageView;
	Button btnResume;
	GreyCoins greyCoins;
	GameHelper gameHelper;
	AnimateViewComponents animate;
	EasyTracker eTracker;
	/**
	 * Opened in onCreate before anything reads it; the read and write methods and loadSavedGame
	 * all use it.
	 */
	SharedPreferences mPref;

	/**
	 * Registered with GreyCoins in onCreate after mapUIComponents, so the views it touches exist,
	 * and removed in onDestroy. It passes the same image as both front and back of the flip.
	 */
	CoinStatusUpdateListener coinStatusListener = new CoinStatusUpdateListener() {

		@Override
		public void updateStatus(int availableCoins) {
			coinStat.setText(String.valueOf(availableCoins));
			FlipCoin.animate(gCoinImageView, gCoinImageView);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings are read first, since the orientation is one of them.
		mPref = getSharedPreferences(tag, Context.MODE_PRIVATE);
		readPreferences();

		// The request uses isOrientationPortrait as just read from the preferences.
		setRequestedOrientation();
		setContentView(R.layout.main_menu);

		vibe = Vibe.getInstance(this, true);
		animate = new AnimateViewComponents(this);
		gameHelper = new GameHelper(this);
		eTracker = EasyTracker.getInstance(this);

		//paint theme and scale
		ThemePainter.paint(0, (ViewGroup) findViewById(R.id.main_menu_relative_root_holder), this);
		// Runs after painting and before scaling, and before GreyCoins gets the listener, so
		// coinStat and gCoinImageView are found before anything writes to them.
		mapUIComponents();
		ScaleViewComponents.scaleUI(this, (RelativeLayout) findViewById(R.id.main_menu_relative_root_holder));

		greyCoins = GreyCoins.getInstance(this);
		greyCoins.awardDailyLoginCoins();
		greyCoins.registerListener(coinStatusListener);
		// Called only so that the stats instance exists; the returned object is not kept.
		GameStatsLibrary.getInstance(this);
		greyCoins.rewardSignUpBonus();

		// The flag is true when the services are missing, so the connect below only runs when they
		// are present.
		googlePlayServicesNotInstalled = GooglePlayServicesAvailablility.check(this);
		gpsHelper = GooglePlayServicesHelper.getInstance(this);
		if (!googlePlayServicesNotInstalled)
			gpsHelper.connect(false);

		AppRater.app_launched(this);
		// Runs on every launch, which pushes the reminder a full REMINDER_DURATION past the latest
		// start.
		renewReminder();

		// A game Game left in the statics is newer than the files; onResume writes it.
		if (!writeRequired)
			loadSavedGame();
	}

	/**
	 * Both branches use the sensor variants, so the screen may still turn upside down within the
	 * chosen orientation.
	 */
	private void setRequestedOrientation() {
		if (isOrientationPortrait) {
			Log.i(true, tag, "set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			Log.i(true, tag, "set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/**
	 * The touch listener only tints the button, since it returns false and lets the click go on.
	 */
	private void mapUIComponents() {
		coinStat = (TextView) findViewById(R.id.coin_stat);
		gCoinImageView = (ImageView) findViewById(R.id.image_view_g_coin);
		btnResume = (Button) findViewById(R.id.main_menu_button_resume);

		int[] buttonIds = {R.id.main_menu_button_new_game, R.id.main_menu_button_resume,
				R.id.main_menu_button_options, R.id.main_menu_button_instructions,
				R.id.main_menu_button_leaderboards, R.id.main_menu_button_earn_coins,
				R.id.main_menu_button_alarm};
		for (int id : buttonIds) {
			findViewById(id).setOnTouchListener(btnTouchListener);
		}
	}

	/**
	 * Cancels the weekly reminder and sets it again one REMINDER_DURATION from now, storing the
	 * time NotificationCreator compares against.
	 */
	private void renewReminder() {
		// Cancelling first keeps a single reminder alarm; AlarmMenuTest counts exactly one
		// scheduled alarm after MainMenu starts.
		NotificationCreator notificationCreator = new NotificationCreator();
		notificationCreator.cancelAlarm(this);
		try {
			// FileWriter truncates, so the file holds only the newest due time in milliseconds.
			FileWriter fw = new FileWriter(new File(getFilesDir(), REMINDER_FILE));
			fw.write(String.valueOf(System.currentTimeMillis() + NotificationCreator.REMINDER_DURATION));
			fw.close();
		} catch (IOException e) {
			// A failed write is only logged, and the alarm is still set below.
			Log.e(true, tag, "Reminder file not written: " + e.getMessage(), -1);
		}
		notificationCreator.setAlarm(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics sees the screen's visible span.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so the alarm receivers show their dialogs over MainMenu while it is
		// in front.
		currentActivityContext = this;

		// The alarm's Exit finished the screen on top; the app closes here.
		if (exitGame) {
			// Cleared before finish, so the next launch does not close at once; the return skips
			// the rest of the refresh for a closing screen.
			exitGame = false;
			finish();
			return;
		}
		if (themeChangeRequired) {
			themeChangeRequired = false;
			ThemePainter.paint(0, (ViewGroup) findViewById(R.id.main_menu_relative_root_holder), this);
		}
		if (isOrientationChangeRequired) {
			isOrientationChangeRequired = false;
			setRequestedOrientation();
		}
		if (writeRequired) {
			// Cleared before saveGame runs, so the game is written once; the gameSaved that
			// saveGame left is stored in onPause.
			writeRequired = false;
			saveGame();
		}

		// Visibility is reset before the Resume button is set, since the reset shows every
		// animated view.
		animate.resetViewVisibility();
		btnResume.setVisibility(gameSaved ? View.VISIBLE : View.GONE);
		// Refreshed on each return, since other screens may have earned or spent coins.
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs on every pause, so the settings changed by other screens and gameSaved are stored
		// even when the process is later killed.
		writePreferences();
		greyCoins.exit();
		// exit() writes gamestats.txt and drops the instance, so the current one is fetched here.
		GameStatsLibrary.getInstance(this).exit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		greyCoins.unRegisterListener(coinStatusListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to gpsHelper whatever its requestCode.
		gpsHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Missing keys fall back to portrait, all help features on, nothing unlocked and "00000".
	 * gameSaved and savedPuzzleId are not read here but in loadSavedGame.
	 */
	private void readPreferences() {
		isOrientationPortrait = mPref.getBoolean(PREF_PORTRAIT, true);
		verifyDisabled = mPref.getBoolean(PREF_VERIFY_DISABLED, false);
		autoPencilDisabled = mPref.getBoolean(PREF_AUTO_PENCIL_DISABLED, false);
		autoHighlightDisabled = mPref.getBoolean(PREF_AUTO_HIGHLIGHT_DISABLED, false);
		trivialUnlocked = mPref.getInt(PREF_UNLOCKED + 1, 0);
		easyUnlocked = mPref.getInt(PREF_UNLOCKED + 2, 0);
		moderateUnlocked = mPref.getInt(PREF_UNLOCKED + 3, 0);
		hardUnlocked = mPref.getInt(PREF_UNLOCKED + 4, 0);
		expertUnlocked = mPref.getInt(PREF_UNLOCKED + 5, 0);
		wickedUnlocked = mPref.getInt(PREF_UNLOCKED + 6, 0);
		s17Unlocked = mPref.getInt(PREF_UNLOCKED + 7, 0);
		videoViewHistory = mPref.getString(PREF_VIDEO_VIEW_HISTORY, "00000");
		appRated = mPref.getBoolean(PREF_APP_RATED, false);
	}

	/**
	 * commit writes synchronously before onPause goes on.
	 */
	private void writePreferences() {
		SharedPreferences.Editor editor = mPref.edit();
		editor.putBoolean(PREF_PORTRAIT, isOrientationPortrait);
		editor.putBoolean(PREF_VERIFY_DISABLED, verifyDisabled);
		editor.putBoolean(PREF_AUTO_PENCIL_DISABLED, autoPencilDisabled);
		editor.putBoolean(PREF_AUTO_HIGHLIGHT_DISABLED, autoHighlightDisabled);
		editor.putInt(PREF_UNLOCKED + 1, trivialUnlocked);
		editor.putInt(PREF_UNLOCKED + 2, easyUnlocked);
		editor.putInt(PREF_UNLOCKED + 3, moderateUnlocked);
		editor.putInt(PREF_UNLOCKED + 4, hardUnlocked);
		editor.putInt(PREF_UNLOCKED + 5, expertUnlocked);
		editor.putInt(PREF_UNLOCKED + 6, wickedUnlocked);
		editor.putInt(PREF_UNLOCKED + 7, s17Unlocked);
		editor.putString(PREF_VIDEO_VIEW_HISTORY, videoViewHistory);
		editor.putBoolean(PREF_APP_RATED, appRated);
		editor.putBoolean(PREF_GAME_SAVED, gameSaved);
		editor.putInt(PREF_SAVED_PUZZLE_ID, savedPuzzleId);
		editor.commit();
	}

	/**
	 * Writes the game Game left in the statics. A finished game only clears gameSaved, which
	 * onPause stores with the other preferences.
	 */
	private void saveGame() {
		// With gameSaved false nothing is written, and the old files stay in place.
		if (gameSaved) {
			gameHelper.saveGameData(savedGameData);
			SavedGameStates states = new SavedGameStates();
			states.setAutoPencilUsed(autoPencilUsed);
			states.setAutoPencilActive(autoPencilActive);
			states.setAutoHighlightUsed(autoHighlightUsed);
			states.setAutoHighlightActive(autoHighlightActive);
			states.setVerify(verify);
			states.setTimeOverhead(timeOverhead);
			gameHelper.saveGameState(states);
		}
	}

	/**
	 * Reads the saved game back into the statics; without its grid and states no game is offered.
	 */
	private void loadSavedGame() {
		// Both values come from the preferences; the grid and the states come from GameHelper
		// below.
		gameSaved = mPref.getBoolean(PREF_GAME_SAVED, false);
		savedPuzzleId = mPref.getInt(PREF_SAVED_PUZZLE_ID, 0);
		if (!gameSaved)
			return;
		savedGameData = gameHelper.retrieveGameData();
		SavedGameStates states = gameHelper.retriveSavedGameStates();
		// Treats a missing grid or missing states as no saved game, so onResume hides the Resume
		// button.
		if (savedGameData == null || states == null) {
			gameSaved = false;
			return;
		}
		autoPencilUsed = states.isAutoPencilUsed();
		autoPencilActive = states.isAutoPencilActive();
		autoHighlightUsed = states.isAutoHighlightUsed();
		autoHighlightActive = states.isAutoHighlightActive();
		verify = states.getVerify();
		timeOverhead = states.getTimeOverhead();
	}

	/**
	 * Leaves through the slide-out of the "-ANI" views; MainMenu stays beneath the next screen.
	 */
	private void goTo(Intent i, String action) {
		// Vibrates and sends an event labelled, for example, "Resume - Main Menu"; animateUI then
		// starts the intent once the slide-out ends.
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		eTracker.send(MapBuilder.createEvent("Button Press", action + " - Main Menu", null, null).build());
		animate.animateUI((ViewGroup) findViewById(R.id.main_menu_root_holder), i, false, false);
	}

	public void onNewGameClick(View v) {
		goTo(new Intent(this, DifficultyMenu.class), "New Game");
	}

	/**
	 * Hands the saved statics to Game as extras, with IS_GAME_RESUMED so that Game continues the
	 * stored puzzle.
	 */
	public void onResumeClick(View v) {
		Intent i = new Intent(this, Game.class);
		i.putExtra(Game.IS_GAME_RESUMED, true);
		i.putExtra(Game.PUZZLE_ID, savedPuzzleId);
		i.putExtra(Game.RESUME_AUTO_PENCIL_USED, autoPencilUsed);
		i.putExtra(Game.RESUME_AUTO_PENCIL_ACTIVE, autoPencilActive);
		i.putExtra(Game.RESUME_AUTO_HIGHLIGHT_USED, autoHighlightUsed);
		i.putExtra(Game.RESUME_AUTO_HIGHLIGHT_ACTIVE, autoHighlightActive);
		i.putExtra(Game.RESUME_NUMBER_OF_TIME_VERIFY_USED, verify);
		i.putExtra(Game.RESUME_TIME_OVERHEAD, timeOverhead);
		goTo(i, "Resume");
	}

	public void onOptionsClick(View v) {
		goTo(new Intent(this, OptionsMenu.class), "Options");
	}

	public void onInstructionsClick(View v) {
		goTo(new Intent(this, Instructions.class), "Instructions");
	}

	public void onLeaderboardsClick(View v) {
		// The dialog has only an "Okay" button, and both button callbacks just dismiss it; the
		// event carries the label "Not Available".
		if (googlePlayServicesNotInstalled) {
			final CustomDialog leaderboardDialog = new CustomDialog(this, "Leaderboard Services",
					"Google Play is not installed. You cannot access leaderboard services.", "Okay", null);
			leaderboardDialog.registerButtonListener(new CustomDialogClickListener() {

				@Override
				public void button1Click() {
					leaderboardDialog.dismiss();
				}

				@Override
				public void button2Click() {
					leaderboardDialog.dismiss();
				}
			});
			leaderboardDialog.showDialog();
			eTracker.send(MapBuilder.createEvent("Button Press", "Leaderboard - Main Menu", "Not Available", null).build());
		} else {
			goTo(new Intent(this, LeaderboardMenu.class), "Leaderboard");
		}
	}

	public void onEarnCoinsClick(View v) {
		goTo(new Intent(this, EarnCoinsMenu.class), "Earn Coins");
	}

	public void onAlarmClick(View v) {
		goTo(new Intent(this, AlarmMenu.class), "Alarm");
	}

	/**
	 * Tints the button while it is pressed; the click itself still runs.
	 */
	View.OnTouchListener btnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundColor(buttonPressedColor);
			}
			// Cancel is handled too, so a finger sliding off the button does not leave it tinted.
			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundColor(buttonNormalColor);
			}
			return false;
		}
	};
}
