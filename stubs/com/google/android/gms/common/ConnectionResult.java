/* Stand-in for Google Play services: the outcome of a connection attempt. */
package com.google.android.gms.common;

import android.app.Activity;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** The stand-in has no screens that could resolve a failure. */
	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		throw new IllegalStateException("no resolution for error " + errorCode);
	}
}
