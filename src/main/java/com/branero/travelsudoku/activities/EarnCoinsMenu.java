/*
 * Runs the screen where the player earns coins through offers, rewarded videos, social posts and
 * rating the app, arranged in four collapsible boxes. onCreate fixes orientation, paints and
 * scales the layout, loads the last post day for each network, maps the views, and sets up
 * AdColony, Tapjoy and one social login adapter. A Facebook or Twitter tap goes through authorize,
 * then ResponseListener, then a PostMessageDialog, then MessageListener, which pays the reward and
 * stores today's day so that network's button hides. The shown coin total follows GreyCoins
 * through a listener registered in onCreate and removed in onDestroy. onDestroy also saves the
 * post days and merges this visit's video counts into MainMenu.videoViewHistory.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.animation.ExpandCollapseAnimation;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.PostMessageDialorClickListener;
import com.branero.travelsudoku.utilities.AnimateViewComponents;
import com.branero.travelsudoku.utilities.ButtonSize;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.InternetAvailability;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.PostMessageDialog;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.Calendar;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * All screen state lives in instance fields; the only static mutable field is tapjoyConnect,
 * filled in onCreate from the shared Tapjoy instance.
 */
public class EarnCoinsMenu extends Activity{

	public static final String TAG="EarnCoinsMenu";

	/**
	 * Tags stored in loginRequested so that the shared login and post callbacks can tell which
	 * network the current request is for; only these two values are ever assigned.
	 */
	private static final int LOGIN_REQUEST_FACEBOOK=1;
	private static final int LOGIN_REQUEST_TWITTER=2;
	GreyCoins greyCoins;
	AnimateViewComponents animateViewComponents;
	Vibe vibe;
	EasyTracker eTracker;
	private TextView earnCoinsTitle;
	TextView tvNoSocialOffers;
	TextView videoStatus;
	LinearLayout completeOffersHolder;
	LinearLayout watchVideosHolder;
	LinearLayout socialMediaHolder;
	LinearLayout tapPortalHolder;
	LinearLayout holderLayout;
	ArrayList<LinearLayout> layoutList;
	/**
	 * Heights of the four holders, measured in mapUI and, for the social one, again in
	 * resizeHolder; every ExpandCollapseAnimation built for a holder is given its stored height.
	 */
	int watchVideosHolderHeight;
	int completeOffersHolderHeight;
	int socialMediaHolderHeight;
	int tapPortalHolderHeight;

	ProgressBar pBar;
	Button btnWatchVideo;
	Button btnTapPortal;
	Button btnGoogle;

	public static TapjoyConnect tapjoyConnect;
	private final static String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";
	private final static String TAPJOY_SEC_KEY = "YOUR_TAPJOY_SECRET_KEY";

	private static final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
	private static final String ADCOLONY_ZONE_ID ="YOUR_ADCOLONY_ZONE_ID";
	private static final String ADCOLONY_CLIENT_OPTIONS = "Market:0, Version:TSUD-1.02";

	AdColonyV4VCAd adColonyV4VCVideoAd;

	/**
	 * videosToday counts taps that showed a video, while videosViewedToday counts rewarded views
	 * reported by AdColony; onCreate zeroes both and saveVideoHistory merges them into
	 * MainMenu.videoViewHistory.
	 */
	int videosToday=0;
	boolean adColonyAdAvailable=false;
	int videosViewedToday=0;

	SharedPreferences mPref;
	/**
	 * Day of year of the last successful post on each network, loaded from the SocialMediaTracker
	 * preferences; the default 0 never equals a real day of year (1 to 366), so both buttons start
	 * visible.
	 */
	private int twitterUsedToday=0;
	private int facebookUsedToday=0;

	Button btnRateMe;
	Button btnFacebook;
	Button btnTwitter;
	/**
	 * Guard for adjustButtonWidth so the social buttons are widened at most once per creation of
	 * the activity.
	 */
	Boolean buttonWidthAdjusted=false;
	ArrayList<Button> buttons;
	ArrayList<Button> socialButtons;
	ImageView gCoinImageView;

	private static final String GOOGLE_PLAY_URL="http://play.google.com/store/apps/details?id=com.branero.travelsudoku";


	//Facebook
	private static final String FACEBOOK_APP_ID="YOUR_FACEBOOK_APP_ID";
	private static final String FACEBOOK_APP_NAME="Travel Sudoku";
	private static final String FACEBOOK_STORY_IMAGE_URL="http://c3.mobimgs.com/m/655n_Cfch9vcLM8wjAlLc9hbJ0vGHfuGdK!2rMTILzb2L4nOfW9nDytJcpXD0b4lVSXZQqpzRzERnPEdg!yvQgnv4uvDVGMqbK7PHSEbHPnOdBZ!SirVLgCkjT19T5Jk1EqLyyyImlKESAlrw_kP3refg!JBnjgUoffhGT8Mc_I%3D/742c7f346d639bea72dd5e3100e8ff2e_icon_512.png";
	private static final String FACEBOOK_STORY_LINK="http://www.play.google.com/store/apps/details?id=com.branero.travelsudoku";
	private static final String FACEBOOK_STORY_CAPTION="Best Sudoku game for people on the go.";
	private static final String FACEBOOK_STORY_MESSAGE="is playing Travel Sudoku for Android and just earned more G coins.";


	/**
	 * Keys shared by readSharedPreferences and saveSharedPreferences; renaming them drops the
	 * stored post days.
	 */
	private static final String TWITTER_USED_TODAY = "TWITTER_USED_TODAY";
	private static final String FACEBOOK_USED_TODAY = "FACEBOOK_USED_TODAY";

	MessageListener socialResponseListener=new MessageListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is requested before the layout is inflated, following
		// MainMenu.isOrientationPortrait.
		setRequestedOrientation();
		setContentView(R.layout.earn_coins_layout);
		// The lists must exist before mapUI, which fills them while it looks up the views.
		layoutList=new ArrayList<LinearLayout>();
		buttons=new ArrayList<Button>();
		socialButtons=new ArrayList<Button>();
		vibe=Vibe.getInstance(this);
		greyCoins=GreyCoins.getInstance(this);
		greyCoins.registerListener(coinStatusListener);

		animateViewComponents=new AnimateViewComponents(this);

		eTracker=EasyTracker.getInstance(this);

		holderLayout=(LinearLayout) findViewById(R.id.earn_coins_scroll_holder_layout);

		ThemePainter.paint(0,(ViewGroup) findViewById(R.id.earn_coins_relative_root_holder),this);

		// The post days are read before mapUI because mapUI calls setInitialStates, which compares
		// them with today to hide the Facebook and Twitter buttons.
		readSharedPreferences();

		// Scaling runs before mapUI, so the holder heights measured at the end of mapUI are taken
		// from the scaled views.
		buttonWidthAdjusted=false;
		//Scale ratio of all UI components here
		ScaleViewComponents.scaleUI(this, (RelativeLayout) findViewById(R.id.earn_coins_relative_root_holder));

		//Map UI items here
		mapUI();
		adColonyAdAvailable=false;
		videosViewedToday=0;

		//Configure AdColony here
		AdColony.configure( this, ADCOLONY_CLIENT_OPTIONS, ADCOLONY_APP_ID, ADCOLONY_ZONE_ID);
		// The view updates are posted with runOnUiThread because Android views may only be changed
		// on the main thread. Every report hides the progress bar. With no ad, only the status
		// text changes to the no-videos message, and the watch button keeps whatever visibility it
		// already had.
		AdColony.addAdAvailabilityListener( new AdColonyAdAvailabilityListener()
		{
			@Override
			public void onAdColonyAdAvailabilityChange(boolean available, String s )
			{
				adColonyAdAvailable=available;
				Log.w(true,TAG,"AdColony Video Availability:"+available,-1);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pBar.setVisibility(View.INVISIBLE);
						if(adColonyAdAvailable){
							btnWatchVideo.setVisibility(View.VISIBLE);
							videoStatus.setVisibility(View.GONE);
						}else{
							videoStatus.setText(getResources().getString(R.string.earn_coins_no_videos_available));
						}
					}
				});

			}
		});

		// Reward results come back through adColonyV4VCListener, which credits coins and counts
		// rewarded views.
		AdColony.addV4VCListener( adColonyV4VCListener);

		// The Tapjoy instance goes into the static field so that onResume, onPause and
		// onOffersFromTapjoy can use it.
		TapjoyConnect.requestTapjoyConnect(this,TAPJOY_APP_ID,TAPJOY_SEC_KEY);
		tapjoyConnect=TapjoyConnect.getTapjoyConnectInstance();

		// One adapter serves both Facebook and Twitter; its ResponseListener reads loginRequested
		// to decide which post dialog to open.
		sAdapter =new SocialAuthAdapter(new ResponseListener());

		videosToday=0;

	}
	SocialAuthAdapter sAdapter;
	ProgressDialog progressDialog;
	int loginRequested;

	/**
	 * Picks sensor portrait or sensor landscape, so the screen can still turn within the chosen
	 * orientation but never switch between the two.
	 */
	private void setRequestedOrientation(){
		if(MainMenu.isOrientationPortrait){
			Log.i(true, TAG, "Current Orientation:Landscape, set orientation: PORTRAIT - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}else{
			Log.i(true, TAG, "Current Orientation:PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
		}
	}

	/**
	 * Sets each social button to the width returned by ButtonSize for the social list, so the
	 * Facebook, Twitter and rate buttons line up; because of buttonWidthAdjusted, only the first
	 * call has any effect.
	 */
	private void adjustButtonWidth() {
		Log.i(true,TAG,"Called to Adjust Button Width",1);
		if(!buttonWidthAdjusted){
			buttonWidthAdjusted=true;
			Log.i(true,TAG,"Adjusting Button Width",1);
			int width=ButtonSize.getMaxButtonSize(socialButtons);													//Method is in Button Size Utility Class. Call to get max. button size.
			Log.e(true,TAG,"Max Button size:"+width,-1);
			for(Button btn:socialButtons){
				btn.setWidth(width);
			}
		}
	}

	/**
	 * Missing keys read as 0, which leaves both social buttons visible.
	 */
	private void readSharedPreferences() {
		mPref=getSharedPreferences("SocialMediaTracker", Context.MODE_PRIVATE);
		twitterUsedToday =mPref.getInt(TWITTER_USED_TODAY, 0);
		facebookUsedToday=mPref.getInt(FACEBOOK_USED_TODAY, 0);

	}
	/**
	 * Writes both post days synchronously with commit. It runs after each successful post and
	 * again in onDestroy.
	 */
	private void saveSharedPreferences(){
		SharedPreferences.Editor edit=mPref.edit();
		edit.putInt(TWITTER_USED_TODAY, twitterUsedToday);
		edit.putInt(FACEBOOK_USED_TODAY, facebookUsedToday);
		edit.commit();
	}
	/**
	 * Works out from stored state and today's date which social offers to show. It runs from mapUI
	 * and again after each successful post.
	 */
	private void setInitialStates() {
		//Rate button
		if(MainMenu.appRated || greyCoins.getTotalDaysOfUsage()<5){										//Hide the rate button and spacer immediately if either the app is already rated during the existing play session or number of usage days less than 5.
			findViewById(R.id.rate_spacer).setVisibility(View.GONE);
			btnRateMe.setVisibility(View.GONE);
		}else{
			findViewById(R.id.rate_spacer).setVisibility(View.VISIBLE);
			btnRateMe.setVisibility(View.VISIBLE);
		}

		//Twitter & Facebook
		Calendar cal=Calendar.getInstance();
		// Example: a Twitter post on day 45 stores 45, so the button stays hidden for the rest of
		// day 45 and returns on day 46; only the day of year is stored and compared.
		int today=cal.get(Calendar.DAY_OF_YEAR);
		if(today==twitterUsedToday ){
			btnTwitter.setVisibility(View.GONE);
		}else{
			btnTwitter.setVisibility(View.VISIBLE);
		}
		if(today==facebookUsedToday){
			btnFacebook.setVisibility(View.GONE);
		}else{
			btnFacebook.setVisibility(View.VISIBLE);
		}
		//Show "No social offers available"
		if(btnFacebook.getVisibility()==View.GONE && btnTwitter.getVisibility()==View.GONE && btnRateMe.getVisibility()==View.GONE){
			// The spacer that the rate branch hid is shown again alongside the no-offers message.
			findViewById(R.id.rate_spacer).setVisibility(View.VISIBLE);
			tvNoSocialOffers.setVisibility(View.VISIBLE);
		}else{
			tvNoSocialOffers.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the views, fills layoutList and the button lists, sets the initial visibilities and
	 * only then measures the holders, so the heights reflect the buttons just hidden.
	 */
	private void mapUI() {
		earnCoinsTitle=(TextView) findViewById(R.id.earn_coins_title);
		coinStat=(TextView) findViewById(R.id.coin_stat);
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));

		gCoinImageView=(ImageView) findViewById(R.id.image_view_g_coin);
		tvNoSocialOffers=(TextView) findViewById(R.id.earn_coins_no_social_offers);

		pBar=(ProgressBar) findViewById(R.id.progressBar);
		videoStatus=(TextView) findViewById(R.id.earn_coins_no_videos);

		// This order fixes the indexes 0 to 3 that closeOtherBoxes switches on, so reordering
		// these lines breaks its mapping.
		layoutList.add(completeOffersHolder= (LinearLayout) findViewById(R.id.earn_coins_complete_offers_holder));
		layoutList.add(watchVideosHolder= (LinearLayout) findViewById(R.id.earn_coins_watch_video_holder));
		layoutList.add(socialMediaHolder= (LinearLayout) findViewById(R.id.earn_coins_social_media_task_holder));
		layoutList.add(tapPortalHolder= (LinearLayout) findViewById(R.id.earn_coins_tap_portal_holder));

		// Six buttons get the press-colour touch listener; the Tapjoy button is held only in this
		// list.
		buttons.add(btnRateMe=(Button) findViewById(R.id.earn_coins_app_rate_button));
		buttons.add(btnFacebook=(Button) findViewById(R.id.earn_coins_facebook_button));
		buttons.add(btnTwitter=(Button) findViewById(R.id.earn_coins_twitter_button));
		buttons.add((Button)findViewById(R.id.earn_coins_tapjoy_button));
		buttons.add(btnWatchVideo=(Button) findViewById(R.id.earn_coins_watch_video_button));
		buttons.add(btnTapPortal=(Button) findViewById(R.id.earn_coins_tap_portal_button));

		// Only these three buttons are sized together by adjustButtonWidth.
		socialButtons.add(btnFacebook);
		socialButtons.add(btnTwitter);
		socialButtons.add(btnRateMe);

		for(Button button:buttons){
			button.setOnTouchListener(btnTouchListener);
		}

		setInitialStates();

		measureComponentHeights();



	}

	private TextView coinStat;
	/**
	 * GreyCoins calls this whenever the total changes, from registration in onCreate until
	 * onDestroy; it shows the new count and flips the coin image.
	 */
	CoinStatusUpdateListener coinStatusListener=new CoinStatusUpdateListener() {

		@Override
		public void updateStatus(int coins) {
			coinStat.setText(String.valueOf(coins));
			FlipCoin.animate(gCoinImageView, gCoinImageView);		
		}
	};

	/**
	 * Swaps the background colour on press and on release or cancel; returning false leaves the
	 * event unconsumed, so the button's normal click handling still runs.
	 */
	View.OnTouchListener btnTouchListener=new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				v.setBackgroundColor(MainMenu.buttonPressedColor);
			}

			if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
				v.setBackgroundColor(MainMenu.buttonNormalColor);
			}
			return false;
		}
	};
	/**
	 * Collapses the boxes each time the screen comes back and builds a new rewarded-video object
	 * for onWatchVideoClick, then resumes both ad SDKs.
	 */
	@Override
	public void onResume() {
		super.onResume();
		animateViewComponents.resetViewVisibility();
		resetHolderVisibilities();
		
		tapjoyConnect.appResume();

		Log.w(true, TAG, "OnResume(), registering coin stat listener", -1);

		adColonyV4VCVideoAd=new AdColonyV4VCAd(ADCOLONY_ZONE_ID).withConfirmationDialog().withResultsDialog();
		Log.w(true,TAG,"Reward:"+adColonyV4VCVideoAd.getRewardAmount()+" Views:"+adColonyV4VCVideoAd.getViewsPerReward(), -1);
		AdColony.resume(this);
	}
	@Override
	public void onStart(){
		   super.onStart();
		   EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop(){
		   super.onStop();
		   EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * tapPortalHolder is not reset here, so it keeps its current visibility.
	 */
	private void resetHolderVisibilities() {
		completeOffersHolder.setVisibility(View.GONE);
		watchVideosHolder.setVisibility(View.GONE);
		socialMediaHolder.setVisibility(View.GONE);
	}
	/**
	 * Pauses both ad SDKs to mirror the calls in onResume; the coin listener stays registered
	 * until onDestroy.
	 */
	@Override
	public void onPause() {
		super.onPause();

		//Tapjoy Methods
		tapjoyConnect.appPause();

		AdColony.pause();
		Log.w(true, TAG, "OnPause(), Un-registering coin stat listener", -1);
	}
	/**
	 * Saves the post days, detaches the coin listener and merges this visit's video counts into
	 * the shared history.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		saveSharedPreferences();
		greyCoins.unRegisterListener(coinStatusListener);
		saveVideoHistory();
	}
	/**
	 * Treats MainMenu.videoViewHistory as a run of per-day counts whose tail is today. If the last
	 * login was an earlier day of year, the first character is dropped and videosViewedToday
	 * appended: '12034' with 3 views becomes '2034', then '20343'. Otherwise the first four
	 * characters are kept, and the rest is parsed as today's count and increased by videosToday:
	 * '12034' with 2 taps becomes '1203' plus 4+2, so '12036'.
	 */
	private void saveVideoHistory() {
		int lastLogin=greyCoins.getLastLogin();
		Calendar cal=Calendar.getInstance();
		String videoHistoryString=MainMenu.videoViewHistory;
		Log.w(true, TAG, "VideoHistory:"+videoHistoryString, -1);
		//Last Login was before today
		if(lastLogin<cal.get(Calendar.DAY_OF_YEAR)){
			String newHistory= videoHistoryString.substring(1);		//Take 1 day away from the history.
			newHistory=newHistory+String.valueOf(videosViewedToday);			//Add 1 day to history.
			Log.w(true, TAG, "(Saving-1)VideoHistory:"+newHistory, -1);	
			MainMenu.videoViewHistory=newHistory;					//Save it.
			
			
		}
		else{
			
			String newHistory= videoHistoryString.substring(0,4);		//Take out last day's video view count
			Log.w(true, TAG, "(Building STRING-2)VideoHistory:"+newHistory, -1);	
			int videosTodayFromHistory=Integer.parseInt(videoHistoryString.substring(4));	//Pull vidoes viewed today from history
			videosTodayFromHistory=videosTodayFromHistory+videosToday;					//Add videos viewed today to history
			Log.w(true, TAG, "(Building STRING-2)Videos Viewed TOday:"+String.valueOf(videosTodayFromHistory), -1);	
			newHistory=newHistory+String.valueOf(videosTodayFromHistory);			//Updating history
			Log.w(true, TAG, "(Saving-2)VideoHistory:"+newHistory, -1);	
			MainMenu.videoViewHistory=newHistory;							//Saving it
		}
	}
	/**
	 * Each height comes from ExpandCollapseAnimation.getHeightForWrapContent and is reused by the
	 * box click handlers and closeOtherBoxes.
	 */
	private void measureComponentHeights() {
		completeOffersHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(this, completeOffersHolder);
		watchVideosHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(this, watchVideosHolder);
		socialMediaHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(this, socialMediaHolder);
		tapPortalHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(this, tapPortalHolder);
	}
	/**
	 * Other open boxes get their animation first. This box then gets mode 0 when hidden or mode 1
	 * when shown, with duration 1000 and its stored height. The animation is built for the holder
	 * but started on the tapped view v.
	 */
	public void onCompleteOffersHolderClick(View v){
		vibe.vibrate();							//Vibe on tap;
		closeOtherBoxes(completeOffersHolder);
		ExpandCollapseAnimation animation;
		if(completeOffersHolder.getVisibility()==View.GONE){
			animation=new ExpandCollapseAnimation(completeOffersHolder, 1000, 0,completeOffersHolderHeight);
		}else{
			animation=new ExpandCollapseAnimation(completeOffersHolder, 1000, 1,completeOffersHolderHeight);

		}
		v.startAnimation(animation);
		v.invalidate();

	}
	/**
	 * Same pattern as onCompleteOffersHolderClick, applied to the video box and its height.
	 */
	public void onWatchVideoHolderClick(View v){
		vibe.vibrate();							//Vibe on tap;
		closeOtherBoxes(watchVideosHolder);
		ExpandCollapseAnimation animation;
		if(watchVideosHolder.getVisibility()==View.GONE){
			animation=new ExpandCollapseAnimation(watchVideosHolder, 1000, 0,watchVideosHolderHeight);
		}else{
			animation=new ExpandCollapseAnimation(watchVideosHolder, 1000, 1,watchVideosHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();
	}

	/**
	 * Uses socialMediaHolderHeight, which resizeHolder updates after a post hides one of the
	 * social buttons.
	 */
	public void onSocialMediaHolderClick(View v){
		vibe.vibrate();							//Vibe on tap;
		closeOtherBoxes(socialMediaHolder);


		ExpandCollapseAnimation animation;
		if(socialMediaHolder.getVisibility()==View.GONE){
			animation=new ExpandCollapseAnimation(socialMediaHolder, 1000, 0,socialMediaHolderHeight);


		}else{
			animation=new ExpandCollapseAnimation(socialMediaHolder, 1000, 1,socialMediaHolderHeight);
		}
		v.startAnimation(animation);
		v.invalidate();

	}
	/**
	 * Toggles tapPortalHolder with the same pattern as the other box handlers.
	 */
	public void onConvertCoinsHolderClick(View v) {
		vibe.vibrate();							//Vibe on tap;
		closeOtherBoxes(tapPortalHolder);
		ExpandCollapseAnimation animation;
		if(tapPortalHolder.getVisibility()==View.GONE){
			animation=new ExpandCollapseAnimation(tapPortalHolder, 1000, 0,tapPortalHolderHeight);
		}else{
			animation=new ExpandCollapseAnimation(tapPortalHolder, 1000, 1,tapPortalHolderHeight);

		}
		v.startAnimation(animation);
		v.invalidate();

	}

	/**
	 * For each visible holder other than selectedLayout, builds a mode 1 animation with that
	 * holder's height and starts it on the title view. Example: with the video box open and the
	 * social header tapped, index 1 matches and the animation is built for watchVideosHolder.
	 */
	private void closeOtherBoxes(LinearLayout selectedLayout) {
		ExpandCollapseAnimation animation = null;
		for(int i=0;i<layoutList.size();i++){
			if(layoutList.get(i).getVisibility()==View.VISIBLE && !(layoutList.get(i) == selectedLayout)){
				switch(i){
				case 0:		animation=new ExpandCollapseAnimation(completeOffersHolder, 1000, 1,completeOffersHolderHeight);
				break;
				case 1:		animation=new ExpandCollapseAnimation(watchVideosHolder, 1000, 1,watchVideosHolderHeight);
				break;
				case 2:		animation=new ExpandCollapseAnimation(socialMediaHolder, 1000, 1,socialMediaHolderHeight);
				break;
				case 3:		animation=new ExpandCollapseAnimation(tapPortalHolder, 1000, 1,tapPortalHolderHeight);
				}
				// animation keeps its value across loop passes, so it is null only until the first
				// matching holder is found.
				if(animation!=null){
					earnCoinsTitle.startAnimation(animation);
				}
			}
		}
	}

	/**
	 * The offer wall opens only when InternetAvailability reports a connection, and the analytics
	 * event is sent only in that case.
	 */
	public void onOffersFromTapjoy(View v){
		vibe.vibrate();
		if(InternetAvailability.isInternetAvailable(this)){
			tapjoyConnect.showOffers();
			//Google analytics
			eTracker.send(MapBuilder.createEvent("Button Press", "Show Offers from Tapjoy - Earn Coins Menu", null, null).build());
		}else{
			Toast.makeText(this, "Please make sure you have an active internet connection.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * videosToday rises on each show request, whether or not the video is finished; credited views
	 * are counted separately in the reward listener.
	 */
	public void onWatchVideoClick(View v){
		vibe.vibrate();
		if(InternetAvailability.isInternetAvailable(this)){
			if(adColonyV4VCVideoAd!=null){
				adColonyV4VCVideoAd.show();
				videosToday++;
				eTracker.send(MapBuilder.createEvent("Button Press", "Show Videos from AdColony - Earn Coins Menu", null, null).build());
			}
		}else{
			Toast.makeText(this, "Please make sure you have an active internet connection.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Credits coins only for a successful reward, using the amount AdColony reports, and counts
	 * the view for saveVideoHistory.
	 */
	AdColonyV4VCListener adColonyV4VCListener=new AdColonyV4VCListener() {
		@Override
		public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
			if(reward.success()){
				greyCoins.rewardAdColonyVideoView(reward.amount());
				videosViewedToday++;
			}
		}
	};
	private void resizeHolder(){
		// Re-measures the social holder after a Facebook or Twitter post hides that button, so
		// later expands use the smaller height.
		socialMediaHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(this, socialMediaHolder);
		ExpandCollapseAnimation animation;
		animation=new ExpandCollapseAnimation(socialMediaHolder, 1000, 1,socialMediaHolderHeight);

	}
	/**
	 * loginRequested is set before authorize so that both listeners know which network is in play.
	 * Any earlier progress dialog is dismissed before a new one is shown, so at most one is open,
	 * and ResponseListener closes it when the login ends. Any exception is only printed.
	 */
	public void onFacebookClick(View v){
		vibe.vibrate();
		if(InternetAvailability.isInternetAvailable(this)){
			try {
				loginRequested=LOGIN_REQUEST_FACEBOOK;
				sAdapter.authorize(this, SocialAuthAdapter.Provider.FACEBOOK);
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				progressDialog=new ProgressDialog(this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "Please make sure you have an active Internet Connection", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Twitter counterpart of onFacebookClick; only the provider and the loginRequested tag differ.
	 */
	public void onTwitterClick(View v){
		vibe.vibrate();
		if(InternetAvailability.isInternetAvailable(this)){
			try {
				loginRequested=LOGIN_REQUEST_TWITTER;
				sAdapter.authorize(this, SocialAuthAdapter.Provider.TWITTER);
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				progressDialog=new ProgressDialog(this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, "Please make sure you have an active Internet Connection", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Sends the analytics event, then passes the root layout and an intent for TapPortalMenu to
	 * animateUI.
	 */
	public void goToPalPortalClick(View v){
		Intent i=new Intent(this, TapPortalMenu.class);
		eTracker.send(MapBuilder.createEvent("Button Press", "Go To Tap Portal - EanrCoins", null, null).build());
		animateViewComponents.animateUI((ViewGroup)findViewById(R.id.earn_coins_relative_root_holder) , i, true, false);

	}

	/**
	 * Gets login outcomes from the social adapter. Every outcome dismisses the progress dialog
	 * shown by onFacebookClick or onTwitterClick, but only onComplete goes on to open the post
	 * dialog chosen by loginRequested.
	 */
	private final class ResponseListener implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			try {
				Toast.makeText(EarnCoinsMenu.this, "Login Successful", Toast.LENGTH_SHORT).show();
				// Exactly one of these two checks matches once a login has been started, since
				// loginRequested then holds 1 or 2.
				if(loginRequested==LOGIN_REQUEST_TWITTER){
					postTwitterContent();
				}
				if(loginRequested==LOGIN_REQUEST_FACEBOOK){
					postFacebookContent();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(EarnCoinsMenu.this, "Error Occured", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onBack() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}

				}
			});
		}

		@Override
		public void onCancel() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}

				}
			});
		}

		@Override
		public void onError(SocialAuthError error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}

				}
			});
		}
	}

	/**
	 * Handles the result of sAdapter.updateStatus. A status of 200, 201 or 204, the HTTP success
	 * codes, earns the post reward and marks the network as used today; any other status only
	 * shows a toast.
	 */
	private final class MessageListener implements SocialAuthListener<Integer> {


		@Override
		public void onError(SocialAuthError e) {
			Log.e(true, TAG, e.getMessage(), -1);
			Toast.makeText(EarnCoinsMenu.this, "Error Occured", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onExecute(String provider, Integer status) {
			if (status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204) {
				Toast.makeText(EarnCoinsMenu.this, "Message posted", Toast.LENGTH_LONG).show();
				// The reward is paid before the network checks, so each successful post is
				// credited once, whichever network it went to.
				greyCoins.rewardSocialMediaPost(false);
				Calendar cal=Calendar.getInstance();
				if(loginRequested==LOGIN_REQUEST_FACEBOOK){
					// Storing today's day and saving at once, then rerunning setInitialStates,
					// hides the used button; resizeHolder then re-measures the box for its smaller
					// content.
					facebookUsedToday=cal.get(Calendar.DAY_OF_YEAR);
					saveSharedPreferences();
					setInitialStates();
					resizeHolder();
					//GA
					eTracker.send(MapBuilder.createEvent("Button Press", "Post on social media - Earn Coins Menu", "Facebook", null).build());
				}
				if(loginRequested==LOGIN_REQUEST_TWITTER){
					twitterUsedToday=cal.get(Calendar.DAY_OF_YEAR);
					saveSharedPreferences();
					setInitialStates();
					resizeHolder();
					eTracker.send(MapBuilder.createEvent("Button Press", "Post on social media - Earn Coins Menu", "Twitter", null).build());
				}
			}
			else {
				Toast.makeText(EarnCoinsMenu.this, "Message not posted", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Post sends the message passed to button1Click through sAdapter.updateStatus with a new
	 * MessageListener, and Cancel only closes the dialog; both re-register the same listener after
	 * dismissing.
	 */
	private void postFacebookContent() {	
		final PostMessageDialog facebookDialog= new PostMessageDialog(this, "Share on Facebook","Why don't you invite a couple of friends to play and see if you can beat their score.","Post","Cancel",PostMessageDialog.SOCIAL_MEDIA_FACEBOOK);
		facebookDialog.registerButtonListener(new PostMessageDialorClickListener() {

			@Override
			public void button2Click() {
				facebookDialog.dismiss();
				facebookDialog.registerButtonListener(this);

			}

			@Override
			public void button1Click(String message) {
				sAdapter.updateStatus(message, new MessageListener(),true);
				facebookDialog.dismiss();
				facebookDialog.registerButtonListener(this);
			}
		});
		facebookDialog.showDialog();	
	}

	/**
	 * Twitter version of postFacebookContent with its own title, prompt and SOCIAL_MEDIA_TWITTER
	 * type.
	 */
	private void postTwitterContent() {
		final PostMessageDialog twitterDialog= new PostMessageDialog(this, "Share on Twitter","Why don't you tag a couple of friends to play and see if you can beat their score.","Post","Cancel",PostMessageDialog.SOCIAL_MEDIA_TWITTER);
		twitterDialog.registerButtonListener(new PostMessageDialorClickListener() {

			@Override
			public void button2Click() {
				twitterDialog.dismiss();
				twitterDialog.registerButtonListener(this);

			}

			@Override
			public void button1Click(String message) {
				sAdapter.updateStatus(message, new MessageListener(),true);
				twitterDialog.dismiss();
				twitterDialog.registerButtonListener(this);
			}
		});
		twitterDialog.showDialog();	

	}

	/**
	 * startActivity throws ActivityNotFoundException if no app handles the market URI. Setting
	 * MainMenu.appRated makes setInitialStates hide the rate button the next time it runs.
	 */
	public void onRateThisAppClick(View v){
		vibe.vibrate();
		if(InternetAvailability.isInternetAvailable(this)){
			Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.branero.travelsudoku"));
			startActivity(goToMarket);
			//Google Analytics
			eTracker.send(MapBuilder.createEvent("Button Press", "Rate App - Earn Coins Menu", "Google", null).build());
			// The coins are queued for the next login once the store page is opened.
			greyCoins.awardCoinsAtNextLogin(GreyCoins.APP_RATE_COINS);
			MainMenu.appRated=true;
			Toast.makeText(this, "You coins will be added shortly.", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "Please make sure you have an active Internet Connection", Toast.LENGTH_LONG).show();
		}
	}
}
