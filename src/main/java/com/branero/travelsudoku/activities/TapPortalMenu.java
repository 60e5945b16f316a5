/*
 * An Android screen that shows the player's Tapjoy point balance and converts an entered number of
 * points into local grey coins. On creation it requests the balance through the shared
 * tapjoyConnect held by EarnCoinsMenu, and the notifier caches the result in tapCoinsBalance and
 * the balance label. The convert button checks the entry against that cached balance, adds it to
 * amountToConver and asks Tapjoy to spend it. The spend callback then credits GreyCoins, whose
 * listener, registered in onCreate and removed in onDestroy, refreshes the coin label with a flip
 * animation.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.InternetAvailability;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class TapPortalMenu extends Activity{
	public static final String TAG = "TapPortalMenu";

	RelativeLayout scaleLayout;
	Button btnConvert, btnUpdate;
	private TextView coinStat;
	TextView conversionRate, conversionReward, conversionBalance;
	ImageView gCoinImageView;
	Vibe vibe;
	/**
	 * Last balance reported by Tapjoy, written only inside updateText's UI-thread runnable. While
	 * it is 0, no conversion can pass, because the amount must be both above 0 and at most this
	 * value.
	 */
	int tapCoinsBalance = 0;
	/**
	 * Points sent to Tapjoy for spending but not yet settled; either spend callback resets it to
	 * 0. Two presses of 10 and 5 before any response give 15, and the first successful response
	 * credits all 15.
	 */
	int amountToConver = 0;
	EditText eText;
	GreyCoins greyCoins;
	EasyTracker eTracker;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setRequestedOrientation();
		setContentView(R.layout.tap_portal_layout);
		
		vibe = Vibe.getInstance(this);
		// greyCoins must be set before mapUI, which reads its total for the coin label.
		greyCoins = GreyCoins.getInstance(this);
		greyCoins.registerListener(coinStatusListener);
		eTracker = EasyTracker.getInstance(this);
		tapCoinsBalance = 0;
		mapUI();
		
		conversionRate.setText(String.valueOf(GreyCoins.TAP_COINS_CONVERSION_RATE));
		// Recomputes the reward preview on every key event without changing the entered text.
		eText.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event){
				runOnUiThread(new Runnable() {
					public void run() {
						// The length check keeps parseInt from being handed "" or more digits than an
						// int holds. At rate 1 the reward equals the quantity, so entering 25 shows 25.
						if (eText.getText().toString().length() > 0 && eText.getText().toString().length() < 10){
							conversionReward.setText(String.valueOf(Integer.parseInt(eText.getText().toString()) 
									* GreyCoins.TAP_COINS_CONVERSION_RATE));
						}
					}
				});
				// Returning false leaves the key for the EditText to handle as usual.
				return false;
			}
		});
		// Runs after the key listener is attached; it shows the balance placeholder until a Tapjoy
		// callback replaces it, and clears the reward preview.
		setInitialStates();
		// With no connection the balance stays 0, so every conversion is refused until the Update
		// button gets a balance back.
		if (InternetAvailability.isInternetAvailable(TapPortalMenu.this)){
			EarnCoinsMenu.tapjoyConnect.getTapPoints(notifier);
		}
		else{
			conversionBalance.setText("No Connection");
			Toast.makeText(TapPortalMenu.this, "Make sure you have an active Internet connection.", Toast.LENGTH_SHORT).show();
		}
		// Scaling and theming run last, once every view has been looked up and filled.
		ScaleViewComponents.scaleUI(TapPortalMenu.this, scaleLayout);
		ThemePainter.paint(0, scaleLayout, this);
	}
	
	//BEGIN Tracking methods overriding     
    @Override
    public void onStart() {
      super.onStart();
      // Starts the analytics activity session; onStop ends it, so the tracked time matches when
      // the screen is visible.
      EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
      super.onStop();
      EasyTracker.getInstance(this).activityStop(this);
    }
    //END Tracking methods overriding
    
    //SETTING the Orientation    
    private void setRequestedOrientation(){
    	// The static flag in MainMenu picks the orientation. The sensor variants let the device
    	// turn within that orientation.
    	if (MainMenu.isOrientationPortrait){
    		Log.i(true, TAG, "Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
    	else{
    		Log.i(true, TAG, "Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	}
    }    
    //SETTING the Orientation    
    
	//UI COINS UPDATER
	CoinStatusUpdateListener coinStatusListener = new CoinStatusUpdateListener(){
		@Override
		public void updateStatus(int coins) {
			// coins is the new grey coin total that GreyCoins reports.
			coinStat.setText(String.valueOf(coins));
			FlipCoin.animate(gCoinImageView, gCoinImageView);
		}		
	};
	
	TapjoyNotifier notifier = new TapjoyNotifier(){
		@Override
		public void getUpdatePoints(String currency, int availTapCoin){
			Log.w(true, TAG, "TAPJOY: Earned coins ("+availTapCoin+")", -1);
			// updateText posts the label and cache change to the UI thread.
			updateText(availTapCoin);
		}
		@Override
		public void getUpdatePointsFailed(String error) {
			// On failure, the balance label keeps its previous text, for example "UPDATING....",
			// and the cached balance is unchanged.
			Log.e(true, TAG, "Get tap coins update failed: " + error, -1);
		}
	};
	
	/**
	 * Called once Tapjoy has deducted points, possibly after convertTapCoinsToGCoins has returned.
	 * The remaining balance is shown, and the local coin grant of the pending amount is posted to
	 * the UI thread.
	 */
	TapjoySpendPointsNotifier tapjoySpendPointsNotifier = new TapjoySpendPointsNotifier(){
		@Override
		public void getSpendPointsResponse(String currency, final int availTapCoin){
			Log.w(true, TAG, "TAPJOY: Points spent ("+availTapCoin+")", -1);
			updateText(availTapCoin);
			runOnUiThread(new Runnable() {
				public void run() {
					// A response that finds nothing pending, because an earlier response already
					// settled it, credits nothing.
					if (amountToConver > 0){
						greyCoins.convertTapCoinsToGCoins(amountToConver, false, GreyCoins.TAP_COINS_CONVERSION_RATE);
					}
					amountToConver = 0;
				}
			});
		}
		@Override
		public void getSpendPointsResponseFailed(String error) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Nothing was spent, so the pending amount must not be paid by a later spend.
					amountToConver = 0;
					Toast.makeText(TapPortalMenu.this, "Tap Coins could not be converted. Please try again.", Toast.LENGTH_SHORT).show();
				}
			});
		}
	};
	
	//MAPPING UI components
    private void mapUI(){
    	eText = (EditText) findViewById(R.id.earn_coins_coins_convert_tap_coins_conversion_quantity);
		conversionRate = (TextView) findViewById(R.id.earn_coins_coins_convert_tap_coins_conversion_rate);		
		conversionBalance = (TextView) findViewById(R.id.earn_coins_coins_convert_tap_coins_balance);
		conversionReward = (TextView) findViewById(R.id.earn_coins_coins_convert_g_coins_rewarded);
		scaleLayout = (RelativeLayout) findViewById(R.id.tap_portal_scale_holder);
		coinStat = (TextView) findViewById(R.id.coin_stat);
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));
		gCoinImageView = (ImageView) findViewById(R.id.image_view_g_coin);
		btnUpdate = (Button) findViewById(R.id.tap_portal_update_button);
		btnConvert = (Button) findViewById(R.id.tap_portal_convert_button);
		
		btnConvert.setOnTouchListener(btnTouchListener);
		btnUpdate.setOnTouchListener(btnTouchListener);
    }

    //BUTTONS FUNCTIONALITY    
    public void convertTapCoinsToGCoins(View view){
    	vibe.vibrate();
    	int amount = 0;
    	// Entries of 1 to 9 characters are parsed; longer or empty input goes to the else branch.
    	// With a balance of 40, entering 50 shows the toast, while entering 30 adds 30 to the
    	// pending amount and clears the field.
    	if (eText.getText().toString().length() > 0 && eText.getText().toString().length() < 10){    		
    		amount = Integer.parseInt(eText.getText().toString());
    		Log.i(true, TAG, "Amount:" + amount, -1);
    		if (amount > 0 && amount <= tapCoinsBalance){    			
        		amountToConver = amountToConver + amount;
        		// No grey coins are credited here; they come only when tapjoySpendPointsNotifier
        		// reports a successful spend.
        		EarnCoinsMenu.tapjoyConnect.spendTapPoints(amount, tapjoySpendPointsNotifier);
        		//TRACKING
        		eTracker.send(MapBuilder
        			      .createEvent("Button Press",
        			      "Convert Tap Coins to G coins - Tap Coins Portal",
        			      "" + amount, 
        			      null)
        			      .build()
        			  );	 
				//TRACKING          
	    		eText.setText("");
    		}
    		else{
	    		Toast.makeText(TapPortalMenu.this, "Please enter a valid amount.", Toast.LENGTH_SHORT).show();
    		}
    	}
    	else{
    		Toast.makeText(TapPortalMenu.this, "Please enter a valid amount.", Toast.LENGTH_SHORT).show();
    	}
	}
	
    public void updateTapCoinsClick(View view){
    	vibe.vibrate();
    	// The placeholder stays until the notifier reports a balance; on failure it is not
    	// replaced.
    	conversionBalance.setText("UPDATING....");
    	//TRACKING
    	eTracker.send(MapBuilder
   			      .createEvent("Button Press",
   			      		"Update Tap Coins - Tap Coins Portal",
   			      		null, 
   			      		null)
   			      .build()
   			  );	 
		//TRACKING      	
    	EarnCoinsMenu.tapjoyConnect.getTapPoints(notifier);
    }
            
    //Private methods    
    private void updateText(final int totalCoins){
    	Log.w(true, TAG, "updating text to " + totalCoins, -1);
		// Both the label and the cached balance change inside one UI-thread runnable, so the check
		// in convertTapCoinsToGCoins, also on the UI thread, sees them change together.
		runOnUiThread(new Runnable() {
			public void run() {
    			conversionBalance.setText(String.valueOf(totalCoins));
    			tapCoinsBalance = totalCoins;
			}
		});
    }
    
    private void setInitialStates(){
    	conversionBalance.setText("UPDATING....");
    	conversionRate.setText("1");
    	conversionReward.setText("");
    }
          
	//Releasing unused listeners	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregistering stops the GreyCoins singleton from calling into this destroyed screen's
		// views.
		greyCoins.unRegisterListener(coinStatusListener);
	}
   
	//HELPERS & LISTENERS    
	View.OnTouchListener btnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
		    // Only the background colour changes, using the colours held in MainMenu. Returning
		    // false lets the button still receive its normal click handling.
		    if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    	view.setBackgroundColor(MainMenu.buttonPressedColor);
		    }
		    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
		    	view.setBackgroundColor(MainMenu.buttonNormalColor);
		    }
			return false;
		}
	};
	//HELPERS & LISTENERS
}
