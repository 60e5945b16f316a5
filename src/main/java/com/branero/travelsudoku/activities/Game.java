/*
 * Runs a single 9x9 sudoku game screen, from building the board through solving it, saving it and
 * routing to the result screen. onCreate inflates a layout chosen by
 * MainMenu.isOrientationPortrait, builds the stats bar, grid and numpad in drawGrid, then
 * checkGameResume loads the puzzle named in the intent and, for a resumed game, restores cell data
 * and help-feature flags from MainMenu's static fields. Numpad and tool clicks edit the shared
 * CellAttributes list that GridAdapter renders, and every numpad entry ends with a full-board
 * solved check that records stats and credits coins. Lifecycle callbacks pause the timer and copy
 * the game into MainMenu statics, while leaving or solving goes through showAd, whose ad callbacks
 * open ResultScreen when the game is finished and then finish the activity.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.corefunctionalities.ComputePossiblesData;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.datacontainers.PointsContainer;
import com.branero.travelsudoku.datacontainers.PuzzleContainer;
import com.branero.travelsudoku.listeners.AlarmIconChangeListener;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.listeners.TimeListener;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.GameScreenConfig;
import com.branero.travelsudoku.utilities.GridAdapter;
import com.branero.travelsudoku.utilities.GridDetails;
import com.branero.travelsudoku.utilities.GridInitializer;
import com.branero.travelsudoku.utilities.InternetAvailability;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ScreenSize;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Timer;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.CustomDialog;
import com.branero.travelsudoku.widgets.PreviewPopup;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;

/**
 * Besides the game logic, acts as the AdColony ad listener, so the end of a video ad lands in
 * onAdColonyAdAttemptFinished on this instance.
 */
public class Game extends Activity implements AdColonyAdListener {
	
	final String TAG = Game.class.getSimpleName();
	String tag = "GAME";
	
	/**
	 * Board size passed to GridInitializer and GridDetails; the loops in setData, verify, solved
	 * check and fillSavedData use a literal 81 that matches 9x9.
	 */
	final int gridType = 9; //9x9 puzzle
	/**
	 * When true, numpad digits go into the cell's pencil marks instead of its value; toggled only
	 * by onPencilClick.
	 */
	boolean pencilOn = false;
	
	//Add Mob variables
	boolean retryOnce = false;
	//**********************************************
	boolean interstitialLoaded = false;
	boolean interstitialShown = false;
	/**
	 * Set once showAd has tried to show something, so onBackPressed and onDestroy do not call
	 * showAd a second time.
	 */
	boolean adShown = false;
	/**
	 * Only incremented in onBackPressed; nothing in this class reads it.
	 */
	int backpressedCounter = 0;
	int destroyCounter = 0; 
	private InterstitialAd interstitial;
	private static final String CATEGORY_ADS_INTERSTITIAL = "Interstitial";
	private static final String INTERSTITIAL_CLICKED = "Interstitial Clicked";
	//**********************************************
	
	//**********************************************
	//Video Ads
	private final static String CATEGORY_ADS_VIDEO = "Video Ads";
	private final static String VIDEO_ADS_ADCOLONY = "Ad Colony";
	private static final String VIDEO_ADS_VUNGLE = "Vungle";
	private static final String VIDEO_ADS_SHOWN = "Ad Shown";
	public static final String VIDEO_ADS_CLICKED = "Video Ad Clicked";
	
	/**
	 * Set by the AdColony and Vungle start and end callbacks; nothing in this class reads these
	 * two flags.
	 */
	boolean videoAdPlaying = false;
	boolean videoAdFinished = true;
	
	//Adcolony variables
	public static final String APP_ID = "YOUR_ADCOLONY_APP_ID";
	public static final String ZONE_IDS = "YOUR_ADCOLONY_ZONE_ID";
	public static final String CLIENT_OPTIONS = "Market:0, Version:TSUD-1.02";
	boolean adColonyReady = false;	
	AdColonyVideoAd adColonyAd;
    
	//Vungle
    final String vungleAppId = "YOUR_VUNGLE_APP_ID";
    VunglePub vunglePub = VunglePub.getInstance();
    
	public final static int VIDEO_ADS_LOAD_DELAY = 60;
	/**
	 * Set only when initializeVideoAd actually loads the providers, which stops the timer listener
	 * from loading them again.
	 */
	boolean videoAdsInitialized = false;
	boolean showVideoAd = false;
	boolean vungleReady = false;
	/**
	 * The first provider whose availability callback fires sets this and videoProvider; later
	 * callbacks from the other provider only mark it ready and leave the booking unchanged.
	 */
	boolean videoBooked = false;
	/**
	 * One of the three VIDEO_PROVIDER_* constants; VIDEO_PROVIDER_NONE until a provider books the
	 * slot.
	 */
	int videoProvider = VIDEO_PROVIDER_NONE;
	public static final int VIDEO_PROVIDER_NONE = 0;
	public static final int VIDEO_PROVIDER_ADCOLONY = 1;
	public static final int VIDEO_PROVIDER_VUNGLE = 2;
	//*********************************************
	
	//To resume a saved game from Main Menu
	Intent intent;
	/**
	 * Intent extra keys read by checkGameResume; the activity that starts a game must use these
	 * same constants.
	 */
	public static final String IS_GAME_RESUMED = "IS_GAME_RESUMED";
	public static final String PUZZLE_ID = "PUZZLE_ID";
	boolean isGameResume = false;
	/**
	 * Holds the saved state read from the intent extras until initializeGameFlags copies it into
	 * the live flags.
	 */
	int resumedPuzzleId = 0;
	
	//Auto pencilmark used flag (auto pencil)
	boolean resumeAutoPencilUsed = false;
	
	//Auto pencil active
	boolean resumeAutoPencilActive = false;
	
	//Number of times verify was used in previous game
	int resumeNumberOfTimesVerifyUsed = 0;
	
	//Auto highlighter used
	boolean resumeAutoHighlightUsed = false;
	
	//Auto highlighter active
	boolean resumeAutoHighlightActive = false;
		
	//Time Overhead
	long resumeTimeOverhead = 0;
	public static final String RESUME_AUTO_PENCIL_USED = "RESUME_AUTO_PENCIL_USED";
	public static final String RESUME_AUTO_PENCIL_ACTIVE = "RESUME_AUTO_PENCIL_ACTIVE";
	public static final String RESUME_NUMBER_OF_TIME_VERIFY_USED = "RESUME_NUMBER_OF_TIME_VERIFY_USED";
	public static final String RESUME_AUTO_HIGHLIGHT_USED = "RESUME_AUTO_HIGHLIGHT_USED";
	public static final String RESUME_AUTO_HIGHLIGHT_ACTIVE = "RESUME_AUTO_HIGHLIGHT_ACTIVE";
	public static final String RESUME_TIME_OVERHEAD = "RESUME_TIME_OVERHEAD";
	
	//Layouts and UI objects
	RelativeLayout parentView;
	ScrollView gameWindow;
	LinearLayout gameScrollViewHolder;
	LinearLayout gameStatLayout = null;
	LinearLayout gameNumpadLayout = null;	
	Button buttonAutoPencil;
	Button buttonAutoHighlight;
	Button buttonVerify;
	private TextView tvCoinStat;
	private TextView tvDifficulty;
	ImageView gCoinImageView;
	GameScreenConfig gsCongif;
	
	//Game flags
	int gameDifficulty = 0;
	int puzzleId = 0;
	/**
	 * Counts the verify uses of the running game; verify does the same, and only verify is written
	 * to stats and saved.
	 */
	int numberOfTimesVerifyUsed = 0;
	boolean autoPencilActive = false;
	/**
	 * These three flags are static, so they belong to the class rather than one game;
	 * initializeGameFlags resets them for each new screen.
	 */
	public static boolean autoPencilUsed = false;
	public static boolean autoHighlightUsed = false;	
	public static boolean autoHighlightActive = false;	
	
	//Time
    private Timer timer;
	private TextView timerText;
	private boolean timerIsRunniung = false;
        
    //Grid
	private int columns = 0;
	private int rows = 0;
	private GridAdapter gAdapter;
	
	//Libraries
	private PuzzleLibrary pLibrary;
	private GameStatsLibrary gLibrary;
	GreyCoins greyCoins;
	
	//Others
	private int selectedCellPosition = -1;
	private int previousSelectedPosition = -1;
	/**
	 * Cell model list shared by reference with GridAdapter; after any change in place,
	 * notifyDataSetChanged must be called for the grid to redraw.
	 */
	private ArrayList<CellAttributes> data;
	private long baseTime = 0;
	private long timeOverhead = 0;
	private String textTime = null;
	private int verify = 0;
	Button btnHighlighter;
	
	//Preview Popup
	PreviewPopup popup;
		
	//Layout inflater
	LayoutInflater inflater;
	
	//Screen Size
	ScreenSize screenSize;
	
	//Vibrator
	Vibe vibe;
	
	//Puzzle
	PuzzleContainer puzzle = null;
	
	//Google Analytics
	EasyTracker eTracker;
	
	//Game stats
	int gameStatus = GAME_NOT_STARTED;
	/**
	 * Status moves from NOT_STARTED to STARTED in initializeGame, between STARTED and PAUSED
	 * through the lifecycle and pause dialog, and to FINISHED when the board is solved or the
	 * result screen opens.
	 */
	public final static int GAME_NOT_STARTED = 0;
	public final static int GAME_STARTED = 1;
	public final static int GAME_PAUSED = 2;
	public final static int GAME_FINISHED = 3;
	
	//Coins
	int coinsEarned;
	/**
	 * Sum of the prices of help features bought during this game, passed to ResultScreen as
	 * COINS_SPENT.
	 */
	int coinsSpent;
	int timeBonus;
	
	//Listeners
	AlarmIconChangeListener alarmIconChangeListener;
	
	/**
	 * Sets the same starting values that the field initializers already give, so a fresh instance
	 * begins with no selection, no puzzle and status GAME_NOT_STARTED.
	 */
	public Game()
	{
		this.puzzle = null;
		this.vunglePub = VunglePub.getInstance();
		this.timerIsRunniung = false;
		this.selectedCellPosition = -1;
		this.previousSelectedPosition = -1;
		this.baseTime = 0;
		this.timeOverhead = 0;
		this.textTime = null;
		this.isGameResume = false;
		this.gameDifficulty = 0;
		this.puzzleId = 0;
		this.numberOfTimesVerifyUsed = 0;
		this.autoPencilActive = false;
		this.verify = 0;
		this.videoBooked = false;
		this.gameStatus = GAME_NOT_STARTED;
	}
	
	/**
	 * The order of steps matters: the content view must be set before any findViewById,
	 * numpadButtons must exist before drawGrid fills it, and the banner ad needs the adView from
	 * the inflated layout.
	 */
	public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        // Locks the sensor orientation to the one chosen in MainMenu so the layout picked below
        // matches the screen.
        setRequestedOrientation();
        if (MainMenu.isOrientationPortrait) {
        	Game.this.setContentView(R.layout.new_game_layout);
        } else { 
        	Game.this.setContentView(R.layout.new_game_layout_landscape);
        }
        screenSize = new ScreenSize(this);		
		inflater = this.getLayoutInflater();
		vibe = Vibe.getInstance(this);
		
        pLibrary = PuzzleLibrary.getInstance(this.getBaseContext());
        gLibrary = GameStatsLibrary.getInstance(this);
        greyCoins = GreyCoins.getInstance(Game.this);
        // The coin listener writes to tvCoinStat, which only exists after drawGrid runs inside
        // initializeGame.
        greyCoins.registerListener(coinStatusUpdateListener);
        popup = new PreviewPopup(this);
        gsCongif = new GameScreenConfig(Game.this);
        
        //Google Analytics
        eTracker = EasyTracker.getInstance(this);
        
        numpadButtons = new ArrayList<Button>();
        // Registered with MainMenu in onResume, so an alarm change made elsewhere swaps this
        // screen's alarm button icon between on and off.
        alarmIconChangeListener = new AlarmIconChangeListener() {
			@Override
			public void changeIcon() {
				if (MainMenu.alarmOn) {
        			btnAlarm.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_alarm_on));
        		} else {
        			btnAlarm.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_alarm));
        		}
			}
		};        
        //*****************************
        //Ad Mob code
        showVideoAd = false;
        // Resets all ad bookkeeping so each game screen starts with no booked video and no ad
        // shown.
        vungleReady = false;
        videoBooked = false;
        adShown = false;
		backpressedCounter = 0;
		destroyCounter = 0;
		interstitialLoaded = false;
		interstitialShown = false;
		initializeBannerAd();
		//*****************************
		
		initializeInterstitialAd();
		//*****************************				

		validateRowsAndColumns(gridType);
		// validateRowsAndColumns has already set rows and columns to 9, which drawGrid needs for
		// the grid's column count and adapter.
		initializeGame();
	}
	
	/**
	 * Requests the sensor variant of the orientation stored in MainMenu, so the device may flip
	 * within portrait or within landscape but never switch between them.
	 */
	private void setRequestedOrientation() {
		if (MainMenu.isOrientationPortrait) {
			Log.i(true, tag, "Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {	
			Log.i(true, tag, "Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
	
	/**
	 * Returns true while the total of past video views is under 5, so a video ad is still allowed.
	 */
	private boolean shouldPlayVideoAd()	{
		// Each character of the history string is one digit, and the digits are added up; for
		// example "1201" gives 1+2+0+1 = 4, which allows a video, while "2120" gives 5, which does
		// not.
		String history = MainMenu.videoViewHistory;
		int numberOfVideoViews = 0;
		
		for (int i = 0; i < history.length(); i++) {
			numberOfVideoViews += Integer.parseInt(String.valueOf(history.charAt(i)));			
		}
		
		return (numberOfVideoViews < 5);	
	}
	
	/**
	 * resumeTimer and pauseTimer are thin aliases over startTimer and stopTimer, which hand off to
	 * the Timer built in drawGrid.
	 */
	private void resumeTimer() {
		startTimer();
	}
	
	private void pauseTimer() {
		stopTimer();
	}
	
	private void stopTimer() {
		timer.stopTimer();
	}
	
	private void startTimer() {
		timer.startTimer();
	}
		

	/**
	 * Reports activity start and stop to EasyTracker so the analytics session follows this
	 * screen's visibility.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Pausing first stops the timer, so saveGameStatus stores the elapsed time as it was when the
	 * screen went to the background.
	 */
	public void onPause() {
		super.onPause();
		pauseGame();
		saveGameStatus();
	}
	
	/**
	 * Runs after onCreate on first launch too; by then gameStatus is already GAME_STARTED, so
	 * resumeGame shows its dialog only after a real pause.
	 */
	public void onResume() {
		super.onResume();
		// Points MainMenu's alarm listener at this screen and repaints the alarm icon, in case the
		// alarm changed while another screen was on top.
		MainMenu.alarmIconChangeListener = alarmIconChangeListener;
		if (btnAlarm != null) {
    		if (MainMenu.alarmOn) {
    			btnAlarm.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_alarm_on));
    		} else {
    			btnAlarm.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_alarm));
    		}
		}
		hideHelpFeatures();
		MainMenu.currentActivityContext = this;
		// Shows the pause dialog only if pauseGame moved the status to GAME_PAUSED.
		resumeGame();
	}
	
	/**
	 * Hides the highlighter, auto pencil and verify buttons when MainMenu disables the matching
	 * feature, and shows them again otherwise.
	 */
	private void hideHelpFeatures()	{
		if (MainMenu.autoHighlightDisabled && btnHighlighter != null) {
			btnHighlighter.setVisibility(View.GONE);
		} else if (btnHighlighter != null) {
			btnHighlighter.setVisibility(View.VISIBLE);
		}
		
		if (MainMenu.autoPencilDisabled && btnAutoPencil != null) {
			btnAutoPencil.setVisibility(View.GONE);
		} else if (btnHighlighter != null) {
			btnAutoPencil.setVisibility(View.VISIBLE);
		}
		
		if (MainMenu.verifyDisabled && btnVerify != null) {
			btnVerify.setVisibility(View.GONE);
		} else if (btnHighlighter != null) {
			btnVerify.setVisibility(View.VISIBLE);
		}
	}
	
	public void onBackPressed() {		
		// A finished game opens the result screen instead of closing, and the super call is
		// skipped in that branch.
		if (gameStatus == GAME_FINISHED) {
			goToResultScreen();
		} else {
			backpressedCounter++;
			
			// Tries to show an ad only once per screen and only when online; showAd still returns
			// here, so the super call below then closes the activity.
			if (InternetAvailability.isInternetAvailable(Game.this) && !adShown) {
				showAd();
			}		
	        super.onBackPressed();	
		}
	}
	
	public void onDestroy() {
		MainMenu.alarmIconChangeListener = null;
		// Detaches the timer, coin and AdColony listeners from their shared singletons before the
		// activity goes away.
		this.timer.unRegisterListener(listener);
		this.greyCoins.unRegisterListener(coinStatusUpdateListener);
		AdColony.removeAdAvailabilityListener(adAvailabilityListener);
		
		// A last chance to show an ad if none was shown yet; super.onDestroy runs in both
		// branches.
		if (InternetAvailability.isInternetAvailable(Game.this) && !adShown) {
			showAd();
			super.onDestroy();
		} else {
			super.onDestroy();
		}
	}
	
	/**
	 * GreyCoins calls this when the balance changes; it shows the new total and animates the coin
	 * icon.
	 */
	CoinStatusUpdateListener coinStatusUpdateListener = new CoinStatusUpdateListener() {
		@Override
		public void updateStatus(int availableCoins)
		{
			tvCoinStat.setText(String.valueOf(availableCoins));
			FlipCoin.animate(Game.this.gCoinImageView, Game.this.gCoinImageView);
		}
	};
	
	/**
	 * Called by Timer with the formatted elapsed time; besides updating the label, it starts
	 * loading video ads once the clock text reads exactly "00:10:00".
	 */
	TimeListener listener = new TimeListener() {
		@Override
		public void upDateTime(String time) {
			timerText.setText(time);
			// videoAdsInitialized becomes true only if initializeVideoAd actually loads the
			// providers, so a device that fails its checks is checked again whenever this text
			// matches.
			if (time.compareTo("00:10:00") == 0 && !videoAdsInitialized) {
				initializeVideoAd();
			}
		}
	};

	/**
	 * Only a running game is paused; a finished or not yet started game keeps its status and its
	 * timer.
	 */
	private void pauseGame() {
		if (gameStatus == GAME_STARTED) {
			this.pauseTimer();
			gameStatus = GAME_PAUSED;
		}
	}
	
	/**
	 * Asks the user before restarting the clock; the dialog cannot be cancelled, so one of its two
	 * buttons must be chosen.
	 */
	private void resumeGame() {
		if (gameStatus == GAME_PAUSED) {				
			final CustomDialog resumeDialog = new CustomDialog(Game.this, "Game Paused...", "The game is paused. Would you like to continue?", "Yes", "Main Menu");			
			resumeDialog.setCancelable(false);
			resumeDialog.registerButtonListener(new CustomDialogClickListener() {
				@Override
				public void button2Click() {
					resumeDialog.dismiss();
					// Choosing Main Menu leaves through showAd, whose ad paths end by finishing
					// this activity.
					showAd();					
				}
							
				@Override
				public void button1Click() {
					// Choosing Yes restarts the timer and marks the game running again.
					resumeDialog.dismiss();
					resumeTimer();				
					gameStatus = GAME_STARTED;
				}
			});
			resumeDialog.showDialog();		
		}		
	}
	
	/**
	 * Builds the empty cell list, the views and the timer, then loads the puzzle from the intent;
	 * the timer starts only after any saved start time has been applied.
	 */
	private void initializeGame() {
		this.data = GridInitializer.initializeGrid(gridType);
		this.drawGrid();
		this.checkGameResume();
		this.startTimer();
		MainMenu.writeRequired = true;
		// Set after checkGameResume, which leaves the status at GAME_NOT_STARTED through
		// initializeGameFlags; this line marks the game running.
		gameStatus = GAME_STARTED;
	}
	
	/**
	 * Loads the puzzle from PuzzleLibrary into the puzzle field and copies its givens and solution
	 * into data; data must already hold 81 cells.
	 */
	private void fetchPuzzle(int puzzleId) {
		Log.i(true, tag, "PUZZLE ID:" + puzzleId, -1);
		if (this.data == null){
			Log.i(true, tag, "DATA NULL", -1);
		}
		puzzle = this.pLibrary.getPuzzleById(puzzleId);		
		setData();
	}
	
	/**
	 * Inflates the stats bar, the grid and the numpad into their holders, creates the Timer, and
	 * sizes each part from GameScreenConfig for the current orientation.
	 */
	private void drawGrid() {			
		parentView			= 	(RelativeLayout) 	findViewById(R.id.parent_layout);		
	    gameWindow 			= 	(ScrollView) 		findViewById(R.id.game_scroll_view);	    
	    gameScrollViewHolder = 	(LinearLayout) 		findViewById(R.id.game_scroll_view_holder);
	    
		LinearLayout gridHolder = (LinearLayout) gameScrollViewHolder.findViewById(R.id.game_grid_holder);
		LinearLayout numpadHolder = (LinearLayout) gameScrollViewHolder.findViewById(R.id.game_numpad_holder);
		LinearLayout gameStatsHolder = (LinearLayout) gameScrollViewHolder.findViewById(R.id.game_game_stats_holder);
		
		LayoutInflater inflater = this.getLayoutInflater();	
		
		// Both orientations give the stats bar the same full width and the configured height.
		LinearLayout gameStatWindow = (LinearLayout) inflater.inflate(R.layout.game_stat_window, null);
		if (MainMenu.isOrientationPortrait) {
			gameStatWindow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, gsCongif.getGameStatusWindowHeight()));
		} else {
			gameStatWindow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, gsCongif.getGameStatusWindowHeight()));
		}
		gameStatLayout = gameStatWindow;		
		tvCoinStat = (TextView) gameStatWindow.findViewById(R.id.game_coin_stat);
		tvDifficulty = (TextView) gameStatWindow.findViewById(R.id.difficulty_level);
		gCoinImageView = (ImageView) gameStatWindow.findViewById(R.id.image_view_g_coin);		
		// The Timer is created here, so startTimer, setStartTime and getLongTime only work after
		// drawGrid has run.
		timer = new Timer(this, ((Chronometer) gameStatWindow.findViewById(R.id.chronometer1)));
		this.timer.registerTimeListener(listener);
		timerText = ((TextView) gameStatWindow.findViewById(R.id.timer_textview));
		this.timerText.setText(timer.getFormattedTimeString());
		
		// The grid gets full width in portrait but the configured width in landscape, with the
		// configured height in both.
		GridView parentGrid = (GridView) inflater.inflate(R.layout.sudoku_grid_view, null);
		if (MainMenu.isOrientationPortrait) {
			parentGrid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, gsCongif.getGameGridHeight()));
		} else {
			parentGrid.setLayoutParams(new LinearLayout.LayoutParams(gsCongif.getGameGridWidth(), gsCongif.getGameGridHeight()));
		}		
		parentGrid.setNumColumns(columns);
		parentGrid.setOnItemClickListener(itemClickListener);
		parentGrid.setGravity(Gravity.CENTER);
		parentGrid.setPadding(0, 0, 0, 0);
		// The adapter holds the same data list as this activity, so cell changes show up on the
		// next notifyDataSetChanged.
		this.gAdapter = new GridAdapter(this, columns, rows, data, inflater, gsCongif.getGameGridWidth());
		parentGrid.setAdapter(gAdapter);
		
		LinearLayout numpadLayout;
		if (MainMenu.isOrientationPortrait) {
			numpadLayout = (LinearLayout) inflater.inflate(R.layout.numpad_view, null);
			numpadLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, gsCongif.getNumPadHeight()));
		} else {
			numpadLayout = (LinearLayout) inflater.inflate(R.layout.numpad_view_landscape, null);
		}
		// Stays 0 in landscape, where the numpad rows keep their layout sizes and setupNumpad is
		// never called.
		int numpadRowSize = 0;
		LinearLayout numpadRow1 = (LinearLayout) numpadLayout.findViewById(R.id.numpad_row_1);		
		if (MainMenu.isOrientationPortrait) {
			// In portrait the numpad is split in two rows: the first takes the nine digits and the
			// second is half the numpad height; for example a 200 px numpad gives 100 px rows and
			// 100x100 px tool buttons.
			numpadRowSize = gsCongif.getNumPadHeight()/2;	
			numpadRow1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 9));
			numpadRow1.invalidate();
			LinearLayout numpadRow2 = (LinearLayout) numpadLayout.findViewById(R.id.numpad_row_2);
			numpadRow2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, numpadRowSize));
			numpadRow1.setPadding(0, 0, 0, 0);
		}		
		// The nine digit buttons in order 1 to 9; setupNumpad sizes them and attaches the preview
		// popup listener.
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num1));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num2));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num3));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num4));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num5));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num6));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num7));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num8));
		numpadButtons.add((Button) numpadLayout.findViewById(R.id.num9));
		
		btnPencil = (Button) numpadLayout.findViewById(R.id.pencil);		
		btnEraser = (Button) numpadLayout.findViewById(R.id.delete);
		btnVerify = (Button) numpadLayout.findViewById(R.id.verify);
		btnAutoPencil = (Button) numpadLayout.findViewById(R.id.auto);
		btnHighlighter = (Button) numpadLayout.findViewById(R.id.autoHighlight);
		btnAlarm = (Button) numpadLayout.findViewById(R.id.alarm);
		
		// Only portrait sizes the tool buttons as squares of the row height and sets up the digit
		// buttons; landscape keeps the sizes from its layout.
		if (MainMenu.isOrientationPortrait) {
			setupNumpad(numpadRowSize);
			btnPencil.setLayoutParams(new TableRow.LayoutParams(numpadRowSize, numpadRowSize));
			btnEraser.setLayoutParams(new TableRow.LayoutParams(numpadRowSize, numpadRowSize));
			btnVerify.setLayoutParams(new TableRow.LayoutParams(numpadRowSize, numpadRowSize));
			btnAutoPencil.setLayoutParams(new TableRow.LayoutParams(numpadRowSize, numpadRowSize));
			btnHighlighter.setLayoutParams(new TableRow.LayoutParams(numpadRowSize, numpadRowSize));
			btnAlarm.setLayoutParams(new TableRow.LayoutParams(numpadRowSize, numpadRowSize));
		}		
		gameStatsHolder.addView(gameStatWindow);
		gridHolder.addView(parentGrid);
		if (MainMenu.isOrientationPortrait) {
			gridHolder.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, gsCongif.getGameGridHeight()));
		} else {
			gridHolder.setLayoutParams(new LinearLayout.LayoutParams(gsCongif.getGameGridWidth(), gsCongif.getGameGridHeight()));
		}
		numpadHolder.addView(numpadLayout);
		
		//Adjust theme colors
		ThemePainter.paint(0, gameStatWindow, this);
		// Theme colours and text scaling are applied after all views are in place, so they cover
		// every child of the stats bar and numpad.
		ThemePainter.paint(0, numpadLayout, this);
		//Adjust text size for screen size
		ScaleViewComponents.scaleUI(this, numpadLayout);
		ScaleViewComponents.scaleUI(this, (ViewGroup) gameStatWindow.findViewById(R.id.game_stat_root_holder));
	}
	
	/**
	 * Gives each digit button width 0 and weight 1 so the nine share the row equally, and attaches
	 * the key preview listener.
	 */
	private void setupNumpad(int numpadRowSize) {		
		for (Button button : numpadButtons) {
			// On dense screens with spare room the text size is doubled, for example 20 px becomes
			// 40 px.
			if (screenSize.getDensityIndex() >= 2.0 && gsCongif.isExtraSpaceAvailable()) {
				float tmpTextSize = button.getTextSize();
				tmpTextSize *= 2;
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmpTextSize);
			}
			button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));			
			button.setOnTouchListener(btnKeyEventListener);
		}
	}
	
	/**
	 * Fills data from the puzzle and solution strings, which hold one character per cell in row
	 * order; a cell is marked given when its puzzle character is not '.'.
	 */
	private void setData() {
		String puzz = puzzle.getPuzzle();		
		String correctValues = puzzle.getSolution();
		
		if (tvDifficulty != null) { 
			tvDifficulty.setText(puzzle.getDifficultyText());
		}
		
		String value;		
		for (int i = 0; i < 81; i++) {
			// A '.' cell becomes an empty cell with value 0; for example puzzle text "5.3" makes
			// cell 0 a given 5, cell 1 empty and cell 2 a given 3.
			if (puzz.charAt(i) == '.') {
				value = "0";
			} else {
				value = String.valueOf(puzz.charAt(i));
				data.get(i).setGiven(true);
			}					
			// Every cell, given or not, stores its solution digit; verify and the solved check
			// compare against it.
			data.get(i).setCorrectValue(Integer.parseInt(String.valueOf(correctValues.charAt(i))));
			data.get(i).setValueTaken(Integer.parseInt(value));
		}
	}
	
	/**
	 * Grid tap handler: moves the selection to the tapped cell, clears the previous one and shades
	 * the cell's row and column.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log.i(true, "Game", "Position:" + data.get(position).getCellId() + "Left:" + data.get(position).isThickLeft() + " Top:" + data.get(position).isThickTop() + " Right:" + data.get(position).isThickRight() + " Bottom:" + data.get(position).isThickBottom(), -1);
				selectedCellPosition = position;
				data.get(position).setSelected(true);
				// The first tap only records the position; after that the old cell is unselected
				// before the new one is selected again, so tapping the same cell twice leaves it
				// selected.
				if (previousSelectedPosition == -1) {
					previousSelectedPosition = position;
				} else {
					data.get(previousSelectedPosition).setSelected(false);
					previousSelectedPosition = position;
					data.get(position).setSelected(true);
				}				
				selectShadows(position);
				gAdapter.notifyDataSetChanged();
		}};
	
	//Shows the preview popup while a numpad key is pressed
	View.OnTouchListener btnKeyEventListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Key down shows the preview popup over the pressed button; up, move or cancel hides
			// it.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				Log.w(true, tag, "Key down", -1);
				popup.displayPopup(view);
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_MOVE
					|| motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
				Log.w(true, tag, "Action:" + motionEvent.getAction(), -1);
				popup.dismissPopup();
			}
			// Returning false leaves the touch unconsumed, so the button's own click handling
			// still runs.
			return false;
		}
	};
	
	/**
	 * Clears the shade from all cells, then shades every cell in the row and column of the given
	 * position, using GridDetails to find the indices.
	 */
	private void selectShadows(int cellId) {
		for (int i = 0; i < this.data.size(); i++) {
			data.get(i).setSelectedShadow(false);
		}
		
		int[] shadowRow = GridDetails.getRow(cellId, gridType);
		int[] shadowColumn = GridDetails.getColumn(cellId, gridType);
		
		for (int i = 0; i < shadowRow.length; i++) {
			data.get(shadowRow[i]).setSelectedShadow(true);
		}
		
		for (int i = 0; i < shadowColumn.length; i++) {
			data.get(shadowColumn[i]).setSelectedShadow(true);
		}
	}
	
	/**
	 * numberButtons and txtViews are declared but never assigned here; numpadButtons is created in
	 * onCreate and filled by drawGrid.
	 */
	ArrayList<Button> numberButtons;
	ArrayList<Button> numpadButtons;
	Button btnPencil;
	Button btnEraser;
	Button btnAutoPencil;
	Button btnVerify;
	Button btnAlarm;
	
	ArrayList<TextView> txtViews;
	
	private void checkGameResume(){ 
		//Read the puzzle and the saved game state from the intent extras
		intent = getIntent();
		// With no extras the method only logs an error, so no puzzle is loaded and
		// initializeGameFlags is not called.
		Bundle extras = intent.getExtras(); 
		if (extras != null) {
			Log.w(true, tag, "Game: Intent Received, Calling data initialize.", -1);
			isGameResume = extras.getBoolean(Game.IS_GAME_RESUMED, false);
			puzzleId = extras.getInt(Game.PUZZLE_ID);		
			// Shows the current coin balance from GreyCoins; this needs tvCoinStat, which drawGrid
			// creates.
			tvCoinStat.setText(String.valueOf(this.greyCoins.getTotalCoins()));
			fetchPuzzle(puzzleId);		
			// A resumed game reads the six saved values from the extras, moves the timer start to
			// the saved time, copies the values into the live flags, then swaps in the saved cell
			// data.
			if (isGameResume) {
				resumeAutoHighlightActive = extras.getBoolean(Game.RESUME_AUTO_HIGHLIGHT_ACTIVE, false);			
				resumeAutoHighlightUsed = extras.getBoolean(Game.RESUME_AUTO_HIGHLIGHT_USED, false);		
				resumeAutoPencilActive = extras.getBoolean(Game.RESUME_AUTO_PENCIL_ACTIVE, false);			
				resumeAutoPencilUsed = extras.getBoolean(Game.RESUME_AUTO_PENCIL_USED, false);			
				resumeNumberOfTimesVerifyUsed = extras.getInt(Game.RESUME_NUMBER_OF_TIME_VERIFY_USED, 0);
				resumeTimeOverhead = extras.getLong(Game.RESUME_TIME_OVERHEAD, 0);			
				Log.w(true, tag, "Resume Stats, AutoPencil Active:" + resumeAutoPencilActive, -1);
				Log.w(true, tag, "Resume Stats, AutoPencil Used:" + resumeAutoPencilUsed, -1);
				timer.setStartTime(resumeTimeOverhead);
				initializeGameFlags(true);
				// Replaces the cell list filled by fetchPuzzle with the saved one, so givens,
				// entries and pencil marks come from the saved game.
				fillSavedData();
				setGameViewStates();
			} else {
				// A new game clears every help flag and the verify count.
				initializeGameFlags(false);
			}
		} else {
			Log.e(true, tag, "Game puzzle intent is null!, returning to main menu.", -1);
		}
	}
	
	/**
	 * Puts the resumed help features back on screen: the active icons, and conflict highlighting
	 * over the restored cells when the highlighter was active.
	 */
	private void setGameViewStates() {
		tvDifficulty.setText(puzzle.getDifficultyText());
		if (this.resumeAutoPencilActive) {
			btnAutoPencil.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_auto_pencil));
		}
		if (this.resumeAutoHighlightActive) {
			btnHighlighter.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_highlighter));
			ComputePossiblesData.highlightConflict(this.data, 1, 0);
		}
		gAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Always sets 9 rows and 9 columns, whatever gridType holds.
	 */
	public void validateRowsAndColumns(int gridType) {
		this.rows = 9;
		this.columns = 9;
	}
	
	/**
	 * Resets the help flags, verify count and time overhead to zero, then copies the resume values
	 * over them for a saved game, and reads the puzzle difficulty that sets help prices and
	 * rewards.
	 */
	private void initializeGameFlags(boolean isSavedGameResumed) {
		this.verify = 0;
		this.autoPencilActive = false;
		this.autoPencilUsed = false;
		this.autoHighlightActive = false;
		this.autoHighlightUsed = false;
		this.timeOverhead = 0;		
		if (isSavedGameResumed) {
			this.verify = this.resumeNumberOfTimesVerifyUsed;
			this.autoPencilActive = this.resumeAutoPencilActive;
			this.autoPencilUsed = this.resumeAutoPencilUsed;
			this.autoHighlightActive = this.resumeAutoHighlightActive;
			this.autoHighlightUsed = this.resumeAutoHighlightUsed; 
			this.timeOverhead = this.resumeTimeOverhead;	
		}				
		Log.d(true, tag, "Game Flags, AutoPencil Active:" + this.autoPencilActive, -1);
		Log.d(true, tag, "Game Flags, AutoPencil Used:" + this.autoPencilUsed, -1);
		this.gameDifficulty = this.pLibrary.getPuzzleDifficulty(puzzleId);
		// initializeGame later moves the status to GAME_STARTED.
		gameStatus = GAME_NOT_STARTED;
	}
	
	/**
	 * Toggles pencil mode, swaps the button between coloured and grey icons, and logs the state to
	 * analytics.
	 */
	public void onPencilClick(View v) {
		vibe.vibrate();
		if (pencilOn == false) {
			eTracker.send(MapBuilder.createEvent("Button Press", "Pencil - Game", "Active", null).build());
			((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_pencil));
			pencilOn = true;
		} else {
			((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_grey_pencil));
			eTracker.send(MapBuilder.createEvent("Button Press", "Pencil - Game", "In-Active", null).build());
			pencilOn = false;
		}
	}
	
	/**
	 * Clears the selected cell unless it is a given; auto pencil and highlighter are refreshed
	 * around that cell with value 0.
	 */
	public void onDeleteClick(View v) {
		vibe.vibrate();
		if (selectedCellPosition != -1) {
			// Given cells are never cleared, but highlighting still reruns for them when active.
			if (data.get(selectedCellPosition).isGiven() == false) {
				data.get(selectedCellPosition).setValueTaken(0);
				if (this.autoPencilActive) {
					ComputePossiblesData.upDatePencil(data, selectedCellPosition);
				}
			}
			if (this.autoHighlightActive) {
				ComputePossiblesData.highlightConflict(this.data, selectedCellPosition, 0);
			}				
			gAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Writes the pressed digit into the selected cell as a value, or as a pencil mark when pencil
	 * mode is on, then refreshes auto pencil and highlighting and checks whether the board is
	 * solved.
	 */
	public void onNumpadClick(View v) {
		vibe.vibrate();
		int value = 0;
		if (selectedCellPosition != -1) {			
			// Each case does the same thing for its own digit; value stays 0 when the cell is a
			// given, so the highlighter step below skips it.
			switch(v.getId()) {
				case R.id.num1: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(1);							
						} else {					
							data.get(selectedCellPosition).setValueTaken(1);
						}
						value = 1;
					}			
				break;
				
				case R.id.num2: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(2);
						} else {					
							data.get(selectedCellPosition).setValueTaken(2);
						}
						value = 2;
					}					
				break;
				
				case R.id.num3: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(3);
						} else {					
							data.get(selectedCellPosition).setValueTaken(3);
						}
						value = 3;
					}						
				break;
				
				case R.id.num4: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(4);
						} else {					
							data.get(selectedCellPosition).setValueTaken(4);
						}
						value = 4;
					}						
				break;
				
				case R.id.num5: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(5);
						} else {					
							data.get(selectedCellPosition).setValueTaken(5);
						}
						value = 5;
					}						
				break;
				
				case R.id.num6: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(6);
						} else {					
							data.get(selectedCellPosition).setValueTaken(6);
						}
						value = 6;
					}				
				break;
				
				case R.id.num7: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(7);
						} else {					
							data.get(selectedCellPosition).setValueTaken(7);
						}
						value = 7;
					}						
				break;
				
				case R.id.num8: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(8);
						} else {					
							data.get(selectedCellPosition).setValueTaken(8);
						}
						value = 8;
					}						
				break;
				
				case R.id.num9: 
					if (data.get(selectedCellPosition).isGiven() == false) {					
						if (pencilOn) {
							data.get(selectedCellPosition).setUserPencilData(9);
						} else {					
							data.get(selectedCellPosition).setValueTaken(9);
						}
						value = 9;
					}				
				break;
			}
	
			// Auto pencil recomputes candidate marks around the changed cell, and its result
			// replaces data.
			if (this.autoPencilActive) {
				data = ComputePossiblesData.upDatePencil(data, selectedCellPosition);
			}
			
			if (pencilOn) {
				data.get(selectedCellPosition).setPencilMarkMadeByUser(true);
			} 
			
			// Conflict highlighting runs only when a digit really went into a non-given cell.
			if (this.autoHighlightActive && value > 0) {
				Log.i(true, "Game", "Conflict : Function Called", -1);
				data = ComputePossiblesData.highlightConflict(data, selectedCellPosition, value);
			}			
			
			gAdapter.notifyDataSetChanged();
			// Runs after every digit press, in pencil mode too; a true result means stats and
			// coins have just been recorded.
			if (checkIfPuzzleSolved()) {
				Toast.makeText(this, "Congratulations!!!", Toast.LENGTH_SHORT).show();
				showAd();
			}			
		}
	}
	
	/**
	 * Costs coins each time: it flags every filled, non-given cell whose value differs from the
	 * solution, and shows a toast when none is wrong.
	 */
	public void onVerifyClick(View v) {
		vibe.vibrate();
		Log.d(true, tag, "Timer Stats:" + timer.getFormattedTimeString(), -1);
		if (MainMenu.verifyDisabled != true) {
			// spendCoinsForHelpFeature returns false when the balance is too low, and then nothing
			// is checked.
			if (this.greyCoins.spendCoinsForHelpFeature(57, this.gameDifficulty)) {
				this.verify++;
				// The verify price for this difficulty is added to coinsSpent for the result
				// screen.
				this.coinsSpent += this.greyCoins.getVerifyPrice(gameDifficulty);
				int counter = 0;
				
				for (int i = 0; i < 81; i++) {
					// Givens and empty cells are skipped; empty cells only log their candidate
					// values.
					if (data.get(i).isGiven() || data.get(i).getValueTaken() == 0) {	
						if (data.get(i).getValueTaken() == 0) {
							Log.i(true, "Game", "possibles (" + (i+1) + "):" + data.get(i).getPossibleValues(), -1);							
						}
						continue;
					}								
					// For example three filled cells with one wrong value give counter 1: that
					// cell is flagged and no toast is shown.
					if (data.get(i).getValueTaken() != data.get(i).getCorrectlValue()) {
						data.get(i).setDataWrong(true);
						counter++;
					}
				}
				gAdapter.notifyDataSetChanged();
				if (counter == 0) {
					Toast.makeText(Game.this, "Everything's OK.", Toast.LENGTH_SHORT).show();
				}
				eTracker.send(MapBuilder.createEvent("Button Press", "Verify - Game", "Used", null).build());
			} else {
				Toast.makeText(this, "You do not have enough coins to activate this feature.", Toast.LENGTH_SHORT).show();
				eTracker.send(MapBuilder.createEvent("Button Press", "Verify - Game", "Not Enough Coins", null).build());
			}
		}
	}
	
	/**
	 * Turns auto pencil on or off; coins are charged only the first time it is turned on in a
	 * game, and candidate marks are recomputed on every call while the feature is enabled in
	 * MainMenu.
	 */
	public void onAutoClick(View v) {
		vibe.vibrate();
		if (MainMenu.autoPencilDisabled != true) {
			// A null view recomputes the candidates without touching the button, and the recompute
			// below then runs again.
			if (v == null) {
				data = ComputePossiblesData.ComputeData(data);
				gAdapter.notifyDataSetChanged();
			} else {			
				if (this.autoPencilActive == false) {
					// Once paid for, turning it back on is free; autoPencilUsed is saved with the
					// game, so this also holds after a resume.
					if (this.autoPencilUsed) {
						((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_auto_pencil));
						this.autoPencilActive = true;
						this.autoPencilUsed = true;
						eTracker.send(MapBuilder.createEvent("Button Press", "Auto Pencil - Game", "Active", null).build());
					} else if (this.greyCoins.spendCoinsForHelpFeature(55, this.gameDifficulty)) {					
						((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_auto_pencil));
						// Paid activation: the feature is marked active and used and its price is
						// added to coinsSpent.
						this.autoPencilActive = true;					
						this.autoPencilUsed = true;
						this.coinsSpent += this.greyCoins.getAutoPencilPrice(this.gameDifficulty);
						eTracker.send(MapBuilder.createEvent("Button Press", "Auto Pencil - Game", "Active", null).build());
					} else {
						Toast.makeText(this, "You do not have enough coins to activate this feature.", Toast.LENGTH_SHORT).show();					
					}
				} else {
					((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_grey_auto_pencil));
					// Turning it off keeps autoPencilUsed, so the next activation is free.
					this.autoPencilActive = false;
					eTracker.send(MapBuilder.createEvent("Button Press", "Auto Pencil - Game", "In-Active", null).build());
				}
			}
			// Candidate marks are rebuilt whether the feature was turned on, turned off or the
			// purchase failed.
			data = ComputePossiblesData.ComputeData(data);
			gAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Toggles the conflict highlighter with the same rules as auto pencil: pay on first use, free
	 * after that, no recompute here.
	 */
	public void onAutohighlightClick(View v) {
		vibe.vibrate();
		if (MainMenu.autoHighlightDisabled != true) {
			if (this.autoHighlightActive == false) {
				if (this.autoHighlightUsed) {
					((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_highlighter));
					this.autoHighlightUsed = true;
					this.autoHighlightActive = true;
					eTracker.send(MapBuilder.createEvent("Button Press", "Auto Highlight - Game", "Active", null).build());
				} else if (this.greyCoins.spendCoinsForHelpFeature(56, this.gameDifficulty)) {						
					((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_highlighter));
					this.autoHighlightUsed = true;
					this.autoHighlightActive = true;
					// The highlighter price for this difficulty is added to coinsSpent.
					this.coinsSpent += this.greyCoins.getAutoHighlightPrice(this.gameDifficulty);
					eTracker.send(MapBuilder.createEvent("Button Press", "Auto Highlight - Game", "Active", null).build());
				} else {
					Toast.makeText(this, "You do not have enough coins to activate this feature.", Toast.LENGTH_SHORT).show();
				}
			} else {
				((Button)v).setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_grey_highlighter));
				this.autoHighlightActive = false;
				eTracker.send(MapBuilder.createEvent("Button Press", "Auto Highlight - Game", "In-Active", null).build());
			}			
		}		
	}
	
	/**
	 * Counts cells whose value matches the solution and reports solved only when all 81 match;
	 * givens always match because setData copies their digit.
	 */
	private boolean checkIfPuzzleSolved() {
		int counter = 0;		
		for (int i = 0; i < 81; i++) {
			if (data.get(i).getValueTaken() == data.get(i).getCorrectlValue()) {
				counter++;
			}
		}
		
		if (counter == 81) {
			// Solving has side effects, and they run only here. The puzzle is marked solved, the
			// timer stops, the status becomes finished, the stats row is written and the coins are credited.
			this.pLibrary.setPuzzleSolved(puzzle.getId());
			this.stopTimer();
			gameStatus = GAME_FINISHED;
			int autoPencilFlag = 0;
			if (autoPencilUsed) {
				autoPencilFlag = 1;
			}
			int autoHighlightFlag = 0;
			if (autoHighlightUsed) {
				autoHighlightFlag = 1;
			}	
			// Elapsed time is stored in timeElapsed so goToResultScreen can compute the time bonus
			// later.
			this.timeElapsed = this.timer.getLongTime();
			// Points depend on difficulty, elapsed time, the verify count and whether auto pencil
			// or the highlighter was used.
			int totalPoints = PointsContainer.getPoints(this.gameDifficulty, autoPencilUsed, verify, this.timeElapsed, autoHighlightUsed);
			this.gLibrary.addGameStats(puzzle.getId(), (int)this.timeElapsed, autoPencilFlag, verify, totalPoints, autoHighlightFlag);
			// The reward takes a single help flag that is true when any help feature was used,
			// including one or more verify uses.
			this.greyCoins.rewardCoinsForGameCompletion(this.gameDifficulty, this.timeElapsed, autoPencilUsed || autoHighlightUsed || (verify > 0));
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Switches this screen and the adapter to the cell list saved in MainMenu and clears selection
	 * and shade states in it, since selectedCellPosition starts at -1.
	 */
	private void fillSavedData() {
		this.data = MainMenu.savedGameData;
		for (int i = 0; i < 81; i++) {
			data.get(i).resetSelectedStates();
		}	
		gAdapter.setData(data);
		gAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Copies the game into MainMenu's static fields so the main menu can resume it; a finished
	 * game clears them so it cannot be resumed.
	 */
	private void saveGameStatus()	{
		if (this.gameStatus != GAME_FINISHED) {
			MainMenu.savedGameData = this.data;
			MainMenu.gameSaved = true;
			// The saved time is the timer's value now, which becomes RESUME_TIME_OVERHEAD when
			// MainMenu restarts the game.
			MainMenu.timeOverhead = timer.getLongTime();
			MainMenu.autoPencilUsed = this.autoPencilUsed;	
			MainMenu.autoPencilActive = this.autoPencilActive;
			MainMenu.autoHighlightActive = this.autoHighlightActive;
			MainMenu.autoHighlightUsed = this.autoHighlightUsed;
			MainMenu.verify = this.verify;
			MainMenu.savedPuzzleId = this.puzzle.getId();
			Log.w(true, tag, "Game Status: AutoPencilActive:" + this.autoPencilActive, -1);
		} else {
			// A finished game wipes all saved values back to empty defaults.
			MainMenu.savedGameData = null;
			MainMenu.gameSaved = false;
			MainMenu.timeOverhead = 0;
			MainMenu.autoPencilUsed = false;	
			MainMenu.autoPencilActive = false;
			MainMenu.autoHighlightActive = false;
			MainMenu.autoHighlightUsed = false;
			MainMenu.verify = 0;
			MainMenu.savedPuzzleId = 0;
		}
	}
	
	/**
	 * Set only in checkIfPuzzleSolved; read by goToResultScreen for the time bonus.
	 */
	private long timeElapsed;
	
	/**
	 * Marks the game finished, clears the saved game, works out the coin figures and opens
	 * ResultScreen with them; it does not finish this activity itself.
	 */
	private void goToResultScreen() {		
		gameStatus = GAME_FINISHED;
		saveGameStatus();
		boolean helpUsed = false;
		if (autoPencilUsed || autoHighlightUsed || (verify > 0)) {
			helpUsed = true;
		}
		
		// The time bonus uses the time recorded at solve time and is reduced or dropped when any
		// help feature was used, as GreyCoins decides.
		this.timeBonus = this.greyCoins.getTimeBonusCoins(gameDifficulty, this.timeElapsed, helpUsed);		
		this.coinsEarned = this.greyCoins.getDifficultyCoins(gameDifficulty);
		
		// ResultScreen reads these extra keys; note the puzzle key contains a space, unlike the
		// others.
		Intent resultIntent = new Intent(this, ResultScreen.class);
		resultIntent.putExtra("PUZZLE ID", this.puzzleId);
		resultIntent.putExtra("PUZZLE_DIFFICULTY", this.pLibrary.getPuzzleDifficulty(this.puzzleId));
		resultIntent.putExtra("TIME_STRING", this.timer.getFormattedTimeString());
		resultIntent.putExtra("AUTO_HIGHLIGHT_USED", this.autoHighlightUsed);
		resultIntent.putExtra("AUTO_PENCIL_USED", this.autoPencilUsed);
		resultIntent.putExtra("VERIFY", this.verify);
		
		resultIntent.putExtra("COINS_EARNED", this.coinsEarned);
		resultIntent.putExtra("COINS_SPENT", this.coinsSpent);
		resultIntent.putExtra("TIME_BONUS", this.timeBonus);
		
		startActivity(resultIntent);
	}
	
	/**
	 * Opens the alarm menu on top of the game and records the press in analytics.
	 */
	public void onAlarmClick(View v) {
		eTracker.send(MapBuilder.createEvent("Button Press", "Alarm Click - Game", null, null).build());
		Intent alarmIntent = new Intent(Game.this, AlarmMenu.class);
		startActivity(alarmIntent);
	}
	
	//********************************************************************************
	//******************************Ad Mob stuff**************************************
	//********************************************************************************
	
	/*Banner Ad*/
	AdView adView;
	AdRequest adRequest;
	/**
	 * Loads the banner from the layout's adView; the request built here is later replaced by the
	 * one in initializeInterstitialAd.
	 */
	private void initializeBannerAd() {
		adView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    adView.setAdListener(new AdListener(){

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			// Only clicks that leave the app are sent to analytics; the other callbacks just call
			// super.
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				eTracker.send(MapBuilder.createEvent("Ads Info", "Banner Ads", "Clicked", null).build());
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}			
	    });
	}	
	
	/*Interstitial Ad*/	
	private void initializeInterstitialAd() {
		// Create the interstitial.
	    interstitial = new InterstitialAd(this);
	    // The interstitial is created and loaded at startup, so it is normally ready by the time
	    // the game is left.
	    interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_mediation));
	    // Allows one reload after a load failure for the life of this screen.
	    retryOnce = false;
	    
	    // Create ad listener.
	    interstitial.setAdListener(new AdListener() {
	      public void onAdLoaded() {
	        interstitialLoaded = true;
	      }

	      // Logs a readable reason for the error code, sends NO-FILL to analytics, and retries
	      // once with the stored adRequest.
	      public void onAdFailedToLoad(int errorCode) {
	    	String errorReason = "";
	        switch (errorCode) {
	        	case AdRequest.ERROR_CODE_INTERNAL_ERROR: 
	        		errorReason = "Internal error";
	        		break;
	       		case AdRequest.ERROR_CODE_INVALID_REQUEST: 
	       			errorReason = "Invalid request";
	               	break;            	
	            case AdRequest.ERROR_CODE_NETWORK_ERROR: 
	            	errorReason = "Network Error";
	                break;            	
	            case AdRequest.ERROR_CODE_NO_FILL: 
	            	errorReason = "No fill";
	            	eTracker.send(MapBuilder.createEvent("Ads Info", "Interstitial Ads", "NO-FILL", null).build());
	            	break;
	        }  
	        Log.e(true, tag, errorReason, -1);
	        if (!retryOnce) { 
	        	retryOnce = true;
	        	Log.i(true, tag, "Reloading interstitial due to error", -1);
	        	interstitial.loadAd(adRequest);
	        }        	 
	      }

	      public void onAdOpened() {
	        interstitialShown = true;
	      }  

	      // Closing the interstitial is a way out of the game: it opens ResultScreen when the game
	      // is finished, then finishes the activity.
	      public void onAdClosed() {
	        interstitialShown = true;	        
	        if (gameStatus == GAME_FINISHED) {
				goToResultScreen();
			}
			finish();
	      }

	      public void onAdLeftApplication() {
	        Toast.makeText(Game.this, "onAdLeftApplication()", Toast.LENGTH_SHORT).show();
	        interstitialShown = true;
	        eTracker.send(MapBuilder.createEvent("Ads Info", "Interstitial Ads", "Clicked", null).build());
	      }
	    });
	    
	    // Replaces the banner's request; this request object is also the one used for the retry
	    // above.
	    adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	    Log.i(true, tag, "Showing Static interstitial", -1);
	}	
	
	/**
	 * Loads both video providers only when the device passes InternetAvailability's video check
	 * and past views are under the limit; whichever provider reports first books the slot.
	 */
	private void initializeVideoAd() {
		if (InternetAvailability.isVideoAdCompitable(this.getBaseContext()) && shouldPlayVideoAd()) {
			this.videoAdsInitialized = true;
			loadAdColony();
			loadVungle();
		}
	}
	
	/**
	 * Chooses the exit ad: a booked video from the preferred provider, otherwise the other ready
	 * provider, otherwise the interstitial; with no network it goes straight to the result screen
	 * or finishes.
	 */
	private void showAd() {
		Log.d(false, tag, "ShowVideoAds:" + showVideoAd, -1);
		if (InternetAvailability.isInternetAvailable(Game.this)) {
			// Without a booked video, or once the view limit is reached, the interstitial path is
			// used.
			if (shouldPlayVideoAd() && videoBooked) {
				try {
					Log.d(false, tag, "Video Booked:" + videoBooked + ", Video Provider:" + videoProvider, -1);
					
					// If the preferred provider is the booked one, the booked video plays;
					// otherwise the preferred one is tried first and the other ready provider
					// second.
					if (MainMenu.preferedVideoProvider == videoProvider) {
						playBookedVideo();
					} else {
						if (MainMenu.preferedVideoProvider == VIDEO_PROVIDER_ADCOLONY) {
							if (adColonyReady) {
								Log.v(false, tag, "AdColony Video Ad Triggered", -1);
								adColonyAd.show();
							} else if (vungleReady) {
								Log.v(false, tag, "Vungle Video Ad Triggered", -1);
								vunglePub.playAd();
							} else {
								showInterstitialAd();
							}
						}
						
						if (MainMenu.preferedVideoProvider == VIDEO_PROVIDER_VUNGLE) {
							if (vungleReady) {
								Log.v(false, tag, "Vungle Video Ad Triggered", -1);
								vunglePub.playAd();
							} else if (adColonyReady) {
								Log.v(false, tag, "AdColony Video Ad Triggered", -1);
								adColonyAd.show();
							} else {
								showInterstitialAd();
							}
						}
					}
				} catch (Exception e) {
					// Errors from the ad calls are logged and swallowed, and adShown is still set
					// below.
					Log.e(true, tag, e.getMessage(), -1);
				}
			} else {
				showInterstitialAd();
			}
			// Marks the attempt so onBackPressed and onDestroy do not call showAd again.
			adShown = true;
		} else {
			// Offline, no ad can load, so the screen ends at once, through ResultScreen when the
			// game is finished.
			if (gameStatus == GAME_FINISHED) {
				goToResultScreen();
			}
			finish();
		}
	}
	
	/**
	 * Plays from the provider that booked the slot, falling back to the interstitial when none
	 * did.
	 */
	private void playBookedVideo() {		
		if (videoProvider == VIDEO_PROVIDER_ADCOLONY) {
			Log.v(false, tag, "AdColony Video Ad Triggered", -1);
			adColonyAd.show();
		} else if (videoProvider == VIDEO_PROVIDER_VUNGLE) {
			Log.v(false, tag, "Vungle Video Ad Triggered", -1);
			vunglePub.playAd();
		} else {
			showInterstitialAd();
		}
	}
	
	/****************************************************************
	 *****************************ADCOLONY*****************************
	 ****************************************************************/
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		// Every AdColony attempt ends the screen below, whether the video was shown, had no fill
		// or was not shown.
		videoAdPlaying = false;
		videoAdFinished = true;
    	//React to a video that was just finished, based on how much was shown
    	if (adColonyAd.shown()) {
    		// Only a video that was actually shown is counted in analytics; no fill gets its own
    		// event.
    		eTracker.send(MapBuilder.createEvent(CATEGORY_ADS_VIDEO, VIDEO_ADS_ADCOLONY, VIDEO_ADS_SHOWN, null).build());
			Log.i(true, tag, "Video Ads: Video Shown", -1);
		} 
    	
    	if (adColonyAd.noFill()) {
			Log.i(false, tag, "Video Ads: NO FILL", -1);
			eTracker.send(MapBuilder.createEvent(CATEGORY_ADS_VIDEO, "Adcolony", "No fill", null).build());
		} 
    	
    	if (adColonyAd.notShown()) {
			Log.i(false, tag, "Video Ads: NOT SHOWN", -1);
		}   
		
    	// Same exit as the other ad endings: the result screen when finished, then finish.
    	if (gameStatus == GAME_FINISHED) {
			goToResultScreen();
		}
		finish();	
	}
	
	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		videoAdPlaying = true;
	}
	
    /**
     * Configures AdColony with the fixed client options, app id and zone, ties the video ad's
     * callbacks to this activity, and listens for availability; onDestroy removes this listener.
     */
    private void loadAdColony() {
    	AdColony.configure(this, CLIENT_OPTIONS, APP_ID, ZONE_IDS);
        adColonyAd = new AdColonyVideoAd();        
        adColonyAd.withListener(this);   
        AdColony.addAdAvailabilityListener(adAvailabilityListener);
        Log.i(true, tag, "Showing Video Ad (loading)", -1);
    }
    
    /**
     * AdColony reports availability here; available marks it ready and books the slot if no
     * provider has yet.
     */
    AdColonyAdAvailabilityListener adAvailabilityListener = new AdColonyAdAvailabilityListener() {   
   		@Override
   		public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {   			
   			if (available) {
   				adColonyReady = true;
   				if (!videoBooked) {
   					videoBooked = true;	   					
   					videoProvider = VIDEO_PROVIDER_ADCOLONY;
   					Log.v(true, tag, "Adcolony Booked Ad spot <<<<<<<<<<<<<<<<<" , -1);
   					Log.v(false, tag, "Adcolony Booked Ad spot <<<<<<<<<<<<<<<<<, Zone id:" + zoneId, -1);
   				}
				Log.d(true, tag, "AdColony Ad Available - Listener", -1);
			} else {
				Log.d(false, tag, "AdColony Ad NOT Available - Listener, Loading Vungle", -1);
			}
   		}
    };
	
    /****************************************************************
   	 *****************************VUNGLE*****************************
   	 ****************************************************************/
    private void loadVungle() {
    	// Starts the Vungle SDK for this activity and routes its events to vungleListener.
    	vunglePub.init(this, vungleAppId);
    	vunglePub.setEventListener(vungleListener);		
    }
    
    EventListener vungleListener = new EventListener() {
		// The end of a Vungle ad ends the screen, opening ResultScreen first when the game is
		// finished.
		@Override
		public void onAdEnd() {		
			Log.d(true, tag, "Returning to App", -1);
			videoAdFinished = true;
			videoAdPlaying = false;
			if (gameStatus == GAME_FINISHED) {
				goToResultScreen();
			}
			finish();
		}

		@Override
		public void onAdStart() {
			Log.d(true, tag, "Video Start", -1);
			videoAdPlaying = true;
		}
		
		// A cached Vungle video marks the provider ready and books the slot if AdColony has not
		// booked it first.
		@Override
		public void onCachedAdAvailable() {
			Log.d(true, tag, "Cahced Video Available", -1);
			vungleReady = true;
			if (!videoBooked) {
				videoBooked = true;	   					
				videoProvider = VIDEO_PROVIDER_VUNGLE;
				Log.v(true, tag, "Vungle Booked Ad spot <<<<<<<<<<<<<<<<<" , -1);
			}
		}
		
		// Each reported Vungle view is counted in analytics as shown, whether or not it was
		// watched to the end.
		@Override
		public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
			Log.d(true, tag, "ON VIDEO VIEW", -1);
			eTracker.send(MapBuilder.createEvent(CATEGORY_ADS_VIDEO, VIDEO_ADS_VUNGLE, VIDEO_ADS_SHOWN, null).build());
		}
	};
	
	/**
	 * Shows the interstitial only when online and loaded; its onAdClosed callback then ends the
	 * screen.
	 */
	private void showInterstitialAd() {
		if (InternetAvailability.isInternetAvailable(this) && interstitialLoaded) {
			interstitial.show();
		} else {
			// Without a loaded interstitial the screen ends at once, through ResultScreen when the
			// game is finished.
			if (gameStatus == GAME_FINISHED) {
				goToResultScreen();
			}
			finish();
		}
	}	
	//********************************************************************************
	//****************************Ad Mob stuff -end***********************************
	//********************************************************************************
}
