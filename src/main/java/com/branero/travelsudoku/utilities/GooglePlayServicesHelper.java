/*
 * Wraps one GoogleApiClient for Plus and Games sign-in behind a single static instance that
 * getInstance creates on first use. connect starts a connection only when InternetAvailability
 * reports a connection and the client is idle. Success and suspension are relayed to every
 * registered listener; a failure with a resolution opens the resolution screen under RC_RESOLVE,
 * at most MAX_RETRY times between user-requested logins. The hosting activity must pass its
 * results to onActivityResult so that a resolved failure leads to a new connect.
 */
package com.branero.travelsudoku.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;

public class GooglePlayServicesHelper implements
	GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {  
	
	
	/**
	 * onActivityResult reacts only to this code, which the resolution screen below is launched
	 * with.
	 */
	static final int RC_RESOLVE = 9001; // Request code used to invoke sign in user interactions.
	static final int RC_UNUSED = 9002;
    
    
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    public static final int RESULT_SIGN_IN_FAILED = 10002;
    public static final int RESULT_LICENSE_FAILED = 10003;
    public static final int RESULT_APP_MISCONFIGURED = 10004;
    public static final int RESULT_LEFT_ROOM = 10005;
    public static final int RESULT_NETWORK_FAILURE = 10006;
    public static final int RESULT_SEND_REQUEST_FAILED = 10007;
    public static final int RESULT_INVALID_ROOM = 10008;
    	
	//Fields
    
    private GoogleApiClient mGoogleApiClient;
    /**
     * Listeners are called in registration order; one added twice is called twice, and
     * unregistering removes a single entry.
     */
    ArrayList<ConnectionCallbacks> callbackListeners;
    
    int retryCounter = 0;
    Activity activity;
    boolean loginRequestedByUser = false;
    boolean mExplicitSignOut = false;
    boolean mInSignInFlow = false;
    public static final int MAX_RETRY = 2;
    /**
     * Created on the first getInstance call; the Activity given then serves the client, toasts and
     * dialogs, and later arguments are ignored.
     */
    static GooglePlayServicesHelper INSTANCE = null;
    
    private static final String TAG = "GooglePlayServicesHelper";

	private GooglePlayServicesHelper(Activity activity){
       this.activity = activity;
       retryCounter = 0;
       callbackListeners = new ArrayList<ConnectionCallbacks>();
	   initialize();
	}
	
	public static GooglePlayServicesHelper getInstance(Activity activity){
		if(INSTANCE == null){
			INSTANCE = new GooglePlayServicesHelper(activity);
		}
		return INSTANCE;
	}

	/*-------------------- Helper Methods --------------------*/
	private void initialize(){
		// This object is registered for both connection and failure callbacks, so every outcome
		// passes through the methods below.
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Plus.API)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.addScope(Plus.SCOPE_PLUS_LOGIN)
		.build();
	}
	
	/**
	 * Offline, nothing connects: a Toast appears only for user-requested logins, and
	 * loginRequestedByUser keeps its old value.
	 */
	public void connect(boolean loginRequestedByUser){
		if(InternetAvailability.isInternetAvailable(activity)){
			this.loginRequestedByUser = loginRequestedByUser;
			// A user-requested login restores the full MAX_RETRY budget of resolution attempts;
			// automatic connects keep whatever remains.
			if(loginRequestedByUser) retryCounter=0;

			if(mGoogleApiClient.isConnecting()){
				Log.w(true, TAG,"Already trying to connect",-1);
			}	
			else if(mGoogleApiClient.isConnected()){
				Log.w(true, TAG,"Already connected",-1);
			}
			else{
				mGoogleApiClient.connect();
			}
		}
		else{
			if(loginRequestedByUser)
				Toast.makeText(activity,"You need an active internet connection to connect to leaderboard services.", Toast.LENGTH_SHORT).show();
		}
	}

	public GoogleApiClient getClient(){
		return mGoogleApiClient;
	}
	
	public boolean isConnected(){
		return mGoogleApiClient.isConnected();
	}

	public boolean isConnecting(){
		return mGoogleApiClient.isConnecting();
	}

	public void disconnect(){
		// A connect still in progress is also cancelled here.
		if( !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting() ) {
			Log.d(true, TAG,"Already disconnected",-1);
		} 
		else{
			mGoogleApiClient.disconnect();
		}
	}
	public void disconnectFromAccount(){
		if (mGoogleApiClient.isConnected()) {
			// Signs out only; the client itself stays connected.
			Games.signOut(mGoogleApiClient);
		}
	}

	public void registerConnectionCallBacks(GoogleApiClient.ConnectionCallbacks callBackListener){
		callbackListeners.add(callBackListener);
	}
	public void unRegisterConnectionCallBacks(GoogleApiClient.ConnectionCallbacks callBackListener){
		callbackListeners.remove(callBackListener);
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.w(true, TAG,"Google Connected",-1);
		// Listeners must not register or unregister from inside these callbacks: changing the
		// ArrayList while it is iterated throws ConcurrentModificationException.
		for(ConnectionCallbacks listener: callbackListeners){
			listener.onConnected(connectionHint);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.w(true, TAG,"Google Connection Suspended, error code :"+cause,-1);
		for(ConnectionCallbacks listener: callbackListeners){
			listener.onConnectionSuspended(cause);
		}
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.w(true, TAG,"Connection Failed, code:"+connectionResult.getErrorCode(),-1);
		Log.w(true, TAG,"Connection Failed, hasResolution:"+connectionResult.hasResolution(),-1);
		Log.w(true, TAG,"Starting Resolution",-1);
	    // Could not connect to Google Play Services.  The user needs to select an account,
	    // grant permissions or resolve an error in order to sign in. Refer to the javadoc for
	    // ConnectionResult to see possible error codes.

	    if (!connectionResult.hasResolution()) {
	    	// There is no dialog for an error the user cannot recover from.
	    	Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(),activity, 0);
	    	if (errorDialog != null) errorDialog.show();
	    }
	    else{
	    	try {
	    		// With MAX_RETRY 2 the first two resolvable failures open the resolution screen;
	    		// later ones only show a toast until a user-requested connect resets the counter.
	    		if(retryCounter < MAX_RETRY){
	    			retryCounter++;
	    			connectionResult.startResolutionForResult(activity, RC_RESOLVE);
	    		}else{
	    			Log.w(true, TAG,"Cannot start Resolution since max retry exceded.", -1 );
	    			Toast.makeText(activity, "Cannot connect to leaderboard at this time. Please try later.", Toast.LENGTH_SHORT).show();
	    		}
	    	} catch (Exception e) {
	    		// The resolution could not start (its intent was cancelled): connect again for a new result.
	    		Log.e(true, TAG,"Exception caught: " + e.getMessage(), -1 );
	    		mGoogleApiClient.connect();
	    	}    	
	    }
	}
	/**
	 * Must be called from the hosting activity's onActivityResult; a cancelled or failed
	 * resolution is only logged and no reconnect follows.
	 */
	public void onActivityResult(int requestCode, int responseCode,Intent intent) {
		if(requestCode==RC_RESOLVE){
			if(responseCode!= Activity.RESULT_OK){
				Log.e(true, TAG,"Activity Result Failure:"+responseCode, -1 );
			}else{
				// The user resolved the failure, so the client connects again.
				if(!mGoogleApiClient.isConnecting() || !mGoogleApiClient.isConnected()){
					mGoogleApiClient.connect();
					Log.d(true, TAG,"Activity Result OK:"+responseCode+", Reconnecting", -1 );
				}
			}
		}
	}
}
