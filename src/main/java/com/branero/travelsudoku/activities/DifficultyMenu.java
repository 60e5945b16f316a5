/*
 * Shows the level-selection screen: seven difficulty buttons, each paired with a stat text view,
 * plus a coin counter. onCreate sets orientation from MainMenu.isOrientationPortrait, inflates the
 * layout, gets the shared library and coin instances, paints the theme, maps the views and scales
 * them. After the first layout pass, every button is widened to the widest one. A click asks
 * PuzzleLibrary whether levels 1 to 7 have an unsolved puzzle, sends an analytics event, and
 * either animates into Game with the difficulty and puzzle id or shows a dialog. The coin listener
 * registered in onCreate is removed in onDestroy.
 */
package com.branero.travelsudoku.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.utilities.AnimateViewComponents;
import com.branero.travelsudoku.utilities.ButtonSize;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.CustomDialog;

import java.util.ArrayList;

public class DifficultyMenu extends Activity {
	
	public static final String tag = "DifficultyMenu";
	
	Vibe vibe; 
	TextView coinStat;
	ImageView gCoinImageView;
	
	GameStatsLibrary gStatsLibrary;
	PuzzleLibrary pLibrary;
	AnimateViewComponents animate;
	GreyCoins greyCoins;
	
	/**
	 * Guards adjustButtonWidth so that widths are set only once per activity instance, even if the
	 * layout callback runs again.
	 */
	boolean buttonWidthAdjusted = false;
	
	EasyTracker eTracker;
	
	/**
	 * Both lists are filled in level order (trivial to s17), so index i in txtViews belongs to
	 * buttons index i; constructTextForTxtView relies on fixed indices 0 to 6.
	 */
	ArrayList<TextView> txtViews = new ArrayList<TextView>();
	ArrayList<Button> buttons = new ArrayList<Button>();
	
	/**
	 * GreyCoins calls this when the coin total changes; it replaces the counter text and flips the
	 * coin image, while the initial value is set in mapUIComponents.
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
				
		setRequestedOrientation();
		setContentView(R.layout.difficulty_menu);
				
		//get class instances
		gStatsLibrary = GameStatsLibrary.getInstance(this);
		pLibrary = PuzzleLibrary.getInstance(this);
		vibe = Vibe.getInstance(this, true);
		animate = new AnimateViewComponents(this);
		greyCoins = GreyCoins.getInstance(this);
		// Paired with unRegisterListener in onDestroy; without that, this activity's listener
		// would stay registered after it is gone.
		greyCoins.registerListener(coinStatusListener);
		
		//get easy tracker instance
		eTracker = EasyTracker.getInstance(this);
		
		//paint theme
		ThemePainter.paint(0, (ViewGroup)findViewById(R.id.difficulty_relative_root_holder), this);
		
		// Must run after gStatsLibrary and greyCoins are assigned, because it reads the solved
		// counts and the coin total.
		mapUIComponents();
		
		//scale the UI components properly for small and large resolution
		ScaleViewComponents.scaleUI(this, (RelativeLayout)findViewById(R.id.difficulty_relative_root_holder));	 
	}
	
	/**
	 * This method sets orientation portrait or landscape
	 */
	private void setRequestedOrientation()	{
		
		// The static flag from MainMenu decides the orientation; the sensor variants still let the
		// screen turn 180 degrees within the chosen orientation.
		if(MainMenu.isOrientationPortrait){
			Log.i(true, tag, "Current Orientation:Landscape," +
					" set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else{
			Log.i(true, tag, "Current Orientation:PORTRAIT," + 
					" set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);			
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop bracket the visible period for analytics.
		EasyTracker.getInstance(this).activityStart(this);		
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, including the return from Game, so views changed by the exit
		// animation are reset before the menu shows again.
		animate.resetViewVisibility();
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The listener is removed before exit() so GreyCoins no longer calls back into this
		// screen.
		greyCoins.unRegisterListener(coinStatusListener);
		greyCoins.exit();
		
	}

	private void mapUIComponents() {
		
		//store buttons in an array for further adaptive operations
		buttons.add((Button)findViewById(R.id.button_trivial));
		buttons.add((Button)findViewById(R.id.button_easy));
		buttons.add((Button)findViewById(R.id.button_moderate));
		buttons.add((Button)findViewById(R.id.button_hard));
		buttons.add((Button)findViewById(R.id.button_expert));
		buttons.add((Button)findViewById(R.id.button_wicked));
		buttons.add((Button)findViewById(R.id.button_s17));
		
		for(Button b: buttons){
			b.setOnTouchListener(btnTouchListener);
		}
		
		coinStat = (TextView) findViewById(R.id.coin_stat);
		// Shows the current total once; later changes arrive through coinStatusListener.
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));
		gCoinImageView = (ImageView) findViewById(R.id.image_view_g_coin);

		//store text view in an array for further adaptive operations
		
		//these display SOLVED / UNLOCKED
		txtViews.add((TextView)findViewById(R.id.trivial_stat));
		txtViews.add((TextView)findViewById(R.id.easy_stat));
		txtViews.add((TextView)findViewById(R.id.moderate_stat));
		txtViews.add((TextView)findViewById(R.id.hard_stat));
		txtViews.add((TextView)findViewById(R.id.expert_stat));
		txtViews.add((TextView)findViewById(R.id.wicked_stat));
		txtViews.add((TextView)findViewById(R.id.s17_stat));
		
		//construct text
		constructTextForTxtView();
		
		//register global layout listener on first text view to trigger button auto adjust method
		txtViews.get(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout() {
				
				//remove listener
				Log.i(true, tag, "VTO - 2,Called", 0);
				// The listener removes itself first so the adjustment runs once; on API level
				// exactly JELLY_BEAN the newer removeOnGlobalLayoutListener is called, on any
				// other level the older removeGlobalOnLayoutListener.
				if(Build.VERSION_CODES.JELLY_BEAN == Build.VERSION.SDK_INT){
					txtViews.get(0).getViewTreeObserver().removeOnGlobalLayoutListener(this);
					Log.i(true, tag, "VTO - 2,Removing", 0);
				}else{
					txtViews.get(0).getViewTreeObserver().removeGlobalOnLayoutListener(this);
					Log.i(true, tag, "VTO - 2,Removing -old", 0);
				}
				
				// At this point a layout pass has completed, so the buttons have measured sizes to
				// compare.
				adjustButtonWidth();				
			}
		});
	}
	
	/**
	 * Adjust the width of all buttons to match the widest one
	 */
	private void adjustButtonWidth(){
		//adjust button width 
		Log.i(true, tag, "Called to Adjust Button Width", 1);
		if(!buttonWidthAdjusted){
			
			buttonWidthAdjusted = true;
			
			Log.i(true, tag, "Adjusting Button Width", 1);
			
			//get max button size in the rows
			int maxButtonSize = ButtonSize.getMaxButtonSize(buttons);
			for(Button btn:buttons){
				btn.setWidth(maxButtonSize);
			}
		}
	}
	/**
	 * This methods construct text stat i.e. 
	 * Number of puzzles solved / Number of puzzles unlocked
	 * this is later set on all text view
	 */
	private void constructTextForTxtView() {
		// Each text is solved count, "/", the unlocked value from MainMenu plus an offset, then a
		// fixed parenthesized literal. Example: 12 trivial solved and trivialUnlocked 20 give
		// "12/170(1363)".
		String separator = "/";
		
		txtViews.get(0).setText(String.valueOf(gStatsLibrary.getNumberOfTrivialSolved()) + separator 
				+ String.valueOf(MainMenu.trivialUnlocked+150)+ "(1363)");
		txtViews.get(1).setText(String.valueOf(gStatsLibrary.getNumberOfEasySolved()) + separator 
				+ String.valueOf(MainMenu.easyUnlocked+150)+ "(1261)");
		txtViews.get(2).setText(String.valueOf(gStatsLibrary.getNumberOfModerateSolved()) + separator 
				+ String.valueOf(MainMenu.moderateUnlocked+150) + "(1036)");
		txtViews.get(3).setText(String.valueOf(gStatsLibrary.getNumberOfHardSolved()) + separator 
				+ String.valueOf(MainMenu.hardUnlocked+150) + "(1069)");
		txtViews.get(4).setText(String.valueOf(gStatsLibrary.getNumberOfExpertSolved()) + separator 
				+ String.valueOf(MainMenu.expertUnlocked+150)+"(1064)");
		txtViews.get(5).setText(String.valueOf(gStatsLibrary.getNumberOfWickedSolved()) + separator 
				+ String.valueOf(MainMenu.wickedUnlocked+150)+ "(1164)");
		// S17 uses an offset of 100 instead of 150, so s17Unlocked 20 shows as 120.
		txtViews.get(6).setText(String.valueOf(gStatsLibrary.getNumberOfS17Solved()) + separator 
				+ String.valueOf(MainMenu.s17Unlocked+100)+ "(1043)");	}

	/**
	 * Buttons map to library levels 1 to 7 in order. For an unknown view id, available stays false
	 * and puzzleId stays 0, so the dialog path runs.
	 */
	public void onButtonClick(View v){
		
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		
		boolean available = false;
		int puzzleId = 0;
		
		switch (v.getId()) {
		case R.id.button_trivial:
			// Each case asks for availability and the next puzzle id of the same level; the id is
			// sent as the event's numeric value.
			available = pLibrary.checkIfUnsolvedPuzzlesExists(1);
			puzzleId = pLibrary.getPuzzleId(1);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "Trivial - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
		case R.id.button_easy:
			available = pLibrary.checkIfUnsolvedPuzzlesExists(2);
			puzzleId = pLibrary.getPuzzleId(2);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "Easy - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
		case R.id.button_moderate:
			available = pLibrary.checkIfUnsolvedPuzzlesExists(3);
			puzzleId = pLibrary.getPuzzleId(3);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "Moderate - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
		case R.id.button_hard:
			available = pLibrary.checkIfUnsolvedPuzzlesExists(4);
			puzzleId = pLibrary.getPuzzleId(4);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "Hard - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
		case R.id.button_expert:
			available = pLibrary.checkIfUnsolvedPuzzlesExists(5);
			puzzleId = pLibrary.getPuzzleId(5);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "Expert - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
			
		case R.id.button_wicked:
			available = pLibrary.checkIfUnsolvedPuzzlesExists(6);
			puzzleId = pLibrary.getPuzzleId(6);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "Wicked - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
			
		case R.id.button_s17:
			available = pLibrary.checkIfUnsolvedPuzzlesExists(7);
			puzzleId = pLibrary.getPuzzleId(7);
			eTracker.send(MapBuilder
					.createEvent("Button Press",
						 "S17 - Difficulty Menu",
						 "puzzle id",
						 (long) puzzleId).build());
			break;
		
		default:
			break;
		}
		
		Log.e(true, tag, "Puzzle id:"+ puzzleId, -1);
		
		if(available){
			Intent i = new Intent(DifficultyMenu.this, Game.class);			
			// The difficulty extra comes from the clicked button's tag; a view without a tag gives
			// the string "null".
			i.putExtra("Difficulty", String.valueOf(v.getTag()));
			i.putExtra("PUZZLE_ID", puzzleId);
			
			// No startActivity call here: the intent is handed to animateUI along with the root
			// view.
			animate.animateUI((ViewGroup)findViewById(R.id.difficulty_root_holder), i, true, false);
		}
		else{
			// The dialog has one "Ok" button, so button2Click has nothing to do.
			final CustomDialog cDialog = new CustomDialog(this,
					"Woah!",
					"Try unlocking more puzzles or reset.",
					"Ok", null);
			
			// Cancelable, so the dialog can also be dismissed without pressing Ok.
			cDialog.setCancelable(true);
			cDialog.registerButtonListener(new CustomDialogClickListener() {
				
				@Override
				public void button2Click() {
					
				}
				
				@Override
				public void button1Click() {
					cDialog.dismiss();
					
				}
			});
			
			cDialog.showDialog();
			
			// Event with no label and no value, recorded each time the dialog is shown.
			eTracker.send(MapBuilder
					.createEvent("Dilaog",
						 "Unlock More Puzzles - Difficulty Menu",
						 null,
						 null).build());
		}
		
	}
	
	/**
	 * Only changes the background colour on press and release, using colours held in MainMenu.
	 */
	View.OnTouchListener btnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	v.setBackgroundColor(MainMenu.buttonPressedColor);
            }
            // CANCEL is handled as well as UP so the normal colour returns when the gesture is
            // cancelled.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            	v.setBackgroundColor(MainMenu.buttonNormalColor);
            	
            }
			// Returning false leaves the event unconsumed, so the view's normal click handling
			// still runs.
			return false;
		}
	};
	


	private void goToResultScreen() {
	
			Intent i = new Intent(this, ResultScreen.class);
			
			startActivity(i);
			
			// finish() after startActivity takes this menu off the back stack, so back from
			// ResultScreen does not return here.
			finish();
	}

}
