/*
 * Counts app launches in the "apprater" shared preferences. Once there have been at least thirty
 * launches and two days have passed since the stored first-launch time, it shows a rating dialog
 * built in code. The dialog's buttons open the store page, restart the two-day wait, or set a flag
 * that makes app_launched return at once from then on. Two switch statements also map integer
 * market codes to a web link and a display name.
 */
package com.branero.travelsudoku.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater 
{
	

	public static final String APP_PNAME = "com.branero.travelsudoku";// Package Name
	public static final String APP_TITLE = "Travel Sudoku";// App Name

	/**
	 * Both thresholds must be met; the day count is turned into milliseconds in app_launched.
	 */
	private final static int DAYS_UNTIL_PROMPT = 2;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 30;//Min number of launches
	
	/**
	 * This is the link the rate button opens; the web links below are used only through
	 * getWebLink.
	 */
	public static final String MOBILE_GOOGLE_PLAY_LINK="market://details?id="+APP_PNAME;

	
	/**
	 * The store URI prefixes; the package name is appended to build a full link.
	 */
	public static final String APP_STORE_GOOGLE = "market://details?id=";
	public static final String PLAY_STORE_GOOGLE = "http://play.google.com/store/apps/details?id=";
	public static final String APP_STORE_SLIDE_ME = "sam://details?id=";
	
	public static final String WEB_GOOGLE_PLAY_LINK 	=	"http://play.google.com/store/apps/details?id="+APP_PNAME;
	public static final String WEB_SLIDE_ME_LINK 		= 	"http://slideme.org/application/travelsudoku";
	public static final String WEB_GETJAR_LINK 			=	"http://www.getjar.mobi/mobile/809448/Travel-Sudoku";
	public static final String WEB_MOBILE9_LINK 		= 	"http://gallery.mobile9.com/f/3907238/";
	public static final String WEB_1MOBILE_LINK 		=	"http://www.1mobile.com/travel-sudoku-1561934.html";
	public static final String WEB_OPERA_LINK 			=	"http://apps.opera.com/en_us/travel_sudoku.html";
	public static final String WEB_AMAZON_LINK 			=	"http://www.amazon.com/gp/mas/dl/android?p="+APP_PNAME;
	public static final String WEB_SAMSUNG_LINK 		=	"http://www.samsungapps.com/appquery/appDetail.as?appId="+APP_PNAME;
	public static final String WEB_LG_LINK 				=	"http://www.lgworld.com/applicationId="+APP_PNAME;
	/**
	 * Several markets reuse the store's web prefix with the package name, so they resolve to the
	 * same page as WEB_GOOGLE_PLAY_LINK.
	 */
	public static final String WEB_APPSLIB_LINK 		=	PLAY_STORE_GOOGLE+APP_PNAME;
	public static final String WEB_MOBANGO_LINK 		= 	"http://www.mobango.com/travel-sudoku/?catid=10&cid=1873735";
	public static final String WEB_SOCIO_LINK 			= 	"http://mall.soc.io/apps/Travel+Sudoku";
	public static final String WEB_YANDEX_LINK 			= 	PLAY_STORE_GOOGLE+APP_PNAME;
	public static final String WEB_APPLANDIC_LINK 		= 	PLAY_STORE_GOOGLE+APP_PNAME;
	public static final String WEB_ANDROIDPIT_LINK 		= 	"http://www.androidpit.com/en/android/market/apps/app/com.branero.travelsudoku/Travel-Sudoku";
	public static final String WEB_NEXVA_LINK 			= 	PLAY_STORE_GOOGLE+APP_PNAME;
	public static final String WEB_APTOIDE_LINK 		= 	PLAY_STORE_GOOGLE+APP_PNAME;
	public static final String WEB_FILEDIR_LINK 		= 	"http://filedir.com/android-games/puzzle/travel-sudoku-download-9204748.html";
	public static final String WEB_NOKIA_LINK 			= 	PLAY_STORE_GOOGLE+APP_PNAME;

	
	/**
	 * The codes run from 0 to 18 and are the case labels in getWebLink and getMarketName.
	 */
	public static final int MARKET_GOOGLE_PLAY =	0;
	public static final int MARKET_SLIDE_ME	   =	1;
	public static final int MARKET_GETJAR 	   =	2;
	public static final int MARKET_MOBILE9 	   =	3;
	public static final int MARKET_1MOBILE	   =	4;
	public static final int MARKET_OPERA 	   =	5;
	public static final int MARKET_AMAZON	   =	6;
	public static final int MARKET_SAMSUNG	   =	7;
	public static final int MARKET_LG 		   =	8;
	public static final int MARKET_APPSLIB	   =	9;
	public static final int MARKET_MOBANGO	   =    10;
	public static final int MARKET_SOCIO	   =    11;
	public static final int MARKET_YANDEX	   =    12;
	public static final int MARKET_APPLANDIC   =    13;
	public static final int MARKET_ANDROIDPIT  =    14;
	public static final int MARKET_NEXVA       =    15;
	public static final int MARKET_APTOIDE     =    16;
	public static final int MARKET_FILEDIR     =    17;
	public static final int MARKET_NOKIA       =	18;
	
	/**
	 * No switch case matches -1, so getWebLink returns "" and getMarketName returns "Unknown" for
	 * it.
	 */
	public static final int UNDER_DEVELOPEMENT =    -1;
	
	/**
	 * Call once per launch. It increments the counter, records the first-launch time if none is
	 * stored, shows the dialog when both thresholds are met, and then commits.
	 */
	public static void app_launched(Context mContext) 
	{
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// After "No, thanks" the method returns here, so the counter is no longer updated either.
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		// The count grows on every launch, whether or not the dialog is shown, and is never reset
		// here.
		editor.putLong("launch_count", launch_count);

		// Get time of the first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

		// If this is the first time it is being launched, 
		// store the day it was launched
		if (date_firstLaunch == 0) 
		{
			// A stored 0 means no first launch was recorded, so this launch's time becomes the
			// start of the two-day wait.
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// We have to check both, the number of Launches along with the number of days since (threshold)
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) 
		{
			// 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. For example, the 30th launch three days
			// after the first shows the dialog; the 30th launch one day after it does not.
			if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) //Miliseconds
			{
				// The uncommitted editor is passed along, so the dialog's buttons write through it
				// and commit the count and date that are still pending here.
				showRateDialog(mContext, editor); 
			}
		}

		// The commit runs right after show returns, before any button is pressed, so the new
		// launch count is saved even if the dialog is dismissed without a choice.
		editor.commit();
	}   

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) 
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle("Rate "+ APP_TITLE);

		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(mContext);
		// This text promises points for rating, but the rate button only opens the store page and
		// does not award them.
		tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. You also earn 5000 points for rating the app."+ " Thanks for your support!");
		tv.setWidth(240);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button b1 = new Button(mContext);
		b1.setText("Rate " + APP_TITLE);
		b1.setOnClickListener(new View.OnClickListener() 
		{   
			@Override
			public void onClick(View v) 
			{
				// Opens the store link with ACTION_VIEW and dismisses the dialog. It does not set
				// "dontshowagain", so the dialog can appear again on later launches.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MOBILE_GOOGLE_PLAY_LINK)));
				dialog.dismiss();
			}
		});        
		ll.addView(b1);

		Button b2 = new Button(mContext);
		b2.setText("Remind me later");
		b2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Update Date so that dialog will only show after Day Threshold (DAYS_UNTIL_PROMPT)
				long date_firstLaunch = System.currentTimeMillis();
				// The first-launch date moves to now while the count stays at 30 or more, so the
				// dialog next appears on the first launch after two more days.
				editor.putLong("date_firstlaunch", date_firstLaunch);
				editor.commit();
				dialog.dismiss();
			}
		});
		ll.addView(b2);

		Button b3 = new Button(mContext);
		b3.setText("No, thanks");
		b3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if (editor != null) 
				{
					// Setting this flag makes app_launched return early on every later call.
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		ll.addView(b3);

		dialog.setContentView(ll);        
		dialog.show();        
	}

	/**
	 * Any code without a case, such as UNDER_DEVELOPEMENT, leaves webLink as the empty string.
	 */
	public static String getWebLink(int marketTargeted){
		
		String webLink="";

		switch(marketTargeted){
		case MARKET_GOOGLE_PLAY 	: webLink = WEB_GOOGLE_PLAY_LINK;
		break;
		case MARKET_SLIDE_ME		: webLink = WEB_SLIDE_ME_LINK;
		break;
		case MARKET_GETJAR 	 		: webLink = WEB_GETJAR_LINK;
		break;
		case MARKET_MOBILE9  		: webLink = WEB_MOBILE9_LINK;
		break;
		case MARKET_1MOBILE  		: webLink = WEB_1MOBILE_LINK;
		break;
		case MARKET_OPERA	 		: webLink = WEB_OPERA_LINK;
		break;
		case MARKET_AMAZON   		: webLink = WEB_AMAZON_LINK;
		break;
		case MARKET_SAMSUNG  		: webLink = WEB_SAMSUNG_LINK;
		break;
		case MARKET_LG 		 		: webLink = WEB_LG_LINK;
		break;
		case MARKET_APPSLIB   		: webLink = WEB_APPSLIB_LINK;
		break;
		case MARKET_MOBANGO   		: webLink = WEB_MOBANGO_LINK;
		break;
		case MARKET_SOCIO     		: webLink = WEB_SOCIO_LINK;
		break;
		case MARKET_YANDEX    		: webLink = WEB_YANDEX_LINK;
		break;
		case MARKET_APPLANDIC  		: webLink = WEB_APPLANDIC_LINK;
		break;
		case MARKET_ANDROIDPIT    	: webLink = WEB_ANDROIDPIT_LINK;
		break;
		case MARKET_NEXVA 			: webLink = WEB_NEXVA_LINK;
		break;
		case MARKET_APTOIDE 		: webLink = WEB_APTOIDE_LINK;
		break;
		case MARKET_FILEDIR 		: webLink = WEB_FILEDIR_LINK;
		break;
		case MARKET_NOKIA 			: webLink = WEB_NOKIA_LINK;
		break;
		}
		
		return webLink;
	}

	/**
	 * Unlike getWebLink, this method returns "Unknown" for an unmatched code instead of an empty
	 * string.
	 */
	public static String getMarketName(int market){
		String marketName;
		
		switch(market){
		
		case MARKET_GOOGLE_PLAY: 	marketName =	"Google Play Store";
		break;
		case MARKET_SLIDE_ME:		marketName =  	"SlideMe";
		break;
		case MARKET_GETJAR:			marketName = 	"Getjar";
		break;
		case MARKET_MOBILE9:		marketName =	"Mobile9";
		break;
		case MARKET_1MOBILE:		marketName =	"1Mobile";
		break;
		case MARKET_OPERA:			marketName =	"Opera App Store";
		break;
		case MARKET_AMAZON:			marketName =	"Amazon";
		break;
		case MARKET_SAMSUNG:		marketName =	"Samsung";
		break;
		case MARKET_LG:				marketName =	"LG";
		break;
		case MARKET_APPSLIB:		marketName =	"AppsLib";
		break;
		case MARKET_MOBANGO:		marketName =	"Mobango";
		break;
		case MARKET_SOCIO:			marketName =	"Socio";
		break;
		case MARKET_YANDEX:			marketName =	"Yandex";
		break;
		case MARKET_APPLANDIC:		marketName =	"Applandic";
		break;
		case MARKET_ANDROIDPIT:		marketName =	"Android Pit";
		break;
		case MARKET_NEXVA:			marketName =	"Nexva";
		break;
		case MARKET_APTOIDE:		marketName =	"Aptoide";
		break;
		case MARKET_FILEDIR:		marketName =	"FileDir";
		break;
		case MARKET_NOKIA:			marketName =	"Nokia";
		break;
		
		
		default: 					marketName = 	"Unknown";
		
		}
		
		return marketName;
	}
}
