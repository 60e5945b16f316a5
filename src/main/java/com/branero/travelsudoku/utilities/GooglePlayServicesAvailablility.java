package com.branero.travelsudoku.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesAvailablility {
	
	/**
	 * context must be an Activity for the cast below. Returns true only when Play Services is
	 * missing. Any other failure shows an error dialog, where there is one for it, and returns
	 * false, as success does.
	 */
	public static boolean check(Context context){
	int googleServiceStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context); 
	if(googleServiceStatus != ConnectionResult.SUCCESS){
		if(googleServiceStatus == ConnectionResult.SERVICE_MISSING){
			return true;
		}
		Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(googleServiceStatus,(Activity)context, 65);
		if(errorDialog != null) errorDialog.show();
	}
	return false;
	}
}
