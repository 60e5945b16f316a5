/*
 * Runs the options screen, where the player changes orientation, help features, theme and Google
 * sign-in, unlocks puzzles with grey coins, resets progress, and sends feedback or invitations.
 * Most settings are read from and written to static fields on MainMenu, and flags such as
 * isOrientationChangeRequired and themeChangeRequired are set there for other code to act on. The
 * settings sit in collapsible panels whose full heights are measured once at creation. Tapping a
 * panel header collapses any other open panel and then expands or collapses its own. A coin
 * listener is registered with GreyCoins in onCreate and removed in onDestroy, and it keeps the
 * displayed balance current.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.animation.ExpandCollapseAnimation;
import com.branero.travelsudoku.corefunctionalities.GameStatsLibrary;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.corefunctionalities.PuzzleLibrary;
import com.branero.travelsudoku.corefunctionalities.PuzzleUnlocker;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.utilities.AppRater;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ScreenSize;
import com.branero.travelsudoku.utilities.ThemeChooser;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.CustomDialog;

import java.util.ArrayList;

public class OptionsMenu extends Activity 
{
	/**
	 * Used as the log tag only by the error log in onUnlockPuzzlesClick; the other log calls pass
	 * the literal "OptionsMenu".
	 */
	public static final String tag = "OptionsMenu";
	
	/**
	 * chkBoxHelp holds the help checkboxes in the order auto pencil, verify, auto highlight, and
	 * onCheckBoxClick maps indexes 0, 1 and 2 to those flags. chkBoxReset holds seven boxes from
	 * trivial to S17, where position i stands for difficulty i+1.
	 */
	ArrayList<CheckBox> chkBoxHelp, chkBoxReset;
	CheckBox chkAutoPencil,chkVerify,chkAutoHightlight;	
	Vibe vibe;
	RadioButton radioPortrait, radioLandscape;
	/**
	 * Six theme radios; the radio at index i selects theme number i+1.
	 */
	ArrayList<RadioButton> themeList;
	ThemeChooser tChooser;
	ScreenSize sSize;
	TextView tvOrientationMessage,coinStat,tvOptionsTitle;	
	GreyCoins greyCoins;
	ImageView gCoinImageView;
	/**
	 * Set by setOrientation and checked by onOrientationRadioClick, so a click on a disabled
	 * choice never changes the shared orientation flag.
	 */
	boolean isOrientationSupported = false;
	EasyTracker eTracker;
	Button btnGoogleLoginStatus;
	
	/**
	 * The eight collapsible panels; each is opened and closed by its own header click handler.
	 */
	LinearLayout helpFeatureHolder,resetHolder,orientationHolder,themeHolder,feedbackHolder,inviteFriendsHolder,googleAccountHolder,unlockFeaturesHolder;
	/**
	 * Wrap-content heights measured once during creation, used as the full size when a panel is
	 * expanded or collapsed.
	 */
	int helpFeatureHolderHeight,resetHolderHeight,orientationHolderHeight,themeHolderHeight,feedbackHolderHeight,
		inviteFriendsHolderHeight,googleAccountHolderHeight,unlockFeaturesHolderHeight;
	/**
	 * Holders in the order mapHeightComponents adds them; the index switch in closeOtherBoxes
	 * depends on this exact order.
	 */
	ArrayList<LinearLayout> layoutList;
	EditText eTextTrivial,eTextEasy,eTextModerate,eTextHard,eTextExpert,eTextWicked,eTextS17;
	/**
	 * Seven unlock amount fields; index i is passed on as difficulty i+1 to PuzzleUnlocker.unlock
	 * and checked as case i+1 in validatePuzzleAvailablility.
	 */
	ArrayList<EditText> eTextList;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The orientation is requested from the shared MainMenu flag before the layout is
		// inflated.
		setRequestedOrientation(); 
		
		setContentView(R.layout.options_menu_new);

		// The lists must exist before mapUIComponents adds views to them.
		chkBoxHelp 	= new ArrayList<CheckBox>();
		chkBoxReset = new ArrayList<CheckBox>();
		layoutList = new ArrayList<LinearLayout>();
		eTextList = new ArrayList<EditText>();
		themeList = new ArrayList<RadioButton>();
		vibe = Vibe.getInstance(this);
		// GreyCoins must be fetched before mapUIComponents, which reads getTotalCoins into
		// coinStat; the listener registered here is removed in onDestroy.
		greyCoins = GreyCoins.getInstance(this);
		greyCoins.registerListener(coinStatusListener);
		tChooser = ThemeChooser.getInstance(this);
		eTracker = EasyTracker.getInstance(this);
		
		// The root layout is scaled before the views are looked up and their heights measured.
		ScaleViewComponents.scaleUI(OptionsMenu.this, (RelativeLayout) findViewById(R.id.options_relative_root_holder));
		mapUIComponents();
		
		// The same paint call runs again in onThemeRadioClick when a new theme is chosen.
		ThemePainter.paint(0, (ViewGroup) findViewById(R.id.options_relative_root_holder), this);
		
		// Both calls use views found in mapUIComponents, so they must run after it.
		setOrientation();
		setStatusOfHelpFeatures();
		
		
	}
	
	/**
	 * Chooses sensor portrait or sensor landscape from MainMenu.isOrientationPortrait and passes
	 * it to Activity.setRequestedOrientation(int). The sensor variants let the device use either
	 * rotation of that orientation.
	 */
	private void setRequestedOrientation() 
	{
		
		if(MainMenu.isOrientationPortrait)
		{
			Log.i(true, "OptionsMenu", "Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else
		{
			Log.i(true, "OptionsMenu", "Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
	}

	@Override
    public void onResume()
    {
		super.onResume();
		// Makes this activity the one held in MainMenu.currentActivityContext whenever it comes to
		// the front.
		MainMenu.currentActivityContext = this;
    }
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Matches the registration in onCreate, so GreyCoins stops calling into this screen's
		// views once it is destroyed.
		greyCoins.unRegisterListener(coinStatusListener);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with activityStop in onStop so the analytics library records the time this screen
		// is shown.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/*
	 * Keeps a reference of the GUI items used by this screen.
	 */
	private void mapUIComponents() 
	{
		chkAutoPencil		= (CheckBox) findViewById(R.id.auto_pencil_chkbox);
		chkVerify			= (CheckBox) findViewById(R.id.verify_chkbox);
		chkAutoHightlight	= (CheckBox) findViewById(R.id.auto_highlight_chkbox);
		btnGoogleLoginStatus = (Button) findViewById(R.id.options_button_google_account);
		
		// The add order sets what each index means in onCheckBoxClick.
		chkBoxHelp.add(chkAutoPencil);
		chkBoxHelp.add(chkVerify);
		chkBoxHelp.add(chkAutoHightlight);
		
		// Added in difficulty order 1 to 7; the last box, S17, also acts as the reset-all switch
		// in onResetClick.
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_trivial_reset));
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_easy_reset));
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_moderate_reset));
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_hard_reset));
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_expert_reset));
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_wicked_reset));
		chkBoxReset.add((CheckBox) findViewById(R.id.chkbox_s17_reset));
		
		tvOrientationMessage = (TextView) findViewById(R.id.orientation_support);
		radioPortrait =(RadioButton) 	findViewById(R.id.radio_orientation_portrait);
		radioLandscape =(RadioButton) 	findViewById(R.id.radio_orientation_landscape);
		
		// The assignment inside add fills both the named field and the list entry.
		eTextList.add(eTextTrivial = (EditText) findViewById(R.id.options_unlock_trivial_amount));
		eTextList.add(eTextEasy = (EditText) findViewById(R.id.options_unlock_easy_amount));
		eTextList.add(eTextModerate = (EditText) findViewById(R.id.options_unlock_moderate_amount));
		eTextList.add(eTextHard = (EditText) findViewById(R.id.options_unlock_hard_amount));
		eTextList.add(eTextExpert = (EditText) findViewById(R.id.options_unlock_expert_amount));
		eTextList.add(eTextWicked = (EditText) findViewById(R.id.options_unlock_wicked_amount));
		eTextList.add(eTextS17 = (EditText) findViewById(R.id.options_unlock_s17_amount));
		
		// The holders must be found before measureComponentHeights runs at the end of this method.
		mapHeightComponents();
		
		themeList.add((RadioButton) findViewById(R.id.radio_theme_1));
		themeList.add((RadioButton) findViewById(R.id.radio_theme_2));
		themeList.add((RadioButton) findViewById(R.id.radio_theme_3));
		themeList.add((RadioButton) findViewById(R.id.radio_theme_4));
		themeList.add((RadioButton) findViewById(R.id.radio_theme_5));
		themeList.add((RadioButton) findViewById(R.id.radio_theme_6));
		
		tvOptionsTitle = (TextView) findViewById(R.id.options_menu);
		
		gCoinImageView = (ImageView) findViewById(R.id.image_view_g_coin);
		coinStat	= (TextView) findViewById(R.id.coin_stat);
		// Shows the starting balance; later changes arrive through coinStatusListener.
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));
		
		measureComponentHeights();
		
	}
	
	/**
	 * Finds the eight panels and rebuilds layoutList; clearing first keeps repeated calls from
	 * adding duplicates. A holder that is not found is logged and not added, and then every holder
	 * after it sits one index lower than the closeOtherBoxes switch assumes.
	 */
	private void mapHeightComponents()
	{
		layoutList.clear();
		orientationHolder	= (LinearLayout)findViewById(R.id.options_orientation_holder);
		if(orientationHolder == null)
			Log.e(true, "OptionsMenu", "Orientation Holder is null", -1);
		else
			layoutList.add(orientationHolder);
		
		helpFeatureHolder	= (LinearLayout)findViewById(R.id.options_help_features_holder);
		if(helpFeatureHolder == null)
			Log.e(true, "OptionsMenu", "Help Feature Holder is null", -1);
		else
			layoutList.add(helpFeatureHolder);
		
		unlockFeaturesHolder = (LinearLayout)findViewById(R.id.options_unlock_features_holder);
		if(unlockFeaturesHolder == null)
			Log.e(true, "OptionsMenu", "UnlockFeature Holder is null", -1);
		else
			layoutList.add(unlockFeaturesHolder);
		
		themeHolder	= (LinearLayout)findViewById(R.id.options_theme_holder);
		if(themeHolder == null)
			Log.e(true, "OptionsMenu", "Theme Holder is null", -1);
		else
			layoutList.add(themeHolder);
		
		resetHolder	= (LinearLayout)findViewById(R.id.options_reset_holder);
		if(resetHolder == null)
			Log.e(true, "OptionsMenu", "Reset Holder is null", -1);
		else
			layoutList.add(resetHolder);
		
		feedbackHolder = (LinearLayout)findViewById(R.id.options_feedback_holder);
		if(feedbackHolder == null)
			Log.e(true, "OptionsMenu", "Feedback Holder is null", -1);
		else
			layoutList.add(feedbackHolder);
		
		inviteFriendsHolder	= (LinearLayout)findViewById(R.id.options_invite_friends_holder);
		if(inviteFriendsHolder == null)
			Log.e(true, "OptionsMenu", "Invite Friends Holder is null", -1);
		else
			layoutList.add(inviteFriendsHolder);
		
		googleAccountHolder	= (LinearLayout)findViewById(R.id.options_google_account_holder);
		if(googleAccountHolder == null)
			Log.e(true, "OptionsMenu", "Google Account Holder is null", -1);
		else
			layoutList.add(googleAccountHolder);
	}

	/**
	 * getHeightForWrapContent works out each holder's wrap-content height. The stored value is the
	 * size used both when a holder is expanded (mode 0) and when it is collapsed (mode 1).
	 */
	private void measureComponentHeights()
	{
		orientationHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, orientationHolder);
		helpFeatureHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, helpFeatureHolder);
		unlockFeaturesHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, unlockFeaturesHolder);
		resetHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, resetHolder);
		themeHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, themeHolder);
		feedbackHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, feedbackHolder);
		inviteFriendsHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, inviteFriendsHolder);
		googleAccountHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(OptionsMenu.this, googleAccountHolder);
	}
	
	/**
	 * Hides seven of the eight panels; inviteFriendsHolder keeps whatever visibility it has.
	 */
	private void setHolderVisibilityGone()
	{
		orientationHolder.setVisibility(View.GONE);
		helpFeatureHolder.setVisibility(View.GONE);
		unlockFeaturesHolder.setVisibility(View.GONE);
		resetHolder.setVisibility(View.GONE);
		themeHolder.setVisibility(View.GONE);
		feedbackHolder.setVisibility(View.GONE);
		googleAccountHolder.setVisibility(View.GONE);
	}
	
	/**
	 * Collapses every visible panel except selectedLayout, so that no more than the tapped panel
	 * stays open. Each header handler calls this before toggling its own panel.
	 */
	private void closeOtherBoxes(LinearLayout selectedLayout)
	{
		Animation anim = null;
		for(int i=0; i<layoutList.size(); i++)
		{
			// The selected panel is skipped so that its own handler can decide whether to open or
			// close it.
			if((layoutList.get(i).getVisibility() == View.VISIBLE) && (layoutList.get(i) != selectedLayout ))
			{
				// Maps the list index back to a holder and its height. For example, if the help
				// panel is open and the theme header is tapped, i=1 matches, and a collapse (mode
				// 1) of helpFeatureHolder to its measured height is built.
				switch(i)
				{
				case 0:
					anim = new ExpandCollapseAnimation(orientationHolder, 1000, 1, orientationHolderHeight);
					break;
				case 1:
					anim = new ExpandCollapseAnimation(helpFeatureHolder, 1000, 1, helpFeatureHolderHeight);
					break;
				case 2:
					anim = new ExpandCollapseAnimation(unlockFeaturesHolder, 1000, 1, unlockFeaturesHolderHeight);
					break;
				case 3:
					anim = new ExpandCollapseAnimation(themeHolder, 1000, 1, themeHolderHeight);
					break;
				case 4:
					anim = new ExpandCollapseAnimation(resetHolder, 1000, 1, resetHolderHeight);
					break;					
				case 5:
					anim = new ExpandCollapseAnimation(feedbackHolder, 1000, 1, feedbackHolderHeight);
					break;
				case 6:
					anim = new ExpandCollapseAnimation(inviteFriendsHolder, 1000, 1, inviteFriendsHolderHeight);
					break;	
				case 7:
					anim = new ExpandCollapseAnimation(googleAccountHolder, 1000, 1, googleAccountHolderHeight);
					break;	
					default:
						break;
				}
				// The collapse is started through the title view, and the holder given to the
				// constructor is the panel that closes.
				if(anim != null)
					tvOptionsTitle.startAnimation(anim);
			}
		}
		
	}
	
	
	/**
	 * Re-enables the three boxes and checks each one whose MainMenu flag is true; a checked box
	 * means that help feature is turned off.
	 */
	private void setStatusOfHelpFeatures() 
	{
		chkAutoPencil.setEnabled(true);
		chkVerify.setEnabled(true);
		chkAutoHightlight.setEnabled(true);
		
		if(MainMenu.autoPencilDisabled)
			chkAutoPencil.setChecked(true);
		else
			chkAutoPencil.setChecked(false);
		
		if(MainMenu.verifyDisabled)
			chkVerify.setChecked(true);
		else
			chkVerify.setChecked(false);
		
		if(MainMenu.autoHighlightDisabled)
			chkAutoHightlight.setChecked(true);
		else
			chkAutoHightlight.setChecked(false);
		
	}
	
	
	/**
	 * Called for a click on any help checkbox, it walks all three boxes, so every click rewrites
	 * all three MainMenu flags and sends three analytics events, each carrying the new flag value
	 * as its label.
	 */
	public void onCheckBoxClick(View v) 
	{
		for(int a =0;a<chkBoxHelp.size();a++)
		{
			if(chkBoxHelp.get(a).isChecked())
			{
				if(a == 0)
				{
					MainMenu.autoPencilDisabled = true;
					eTracker.send(MapBuilder.createEvent("Button Press",
						     "Help Feature Auto Pencil Disabled- Options",      
						     String.valueOf(MainMenu.autoPencilDisabled),        
						      null).build());
				}
				if(a == 1)
				{
					MainMenu.verifyDisabled = true;
					eTracker.send(MapBuilder.createEvent("Button Press",
						     "Help Feature Verify Disabled- Options",      
						     String.valueOf(MainMenu.verifyDisabled),        
						      null).build());
				}
				if(a == 2)
				{
					MainMenu.autoHighlightDisabled = true;
					eTracker.send(MapBuilder.createEvent("Button Press",
						     "Help Feature Auto Highlight Disabled- Options",      
						     String.valueOf(MainMenu.autoHighlightDisabled),        
						      null).build());
				}
				
			}
			else
			{
				if(a == 0)
				{
					MainMenu.autoPencilDisabled = false;
					eTracker.send(MapBuilder.createEvent("Button Press",
						     "Help Feature Auto Pencil Disabled- Options",      
						     String.valueOf(MainMenu.autoPencilDisabled),        
						      null).build());
				}
				if(a == 1)
				{
					MainMenu.verifyDisabled = false;
					eTracker.send(MapBuilder.createEvent("Button Press",
						     "Help Feature Verify Disabled- Options",      
						     String.valueOf(MainMenu.verifyDisabled),        
						      null).build());
				}
				if(a == 2)
				{
					MainMenu.autoHighlightDisabled = false;
					eTracker.send(MapBuilder.createEvent("Button Press",
						     "Help Feature Auto Highlight Disabled- Options",      
						     String.valueOf(MainMenu.autoHighlightDisabled),        
						      null).build());
				}
			}
		}
		
		// Brings the boxes back in line with the flags that were just written.
		setStatusOfHelpFeatures();
		
	}
	
	/**
	 * Checks the radio that matches MainMenu.isOrientationPortrait and decides whether the player
	 * may change the orientation.
	 */
	private void setOrientation()
	{
		
		sSize = new ScreenSize(this);
		
		if(MainMenu.isOrientationPortrait)
		{
			radioPortrait.setChecked(true);
			radioLandscape.setChecked(false);
		}
		else
		{
			radioPortrait.setChecked(false);
			radioLandscape.setChecked(true);
		}
		
		// Changing is allowed on a tablet or when the game is in landscape. For example, a phone
		// in portrait shows the "not supported" message, and both radios are disabled.
		if(sSize.isTablet() ||  !MainMenu.isOrientationPortrait)
		{
			tvOrientationMessage.setText(R.string.options_orientation_supported_yes);  
			radioPortrait.setEnabled(true);	radioLandscape.setEnabled(true);
			isOrientationSupported  = true;
		}
		else
		{
			tvOrientationMessage.setText(R.string.options_orientation_supported_no);  
			radioPortrait.setEnabled(false);	radioLandscape.setEnabled(false);
			isOrientationSupported  = false;
		}
	}
	
	
	/**
	 * Saves the checked radio into the shared flag only when setOrientation allowed the change.
	 */
	public void onOrientationRadioClick(View v)  
	{
		if(isOrientationSupported)
		{
			if(radioPortrait.isChecked())
				MainMenu.isOrientationPortrait = true;
			else
				MainMenu.isOrientationPortrait = false;
			
			// Only flags that a change is needed; this screen keeps the orientation it requested
			// in onCreate.
			MainMenu.isOrientationChangeRequired = true;
		}
	}
	
	public void onAlarmSettingsClick(View v) 
	{
		// This handler only gives button feedback vibration.
		vibe.vibrate(Vibe.BUTTON_VIBRATE);
		
		
		
	}
	
	public void onContactDeveloperClick(View v)  
	{
		eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
                "Contact Developer - Options",  // Event action (required)
                null,          									   // Event label
                null).build()            // Event value
		);
		// ACTION_SENDTO with a mailto URI limits the chooser to email apps, and the subject is
		// filled in ahead of time.
		Intent emailIntent = new Intent( Intent.ACTION_SENDTO, Uri.fromParts(
		        "mailto","support@mail.example", null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Travel Sudoku.");
		startActivity(Intent.createChooser(emailIntent, "Send email..."));
	}


	/**
	 * Applies the checked theme radio. Radio groups normally keep one radio checked, so usually
	 * one pass of the loop matches.
	 */
	public void onThemeRadioClick(View v) 
	{
		vibe.vibrate();
		for(int i=0; i<themeList.size(); i++)
		{
			if(themeList.get(i).isChecked())
			{
				Log.i(true, "OptionsMenu", "SelectedColorTheme:"+(i+1), -1);
				// Index to theme number, for example the third radio (i=2) sets theme 3 in
				// ThemeChooser and in MainMenu.selectedTheme.
				tChooser.setNewColorTheme(i+1);
				MainMenu.selectedTheme = i+1;
				MainMenu.themeChangeRequired = true;
				// Repaints this screen at once so the new theme is seen without leaving the
				// options menu.
				ThemePainter.paint(0, (ViewGroup) findViewById(R.id.options_relative_root_holder), this);
			}
		}	
	}
	
	/**
	 * Same toggle pattern as the other headers: close the others, then expand (mode 0) if the
	 * panel is GONE or collapse (mode 1) if it is showing, using the height measured at creation.
	 */
	public void onUnlockFeaturesHolderClick(View v) 
	{
		vibe.vibrate();
		closeOtherBoxes(unlockFeaturesHolder);
		Animation anim;
		if(unlockFeaturesHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(unlockFeaturesHolder, 1000, 0, unlockFeaturesHolderHeight);
		else
			anim = new ExpandCollapseAnimation(unlockFeaturesHolder, 1000, 1, unlockFeaturesHolderHeight);
		
		// The animation runs on the tapped header v; the panel that changes size is the one given
		// to the constructor.
		v.startAnimation(anim);
		v.invalidate();
	}
	
	/**
	 * Unlocks the amounts typed into the seven fields by spending coins. The checks run in order:
	 * a valid amount, then puzzles left in each difficulty, then enough coins.
	 */
	public void onUnlockPuzzlesClick(View v) 
	{
		try
		{
			int totalPuzzlesToUnlock = 0;
			boolean valueAvailable = false;
			// Empty fields are skipped, and zero or negative amounts do not count toward the
			// total. Any field holding a "." stops the scan and makes the whole entry invalid,
			// even if an earlier field was valid.
			for(EditText e: eTextList)
			{
				if(e.getText().toString().contains("."))
				{
					valueAvailable = false;
					break;
				}
				else if(e.getText().length()>0)
				{
					// Text that is not a whole number makes parseInt throw; the catch at the end
					// asks for a valid amount.
					if(Integer.parseInt(e.getText().toString()) > 0)
					{
						valueAvailable = true;
						// For example, trivial "3", easy "2" and the rest empty give a total of 5.
						totalPuzzlesToUnlock+=Integer.parseInt(String.valueOf(e.getText()));
					}
				}
			}
			// Nothing is unlocked or charged unless at least one positive amount was found and
			// every filled field is within what is left.
			if(!valueAvailable)
			{
				Toast.makeText(this, "Please enter a valid amount of puzzles to unlock.", Toast.LENGTH_SHORT).show();
				return;
			}
			else if(!validatePuzzleAvailablility())
			{
				return;
			}
			// Each puzzle costs 100 coins and, as subtractCoins requires, the balance must stay
			// above zero, so entering 3 trivial and 2 easy needs more than 500 coins. The unlocks
			// below run before the coins are taken, and subtractCoinsForUnlockingPuzzles receives
			// the puzzle count, not the coin amount.
			if((totalPuzzlesToUnlock*100) < greyCoins.getTotalCoins())
			{
				// Each filled field is unlocked for its own difficulty, numbered i+1, and logged
				// as an analytics event with that difficulty and amount.
				for(int i=0; i< eTextList.size(); i++)
				{
					if(eTextList.get(i).getText().length()>0)
					{
						/*
						 * Tag 1 : Index to difficulty.
						 * Tag 2 : Value to be added to previous unlocked.
						 */
						PuzzleUnlocker.unlock((i+1), Integer.parseInt(String.valueOf(eTextList.get(i).getText())));
						
						eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
				                "Unlock Puzzles - Options",  // Event action (required)
				               	"Difficulty:"+(i+1)+"Puzzles:"+eTextList.get(i).getText(),          									   // Event label
				                null).build()            // Event value
						);    
					}
				}
				greyCoins.subtractCoinsForUnlockingPuzzles(totalPuzzlesToUnlock);
				Toast.makeText(this, "Congratulation! Puzzles unlocked.", Toast.LENGTH_SHORT).show();
				
				// Clearing the fields stops a second tap from repeating the same unlock.
				for(EditText text:eTextList)
				{
					text.setText("");
				}
			}
			else
			{
				// Reached when the cost is equal to or above the balance; the fields are kept so
				// the player can lower the amounts.
				Toast.makeText(this, "You do not have the required coins to unlock puzzles.", Toast.LENGTH_SHORT).show();
			}
		}
		catch(NumberFormatException e)
		{
			Toast.makeText(this, "Please enter a valid amount of puzzles to unlock.", Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			// Any other failure is only logged; the player sees no message.
			Log.e(true, tag, "Exception Caught: "+e.getMessage(), -1);
		}
		
	}
	
	/**
	 * Returns false at the first filled field whose amount is above the puzzles still locked in
	 * its difficulty and shows a toast for that difficulty. Empty fields are not checked. A parse
	 * failure here is thrown to the caller's NumberFormatException handler.
	 */
	private boolean validatePuzzleAvailablility()
	{
		for(int i=0; i< eTextList.size(); i++)
		{
			if(eTextList.get(i).getText().length()>0)
			{
				switch((i+1))
				{
					case 1:						
						int trivialUnlocked = MainMenu.trivialUnlocked;
						// The entered count is compared with what is left of the puzzles beyond the
						// default ones. For example, 250 entered with 1000 already unlocked is over
						// the 213 trivial puzzles left (1363 - 150 - 1000).
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_TRIVIAL_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_TRIVIAL - trivialUnlocked)
						{
							Toast.makeText(this, "You are trying to unlock more TRIVIAL puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
					case 2:
						int easyUnlocked = MainMenu.easyUnlocked;
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_EASY_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_EASY - easyUnlocked)
						{
							Toast.makeText(this, "You are trying to unlock more EASY puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
					case 3:
						int moderateUnlocked = MainMenu.moderateUnlocked;
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_MODERATE_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_MODERATE - moderateUnlocked)
						{
							Toast.makeText(this, "You are trying to unlock more MODERATE puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
					case 4:
						int hardUnlocked = MainMenu.hardUnlocked;
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_HARD_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_HARD - hardUnlocked)
						{
							Toast.makeText(this, "You are trying to unlock more HARD puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
					case 5:
						int expertUnlocked = MainMenu.expertUnlocked;
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_EXPERT_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_EXPERT - expertUnlocked)
						{
							Toast.makeText(this, "You are trying to unlock more EXPERT puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
					case 6:
						int wickedUnlocked = MainMenu.wickedUnlocked;
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_WICKED_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_WICKED - wickedUnlocked)
						{
							Toast.makeText(this, "You are trying to unlock more WICKED puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
					case 7:
						int s17Unlocked = MainMenu.s17Unlocked;
						if(Integer.parseInt(String.valueOf(eTextList.get(i).getText()))> PuzzleLibrary.TOTAL_S17_PUZZLES - PuzzleLibrary.DEFAULT_UNLOCKED_S17 - s17Unlocked)
						{
							Toast.makeText(this, "You are trying to unlock more S17 puzzles than available!!!", Toast.LENGTH_SHORT).show();
							return false;
						}
							break;
						
				}
			}
		}
		return true;
	}


	/**
	 * Sets the radios from the shared flag before the panel opens, so they show the current
	 * orientation even after an earlier change.
	 */
	public void onOrientationHolderClick(View v) 
	{
		vibe.vibrate();
		if(MainMenu.isOrientationPortrait)
		{
			radioPortrait.setChecked(true);
			radioLandscape.setChecked(false);
		}
		else
		{
			radioLandscape.setChecked(true);
			radioPortrait.setChecked(false);
		}
		closeOtherBoxes(orientationHolder);
		Animation anim;
		if(orientationHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(orientationHolder, 1000, 0, orientationHolderHeight);
		else
			anim = new ExpandCollapseAnimation(orientationHolder, 1000, 1, orientationHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
		
	}


	public void onHelpFeaturesHolderClick(View v) 
	{
		vibe.vibrate();
		closeOtherBoxes(helpFeatureHolder);
		Animation anim;
		if(helpFeatureHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(helpFeatureHolder, 1000, 0, helpFeatureHolderHeight);
		else
			anim = new ExpandCollapseAnimation(helpFeatureHolder, 1000, 1, helpFeatureHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
		
	}

	public void onResetHolderClick(View v) 
	{
		vibe.vibrate();
		closeOtherBoxes(resetHolder);
		Animation anim;
		if(resetHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(resetHolder, 1000, 0, resetHolderHeight);
		else
			anim = new ExpandCollapseAnimation(resetHolder, 1000, 1, resetHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
	}

	/**
	 * Checks the radio for the current theme before opening the panel.
	 */
	public void onThemeHolderClick(View v) 
	{
		vibe.vibrate();
		
		int theme = tChooser.getTheme();
		// getTheme is treated as 1-based; a value outside 1 to 6 would make get throw.
		themeList.get((theme-1)).setChecked(true);
				
		closeOtherBoxes(themeHolder);
		Animation anim;
		if(themeHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(themeHolder, 1000, 0, themeHolderHeight);
		else
			anim = new ExpandCollapseAnimation(themeHolder, 1000, 1, themeHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
		
		
	}

	public void onFeedbackHolderClick(View v) 
	{
		vibe.vibrate();
		closeOtherBoxes(feedbackHolder);
		Animation anim;
		if(feedbackHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(feedbackHolder, 1000, 0, feedbackHolderHeight);
		else
			anim = new ExpandCollapseAnimation(feedbackHolder, 1000, 1, feedbackHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
		
	}

	public void onInviteFriendsHolderClick(View v) 
	{
		vibe.vibrate();
		closeOtherBoxes(inviteFriendsHolder);
		Animation anim;
		if(inviteFriendsHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(inviteFriendsHolder, 1000, 0, inviteFriendsHolderHeight);
		else
			anim = new ExpandCollapseAnimation(inviteFriendsHolder, 1000, 1, inviteFriendsHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
	}
	
	/**
	 * Sets the button label from the connection state each time the panel is tapped: "Sign-Out"
	 * when connected, otherwise "Sign-In", including when there is no helper.
	 */
	public void onGoogleAccountHolderClick(View v) 
	{
		vibe.vibrate();
		
		if(MainMenu.gpsHelper!=null)
    	{
			if(MainMenu.gpsHelper.isConnected())
				btnGoogleLoginStatus.setText("Sign-Out");
			else
				btnGoogleLoginStatus.setText("Sign-In");
    	}
    	else
    	{
			btnGoogleLoginStatus.setText("Sign-In");
    	}
		closeOtherBoxes(googleAccountHolder);
		Animation anim;
		if(googleAccountHolder.getVisibility() == View.GONE)
			anim = new ExpandCollapseAnimation(googleAccountHolder, 1000, 0, googleAccountHolderHeight);
		else
			anim = new ExpandCollapseAnimation(googleAccountHolder, 1000, 1, googleAccountHolderHeight);
		
		v.startAnimation(anim);
		v.invalidate();
	}
	
	/**
	 * Without Google Play services installed, it shows a dialog whose two buttons both just close
	 * it. Otherwise it switches the connection: a connected account is disconnected, and a
	 * disconnected one starts connecting.
	 */
	public void onGoogleLoginButtonClick(View v)
	{
		if(MainMenu.googlePlayServicesNotInstalled)
    	{
			final CustomDialog leaderboardDialog = new CustomDialog(this, "Leaderboard Services", "Google Play is not installed. You cannot access leaderboard services.","Okay",null);
			leaderboardDialog.registerButtonListener(new CustomDialogClickListener() 
	        {
				@Override
				public void button1Click() 
				{
					leaderboardDialog.dismiss();
				}
				@Override
				public void button2Click() 
				{
					leaderboardDialog.dismiss();
				}
			});
			leaderboardDialog.showDialog();
			
			eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
	                "Leaderboard - Main Menu",  // Event action (required)
	                "Not Available",          									   // Event label
	                null).build()            									   // Event value
			);   
    	}
		else
		{
	    	// When the helper is null, nothing happens and no event is sent.
	    	if(MainMenu.gpsHelper != null)
	    	{
	    		if(MainMenu.gpsHelper.isConnected())
	    		{
	    			Log.w(true, "OptionsMenu", "Disconnecting", -1);
	    			MainMenu.gpsHelper.disconnectFromAccount();
	    			MainMenu.gpsHelper.disconnect();
	    			btnGoogleLoginStatus.setText("Sign-In");
	    		}
	    		else
	    		{
	    			Log.w(true, "OptionsMenu", "Attempting to connect.", -1);
	    			// The label shows "Sign-In..." while connecting; this method does not update
	    			// it again when the connection finishes.
	    			MainMenu.gpsHelper.connect(true);
	    			btnGoogleLoginStatus.setText("Sign-In...");
	    		}
		    	
		    	eTracker.send(MapBuilder.createEvent("Button Press",     
		                "Leaderboard Login - Options",  
		                null,          									   
		                null).build()            									   
				);   
	    		
	    	}
		}
	}

	/**
	 * Opens a share chooser for a plain-text invitation; vibe is checked for null before it is
	 * used.
	 */
	public void onInviteFriendsClick(View v) 
	{
		if(vibe != null)
			vibe.vibrate();
		eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
                "Invite Friends - Options",  // Event action (required)
                null,          									   // Event label
                (long) 0).build()            									   // Event value
		);   
		
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/*");
		// The store link comes from AppRater for the Google Play market.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "I have been having lots of fun playing Travel Sudoku & would enjoy more to play against you. Let's get started, get it @ "+AppRater.getWebLink(AppRater.MARKET_GOOGLE_PLAY));
		shareIntent.putExtra(Intent.EXTRA_TITLE,"Travel Sudoku for Android.");
		Intent chooser = Intent.createChooser(shareIntent, "Invite");
		startActivity(chooser);
		
	}

	/*
	 * The last reset checkbox resets every difficulty; otherwise only the checked ones are reset.
	 */
	public void onResetClick(View v) 
	{
		// Progress is reset through GameStatsLibrary using difficulty numbers 1 to 7.
		GameStatsLibrary gLibrary = GameStatsLibrary.getInstance(this);
		// Counts what was reset only to choose the toast; the reset-all case sets it to 1.
		int counter = 0;
		// The last checkbox takes the first branch and resets every difficulty, S17 included,
		// whatever else is checked. Each difficulty is passed as its 1-based position in chkBoxReset.
		if(chkBoxReset.get(chkBoxReset.size()-1).isChecked())
		{
			for(int i=0; i<chkBoxReset.size();i++)
			{
				gLibrary.resetGameProgress((i+1));
			}
			counter = 1;
		}
		else
		{
			// The last box is left out here because checking it leads to the branch above. For
			// example, with trivial and hard checked, difficulties 1 and 4 are reset and counter
			// ends at 2.
			for(int i=0; i<chkBoxReset.size()-1;i++)
			{
				if(chkBoxReset.get(i).isChecked())
				{
					gLibrary.resetGameProgress((i+1));
					counter++;
					Log.w(true, "OptionsMenu", "Counter:"+counter, -1);
				}
			}
		}
		
		// A count of zero means no box was checked and nothing was reset.
		if(counter ==0)
			Toast.makeText(this, "Please select a difficulty level to reset.", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "Reset Process Complete", Toast.LENGTH_SHORT).show();
		
		// The analytics event is sent even when nothing was selected.
		eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
                "Reset Puzzles - Options",  // Event action (required)
                null,          									   // Event label
                null).build()            									   // Event value
		);   
		
		
	}
	
	/**
	 * Created as a field initializer, so it exists before onCreate registers it with GreyCoins.
	 */
	CoinStatusUpdateListener coinStatusListener = new CoinStatusUpdateListener()
	{

		@Override
		public void updateStatus(int availableCoins) 
		{
			// Shows the new balance passed by GreyCoins.
			coinStat.setText(String.valueOf(availableCoins));
			// Passes the coin image view as both arguments for the flip animation.
			FlipCoin.animate(gCoinImageView, gCoinImageView);
		}
		
	};
}
