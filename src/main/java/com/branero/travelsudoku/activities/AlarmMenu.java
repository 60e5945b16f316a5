/*
 * Runs the alarm screen, where the player pays coins through GreyCoins to set either a clock alarm
 * or a proximity alarm around a saved map point. Three collapsible holders (time, location, map)
 * are measured once at creation, then hidden, and later opened and closed with
 * ExpandCollapseAnimation. Saved places live in two parallel lists, storedLocations and
 * storedLocationNames. The lists are loaded from a private file in onCreate, changed by the add
 * and remove handlers, and written back in onDestroy. A tap on the map sets currentLatLngLocation
 * and draws a marker. onAddLocation then stores that point under the typed name. The `selected`
 * index links the three text rows to the lists, and the alarm and remove handlers read it.
 */
package com.branero.travelsudoku.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.branero.travelsudoku.R;
import com.branero.travelsudoku.animation.ExpandCollapseAnimation;
import com.branero.travelsudoku.corefunctionalities.GreyCoins;
import com.branero.travelsudoku.listeners.CoinStatusUpdateListener;
import com.branero.travelsudoku.listeners.CustomDialogClickListener;
import com.branero.travelsudoku.receivers.AlarmAlert;
import com.branero.travelsudoku.receivers.LocationNotificationReceiver;
import com.branero.travelsudoku.utilities.FlipCoin;
import com.branero.travelsudoku.utilities.InternetAvailability;
import com.branero.travelsudoku.utilities.Log;
import com.branero.travelsudoku.utilities.ScaleViewComponents;
import com.branero.travelsudoku.utilities.ScreenSize;
import com.branero.travelsudoku.utilities.ThemePainter;
import com.branero.travelsudoku.utilities.Vibe;
import com.branero.travelsudoku.widgets.CustomDialog;
import com.mapquest.android.maps.CircleOverlay;
import com.mapquest.android.maps.DefaultItemizedOverlay;
import com.mapquest.android.maps.GeoPoint;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.MyLocationOverlay;
import com.mapquest.android.maps.Overlay;
import com.mapquest.android.maps.OverlayItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Gets map callbacks through MapViewEventListener, but only mapLoaded does any work; it closes the
 * map loading dialog.
 */
public class AlarmMenu extends Activity implements  MapView.MapViewEventListener {

	EasyTracker eTracker;

	public static final String tag="AlarmMenu";
	
	/**
	 * Each line of this file holds one place as latitude, '$', longitude, '#', then the name.
	 * readStoredLocations parses this format and writeStoredLocations writes it.
	 */
	public static final String LOCATION="STORED_LOCATION.txt";
	
	/**
	 * Reset to false by setupMyLocation each time tracking starts, and set to true when the user
	 * cancels the location dialog. When true, the first location result no longer moves the map.
	 */
	static boolean disableLocationTracking;

	TextView coinStat;

	ImageView gCoinImageView;

	ScrollView sView;

	Vibe vibe;

	GreyCoins greyCoins;
	
	LinearLayout timeAlarmHolder,locationAlarmHolder,mapHolder;

	//holds the map
	LinearLayout mapFragmentContinaer;

	EditText locationName;

	TimePicker tPicker;

	/**
	 * The order is fixed at time, location, map, because closeOtherBoxes picks each holder's
	 * stored height by its index in this list.
	 */
	ArrayList<LinearLayout> layoutList;
	
	ArrayList<TextView> tViews;
	
	LinearLayout listViewHolder;
	
	ArrayList<Button> buttons; 

	//textview's seperator
	View seperator1,seperator2;

	TextView t1,t2,t3;

	TextView tvAlarmTitle;

	ScrollView alarmScrollHolder;

	ProgressDialog dialog,locationDialog;
	
	/**
	 * Counts how many row heights onAddLocation has added to locationAlarmHolderHeight. It stops
	 * at MAX_HEIGHT, and onRemoveLocation resets it to 0 after measuring the box again.
	 */
	int maxHeightReached=0;
	
	final int MAX_HEIGHT=2;

	//heights here
	int mapHolderHeight,timeAlarmHolderHeight,locationAlarmHolderHeight,tvLocationHeight;
	
	/**
	 * Parallel to storedLocationNames: index i in both lists is the same place. No more than 3
	 * entries are kept, because readStoredLocations drops larger files and
	 * onAddNewLocationToListView will not open the map at 3.
	 */
	ArrayList<GeoPoint> storedLocations=null;
	
	ArrayList<String> storedLocationNames=null;

	/**
	 * -1 means no row is chosen; 0 to 2 is the row index into the two location lists. The row
	 * click handlers set it, and removal resets it to -1.
	 */
	int selected=-1;

	/**
	 * Set by a map tap through onClick and by onSetLocationAlarmClick when it arms an alarm.
	 * onAddLocation needs it to be non-null, and onRemoveLocation clears it.
	 */
	GeoPoint currentLatLngLocation=null;

	/**
	 * Becomes true once the map layout has been inflated into mapFragmentContinaer, so the layout
	 * is inflated and the loading dialog shown only on the first opening.
	 */
	boolean mapLoaded=false;

	/**
	 * True while the map holder is open for picking a place; onBackPressed then closes the map
	 * instead of leaving the screen.
	 */
	boolean mapVisible=false;

	//Map Variables
	MapView map = null;
	DefaultItemizedOverlay oldOverlay=null;
	CircleOverlay oldCircle;
	Overlay overlay;
	private MyLocationOverlay myLocationOverlay;

	/**
	 * Registered in onCreate and unregistered in onDestroy. It shows the new coin total and
	 * animates the coin icon each time the balance changes.
	 */
	CoinStatusUpdateListener coinStatusListener=new CoinStatusUpdateListener() {

		@Override
		public void updateStatus(int availableCoins) {
			coinStat.setText(String.valueOf(availableCoins));

			FlipCoin.animate(gCoinImageView,gCoinImageView);

		}

	};

	/**
	 * The order of steps matters here. The lists must exist before readStoredLocations fills them,
	 * and the names must be loaded before mapUI fills the rows and measures the holders.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set Orientation
		setRequestedOrientation();
		
		setContentView(R.layout.alarm_layout);
		
		layoutList=new ArrayList<LinearLayout>();

		vibe=Vibe.getInstance(AlarmMenu.this);

		greyCoins=GreyCoins.getInstance(AlarmMenu.this);

		greyCoins.registerListener(coinStatusListener);
		
		eTracker=EasyTracker.getInstance(AlarmMenu.this);
		
		//paint the view
		ThemePainter.paint(0, (ViewGroup)findViewById(R.id.alarm_relative_root_holder),AlarmMenu.this);
		
		storedLocations=new ArrayList<GeoPoint>();
		
		storedLocationNames=new ArrayList<String>();
		
		tViews=new ArrayList<TextView>();
		
		buttons=new ArrayList<Button>();
		
		readStoredLocations();
		
		//scale UI component
		ScaleViewComponents.scaleUI(AlarmMenu.this, (RelativeLayout)findViewById(R.id.alarm_relative_root_holder));

		mapUI();
		
		maxHeightReached=0;

	}
	
	/**
	 * Locks the screen to the sensor-driven portrait or landscape mode, according to
	 * MainMenu.isOrientationPortrait.
	 */
	private void setRequestedOrientation(){
		
		
		if(MainMenu.isOrientationPortrait)
		{
			Log.i(true,tag, "Current Orientation:"+"Landscape, set orientation: PORTRAIT - requesting a change", 0);
		    setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		   
		}		
		else
		{
			Log.i(true,tag, "Current Orientation:"+"PORTRAIT, set orientation: Landscape - requesting a change", 0);
			setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		    
		}
		
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The saved places are written to the file only here, so edits made while the screen is
		// open reach the file when the activity is destroyed.
		writeStoredLocations();
		// Both objects exist only after the map has been opened at least once, so each is checked
		// for null first.
		if(myLocationOverlay!=null)
			myLocationOverlay.disableMyLocation();
		if(map!=null)
			map.destroy();
		greyCoins.unRegisterListener(coinStatusListener);
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		// Records this screen as MainMenu's current context while it is in front.
		MainMenu.currentActivityContext=AlarmMenu.this;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(AlarmMenu.this).activityStart(AlarmMenu.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(AlarmMenu.this).activityStop(AlarmMenu.this);
	}
	
	@Override 
	public void onBackPressed() {

		// With the map open, Back hides the map and shows the location box again instead of
		// closing the activity. The expand animation runs on the title view, so it does not
		// replace the collapse running on the map holder.
		if(mapVisible){
			closeOtherBoxes(locationAlarmHolder);
			animation= new ExpandCollapseAnimation(locationAlarmHolder,1000,0,locationAlarmHolderHeight);
			tvAlarmTitle.startAnimation(animation);
			mapVisible=false;
			return;
		}

		super.onBackPressed();
	}


/**
 * Looks up the views, fills the location rows, attaches the press-colour listener to the five
 * buttons, and measures the holders last, before they are hidden.
 */
private void mapUI(){

		//add in the layout list
		layoutList.add(timeAlarmHolder=(LinearLayout)findViewById(R.id.time_alarm_holder));
		layoutList.add(locationAlarmHolder=(LinearLayout)findViewById(R.id.location_alarm_holder));
		layoutList.add(mapHolder=(LinearLayout)findViewById(R.id.alarm_map_holder));
		
		sView=(ScrollView)findViewById(R.id.alarm_scroll_layout_holder);

		tvAlarmTitle=(TextView)findViewById(R.id.alarm_menu_title);

		alarmScrollHolder=(ScrollView)findViewById(R.id.alarm_scroll_layout_holder);

		coinStat=(TextView)findViewById(R.id.coin_stat);
		coinStat.setText(String.valueOf(greyCoins.getTotalCoins()));

		gCoinImageView=(ImageView)findViewById(R.id.image_view_g_coin);

		tPicker=(TimePicker)findViewById(R.id.tPicker);
		tPicker.setIs24HourView(true);

		mapFragmentContinaer=(LinearLayout)findViewById(R.id.alarm_map_fragment_holder);

		locationName=(EditText)findViewById(R.id.location_name_edittext);
		
		listViewHolder=(LinearLayout)findViewById(R.id.alarm_menu_listview_container);
		
		

		tViews.add(t1=((TextView)findViewById(R.id.alarm_location_1)));
		
		tViews.add(t2=((TextView)findViewById(R.id.alarm_location_2)));
		
		tViews.add(t3=((TextView)findViewById(R.id.alarm_location_3)));
		
		// All three rows start hidden; populateListview then shows only as many rows as there are
		// saved names.
		t1.setVisibility(View.GONE);
		
		t2.setVisibility(View.GONE);
		
		t3.setVisibility(View.GONE);

		seperator1=findViewById(R.id.alarm_location_seperator_1);

		seperator2=findViewById(R.id.alarm_location_seperator_2);
		
		populateListview();
		
		buttons.add((Button)findViewById(R.id.time_alarm_button));
		
		buttons.add((Button)findViewById(R.id.add_new_location_button));
		
		buttons.add((Button)findViewById(R.id.remove_location_button));
		
		buttons.add((Button)findViewById(R.id.location_alarm_button));
		
		buttons.add((Button)findViewById(R.id.map_add_location_button));
		
		for(Button b:buttons)
		{
			b.setOnTouchListener(btnTouchListener);
		}

		measureComponentHeights();

	}


	/**
	 * Fills the three fixed rows from storedLocationNames and resets every row to the normal
	 * colours, which clears any selection highlight. With 0 names, the first row shows a prompt
	 * and cannot be clicked. With 2 names, rows 1 and 2 and the first separator are shown. Sizes
	 * above 3 match no case and leave the rows as they were.
	 */
	private void populateListview()
	{
		
		int size=storedLocationNames.size();
		
		t1.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t2.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t3.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t1.setTextColor(MainMenu.locationListNormalTextColor);
		
		t2.setTextColor(MainMenu.locationListNormalTextColor);
		
		t3.setTextColor(MainMenu.locationListNormalTextColor);
	
		switch(size){
		case 0:
			t1.setText("Please add a location.");
			t1.setClickable(false);
			t1.setVisibility(View.VISIBLE);
			t2.setText("");
			t2.setVisibility(View.GONE);
			t3.setText("");
			t3.setVisibility(View.GONE);
			seperator1.setVisibility(View.INVISIBLE);
			seperator2.setVisibility(View.INVISIBLE);
		break;
		
		case 1:
			t1.setClickable(true);
			t1.setText(storedLocationNames.get(0));
			t1.setVisibility(View.VISIBLE);
			t2.setText("");
			t2.setVisibility(View.GONE);
			t3.setText("");
			t3.setVisibility(View.GONE);
			seperator1.setVisibility(View.INVISIBLE);
			seperator2.setVisibility(View.INVISIBLE);
		break;
		
		case 2:
			t1.setClickable(true);
			t1.setText(storedLocationNames.get(0));
			t1.setVisibility(View.VISIBLE);
			t2.setText(storedLocationNames.get(1));
			t2.setVisibility(View.VISIBLE);
			t3.setText("");
			t3.setVisibility(View.GONE);
			seperator1.setVisibility(View.VISIBLE);
			seperator2.setVisibility(View.INVISIBLE);
		break;
		
		case 3:
			t1.setClickable(true);
			t1.setText(storedLocationNames.get(0));
			t1.setVisibility(View.VISIBLE);
			t2.setText(storedLocationNames.get(1));
			t2.setVisibility(View.VISIBLE);
			t3.setText(storedLocationNames.get(2));
			t3.setVisibility(View.VISIBLE);
			seperator1.setVisibility(View.VISIBLE);
			seperator2.setVisibility(View.VISIBLE);
		break;
		
		default:
			
		break;
		}
	}
	
	/**
	 * Selects row 0 and highlights it while the other two rows get the normal colours; onT2Click
	 * and onT3Click do the same for rows 1 and 2.
	 */
	public void onT1Click(View v)
	{
		selected=0;
		t1.setBackgroundColor(MainMenu.locationListSelectedBackgroundColor);
		
		t2.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t3.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t1.setTextColor(MainMenu.locationListSelectedTextColor);
		
		t2.setTextColor(MainMenu.locationListNormalTextColor);
		
		t3.setTextColor(MainMenu.locationListNormalTextColor);
	}
	
	public void onT2Click(View v)
	{
		selected=1;
		t2.setBackgroundColor(MainMenu.locationListSelectedBackgroundColor);
		
		t1.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t3.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t2.setTextColor(MainMenu.locationListSelectedTextColor);
		
		t1.setTextColor(MainMenu.locationListNormalTextColor);
		
		t3.setTextColor(MainMenu.locationListNormalTextColor);
	}
	
	public void onT3Click(View v)
	{
		selected=2;
		t3.setBackgroundColor(MainMenu.locationListSelectedBackgroundColor);
		
		t2.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t1.setBackgroundColor(MainMenu.locationListNormalBackgroundColor);
		
		t3.setTextColor(MainMenu.locationListSelectedTextColor);
		
		t2.setTextColor(MainMenu.locationListNormalTextColor);
		
		t1.setTextColor(MainMenu.locationListNormalTextColor);
	}

	/*
	 * the heights of these components are measured first, then the holders are hidden
	 * 
	 */

	private void measureComponentHeights()
	{
		// Each holder's height is recorded while it is still laid out. The animations later use
		// these heights as the fully open size.
		timeAlarmHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(AlarmMenu.this, timeAlarmHolder);

		locationAlarmHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(AlarmMenu.this, locationAlarmHolder);

		ScreenSize sSize=new ScreenSize(AlarmMenu.this);

		// The map holder opens to the full screen height rather than a measured content height.
		mapHolderHeight=sSize.getHeight();
		
		// Height of one location row; onAddLocation adds it to the location box's height when a
		// new row appears.
		tvLocationHeight=ExpandCollapseAnimation.getHeightForWrapContent(AlarmMenu.this, t1);

		setHolderVisibilityGone();

	}

	private void setHolderVisibilityGone(){

		timeAlarmHolder.setVisibility(View.GONE);

		locationAlarmHolder.setVisibility(View.GONE);

		mapHolder.setVisibility(View.GONE);
	}

	ExpandCollapseAnimation animation=null;

	/**
	 * Plays the holder's expand or collapse on the clicked view, after any other open holder has
	 * been told to collapse.
	 */
	public void onTimeAlarmHolderClick(View v){

		vibe.vibrate();

		closeOtherBoxes(timeAlarmHolder);

		// An open holder is collapsed and a hidden one expanded.
		if(timeAlarmHolder.getVisibility()==View.VISIBLE)
			animation= new ExpandCollapseAnimation(timeAlarmHolder,1000,1,timeAlarmHolderHeight);
		else
			animation= new ExpandCollapseAnimation(timeAlarmHolder,1000,0,timeAlarmHolderHeight);

		v.startAnimation(animation);

	}

	public void onLocationAlarmHolderClick(View v){
		
		// Scrolling is switched off while the location box opens. It is switched back on when this
		// box collapses, here or in closeOtherBoxes.
		alarmScrollHolder.setEnabled(false);
		vibe.vibrate();

		closeOtherBoxes(locationAlarmHolder);

		if(locationAlarmHolder.getVisibility()==View.VISIBLE){
			animation= new ExpandCollapseAnimation(locationAlarmHolder,1000,1,locationAlarmHolderHeight);
			alarmScrollHolder.setEnabled(true);
		}
		else
			animation= new ExpandCollapseAnimation(locationAlarmHolder,1000,0,locationAlarmHolderHeight);

		v.startAnimation(animation);

	}

	/*
	 * check if other components are visible and close them all
	 */

	private void closeOtherBoxes(LinearLayout selectedLayout)
	{
		ExpandCollapseAnimation animation=null;

		// Collapses every visible holder except selectedLayout, and passing null collapses them
		// all. Each animation is started on the holder it resizes, since a view runs only its
		// latest animation. Mode 1 is used for a visible holder and 0 for a hidden one.
		for(int i=0;i<layoutList.size();i++)
		{
			if(layoutList.get(i).getVisibility()==View.VISIBLE && layoutList.get(i)!=selectedLayout)
			{

				switch(i){

				case 0:
					animation= new ExpandCollapseAnimation(timeAlarmHolder,1000,1,timeAlarmHolderHeight);
				break;

				case 1:
					animation= new ExpandCollapseAnimation(locationAlarmHolder,1000,1,locationAlarmHolderHeight);
					alarmScrollHolder.setEnabled(true);
				break;

				case 2:
					animation= new ExpandCollapseAnimation(mapHolder,1000,1,mapHolderHeight);
				break;
				}

				if(animation!=null)
				{
					layoutList.get(i).startAnimation(animation);
				}

			}
		}

	}

	/**
	 * The coins are taken first; if the chosen time gives no wait, they are handed back with
	 * refundAlarmPurchase.
	 */
	public void onSetTimeAlarmClick(View v){

		vibe.vibrate();

		if(greyCoins.purchaseAlarmUsage()){

			long wait=getWaitTime();

			if(wait>0){

				long alarmTriggerTime=System.currentTimeMillis()+wait;
				AlarmManager alarmManager= (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(getApplicationContext(), AlarmAlert.class);
				// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time,
				// so a new time alarm replaces the previous one rather than adding a second one.
				PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC uses wall-clock time and does not wake a sleeping device; the alarm goes off
                // once at the computed time.
                alarmManager.set(AlarmManager.RTC, alarmTriggerTime, alarmIntent);
                MainMenu.alarmOn=true;
                Log.i(true,tag, "Current Time:"+System.currentTimeMillis(), 0);
                Toast.makeText(AlarmMenu.this, "Alarm Set", Toast.LENGTH_SHORT).show();
                
                eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
                        "Time Alarm Set - Alarm Menu",  // Event action (required)
                        null,   // Event label
                        null)            // Event value
                    .build()
                );
                // Passing null collapses every open holder once the alarm is set.
                closeOtherBoxes(null);
			}
			else
			{
				Toast.makeText(AlarmMenu.this, "Please enter a valid time. Atleast 1 minute", Toast.LENGTH_LONG).show();
				greyCoins.refundAlarmPurchase();
			}


		}
		else
		{
			Toast.makeText(AlarmMenu.this, "You do not have enough coins to activate the alarm feature. Earn more coins.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts forward from the current hour and minute to the picked ones, wrapping 23 to 0 and 59
	 * to 0; a minute count that wraps past 59 borrows an hour. For example, at 22:15 with 1:40
	 * picked, that is 3 hours and 25 minutes, so 3*3600000 + 25*60000 = 12300000 ms. The result is 0 when
	 * the picked time equals the current hour and minute, and at most 23 h 59 min (86340000 ms),
	 * which fits in an int.
	 */
	private long getWaitTime(){
		Calendar calendar= Calendar.getInstance();
		int currentHour=calendar.get(Calendar.HOUR_OF_DAY); 
		int currentMinute=calendar.get(Calendar.MINUTE);
		int setHour=tPicker.getCurrentHour();
		int setMinute=tPicker.getCurrentMinute();
		int wHour=0;
		int wMin=0;

		while(currentHour!=setHour){

			if(currentHour==23){
				currentHour=0;
				wHour++;
			}
			else
			{
				currentHour++;
				wHour++;
			}
		}

		while(currentMinute!=setMinute){

			if(currentMinute==59){
				currentMinute=0;
				wMin++;
				// Borrowing an hour when the minutes wrap: at 22:50 with 22:10 picked, wHour
				// starts at 0 and becomes (0+23)%24 = 23. Adding 20 minutes gives 23 h 20 min.
				wHour=(wHour+23)%24;
			}
			else
			{
				currentMinute++;
				wMin++;
			}
		}

		return (wHour*60*60*1000)+(wMin*60*1000);

	}

	/**
	 * Checks run in this order: an Internet connection, a chosen place (the only one is chosen
	 * automatically), enough coins, then GPS enabled. Only when all pass is a proximity alert
	 * armed for the chosen place.
	 */
	public void onSetLocationAlarmClick(View v)
	{

		vibe.vibrate();

		if(InternetAvailability.isInternetAvailable(AlarmMenu.this))
		{
			if(storedLocations.size()==1)
				selected=0;
			
			if(selected!=-1 && storedLocations.size()>0)
			{
				if(greyCoins.purchaseAlarmUsage()){

					LocationManager locationManager=(LocationManager)getSystemService(Context.LOCATION_SERVICE);

					if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
					{
						final CustomDialog dialog=new CustomDialog(AlarmMenu.this, "GPS is OFF", "Please turn on GPS for accurate tracking, and it should be enabled to use this feature.", "Go To Settings", "Cancel");
					    dialog.registerButtonListener(new CustomDialogClickListener() {

							@Override
							public void button1Click() {
								Intent i = new Intent(	Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								AlarmMenu.this.startActivity(i);
								dialog.dismiss();
							}

							@Override
							public void button2Click() {
								dialog.dismiss();
							}
						});

						dialog.showDialog();
						// The coins are refunded as soon as the GPS dialog appears. After turning
						// GPS on, the user must press the button again and pay again.
						greyCoins.refundAlarmPurchase();
					}
					else
					{
						currentLatLngLocation=storedLocations.get(selected);
						
						// Keeps the chosen place's name in MainMenu.alarmLocation, outside this
						// activity.
						MainMenu.alarmLocation=storedLocationNames.get(selected);
						
						Intent intent = new Intent(getApplicationContext(), LocationNotificationReceiver.class);
						
						PendingIntent	locationIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
										
						// Radius of 2000 metres, the same as the circle drawn by addPoiOverlay. An
						// expiration of -1 means the alert never expires. Request code 0 means a
						// new alert reuses the same PendingIntent.
						locationManager.addProximityAlert(currentLatLngLocation.getLatitude(), currentLatLngLocation.getLongitude(), 2000, -1, locationIntent);
						
						MainMenu.alarmOn=true;
						
						Toast.makeText(AlarmMenu.this, "Alarm Set to trigger when you near "+storedLocationNames.get(selected)+". Alarm is active only if app is active.", Toast.LENGTH_LONG).show();
						
						eTracker.send(MapBuilder.createEvent("Button Press",     // Event category (required)
		                        "Location Alarm Set - Alarm Menu",  // Event action (required)
		                        null,   // Event label
		                        null)            // Event value
		                    .build()
		                );
						
		                closeOtherBoxes(null);
					}

				}
				else
				{
					Toast.makeText(AlarmMenu.this, "You do not have enough coins to activate the alarm feature. Earn more coins.", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(AlarmMenu.this, "Please Selecte a location.", Toast.LENGTH_SHORT).show();
			}

		}
		else
		{
			Toast.makeText(AlarmMenu.this, "You need an active Internet connection to use location alarm.", Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Each line is split at the first '$' and first '#': the text before '$' is the latitude, the
	 * text between is the longitude, and the rest is the name. For example, "1.5$2.5#Home" gives
	 * the point (1.5, 2.5) named "Home". Lines without '$' are skipped. If the file is missing,
	 * FileReader throws an IOException, which is caught, and the lists stay empty.
	 */
	private void readStoredLocations()
	{
		BufferedReader reader=null;

		try {

			File file=new File(getFilesDir(),LOCATION);

			reader=new BufferedReader(new FileReader(file));

			String line;

			while((line=reader.readLine())!=null){

				int dollarPosition=line.indexOf("$");

				int hashPosition=line.indexOf("#");
				if(dollarPosition!=-1){
					
					GeoPoint point=new GeoPoint(Double.valueOf(line.substring(0, dollarPosition)).doubleValue(),
											Double.valueOf(line.substring(dollarPosition+1, hashPosition)).doubleValue());
					
					storedLocations.add(point);
					
					storedLocationNames.add(line.substring(hashPosition+1));

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		//discard all Locations when more than 3 are stored
		if(storedLocations.size()>3){
			storedLocationNames.clear();
			storedLocations.clear();
		}
		
		for(String nm:storedLocationNames)
			Log.w(true,tag, "Stored Location:"+nm, -1);

	}

	/**
	 * Deletes and rewrites the whole file, one "latitude$longitude#name" line for each saved
	 * place, in list order.
	 */
	private void writeStoredLocations(){

		BufferedWriter writer=null;
		
		try {

			File file=new File(getFilesDir(),LOCATION);
			
			file.delete();
			
			writer=new BufferedWriter(new FileWriter(file));
			
			for(int i=0;i<storedLocations.size();i++){
				
				writer.write(storedLocations.get(i).getLatitude()+"$"+storedLocations.get(i).getLongitude()+"#"+storedLocationNames.get(i)+"\n");
				
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if(writer!=null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/** Remove selected location from the list
	 */
	public void onRemoveLocation(View v)
	{
		vibe.vibrate();
		
		if(storedLocations.size()==0)
			Toast.makeText(AlarmMenu.this, "There are not store locations to remove.", Toast.LENGTH_SHORT).show();		
		else if(selected>=0)
		{
			
			storedLocationNames.remove(selected);
			
			storedLocations.remove(selected);
			
			populateListview();
			
			currentLatLngLocation=null;
			
			selected=-1;
			
			// The box is measured again for the rows left, and the next adds may grow it again.
			locationAlarmHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(AlarmMenu.this, locationAlarmHolder);
			maxHeightReached=0;
		}
		else if(storedLocations.size()==1)
		{
			
			selected=0;
			
			storedLocationNames.remove(selected);
			
			storedLocations.remove(selected);
			
			populateListview();
			
			currentLatLngLocation=null;
			
			selected=-1;
			
			// The box is measured again for the rows left, and the next adds may grow it again.
			locationAlarmHolderHeight=ExpandCollapseAnimation.getHeightForWrapContent(AlarmMenu.this, locationAlarmHolder);
			maxHeightReached=0;
		}
		else 
			Toast.makeText(AlarmMenu.this, "Please select a location to remove.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stores the tapped point under the typed name, hides the keyboard, closes the map, and
	 * expands the location box for the new row.
	 */
	public void onAddLocation(View v)
	{
		vibe.vibrate();
		// A point must have been tapped: the name may be left over from an earlier add.
		if(currentLatLngLocation!=null && !(locationName.getText()==locationName.getHint()) && locationName.getText().length()>0)
		{
			
			storedLocations.add(currentLatLngLocation);
			
			storedLocationNames.add(locationName.getText().toString());

			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(findViewById(R.id.location_name_edittext).getWindowToken(), 0);

			mapVisible=false;

			populateListview();
			
			closeOtherBoxes(locationAlarmHolder);
			
			// The box grows by one row at most twice. Starting from a measured height H, it
			// becomes H plus one row, then H plus two rows, and stays there after that.
			if(maxHeightReached<MAX_HEIGHT){
				locationAlarmHolderHeight=locationAlarmHolderHeight+tvLocationHeight;
				maxHeightReached++;
			}
			
			animation= new ExpandCollapseAnimation(locationAlarmHolder,1000,0,locationAlarmHolderHeight);
			v.startAnimation(animation);
			
		}
		else
		{

			Toast.makeText(AlarmMenu.this, "Please enter a name to store this location by.", Toast.LENGTH_SHORT).show();
			locationName.setFocusable(true);

		}
	}

	/**
	 * Opens or closes the map holder for picking a new place. It works only while fewer than three
	 * places are saved and a connection is present. On the first opening, a progress dialog shows
	 * until mapLoaded dismisses it.
	 */
	public void onAddNewLocationToListView(View v)
	{
		vibe.vibrate();

		if(storedLocations.size()<3)
		{
			if(InternetAvailability.isInternetAvailable(AlarmMenu.this))
			{
				if(!mapLoaded)
				{
					dialog=new ProgressDialog(AlarmMenu.this);

					if(dialog!=null){
						dialog.setMessage("Please wait, Loading Maps");
						dialog.show();
					}

				}

				// The name field stays hidden until a map tap calls onClick and shows it.
				locationName.setVisibility(View.INVISIBLE);

				if(mapHolder.getVisibility()==View.VISIBLE)
					animation= new ExpandCollapseAnimation(mapHolder,1000,1,mapHolderHeight);
				else
					animation= new ExpandCollapseAnimation(mapHolder,1000,0,mapHolderHeight);
				
				v.startAnimation(animation);

				//load maps
				initializeMap();

				// Set after initializeMap, because initializeMap itself sets the flag to false.
				mapVisible=true;
			}
			else
			{
				Toast.makeText(AlarmMenu.this, "Please Makesure if you have active Internet Connection", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(AlarmMenu.this, "Sorry you can only save 3 locations in free version. Delete any saved location to add a new one.", Toast.LENGTH_LONG).show();
		}
	}

	//all the work related to the map
	private void initializeMap()
	{
		LayoutInflater layoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ScreenSize sSize=new ScreenSize(AlarmMenu.this);
		

		if(!mapLoaded)
		{
			mapFragmentContinaer.addView(layoutInflater.inflate(R.layout.mapquest_fragment,null));
			mapLoaded=true;
		}

		int width=sSize.getWidth();
		
		// The holder's layout parameters are changed only if ScreenSize could measure the width.
		if (width!=ScreenSize.NOT_MEASURED_INT) {

			LinearLayout.LayoutParams infoHolderParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout infoHolder = (LinearLayout) mapFragmentContinaer.findViewById(R.id.alarm_map_fragment_holder);

			infoHolder.setLayoutParams(infoHolderParams);
		}


		/* Set up the map */
		map = (MapView) findViewById(R.id.map);
		map.refreshDrawableState();
		map.getController().setZoom(9);
		// A fixed starting view at zoom 9, used until the first location result moves the map to
		// the user.
		map.getController().setCenter(new GeoPoint(38.892155,-77.036195));
		map.setBuiltInZoomControls(true);
		map.addMapViewEventListener(this);
		
		setupMyLocation();

		mapVisible=false;
		
		//set the overlay
        map.getOverlays().add(new MapOverlay());
        
        
	}

	/**
	 * Shows a cancellable "Getting your location" dialog and starts location tracking. When the
	 * first location arrives, the map moves there at zoom 14 unless the dialog was cancelled
	 * before that.
	 */
	private void setupMyLocation() {
	    locationDialog = new ProgressDialog(this);
	    locationDialog.setCancelable(true);
	    locationDialog.setMessage("Getting your location");
	    disableLocationTracking=false;
	    locationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	         @Override
	         public void onCancel(DialogInterface dialog) {
	             disableLocationTracking = true;
	         }
	     });
	    locationDialog.show();

	    // Start tracking the user location; the overlay of an earlier opening stops tracking first.
	    if(myLocationOverlay!=null)
	        myLocationOverlay.disableMyLocation();
	    myLocationOverlay = new MyLocationOverlay(this, map);
	    myLocationOverlay.enableMyLocation();

	    // Center the map as soon as the user's location is acquired

	    myLocationOverlay.runOnFirstFix(new Runnable() {
	       public void run() {
	    	   
	           GeoPoint currentLocation = myLocationOverlay.getMyLocation();
	           
	           if(!disableLocationTracking){
	   	        
	        	   if(locationDialog!=null && locationDialog.isShowing()){
	        		   locationDialog.dismiss();
	        	   }
	               map.getController().animateTo(currentLocation);
	               map.getController().setZoom(14);
	               // The map is centred once and then stays put, so the user can pan to the place
	               // they want to mark.
	               myLocationOverlay.setFollowing(false);
	               
	                   // post runs the scroll after the pending layout, so the page scrolls to the
	                   // bottom where the map is.
	                   sView.post(new Runnable() {
	               	        @Override
	               	        public void run() {
	               	          sView.fullScroll(View.FOCUS_DOWN);
	               	        }
	               	    });
				
	           }
	          
	       }

	     });

	}
	
	/**
	 * Shows an empty name field for the tapped point and keeps the point for onAddLocation.
	 */
	private void onClick(GeoPoint pos) 
	{
			locationName.setVisibility(View.VISIBLE);
			locationName.setText("");
			locationName.setHint(R.string.location_name_hint);
			locationName.setFocusable(true);
			locationName.setFocusableInTouchMode(true);
			currentLatLngLocation=pos;
	}

	protected boolean isRouteDisplayed() {
		return false;
	}


	/**
	 * Only one marker and circle are shown at a time: the previous pair is removed before the new
	 * one is added. The 2000 m circle shows the radius that the proximity alert will use.
	 */
	private void addPoiOverlay(GeoPoint point) 
	{
		

		if (this.oldOverlay != null)
            map.getOverlays().remove(oldOverlay);
         if(this.oldCircle != null)
             map.getOverlays().remove(oldCircle);
         
         Drawable icon = getResources().getDrawable(R.drawable.custom_map_market);
         DefaultItemizedOverlay poiOverlay = new DefaultItemizedOverlay(icon);
        
         OverlayItem poi1 = new OverlayItem(point, "Destination", "");
         poiOverlay.addItem(poi1);
         
         Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         circlePaint.setColor(Color.BLUE);
         circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
         circlePaint.setAlpha(40);
         circlePaint.setStrokeWidth(3.0f);
         CircleOverlay circleOverlay = new CircleOverlay(point, 20, circlePaint);
         circleOverlay.setRadiusMeters(2000);
         
         oldCircle = circleOverlay;
         oldOverlay = poiOverlay; 
         
         map.getOverlays().add(circleOverlay);
         map.getOverlays().add(poiOverlay);
         
         map.getController().animateTo(point);
         map.getController().setZoom(14);

	}
	
	/**
	 * Turns map taps into picked places but ignores a tap that ends a two-finger gesture.
	 */
	class MapOverlay extends Overlay
    {
		private boolean isPinch = false;

        @Override
        public boolean onTap(GeoPoint p, MapView map) 
        {
        	boolean handled = false;
            
            // isPinch is cleared on each ACTION_DOWN and set by a move with two pointers, so a
            // pinch-zoom does not drop a marker.
            if(!isPinch)
            {
	            if(p != null)
	            {
	            	onClick(p);
	                addPoiOverlay(p);
	                Log.i(true,"Map Click", "Lat:"+p.getLatitude()+" LNG:"+p.getLongitude(), -1);
	                handled = true;
	            }
            }
            // Returning false leaves the tap unconsumed when no point was picked.
            return handled;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, MapView mapView) 
        {
        	int fingers = event.getPointerCount();
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                isPinch = false;
            }
            if(event.getAction() == MotionEvent.ACTION_MOVE && fingers == 2)
            {
                isPinch = true;
            }
            return super.onTouchEvent(event, mapView);
        }
    } 
	

	@Override
	public void longTouch(MapView mapView) {

	}

	@Override
	public void mapLoaded(MapView mapView) 
	{
		Log.i(true,"Mapview","MapLoaded - Dismissing Dialog",-1);
		
		// Scrolling is posted so it runs after the newly shown map has been laid out.
		sView.post(new Runnable() {
    	        @Override
    	        public void run() {
    	          sView.fullScroll(View.FOCUS_DOWN);
    	        }
    	    });
		//dismiss the dialog
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		
	}

	@Override
	public void move(MapView mapView) {

	}

	@Override
	public void moveEnd(MapView mapView) {

	}

	@Override 
	public void moveStart(MapView mapView) {

	}

	@Override
	public void touch(MapView mapView) {

	}

	@Override
	public void zoomEnd(MapView mapView) {

	}

	@Override
	public void zoomStart(MapView mapView) {

	}
	
	/**
	 * Gives the buttons a pressed colour on ACTION_DOWN and restores it on ACTION_UP or ACTION_CANCEL.
	 */
	View.OnTouchListener btnTouchListener=new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(event.getAction()==MotionEvent.ACTION_DOWN)
				v.setBackgroundColor(MainMenu.buttonPressedColor);
			
			if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
				v.setBackgroundColor(MainMenu.buttonNormalColor);
			
			// Returning false lets the button's normal click handling run after the colour change.
			return false;
		}
	};
	
}
