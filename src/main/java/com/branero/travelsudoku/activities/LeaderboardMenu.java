/*
 * Runs the leaderboard menu screen: a difficulty panel that opens beside either a without-help row
 * or a with-help row, seven difficulty buttons, and a grey coin counter. Tapping a row stores in
 * helpUsed whether help leaderboards are wanted. It also animates the shared panel closed, open,
 * or closed and then reopened beside the other row. The visibility of the two spacer views records
 * which row currently holds the panel. Tapping a difficulty button then logs an analytics event
 * and opens the leaderboard picked from helpUsed and that difficulty, but only while the games
 * helper reports a connection; otherwise a sign-in dialog is shown. onCreate must create the
 * buttons list and the coin store before mapUI, since mapUI fills the list and reads the coin
 * total.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.games.Games;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.animation.ExpandCollapseAnimation;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.LeaderboardHelper;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.CustomDialog;

import java.util.ArrayList;

public class LeaderboardMenu extends Activity {
	
	/**
	 * Log tag passed to every Log call in this class.
	 */
	public static final String 							tag = "LeaderboardMenu";
	/**
	 * Request code handed to every startActivityForResult call that opens a leaderboard.
	 */
	private static final int 							REQUEST_LEADERBOARD = 1212; 
	/**
	 * Values stored in buttonPosition to record which holder row was tapped last.
	 */
	private static final int							WITHOUT_HELP = 1;
	private static final int							WITH_HELP = 2;
	ArrayList<Button> 									buttons;
	TextView 											tvLeaderboardTitle;
	LinearLayout 										difficultyLevelHolder;
	/**
	 * Wrap-content height of the difficulty panel, measured once in mapUI and given to every
	 * expand and collapse animation instead of being measured again.
	 */
	int													difficultyLevelHolderHeight;
	/**
	 * This is 0 until a holder row is tapped, then WITHOUT_HELP or WITH_HELP.
	 */
	int 												buttonPosition = 0;
	/**
	 * Set by each holder-row tap, even one that only collapses the panel. It is passed to
	 * getLeaderboardId and sent as the analytics label, so the last tapped row picks which
	 * leaderboard set opens; it is false until a row is tapped.
	 */
	boolean												helpUsed = false;
	TextView											coinStat;
	ImageView											gCoinImageView;
	GreyCoins 											greyCoins;
	EasyTracker											eTracker;

	Vibe vibe;

	/**
	 * Spacers beside the two rows. Both visible means the panel is not placed for either row; the
	 * one set to GONE marks the row the panel was last opened for, and closeOtherBoxes reads it
	 * that way.
	 */
	View 												withoutHelpSpacer,
														withHelpSpacer;

	// Setting up activity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Locks the screen to the orientation family recorded in MainMenu; the sensor variants
		// still allow both rotations within it.
		setRequestedOrientation();

		setContentView(R.layout.leaderboard_menu);

		// Created before mapUI, which adds the seven difficulty buttons to it.
		buttons = new ArrayList<Button>();
		vibe = Vibe.getInstance(this);
		// Obtained before mapUI because mapUI shows its total coin count.
		greyCoins = GreyCoins.getInstance(this);
		
		// Get an Analytics tracker
		eTracker = EasyTracker.getInstance(this);

		// Scale the App UI
		ScaleViewComponents.scaleUI(this,(RelativeLayout) findViewById(R.id.leaderboard_relative_root_holder));

		// Runs after scaling, so the panel height measured inside mapUI comes from the scaled
		// layout.
		mapUI();
		
		// Paint according to theme
		ThemePainter.paint(0,
				(ViewGroup) findViewById(R.id.leaderboard_relative_root_holder), this);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Reporting the event to the EasyTracker
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	// Mapping UI components
	private void mapUI() {

		tvLeaderboardTitle = (TextView) findViewById(R.id.leaderboard_difficulty_level_sub_title);
		difficultyLevelHolder = (LinearLayout) findViewById(R.id.leaderboard_menu_difficulty_level_holder);
		// Every ExpandCollapseAnimation below receives this stored value as its height.
		difficultyLevelHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(this,
					difficultyLevelHolder);

		withoutHelpSpacer = findViewById(R.id.leaderboard_menu_spacer_without_help);
		withHelpSpacer = findViewById(R.id.leaderboard_menu_spacer_with_help);

		// Initializing all the buttons on the Leaderboard menu
		buttons.add((Button) findViewById(R.id.button_trivial));
		buttons.add((Button) findViewById(R.id.button_easy));
		buttons.add((Button) findViewById(R.id.button_moderate));
		buttons.add((Button) findViewById(R.id.button_hard));
		buttons.add((Button) findViewById(R.id.button_expert));
		buttons.add((Button) findViewById(R.id.button_wicked));
		buttons.add((Button) findViewById(R.id.button_s17));

		// All buttons share one touch listener, which only recolours the button and does not
		// consume the event.
		for (Button b: buttons) {
			
			b.setOnTouchListener(btnTouchListener);
		
		}
		
		coinStat = (TextView) findViewById(R.id.coin_stat);
		// Shows the stored coin total once at setup; coinStatusListener rewrites this text when it
		// is told of a new count.
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));

		gCoinImageView = (ImageView) findViewById(R.id.image_view_g_coin);
		
	}

	// Sets requested orientation
	private void setRequestedOrientation() {

		// If Built in device orientation portrait
		if (MainMenu.isOrientationPortrait) {

			Log.i(true,
					tag,
					"Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change",0);

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

			// If Built in device orientation landscape

		} else {

			Log.i(true,
					tag,
					"Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change",0);

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		}

	}

	// Mode 1 collapses the difficulty holder, mode 0 expands it
	public void onWithoutHelpHolderClick (View v) {
		
		vibe.vibrate();
		// Copied to a final local so the animation callback below can start the reopening
		// animation on the tapped row.
		final View view = v;

		// Set before any branch, so even a tap that only collapses the panel leaves without-help
		// leaderboards selected.
		helpUsed = false;

		// Same row tapped again while the panel shows: collapse it with mode 1, then make both
		// spacers visible, which is the nothing-open state.
		if (buttonPosition == WITHOUT_HELP && difficultyLevelHolder.getVisibility() == View.VISIBLE) {

			ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 1,
					difficultyLevelHolderHeight);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Spacers change only after the collapse ends, so the layout shifts while the
					// panel is closed.
					LeaderboardMenu.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							withoutHelpSpacer.setVisibility(View.VISIBLE);

							withHelpSpacer.setVisibility(View.VISIBLE);

						}

					});

				}

			});

			v.startAnimation(animation);
			v.invalidate();

		} else if (difficultyLevelHolder.getVisibility() == View.VISIBLE) {

			// The panel is open for the other row: collapse it, then in the end callback swap the
			// spacers and expand it again with mode 0, so it reappears beside this row.
			ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 1,
					difficultyLevelHolderHeight);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

					LeaderboardMenu.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							withHelpSpacer.setVisibility(View.VISIBLE);

							// withoutHelpSpacer GONE with withHelpSpacer visible is the state
							// closeOtherBoxes treats as this row being open.
							withoutHelpSpacer.setVisibility(View.GONE);

							ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
									difficultyLevelHolder, 1000,
									0,
									difficultyLevelHolderHeight);

							view.startAnimation(animation);
							view.invalidate();

						}

					});

				}

			});

			v.startAnimation(animation);
			v.invalidate();

		} else {

			// This class never sets the panel's visibility itself, so this branch depends on the
			// state the animations leave it in; here the spacers are placed at once and the panel
			// expands with no collapse first.
			withHelpSpacer.setVisibility(View.VISIBLE);
			withoutHelpSpacer.setVisibility(View.GONE);

			ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 0,
					difficultyLevelHolderHeight);

			v.startAnimation(animation);
			v.invalidate();

		}

		// Stored after every branch, a collapse included. A third tap on the same row then fails
		// the visibility check, so it expands instead of collapsing again.
		buttonPosition = WITHOUT_HELP;

	}
	
	/**
	 * Works like onWithoutHelpHolderClick with the spacer roles swapped: opening for this row
	 * hides withHelpSpacer and keeps withoutHelpSpacer visible, and helpUsed becomes true.
	 */
	public void onWithHelpHolderClick (View v) {
		
		vibe.vibrate();
		final View view = v;

		helpUsed = true;

		// Second tap on this row while the panel shows collapses it and leaves both spacers
		// visible.
		if (buttonPosition == WITH_HELP && difficultyLevelHolder.getVisibility() == View.VISIBLE) {

			ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 1,
					difficultyLevelHolderHeight);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

					LeaderboardMenu.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							withoutHelpSpacer.setVisibility(View.VISIBLE);

							withHelpSpacer.setVisibility(View.VISIBLE);
						
						}

					});

				}

			});

			v.startAnimation(animation);
			v.invalidate();

		} else if (difficultyLevelHolder.getVisibility() == View.VISIBLE) {

			ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 1,
					difficultyLevelHolderHeight);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {

					LeaderboardMenu.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							withoutHelpSpacer.setVisibility(View.VISIBLE);

							// withHelpSpacer GONE with withoutHelpSpacer visible is the pairing
							// closeOtherBoxes logs as closing upwards.
							withHelpSpacer.setVisibility(View.GONE);

							ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
									difficultyLevelHolder, 1000,
									0,
									difficultyLevelHolderHeight);

							view.startAnimation(animation);
							view.invalidate();

						}

					});

				}

			});

			v.startAnimation(animation);
			v.invalidate();

		} else {

			withoutHelpSpacer.setVisibility(View.VISIBLE);
			withHelpSpacer.setVisibility(View.GONE);

			ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 0,
					difficultyLevelHolderHeight);

			v.startAnimation(animation);
			v.invalidate();

		}

		// As with WITHOUT_HELP, stored whether the tap opened, moved or collapsed the panel.
		buttonPosition = WITH_HELP;

	}

	// Closes the other two boxes (with help and without help)
	private void closeOtherBoxes() {

		// Stays null when both spacers are visible, so nothing is animated in that case.
		ExpandCollapseAnimation animation = null;

		if (withoutHelpSpacer.getVisibility() == View.VISIBLE
				&& withHelpSpacer.getVisibility() == View.VISIBLE) {

			// Both spacers visible: nothing is open

		} else if (withoutHelpSpacer.getVisibility() == View.VISIBLE
				&& withHelpSpacer.getVisibility() == View.GONE) {

			Log.d(true,
					tag,
					"CLOSING UPWARDS",-1);

			// With-help row open: collapse with mode 1, the same mode the holder-row handlers use.
			animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 1,
					difficultyLevelHolderHeight);

		} else if (withoutHelpSpacer.getVisibility() == View.GONE
				&& withHelpSpacer.getVisibility() == View.VISIBLE) {

			Log.d(true,
					tag,
					"CLOSING DOWNWARDS",-1);

			// Without-help row open: this passes mode 3, which no other call in this class uses.
			animation = new ExpandCollapseAnimation(
					difficultyLevelHolder, 1000, 3,
					difficultyLevelHolderHeight);

		}

		if (animation != null) {

			// The animation runs on the title view, while the panel given to its constructor is
			// its target.
			tvLeaderboardTitle.startAnimation(animation);

		}

	}

	// Handles touch events of the leaderboard buttons
	View.OnTouchListener btnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

				view.setBackgroundColor(MainMenu.buttonPressedColor);

			} 

			// UP and CANCEL both restore the normal colour, so a cancelled touch does not leave
			// the button showing the pressed colour.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

				view.setBackgroundColor(MainMenu.buttonNormalColor);

			}

			// Returning false leaves the event unconsumed, so the button still goes on to receive
			// its click.
			return false;

		}

	};

	// Handles trivial button click
	public void onTrivialLeaderboardClick(View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			// The label is the string "true" or "false" from helpUsed, so the event records which
			// row was chosen.
			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
									             "Trivial - Leaderboard Menu",    // Action
									             String.valueOf(helpUsed),  // Label
									             null)            // Value
									     		 .build());

			// The second argument to getLeaderboardId is the difficulty, in the same order as the
			// buttons list. The other level handlers differ
			// only in this difficulty and the event action.
			startActivityForResult(
	                 Games.Leaderboards.getLeaderboardIntent(
	                		 			MainMenu.gpsHelper.getClient(),
	                		 			LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_TRIVIAL,this)), REQUEST_LEADERBOARD);
			
		// If not signed-in
		} else {

			// Without a connection no leaderboard is requested; the user is offered sign-in
			// instead.
			showConnectDialog();

		}

	}

	// Handles easy button click
	public void onEasyLeaderboardClick(View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
					                             "Easy - Leaderboard Menu",    // Action
					                             String.valueOf(helpUsed),  // Label
					                             null)            // Value
								     		     .build());

			// helpUsed holds whatever the last holder-row tap set, so the same button opens
			// different leaderboards depending on that row.
			startActivityForResult(
	                 Games.Leaderboards.getLeaderboardIntent(
			 					  	MainMenu.gpsHelper.getClient(),
                                    LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_EASY,this)), REQUEST_LEADERBOARD);

		// If not signed-in
		} else {

			showConnectDialog();

		}

	}

	// Handles moderate button click
	public void onModerateLeaderboardClick(View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
					                             "Moderate - Leaderboard Menu",    // Action
					                             String.valueOf(helpUsed),  // Label
					                             null)            // Value
								     		     .build());

			// The moderate leaderboard ID comes from the help flag and DIFFICULTY_MODERATE.
			startActivityForResult(
					 Games.Leaderboards.getLeaderboardIntent(
					 					MainMenu.gpsHelper.getClient(),
					                    LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_MODERATE,this)), REQUEST_LEADERBOARD);

		// If not signed-in
		} else {

			showConnectDialog();

		}

	}

	// Handles hard button click
	public void onHardLeaderboardClick(View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
					                             "Hard - Leaderboard Menu",    // Action
					                             String.valueOf(helpUsed),  // Label
					                             null)            // Value
								     		     .build());

			// The result of this launch is tagged with the shared REQUEST_LEADERBOARD code, the
			// same code every difficulty uses.
			startActivityForResult(
					 Games.Leaderboards.getLeaderboardIntent(
					 					MainMenu.gpsHelper.getClient(),
					                    LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_HARD,this)), REQUEST_LEADERBOARD);

		// If not signed-in
		} else {

			showConnectDialog();

		}

	}

	// Handles expert button click
	public void onExpertLeaderboardClick(View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
					                             "Expert - Leaderboard Menu",    // Action
					                             String.valueOf(helpUsed),  // Label
					                             null)            // Value
								     		     .build());

			// getLeaderboardId receives this activity as its third argument, as in every handler.
			startActivityForResult(
					 Games.Leaderboards.getLeaderboardIntent(
					 					MainMenu.gpsHelper.getClient(),
					                     LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_EXPERT,this)), REQUEST_LEADERBOARD);

		// If not signed-in
		} else {

			showConnectDialog();

		}

	}

	// Handles wicked button click
	public void onWickedLeaderboardClick(View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
					                             "Wicked - Leaderboard Menu",    // Action
					                             String.valueOf(helpUsed),  // Label
					                             null)            // Value
								     		     .build());

			// Same flow as the trivial handler, with DIFFICULTY_WICKED as the difficulty.
			startActivityForResult(
					 Games.Leaderboards.getLeaderboardIntent(
					 					MainMenu.gpsHelper.getClient(),
					                    LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_WICKED,this)), REQUEST_LEADERBOARD);

		// If not signed-in
		} else {

			showConnectDialog();

		}

	} 

	// Handles S17 button click
	public void onS17LeaderboardClick (View view) {

		// Vibrates
		vibe.vibrate();

		// If user is signed-in
		if (MainMenu.gpsHelper.isConnected()) {

			eTracker.send(MapBuilder.createEvent("Button Press",     // Category
					                             "S17 - Leaderboard Menu",    // Action
					                             String.valueOf(helpUsed),  // Label
					                             null)            // Value
								     		     .build());

			// S17 passes PuzzleLibrary.DIFFICULTY_S17, matching the last button added in mapUI.
			startActivityForResult(
					 Games.Leaderboards.getLeaderboardIntent(
					 					MainMenu.gpsHelper.getClient(),
					                    LeaderboardHelper.getLeaderboardId(helpUsed, PuzzleLibrary.DIFFICULTY_S17,this)), REQUEST_LEADERBOARD);

		// If not signed-in
		} else {

			showConnectDialog();

		}

	}

	// Displays a custom dialog that asks user to sign-in
	private void showConnectDialog() {
		
		// A new dialog is built on each call, so each signed-out tap creates its own instance.
		final CustomDialog leaderboardDialog = new CustomDialog(this, "Leaderboard Services",
				"You have to sign-in with your google id to access leaderboards", "Sign-in", "Cancel");

		leaderboardDialog.registerButtonListener(new CustomDialogClickListener() {

			@Override
			public void button1Click() {

				// The connection is started and the dialog closed at once; nothing here waits for
				// the result or reopens the leaderboard afterward.
				MainMenu.gpsHelper.connect(true);
				leaderboardDialog.dismiss();
				
			}

			@Override
			public void button2Click() {

				// Cancel only dismisses the dialog and changes no state in this activity.
				leaderboardDialog.dismiss();
				
			}

		});
		
		leaderboardDialog.showDialog();
		
	}
	
	/**
	 * Writes the given count into the coin text and plays the coin flip on the coin image, passing
	 * the same view as both FlipCoin arguments.
	 */
	CoinStatusUpdateListener coinStatusListener = new CoinStatusUpdateListener() {

		@Override
		public void updateStatus(int availableCoins) {
			coinStat.setText(String.valueOf(availableCoins));				
			FlipCoin.animate(gCoinImageView, gCoinImageView);
		}
		
	};

}
