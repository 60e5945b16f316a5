package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ShareCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.utilities.AnimateViewComponents;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.LeaderboardHelper;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScreenShot;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.TimeFormat;
import com.branero.travelsudoku.utilities.Vibe;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ResultScreen extends Activity {
	
	// Use a Parcelable or Singleton for object data transfer, if possible
	private int puzzleId, puzzleDifficulty;
	private String time;
	private boolean autoPencilUsed, autoHighlightUsed, helpUsed;
	private int verify;
	private int coinsEarned, coinsSpent, timeBonus, total;
	public static final String tag = "ResultScreen";
	
	// Leaderboard
	boolean submitScoreOnConnected= false;
	long timeInMillis;
	String leaderboardId= ""; 
	
	// stat bar 
	private TextView coinStat;

	
	//vibration
	private Vibe vibe;
	
	//for animation
	AnimateViewComponents animate;
	
	// Result Screen Components
	TextView 
		tvPuzzleId, tvPuzzleDifficulty, tvTime, 
		tvCoinsEarned, tvCoinsSpent, tvTimeBonus, tvTotal, tvTotalAvailablePoints,
		tvLablePuzzleId, tvLablePuzzleDifficulty, tvLableTime, 
		tvLableCoinsEarned, tvLableCoinsSpent, tvLableTimeBonus, tvLableTotal, tvLableTotalAvailablePoints,
		tvPostOnSocialMedia, tvScoreLableInfo;
	
	Button btnPostScreenshotFacebook, btnPostScreenshotTwitter, btnPostScreenshotGoogle, btnSubmitScore;
	ArrayList<Button> buttons;
	ImageView gCoinImageView; 
	com.google.analytics.tracking.android.EasyTracker eTracker;
	
	public static final String 
		PUZZLE_ID= "PUZZLE ID", PUZZLE_DIFFICULTY= "PUZZLE_DIFFICULTY", 
		TIME_STRING= "TIME_STRING", AUTO_PENCIL_USED= "AUTO_PENCIL_USED", 
		AUTO_HIGHLIGHT_USED= "AUTO_HIGHLIGHT_USED", VERIFY= "VERIFY",
		COINS_EARNED= "COINS_EARNED", COINS_SPENT= "COINS_SPENT", TIME_BONUS= "TIME_BONUS";
	
	
	GreyCoins greyCoins;
	
	/** Initiation Intent is the variable saved to store the intent that started the activity */
	Intent initiationIntent;
	
	/**
	 * Lifecycle method called when the screen is first initialized
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation();
		setContentView(R.layout.result_layout);

		animate= new AnimateViewComponents(this);
		
		// The buttons list and greyCoins must exist before mapUI runs, since mapUI fills the list
		// and reads the coin total.
		buttons = new ArrayList<Button>();
		
		greyCoins= GreyCoins.getInstance(this);
		// This is paired with unRegisterListener in onDestroy so the coin listener does not
		// outlive the activity.
		greyCoins.registerListener(coinStatusListener);
		
		// Get access to Easy Tracker
		eTracker= EasyTracker.getInstance(this);
		
		// Leaderboard
		submitScoreOnConnected= false;
		// This is paired with unRegisterConnectionCallBacks in onDestroy. The callback submits a
		// pending score once sign-in completes.
		MainMenu.gpsHelper.registerConnectionCallBacks(callbackListener);
	
		// fetch intent 
		initiationIntent = this.getIntent();
		
		// map UI 
		mapUI();
		
		//load Theme
		ThemePainter.paint(0, (ViewGroup) findViewById(R.id.result_relative_layout), this);
		
		//var init
		getDataFromIntent();
		// vibe is assigned last in onCreate. Click handlers run only after onCreate returns, so it
		// is set by then.
		vibe = Vibe.getInstance(this);
		
	}

	/**
	 * Code to set the requested orientation for this Activity
	 */
	private void setRequestedOrientation() {
		
		if(MainMenu.isOrientationPortrait){
			Log.i(true, tag, "Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);

			// The sensor variants let the device turn upside down while staying in the orientation
			// chosen in MainMenu.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else {
			Log.i(true, tag, "Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/**
	 * Set the current activity context
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		//Set the current activity context
		MainMenu.currentActivityContext= this;
	}

	/**
	 * Unregister the Coin Status callback listener
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		greyCoins.unRegisterListener(coinStatusListener);

		// Leaderboard
		MainMenu.gpsHelper.unRegisterConnectionCallBacks(callbackListener);
		
	}

	/**
	 * Add the activity tracker start class
	 */
	@Override
	public void onStart() {
		super.onStart();
		// This is paired with activityStop in onStop for analytics session tracking.
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Add the activity tracker stop class
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Code for the coin status update listener - 
	 * This is called when 1 or more coins have successfully been added to the coin collection 
	 */
	CoinStatusUpdateListener coinStatusListener= new CoinStatusUpdateListener(){
		
		// This is called on coin changes after the screen is built. It updates the counter and
		// flips the coin icon.
		@Override
		public void updateStatus(int totalCoins) {
			//change coin no
			coinStat.setText((String.valueOf(totalCoins)));
			//flip the coin image view
			FlipCoin.animate(gCoinImageView, gCoinImageView);
		}
	};
	
	/**
	 * Change Button BG color to simulate button press for all buttons 
	 */
	View.OnTouchListener btnTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(event.getAction() == MotionEvent.ACTION_DOWN)
				v.setBackgroundColor(MainMenu.buttonPressedColor);
			if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setBackgroundColor(MainMenu.buttonNormalColor);
			
			// Returning false leaves the event unconsumed, so the button's normal click handling
			// still runs after the colour change.
			return false;
		}
	};
	
	/**
	 * Map UI elements from the resource file to internal values
	 */
	private void mapUI()
	{
		tvPuzzleId= (TextView) findViewById(R.id.result_puzzle_id);
		tvPuzzleDifficulty= (TextView) findViewById(R.id.result_difficulty_level);
		tvTime= (TextView) findViewById(R.id.result_time);
			
		coinStat= (TextView) findViewById(R.id.coin_stat);
		// This is the coin count when the screen opens. Later changes arrive through
		// coinStatusListener.
		coinStat.setText((String.valueOf(greyCoins.getTotalCoins())));
		gCoinImageView= (ImageView) findViewById(R.id.image_view_g_coin);
		
		tvLableCoinsEarned= (TextView) findViewById(R.id.result_lable_coins_earned);
		tvCoinsEarned= (TextView) findViewById(R.id.result_coins_earned);
		tvLableTimeBonus= (TextView) findViewById(R.id.result_lable_time_bonus);
		tvTimeBonus= (TextView) findViewById(R.id.result_time_bonus);
		tvLableCoinsSpent= (TextView) findViewById(R.id.result_lable_coins_spent);
		tvCoinsSpent= (TextView) findViewById(R.id.result_coins_spent);
		
		tvLablePuzzleId= (TextView) findViewById(R.id.result_lable_puzzle_id);
		tvLablePuzzleDifficulty= (TextView) findViewById(R.id.result_difficulty_level);
		tvLableTime= (TextView) findViewById(R.id.result_lable_time);
		
		tvLableTotal= (TextView) findViewById(R.id.result_lable_total);
		tvTotal= (TextView) findViewById(R.id.result_total);
		tvLableTotalAvailablePoints= (TextView) findViewById(R.id.result_lable_total_available_coins);
		tvTotalAvailablePoints= (TextView) findViewById(R.id.result_total_available_coins);
		
		tvPostOnSocialMedia= (TextView) findViewById(R.id.result_textview_post_screenshot);
		tvScoreLableInfo= (TextView) findViewById(R.id.result_lable_score_submit_info);
		// The score submit info label starts hidden.
		tvScoreLableInfo.setVisibility(View.GONE);
		
		//buttons
		buttons.add(btnPostScreenshotFacebook= (Button) findViewById(R.id.result_button_screenshot_facebook));
		buttons.add(btnPostScreenshotTwitter= (Button) findViewById(R.id.result_button_screenshot_twitter));
		buttons.add(btnPostScreenshotGoogle= (Button) findViewById(R.id.result_button_screenshot_google));
		buttons.add((Button) findViewById(R.id.result_button_another_game));
		buttons.add((Button) findViewById(R.id.result_button_main_menu));
		buttons.add(btnSubmitScore= (Button) findViewById(R.id.result_button_submit_score));
		
		// Add the listeners for each of the buttons
		for (Button b : buttons) {
			b.setOnTouchListener(btnTouchListener);
		}
		
		// This must come after the share buttons and tvPostOnSocialMedia are mapped above.
		updateScreenshotButtonVisibility();
	}

	/**
	 * Get all the data that was passed in the intent that started this activity
	 */
	private void getDataFromIntent()
	{
		if(initiationIntent != null)
		{
			puzzleId= initiationIntent.getIntExtra(PUZZLE_ID, 0);
			// A missing difficulty defaults to 1, while the null-intent branch below uses 0.
			puzzleDifficulty= initiationIntent.getIntExtra(PUZZLE_DIFFICULTY, 1);
			time= initiationIntent.getStringExtra(TIME_STRING);
			autoPencilUsed= initiationIntent.getBooleanExtra(AUTO_PENCIL_USED, false);
			autoHighlightUsed= initiationIntent.getBooleanExtra(AUTO_HIGHLIGHT_USED, false);
			verify= initiationIntent.getIntExtra(VERIFY, 0);
			
			// all credit bonus and charge stuff
			coinsEarned= initiationIntent.getIntExtra(COINS_EARNED, 0);
			coinsSpent= initiationIntent.getIntExtra(COINS_SPENT, 0);
			timeBonus= initiationIntent.getIntExtra(TIME_BONUS, 0);
			// Total is earned plus time bonus minus spent, e.g. 30 earned, 10 bonus, 5 spent gives
			// 35. It goes negative when spending exceeds earnings plus bonus.
			total= coinsEarned + timeBonus - coinsSpent;
			
			// The hh:mm:ss time string is converted to a long, and that value is the score sent to
			// the leaderboard.
			timeInMillis= TimeFormat.stringTimeHhMmSsToLong(time);
			
			setTextViewValues();
		}
		else
		{
			// With a null intent the fields fall back to zero values and setTextViewValues is not
			// called, so the views keep their layout text.
			Log.e(true, tag, "Intent received is null", 0);
			puzzleId= 0;
			puzzleDifficulty= 0;
			time= "";
			autoPencilUsed = false;
			autoHighlightUsed= false;
			verify = 0 ;
			coinsEarned= 0;
			coinsSpent = 0;
			timeBonus = 0;
			helpUsed = false;
			
		}
		
		// Leaderboard
		//Check if google play services are installed on the device
		if(MainMenu.googlePlayServicesNotInstalled)
			btnSubmitScore.setVisibility(View.INVISIBLE);
		else
		{
			//Find the appropriate leaderboard
			if(autoHighlightUsed || autoPencilUsed || verify>0)
				leaderboardId= LeaderboardHelper.getLeaderboardId(true, puzzleDifficulty, this);
			else
				leaderboardId= LeaderboardHelper.getLeaderboardId(false, puzzleDifficulty, this);
			
			//Check if the device is logged into google play services and then auto submit to the leaderboard
			if(MainMenu.gpsHelper.isConnected()){
				submitScoreToLeaderboard();
				btnSubmitScore.setVisibility(View.GONE);
			}
			else
				btnSubmitScore.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Code to submit a score (time) to the leaderboard
	 */
	private void submitScoreToLeaderboard()
	{
		try
		{
			// Any failure from the games client is logged and dropped so the result screen stays
			// usable.
			Games.Leaderboards.submitScore(MainMenu.gpsHelper.getClient(), leaderboardId, timeInMillis);
		}catch(Exception e){
			Log.e(true, tag, "Exception caught: " + e.getMessage(), -1);
		}
	}
	
	/**
	 * Method to set value to the text views
	 */
	private void setTextViewValues()
	{
		tvPuzzleId.setText("#" + puzzleId);
		tvTime.setText(String.valueOf(time));
		tvPuzzleDifficulty.setText(PuzzleLibrary.getDifficultyText(puzzleDifficulty));
		tvCoinsEarned.setText(String.valueOf(coinsEarned));
		tvCoinsSpent.setText(String.valueOf(coinsSpent));
		tvTimeBonus.setText(String.valueOf(timeBonus));
		tvTotal.setText(String.valueOf(total));
		tvTotalAvailablePoints.setText(String.valueOf(greyCoins.getTotalCoins()));
	}

	/***
	 * --------------------------------------------------------------------------------------------------------------
	 * --------------------------------------------------------------------------------------------------------------
	 * 												UI BUTTON PRESS ACTIONS
	 * --------------------------------------------------------------------------------------------------------------
	 * --------------------------------------------------------------------------------------------------------------
	 */
	
	/**
	 * UI Action handler for the main menu button on the result screen
	 * @param v
	 */
	public void onMainMenuClick (View v)
	{
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		// The elapsed time string is sent as the event label.
		eTracker.send(MapBuilder.createEvent("Button Press", "MainMenu - Result Screen", time, null).build());
		// Main menu passes no intent to the animation, while another game passes a DifficultyMenu
		// intent.
		animate.animateUI((ViewGroup) findViewById(R.id.result_relative_layout), null, true, true);
	}
	
	/**
	 * UI Action handler for the another game button on the result screen
	 * @param v
	 */
	public void onAnotherGameClick (View v)
	{
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		eTracker.send(MapBuilder.createEvent("Button Press", "Another Game - Result Screen", time, null).build());
		Intent i= new Intent(this, com.branero.travelsudoku.activities.DifficultyMenu.class);
		animate.animateUI((ViewGroup) findViewById(R.id.result_relative_layout), i, true, false);
	}
	
	
	/**
	 * UI Action handler the submit score to leaderboard button on the result screen 
	 * (Only if gpss is installed and user is not logged in)
	 * @param v
	 */
	public void onSubmitScoreClick (View v)
	{
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		eTracker.send(MapBuilder.createEvent("Button Press", "Submit Score - Result Screen", null, null).build());

		// The flag must be set before connecting so that onConnected knows this connection was
		// asked for to submit a score.
		submitScoreOnConnected= true;
		MainMenu.gpsHelper.connect(true);
	}

	/**
	 * Code for the call back listener for score submit on user login (Part of the Leaderboard Code)
	 */
	GoogleApiClient.ConnectionCallbacks callbackListener= new GoogleApiClient.ConnectionCallbacks(){		
		
		@Override
		public void onConnected(Bundle connectionHint) {
			//Handle what to do after the user connects to google play services
			if(submitScoreOnConnected)
			{
				submitScoreToLeaderboard();
				// Clearing the flag stops later connection events from submitting the same score
				// again.
				submitScoreOnConnected= false;
			}
		}

		@Override
		public void onConnectionSuspended(int cause) {
			
		}
	};
	
	/**
	 * Code to update the visibility of the various buttons used for posting the screen shots
	 */
	private void updateScreenshotButtonVisibility()
	{
		//check whether the user has facebook, twitter or google plus installed in the device 
	    PackageManager pm = getPackageManager();
	    // This asks which installed activities accept an image/png send. A share button becomes
	    // visible only when one of the checked package names appears in that list.
	    Intent sendIntent = new Intent(Intent.ACTION_SEND);
	    sendIntent.setType("image/png");  
	    List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
	    
	    //first hide all the button 
		btnPostScreenshotFacebook.setVisibility(View.GONE);
	    btnPostScreenshotTwitter.setVisibility(View.GONE);
	    btnPostScreenshotGoogle.setVisibility(View.GONE);
	    tvPostOnSocialMedia.setVisibility(View.GONE);
	    
	    //selectively turn on the visibility of the relevant buttons 
	    for(int i = 0; i < resInfo.size(); i++) {
	    	ResolveInfo ri = resInfo.get(i);
	    	String packageName = ri.activityInfo.packageName;
	    	if(packageName.contains("com.facebook.katana")) {
	    		btnPostScreenshotFacebook.setVisibility(View.VISIBLE);
	    		tvPostOnSocialMedia.setVisibility(View.VISIBLE);
	    	}
	        else if(packageName.contains("com.twitter.android")) {
	        	btnPostScreenshotTwitter.setVisibility(View.VISIBLE);
	        	tvPostOnSocialMedia.setVisibility(View.VISIBLE);
	        }
	        else if(packageName.contains("com.google.android.apps.plus")) {
	        	btnPostScreenshotGoogle.setVisibility(View.VISIBLE);
	        	tvPostOnSocialMedia.setVisibility(View.VISIBLE);
	        }
	    }

	    // With no share target found, the whole share row is hidden and the scroll view padding
	    // removed to reclaim its space.
	    if( tvPostOnSocialMedia.getVisibility() == View.GONE ){
	    	LinearLayout ll= ( LinearLayout ) findViewById(R.id.result_root_holder_2);
	    	ll.setVisibility(View.GONE);
			ScrollView sv= ( ScrollView ) findViewById(R.id.result_scrolview_holder);
			sv.setPadding(0, 0, 0, 0);
		} 

	}
	
	/**
	 * handler to post screen shot on facebook
	 * @param v
	 */
	public void onPostScreenShotFacebookClick ( View v ){
		
		if(vibe!= null)
			vibe.vibrate();
		eTracker.send(MapBuilder.createEvent("Button Press", "Screen Shot (Facebook) - Result", null, null).build());
		sendViaIntent( 1 );

	}
	
	/**
	 * handler to post screen shot on twitter
	 * @param v
	 */
	public void onPostScreenShotTwitterClick ( View v ){
		
		if(vibe!= null)
			vibe.vibrate();
		eTracker.send(MapBuilder.createEvent("Button Press", "Screen Shot (Twitter) - Result", null, null).build());
		sendViaIntent( 2 );

	}
	
	/**
	 * handler to post screen shot on google plus
	 * @param v
	 */
	public void onPostScreenShotGoogleClick ( View v ){
		
		if(vibe!= null)
			vibe.vibrate();
		eTracker.send(MapBuilder.createEvent("Button Press", "Screen Shot (Google+) - Result", null, null).build());
		sendViaIntent( 3 );

	}
	
	/**
	 * Take a screen shot of the result and share it with the selected app
	 * (1 = facebook, 2 = twitter, 3 = google plus)
	 */
	private void sendViaIntent(int type){

		// A fresh screenshot of the result holder is taken on every share press, so it shows the
		// current values.
		String path = ScreenShot.getScreenShotLocation((LinearLayout) findViewById(R.id.result_root_holder), ScreenShot.LINEAR_LAYOUT);
		if (path == null) return;
		
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("image/*"); // may also be image/png
	    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

	    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
	    
	    for (ResolveInfo app : resInfo) 
	    { 
	    	if (app.activityInfo.name.contains("com.facebook.katana") && type == 1)
	    	{
	    		ActivityInfo activity = app.activityInfo;
	    		ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	    		// Setting the component sends the share straight to the matched activity with no
	    		// chooser.
	    		shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    		shareIntent.setComponent(name);
	    		startActivity(shareIntent);
	    		// Only the first matching activity is started. If none matches, the loop ends and
	    		// nothing is shared.
	    		break;
	 	     }
	    	else if (app.activityInfo.name.contains("com.twitter.android") && type == 2)
	    	{
	    		ActivityInfo activity = app.activityInfo;
	    		ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
	    		shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    		shareIntent.setComponent(name);
	    		startActivity(shareIntent);
	    		break;
	 	     }
	    	else if(app.activityInfo.name.contains("com.google.android.apps.plus") && type == 3)
	    	{
	    		// For this target the image is first inserted into the media store and shared by
	    		// that content URI instead of the file URI used for the other two.
	    		File file = new File(path);
	    		String url = null;
	    		 
	    		try {
	    		    url = MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), null, null);
	    		} catch (FileNotFoundException e) {
	    		    e.printStackTrace();
	    		}
	    		 
	    		// share the image inserted into the media store with google plus
	    		Intent gplusIntent = ShareCompat.IntentBuilder.from(this)
	    		    .setText("Travel Sudoku")
	    		    .setType("image/jpeg")
	    		    .setStream(Uri.parse(url))
	    		    .getIntent()
	    		    .setPackage("com.google.android.apps.plus");
	    		startActivity(gplusIntent);
	    		
	    		break;
	    	}
	    }		  	
}

}
