package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.animation.ExpandCollapseAnimation;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;

import java.util.ArrayList;

/**
 * Help screen of six collapsible sections. Opening one starts collapse animations for any other
 * section that is visible.
 */
public class Instructions extends Activity{
	
	public static final String TAG = "Instructions";
	
	private TextView coinStat;
	Vibe vibe;
	GreyCoins greyCoins;
	EasyTracker eTracker; 
	
	//animation layouts
	LinearLayout difficultyLevelsHolder;
	/**
	 * Each height is the section's wrap-content height, measured once in mapUI and used as the
	 * expand and collapse target.
	 */
	int difficultyLevelsHolderHeight;
	LinearLayout gameRulesHolder;
	int gameRulesHolderHeight;
	LinearLayout uniqueFeatureHolder;
	int uniqueFeatureHolderHeight;
	LinearLayout gamePlayFeaturesHolder;
	int gamePlayFeaturesHolderHeight;
	LinearLayout gCoinsHolder;
	int gCoinsHolderHeight;
	LinearLayout unlockingFeaturesHolder;
	int unlockingFeaturesHolderHeight;
	/**
	 * closeOtherBoxes maps indices 0 to 5 to specific sections, so this list must keep the order
	 * in which mapUI fills it.
	 */
	ArrayList<LinearLayout> layoutList;
	private TextView tvInstructionsTitle;
	LinearLayout holderLayout;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation();
		setContentView(R.layout.instructions_layout);
		
		layoutList = new ArrayList<LinearLayout>();
		vibe = Vibe.getInstance(this);
		greyCoins = GreyCoins.getInstance(this);
		eTracker = EasyTracker.getInstance(this);
		
		holderLayout =  (LinearLayout) findViewById(R.id.ins_holder_layout);
		
		ThemePainter.paint(0, (ViewGroup)findViewById(R.id.instructions_relative_root_holder), this);
		
		// Scaling runs before mapUI, so the heights measured there reflect the scaled views.
		ScaleViewComponents.scaleUI(this, (RelativeLayout) findViewById(R.id.instructions_relative_root_holder));	
		
		mapUI();
	}
	
	/**
	 * This method sets orientation portrait or landscape
	 */
	private void setRequestedOrientation()	{
		
		if(MainMenu.isOrientationPortrait){
			Log.i(true, TAG, "Current Orientation:Landscape," +
					" set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		else{
			Log.i(true, TAG, "Current Orientation:PORTRAIT," + 
					" set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);			
		}		
	}
	
	/**
	 * Each add also assigns its field. List positions must match the cases in closeOtherBoxes: 0
	 * unique feature, 1 game rules, 2 difficulty levels, 3 gameplay features, 4 g coins, 5
	 * unlocking features.
	 */
	private void mapUI(){
		
		tvInstructionsTitle = (TextView) findViewById(R.id.instructions_title);
		
		coinStat = (TextView)findViewById(R.id.coin_stat);
		
		//add all linear layouts in array list
		layoutList.add(uniqueFeatureHolder = (LinearLayout)findViewById(R.id.instructions_unique_feature_holder));
		layoutList.add(gameRulesHolder = (LinearLayout)findViewById(R.id.instructions_game_rules_holder));
		layoutList.add(difficultyLevelsHolder = (LinearLayout)findViewById(R.id.instructions_difficulty_levels_holder));
		layoutList.add(gamePlayFeaturesHolder = (LinearLayout)findViewById(R.id.instructions_gameplay_features_holder));
		layoutList.add(gCoinsHolder = (LinearLayout)findViewById(R.id.instructions_g_coins_holder));
		layoutList.add(unlockingFeaturesHolder = (LinearLayout)findViewById(R.id.instructions_unlocking_features_holder));
		
		
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));
		
		// Measurement needs the holder fields assigned above, so it comes last.
		measureComponentHeights();
	}
	
	private void measureComponentHeights(){
		uniqueFeatureHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(this, uniqueFeatureHolder);
		gameRulesHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(this, gameRulesHolder);
		difficultyLevelsHolderHeight =  ExpandCollapseAnimation.getHeightForWrapContent(this, difficultyLevelsHolder);
		gamePlayFeaturesHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(this, gamePlayFeaturesHolder);
		gCoinsHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(this, gCoinsHolder);
		unlockingFeaturesHolderHeight = ExpandCollapseAnimation.getHeightForWrapContent(this, unlockingFeaturesHolder);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on each resume so the static field in MainMenu points at the activity in
		// front.
		MainMenu.currentActivityContext = this;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
				
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);		
	}
	
	/**
	 * This method is called when user clicks on unique feature
	 * @param v the clicked view
	 */
	public void onUniqueFeatureClick(View v){
		
		// Other sections are closed first, then the clicked one toggles. A GONE section expands
		// (mode 0) to its measured height. Any other visibility, including INVISIBLE, collapses it
		// (mode 1).
		vibe.vibrate();

		closeOtherBoxes(uniqueFeatureHolder);
		
		//get animation instance
		ExpandCollapseAnimation animation;
		
		//start proper animation depending upon the current visibility and start animation (0 opens, 1 closes)
		if(uniqueFeatureHolder.getVisibility() == View.GONE){
			animation = new ExpandCollapseAnimation(uniqueFeatureHolder, 1000, 0,uniqueFeatureHolderHeight);
		}
		else{
			animation = new ExpandCollapseAnimation(uniqueFeatureHolder, 1000, 1,uniqueFeatureHolderHeight);
		}
		// The animation is attached to the clicked header view; the section it resizes is the one
		// given to its constructor. invalidate requests a redraw of the header.
		v.startAnimation(animation);
		v.invalidate();		
	}
	
	
	/**
	 * This method is called when user clicks on game rules
	 * @param v the clicked view
	 */
	public void onGameRulesClick(View v){
		
		vibe.vibrate();

		closeOtherBoxes(gameRulesHolder);
		
		//get animation instance
		ExpandCollapseAnimation animation;
		
		//start proper animation depending upon the current visibility and start animation
		if(gameRulesHolder.getVisibility() == View.GONE){
			animation = new ExpandCollapseAnimation(gameRulesHolder, 1000, 0,gameRulesHolderHeight);
		}
		else{
			animation = new ExpandCollapseAnimation(gameRulesHolder, 1000, 1,gameRulesHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();
	}
	
	/**
	 * This method is called when user clicks on difficulty levels
	 * @param v the clicked view
	 */
	public void onDifficultyLevelsClick(View v){
		vibe.vibrate();
		closeOtherBoxes(difficultyLevelsHolder);
		//get animation instance
		ExpandCollapseAnimation animation;
		
		//start proper animation depending upon the current visibility and start animation
		if(difficultyLevelsHolder.getVisibility() == View.GONE){
			animation = new ExpandCollapseAnimation(difficultyLevelsHolder, 1000, 0,difficultyLevelsHolderHeight);
		}
		else{
			animation = new ExpandCollapseAnimation(difficultyLevelsHolder, 1000, 1,difficultyLevelsHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();
	}
	
	/**
	 * Same toggle as onUniqueFeatureClick, applied to the gameplay features section.
	 */
	public void onGamePlayFeaturesClick(View v){
		vibe.vibrate();
		closeOtherBoxes(gamePlayFeaturesHolder);
		//get animation instance
		ExpandCollapseAnimation animation;
		
		//start proper animation depending upon the current visibility and start animation
		if(gamePlayFeaturesHolder.getVisibility() == View.GONE){
			animation = new ExpandCollapseAnimation(gamePlayFeaturesHolder, 1000, 0,gamePlayFeaturesHolderHeight);
		}
		else{
			animation = new ExpandCollapseAnimation(gamePlayFeaturesHolder, 1000, 1,gamePlayFeaturesHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();
	}
	
	/**
	 * Same toggle, applied to the g coins section.
	 */
	public void onGCoinsCLick(View v){
		vibe.vibrate();
		closeOtherBoxes(gCoinsHolder);
		//get animation instance
		ExpandCollapseAnimation animation;
		
		//start proper animation depending upon the current visibility and start animation
		if(gCoinsHolder.getVisibility() == View.GONE){
			animation = new ExpandCollapseAnimation(gCoinsHolder, 1000, 0,gCoinsHolderHeight);
		}
		else{
			animation = new ExpandCollapseAnimation(gCoinsHolder, 1000, 1,gCoinsHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();
	}
	
	/**
	 * Same toggle, applied to the unlocking features section.
	 */
	public void onUnlockingFeatures(View v){
		vibe.vibrate();
		closeOtherBoxes(unlockingFeaturesHolder);
		//get animation instance
		ExpandCollapseAnimation animation;
		
		//start proper animation depending upon the current visibility and start animation
		if(unlockingFeaturesHolder.getVisibility() == View.GONE){
			animation = new ExpandCollapseAnimation(unlockingFeaturesHolder, 1000, 0,unlockingFeaturesHolderHeight);
		}
		else{
			animation = new ExpandCollapseAnimation(unlockingFeaturesHolder, 1000, 1,unlockingFeaturesHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();
	}
	
	/**
	 * This method closes all the boxes except the one that is opened by user
	 */
	private void closeOtherBoxes(LinearLayout l) {
		
		// Stays null until a case assigns it; after that it keeps the last assignment for later
		// iterations.
		ExpandCollapseAnimation animation = null;
		
		// Only VISIBLE sections are closed; GONE or INVISIBLE ones are left as they are. l is
		// compared by reference, so the clicked section is skipped. If l is not in the list, every
		// visible section is closed.
		for(int i = 0; i < layoutList.size(); i++){
			//visible
			if(layoutList.get(i).getVisibility() == View.VISIBLE 
					&& layoutList.get(i) != l){ //dont need to close box which was opened by user
				
				//start animation to close
				switch (i) {
					case 0:
						//unique feature
						animation = new ExpandCollapseAnimation(uniqueFeatureHolder, 1000, 1,uniqueFeatureHolderHeight);
						break;						
					case 1:
						//game rules
						animation = new ExpandCollapseAnimation(gameRulesHolder, 1000, 1,gameRulesHolderHeight);
						break;	
						
					case 2:
						//difficulty levels
						animation = new ExpandCollapseAnimation(difficultyLevelsHolder, 1000, 1,difficultyLevelsHolderHeight);
						break;	
						
					case 3:
						//game play features
						animation = new ExpandCollapseAnimation(gamePlayFeaturesHolder, 1000, 1,gamePlayFeaturesHolderHeight);
						break;	
						
					case 4:
						//g coins
						animation = new ExpandCollapseAnimation(gCoinsHolder, 1000, 1,gCoinsHolderHeight);
						break;
						
					case 5:
						//unlocking features
						animation = new ExpandCollapseAnimation(unlockingFeaturesHolder, 1000, 1,unlockingFeaturesHolderHeight);
						break;
					default:
						break;
				}
				
				if(animation != null){
					// The collapse runs on the title view; the section that shrinks is the one
					// passed to the constructor.
					tvInstructionsTitle.startAnimation(animation);
				}
				
			}
		}

	}
	
	
}
