/*
 * Works out pixel heights for the game screen's status window, square grid and number pad once, in
 * the constructor, from the ScreenSize of the given context; the getters only return those stored
 * values. Orientation comes from the static MainMenu.isOrientationPortrait at construction time,
 * so a new instance is needed after it changes. In portrait, fixed bar and ad heights plus room
 * for three button rows and padding are taken off the screen height, and what is left decides
 * whether a screen-wide grid fits with optimal, then minimal, button sizes.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;

import com.branero.travelsudoku.activities.MainMenu;

public class GameScreenConfig {
	private static final String TAG = "GameScreenConfig";
	private Context context;
	private int gameStatusWindowHeight;
	private int gameGridHeight,gameGridWidth;
	private int numpadHeight;
	int remainingHeight;
	/**
	 * Set true only in portrait, when more than 120 pixels remain beyond a screen-wide grid at
	 * optimal sizes.
	 */
	boolean extraSpaceAvailable = false;
	ScreenSize sSize;
	float densityIndex;

	private final static int SYSTEM_BAR_SIZE_PHONE = 50;
	private final static int ADS_SIZE_PHONE = 50;

	private final static int SYSTEM_BAR_SIZE_TABLET = 90;
	private final static int ADS_SIZE_TABLET = 90;


	private final static int MINIMAL_NUMPAD_PADDING = 9;
	private final static int OPTIMAL_NUMPAD_PADDING = 15;
	private final static int MINIMAL_BUTTON_SIZE = 48;
	private final static int OPTIMAL_BUTTON_SIZE = 56;

	public GameScreenConfig(Context context) {
		super();
		this.context = context;
		sSize = new ScreenSize(this.context);
		extraSpaceAvailable = false;
		measureSizes();
	}

	private void measureSizes() {
		if(MainMenu.isOrientationPortrait){
			Log.i(false, TAG, "Width:"+sSize.getWidth(), -1);
			Log.i(false, TAG, "Height:"+sSize.getHeight(), -1);
			densityIndex = sSize.getDensityIndex();
			int availableHeightForNumPadAndGameStatus = 0 ;

			int systemActionBarAndGameModeAreaSize ; 
			int adSize;
			int screenHeight = sSize.getHeight();

			//Determine sizes for sections for PHONES
			//Ad size is fixed. SystemBar size is fixed.
			systemActionBarAndGameModeAreaSize = SYSTEM_BAR_SIZE_PHONE;
			adSize = ADS_SIZE_PHONE;

			// Example: a 480 by 854 screen leaves 854-50-50-168-15 = 571, at least the width 480,
			// so the grid can be 480 square.
			availableHeightForNumPadAndGameStatus = screenHeight - systemActionBarAndGameModeAreaSize - adSize - OPTIMAL_BUTTON_SIZE*3 - OPTIMAL_NUMPAD_PADDING;

			if(availableHeightForNumPadAndGameStatus>=sSize.getWidth()){
				int spaceForNumPadAndGameScore = availableHeightForNumPadAndGameStatus - sSize.getWidth();

				// With the 571 above, 91 pixels are spare: over 60 but not over 120, so the numpad
				// gets (int)(91*0.8)+112+15 = 199 and the status window (int)(91*0.2)+56 = 74.
				if(spaceForNumPadAndGameScore > 60){
					int extraSpace = availableHeightForNumPadAndGameStatus - sSize.getWidth();
					if(extraSpace > 120){
						numpadHeight = 227;
						gameStatusWindowHeight = 76;
						extraSpaceAvailable = true;
					} else {
						numpadHeight = (int)(extraSpace*0.80F) + OPTIMAL_BUTTON_SIZE*2 + OPTIMAL_NUMPAD_PADDING; //127
						gameStatusWindowHeight = (int)(extraSpace*0.20F) + OPTIMAL_BUTTON_SIZE;
					}
					gameGridHeight = sSize.getWidth() ;
					gameGridWidth = gameGridHeight;
					Log.i(false, TAG, "Conditoin - 1",-1);
					remainingHeight = availableHeightForNumPadAndGameStatus - sSize.getWidth();
				} else {
					gameStatusWindowHeight = OPTIMAL_BUTTON_SIZE; //56
					numpadHeight = OPTIMAL_BUTTON_SIZE*2 + OPTIMAL_NUMPAD_PADDING;//127
					gameGridHeight = sSize.getWidth() ;
					gameGridWidth = gameGridHeight;
					Log.i(false, TAG, "Conditoin - 1",-1);
					remainingHeight = availableHeightForNumPadAndGameStatus - sSize.getWidth();
				}

			} else {
				// Retry with minimal sizes: a 480 by 760 screen gives 477 at optimal sizes, under
				// the width, but 760-100-144-9 = 507 here, so the next branch keeps a 480 grid
				// with a 48 status window and a 105 numpad.
				availableHeightForNumPadAndGameStatus = screenHeight - systemActionBarAndGameModeAreaSize - adSize - MINIMAL_BUTTON_SIZE*3 - MINIMAL_NUMPAD_PADDING;
				if(availableHeightForNumPadAndGameStatus >= sSize.getWidth()) {
					gameStatusWindowHeight = MINIMAL_BUTTON_SIZE; //48
					numpadHeight = MINIMAL_BUTTON_SIZE*2 + MINIMAL_NUMPAD_PADDING;//105
					gameGridHeight = sSize.getWidth() ;
					gameGridWidth = gameGridHeight;
					Log.i(false, TAG, "Conditoin - 2",-1);
					remainingHeight = availableHeightForNumPadAndGameStatus - sSize.getWidth();
				}
				else{
					gameStatusWindowHeight = MINIMAL_BUTTON_SIZE; //48
					numpadHeight = MINIMAL_BUTTON_SIZE*2; //96
					// The grid no longer fits the width, so it takes the height left after the
					// status window, an unpadded 96 numpad and the density-scaled ad height; width
					// is set equal to keep it square.
					gameGridHeight = sSize.getHeight() - gameStatusWindowHeight - numpadHeight - getAdsSize();
					gameGridWidth = gameGridHeight;
					Log.i(false, TAG, "Conditoin - 3",-1);
					Log.i(false, TAG, "Grid Height:"+gameGridHeight,-1);
					Log.i(false, TAG, "Grid Width:"+gameGridWidth,-1);

					remainingHeight = availableHeightForNumPadAndGameStatus - gameGridHeight;
				}
			}
		}else{//In Landscape Mode
			Log.i(false, TAG, "Width:"+sSize.getWidth(), -1);
			Log.i(false, TAG, "Height:"+sSize.getHeight(), -1);
			densityIndex = sSize.getDensityIndex();
			
			int screenHeight = sSize.getHeight();
			// Landscape: a height of 480 gives a 430 square grid and a 215 numpad;
			// extraSpaceAvailable stays false.
			gameGridHeight = screenHeight - SYSTEM_BAR_SIZE_PHONE;
			gameGridWidth = gameGridHeight;
			gameStatusWindowHeight = OPTIMAL_BUTTON_SIZE; 
			numpadHeight = gameGridHeight/2;
		}

	}


	/**
	 * Scales the 50 phone ad height by density, rounding up: 0.75 gives ceil(37.5) = 38, 1.5 gives
	 * 75. densityIndex must already be set, as measureSizes does first.
	 */
	private int getAdsSize() {
		if(densityIndex==0.75F){
			return (int) Math.ceil(ADS_SIZE_PHONE* 0.75);
		}else if(densityIndex==1.0F){
			return ADS_SIZE_PHONE;
		}else if(densityIndex==1.5F){
			return (int)Math.ceil(ADS_SIZE_PHONE* 1.5);
		}else if(densityIndex==2.0F){
			return (int)Math.ceil(ADS_SIZE_PHONE* 2);
		}else{
			return (int)Math.ceil(ADS_SIZE_PHONE* sSize.getDensityIndex());
		}
	}
	public int getGameStatusWindowHeight() {
		return gameStatusWindowHeight;
	}

	public int getGameGridHeight() {
		return gameGridHeight;
	}
	public int getGameGridWidth() {
		return gameGridWidth;
	}
	public int getNumPadHeight() {
		return numpadHeight;
	}

	public boolean isExtraSpaceAvailable() {
		return extraSpaceAvailable;
	}


}
